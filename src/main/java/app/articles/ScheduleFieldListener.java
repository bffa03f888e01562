/*
 * Writes element text into a shared AssistItem chosen by fieldId, converting the type marker, the
 * start date and a duration in seconds. Ids 0 and 6 both set name, 3 and 5 both set subtitle, and
 * 2 and the default both set title. Unlike ArticleFieldListener, a date that cannot be parsed here
 * throws and ends the whole parse.
 */
package app.articles;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.util.concurrent.TimeUnit;

public final class ScheduleFieldListener implements EndTextElementListener {

    public final int fieldId;
    public final app.model.AssistItem schedule;

    public ScheduleFieldListener(app.model.AssistItem aggiornamento, int i) {
        this.fieldId = i;
        this.schedule = aggiornamento;
    }

    @Override
    public void end(String str) {
        int i;
        switch (this.fieldId) {
            case 0:
                this.schedule.name = str.trim();
                return;
            case 1:
                // Only an exact, case-sensitive match gives type 2; any other value, including an
                // empty one, gives 1.
                if (str.equals("tmwradio")) {
                    this.schedule.type = 2;
                } else {
                    this.schedule.type = 1;
                }
                return;
            case 2:
                this.schedule.title = str.trim();
                return;
            case 3:
                this.schedule.subtitle = str;
                return;
            case 4:
                this.schedule.url = str;
                return;
            case 5:
                this.schedule.subtitle = str;
                return;
            case 6:
                this.schedule.name = str.trim();
                return;
            case 7:
                // Padding works as in ArticleFieldListener: zeros are appended until the text ends
                // in "00".
                while (!str.endsWith("00")) {
                    str = str + "0";
                }
                try {
                    this.schedule.date = this.schedule.dateFormat.parse(str.trim());
                    return;
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }

            case 8:
                // seconds to "Xh Ym" (hours within the day) or "Ym"
                i = Integer.parseInt(str);

                TimeUnit timeUnit = TimeUnit.SECONDS;
                // days holds whole weeks. The next line subtracts the hours of those weeks and of
                // the remaining days, leaving only the hours within the current day.
                int days = (int) (timeUnit.toDays((long) i) / 7);
                long days2 = (long) days;
                long hours = timeUnit.toHours((long) i) - TimeUnit.DAYS.toHours((long) ((int) ((timeUnit.toDays((long) i) - (7 * days2))))) - TimeUnit.DAYS.toHours(7 * days2);
                long minutes = timeUnit.toMinutes((long) i) - (timeUnit.toHours((long) i) * 60);

                if (hours > 0) {

                    this.schedule.duration = hours + "h " + minutes + "m";
                } else {

                    this.schedule.duration = minutes + "m";
                }

                return;
            default:
                this.schedule.title = str.trim();
                return;
        }
    }

}
