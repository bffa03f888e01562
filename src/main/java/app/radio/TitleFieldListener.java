package app.radio;

import android.sax.EndTextElementListener;

/**
 * Only kind 0 stores anything: its trimmed text becomes the owner's trackUrl, replacing any
 * earlier value.
 */
public final class TitleFieldListener implements EndTextElementListener {
    public final int kind;
    public final RadioInfoStore owner;

    public TitleFieldListener(RadioInfoStore owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void end(String str) {
        switch (this.kind) {
            case 0:
                this.owner.trackUrl = str.trim();
                return;
            default:
                // Other elements carry no stored value
                return;
        }
    }
}
