/*
 * Stores the trimmed text of a finished SAX element in a SectionList. Kind 0 sets the title and
 * any other kind sets the key, overwriting any earlier value.
 */
package app.articles;

import android.sax.EndTextElementListener;

import app.html.SectionList;

public final class ItemTextListener implements EndTextElementListener
{
    public final int kind;
    public final SectionList item;

    public ItemTextListener(SectionList item, int kind)
    {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void end(
        String body
    )
    {
        switch (this.kind)
        {
            case 0:
                this.item.title = body.trim();
                return;

            default:
                this.item.key = body.trim();
                return;
        }
    }
}
