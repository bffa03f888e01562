package app.data.parser;

import android.sax.EndTextElementListener;

import app.model.LiveStream;

/**
 * Stores a text of the live feed in the stream: kind 7 the period description, 8 the minute, 9
 * the added time, 10 the live flag ("1" means live), any other kind the page url.
 */
public final class StreamTextListener implements EndTextElementListener {
    public final LiveStream stream;
    public final int kind;

    public StreamTextListener(LiveStream stream, int kind) {
        this.stream = stream;
        this.kind = kind;
    }

    @Override
    public void end(String text) {
        switch (kind) {
            case 7:
                stream.description = text;
                break;
            case 8:
                stream.minute = text;
                break;
            case 9:
                stream.extraMinute = text;
                break;
            case 10:
                stream.live = text.trim().equals("1");
                break;
            default:
                stream.url = text;
                break;
        }
    }
}
