/*
 * SAX end-of-text callback that reads an "HH:mm" time from the start of the element text and sets
 * it as hours and minutes on the shared Date. It stores the five-character string on the item as
 * the start time for kind 0 and as the end time for any other kind.
 */
package app.radio;

import android.sax.EndTextElementListener;

import java.util.Date;

public final class ProgramTimeListener implements EndTextElementListener {
    public final int kind;
    public final ProgramItem item;
    public final Date time;

    public ProgramTimeListener(Date time, ProgramItem item, int kind) {
        this.kind = kind;
        this.time = time;
        this.item = item;
    }

    @Override
    public final void end(String str) {
        switch (this.kind) {
            case 0:
                // Text such as "09:30:00" becomes "09:30", hours 9 and minutes 30; text shorter
                // than five characters throws, as does a non-numeric part.
                String substring = str.substring(0, 5);
                String[] split = substring.split(":");
                this.time.setHours(Integer.valueOf(split[0]));
                this.time.setMinutes(Integer.valueOf(split[1]));
                this.item.startTime = substring.trim();
                return;
            default:
                String substring2 = str.substring(0, 5);
                String[] split2 = substring2.split(":");
                this.time.setHours(Integer.valueOf(split2[0]));
                this.time.setMinutes(Integer.valueOf(split2[1]));
                this.item.endTime = substring2.trim();
                return;
        }
    }
}
