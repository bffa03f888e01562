/*
 * Stores the trimmed text of a finished SAX element in one field of a ClubRecord, chosen by the
 * kind fixed at construction. The same record is written each time the element ends, so a repeated
 * element overwrites the earlier value.
 */
package app.articles;

import android.sax.EndTextElementListener;

import app.html.ClubRecord;

public final class ArticleTextListener implements EndTextElementListener
{
    public final int kind;
    public final ClubRecord article;

    public ArticleTextListener(ClubRecord article, int kind)
    {
        this.kind = kind;
        this.article = article;
    }

    @Override
    public final void end(
        String body
    )
    {
        // Kinds 0 to 5 select url, image url, title, section id, team id and tournaments. Any
        // other value, negatives included, writes channel.
        switch (this.kind)
        {
            case 0:
                this.article.url = body.trim();
                return;

            case 1:
                this.article.imageUrl = body.trim();
                return;

            case 2:
                this.article.title = body.trim();
                return;

            case 3:
                this.article.sectionId = body.trim();
                return;

            case 4:
                this.article.teamId = body.trim();
                return;

            case 5:
                this.article.tournaments = body.trim();
                return;

            default:
                this.article.channel = body.trim();
                return;
        }
    }
}
