/*
 * SAX end-of-text callback that stores an element's text in a shared map: kind 0 writes it under
 * "radio_icon", every other kind under "radio_subtitle", replacing any earlier value.
 */
package app.radio;

import android.sax.EndTextElementListener;

import java.util.HashMap;

public final class ExtraFieldListener implements EndTextElementListener {
    public final int kind;
    public final HashMap map;

    public ExtraFieldListener(HashMap map, int kind) {
        this.kind = kind;
        this.map = map;
    }

    @Override
    public final void end(String str) {
        switch (this.kind) {
            case 0:
                this.map.put("radio_icon", str);
                return;
            default:
                this.map.put("radio_subtitle", str);
                return;
        }
    }
}
