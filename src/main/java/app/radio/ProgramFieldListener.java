/*
 * SAX end-of-text callback that copies one element's text into a field of a ProgramItem, with kind
 * choosing the field. Kind 0 sets the description, 1 the long description, 2 the enabled flag, 3
 * the podcast number, 4 the thumb and 5 the id; any other kind sets the title.
 */
package app.radio;

import android.sax.EndTextElementListener;
import android.text.Html;

import app.net.NetUtils;

public final class ProgramFieldListener implements EndTextElementListener {
    public final int kind;
    public final ProgramItem item;

    public ProgramFieldListener(ProgramItem item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void end(String str) {
        switch (this.kind) {
            case 0:
                this.item.description = str.trim();
                return;
            case 1:
                ProgramItem programItem = this.item;
                String trim = str.trim();
                programItem.longDescription = trim;
                // Keeps both the trimmed source text and an HTML-rendered Spanned of it, so the
                // raw text can be passed on in intents while the formatted one is shown.
                programItem.formattedLongDescription = Html.fromHtml(trim);
                return;
            case 2:
                // Untrimmed exact match: only "1" sets true, so "0", "" or " 1" all leave the
                // program disabled.
                this.item.enabled = str.equals("1");
                return;
            case 3:
                ProgramItem programItem2 = this.item;
                // Text that NetUtils.isNumeric rejects falls back to 0, the same default the
                // constructor sets.
                if (NetUtils.isNumeric(str)) {
                    programItem2.podcast = Integer.parseInt(str);
                } else {
                    programItem2.podcast = 0;
                }
                return;
            case 4:
                this.item.thumb = str.trim();
                return;
            case 5:
                this.item.id = str.trim();
                return;
            default:
                this.item.title = str.trim();
                return;
        }
    }
}
