/*
 * Background task that loads and parses a brand's schedule through ScheduleLoader. activity,
 * brandTitle and brandId must be set before execute. Any failure is only logged, and the result is
 * always null.
 */
package app.radio;

import android.os.AsyncTask;
import android.util.Log;

import com.tcc.android.common.radio.RadioBrandActivity;

public final class RadioBrandTask extends AsyncTask {
    public RadioBrandActivity activity;
    public String brandId;
    public String brandTitle;

    @Override
    public final Object doInBackground(Object[] array) {
        try {
            new ScheduleLoader(this.activity, this.brandTitle, this.brandId, "1", true).parseSchedule();
        } catch (Throwable th) {
            Log.e("RADIO", "RadioBrandActivity error: " + th.toString());
        }
        return null;
    }
}
