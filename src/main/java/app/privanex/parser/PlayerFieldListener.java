/*
 * Stores the trimmed text of a scorer-table element in a shared MatchItem. Kind 0 sets name, 1
 * sets goals, 2 sets team and any other value sets imageUrl. Each branch calls getClass() on
 * player first, so a null player throws NullPointerException before the text is read.
 */
package app.privanex.parser;

import android.sax.EndTextElementListener;

import app.model.MatchItem;

final public class PlayerFieldListener implements EndTextElementListener {
    final public int kind;
    public final MatchItem player;
    public PlayerFieldListener(MatchItem player,final int kind) {
        this.kind = kind;
        this.player=player;
    }

    @Override
    public void end(final String text) {
        switch (this.kind) {
            case 0:
                this.player.getClass();
                this.player.name = text.trim();
                break;
            case 1:
                this.player.getClass();
                this.player.goals = text.trim();
                break;
            case 2:
                this.player.getClass();
                this.player.team = text.trim();
                break;
            default:
                this.player.getClass();
                this.player.imageUrl = text.trim();
                break;
        }
    }
}
