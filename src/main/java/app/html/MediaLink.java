/*
 * List item pairing a link url with its title, and both start null.
 */
package app.html;

import app.model.ListItem;

public final class MediaLink extends ListItem {

    @SuppressWarnings("WeakerAccess")
    public String title;    // Title
    @SuppressWarnings("WeakerAccess")
    public String url;      // URL

    public MediaLink() {
        super(0);
    }
}
