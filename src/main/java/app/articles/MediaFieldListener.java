/*
 * Writes element text into a shared Commentary by fieldId, and several ids land in the same field.
 * Ids 1 and 3 both set text, ids 2 and 5 both set a trimmed title, and any id above 6 sets
 * imageUrl. When two elements that map to the same field occur in one item, the later one wins.
 */
package app.articles;

import android.sax.EndTextElementListener;

public final class MediaFieldListener implements EndTextElementListener {

    public final app.model.Commentary mediaInfo;
    public final int fieldId;

    public MediaFieldListener(app.model.Commentary cronaca, int i) {
        this.fieldId = i;
        this.mediaInfo = cronaca;
    }

    @Override
    public void end(String s) {
        switch (this.fieldId) {
            case 0:
                this.mediaInfo.url = s;
                return;
            case 1:
                this.mediaInfo.text = s;
                return;
            case 2:
                this.mediaInfo.title = s.trim();
                return;
            case 3:
                this.mediaInfo.text = s;
                return;
            case 4:
                this.mediaInfo.note = s;
                return;
            case 5:
                this.mediaInfo.title = s.trim();
                return;
            case 6:
                this.mediaInfo.thumbnailUrl = s;
                return;
            default:
                this.mediaInfo.imageUrl = s;
                return;
        }
    }
}
