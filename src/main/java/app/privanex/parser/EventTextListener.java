/*
 * Copies an element's text into one field of a shared LiveStream when the sax parser reports the
 * element's end, with kind choosing the field. Kinds 0 and 1 set id, 3 and 7 set time, 4 and 8 set
 * link, 5 and 9 set image, and 6 and 10 set live. Kind 2 and any value above 10 set label.
 */
package app.privanex.parser;

import android.sax.EndTextElementListener;

import app.model.LiveStream;

final public class EventTextListener implements EndTextElementListener {

    public final LiveStream stream;
    public final int kind;
    public EventTextListener(LiveStream stream,int kind) {
        this.kind = kind;
        this.stream=stream;
    }
    @Override
    public void end(String text) {
        switch (this.kind) {
            case 0:
                stream.id = text;
                break;
            case 1:
                stream.id = text;
                break;
            case 2:
                stream.label = text;
                break;
            case 3:
                stream.time = text;
                break;
            case 4:
                stream.link = text;
                break;
            case 5:
                stream.image = text;
                break;
            case 6:
                // live is true only when the trimmed text is exactly "1". For example, " 1 " gives
                // true, while "true" or "01" gives false.
                stream.live = text.trim().equals("1");
                break;
            case 7:
                stream.time = text;
                break;
            case 8:
                stream.link = text;
                break;
            case 9:
                stream.image = text;
                break;
            case 10:
                stream.live = text.trim().equals("1");
                break;
            default:
                stream.label = text;
                break;
        }
    }
}
