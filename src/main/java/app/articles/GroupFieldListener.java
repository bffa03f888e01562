/*
 * Writes element text into a shared Caption chosen by fieldId: 0 stores the text untrimmed, 1
 * stores the trimmed alt text, and any other value stores the trimmed credit.
 */
package app.articles;

import android.sax.EndTextElementListener;

import app.html.Caption;

public final class GroupFieldListener implements EndTextElementListener {

    public final int fieldId;
    public final Caption group;

    public GroupFieldListener(Caption gruppo, int i) {
        this.fieldId = i;
        this.group = gruppo;
    }

    @Override
    public void end(String body) {
        switch (this.fieldId) {
            case 0:
                this.group.text = body;
                return;
            case 1:
                this.group.altText = body.trim();
                return;
            default:
                this.group.credit = body.trim();
                return;
        }
    }
}
