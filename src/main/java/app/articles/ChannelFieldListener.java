/*
 * Writes element text into a shared WebViewHolder: fieldId 0 sets the url, 1 sets the html, and
 * any other value sets the progress as an integer.
 */
package app.articles;

import android.sax.EndTextElementListener;

import app.html.WebViewHolder;

public final class ChannelFieldListener implements EndTextElementListener {

    public final WebViewHolder channel;
    public final int fieldId;

    public ChannelFieldListener(WebViewHolder canale, int i) {
        this.fieldId = i;
        this.channel = canale;
    }

    @Override
    public void end(String body) {
        switch (this.fieldId) {
            case 0:
                this.channel.url = body;
                return;
            case 1:
                this.channel.html = body;
                return;
            default:
                WebViewHolder canale2 = this.channel;
                try {
                    // The text is not trimmed before parsing, so " 5" throws and gives 0, the same
                    // result as non-numeric text.
                    canale2.progress = Integer.parseInt(body);
                } catch (NumberFormatException e) {
                    canale2.progress = 0;
                }
                return;
        }
    }
}
