/*
 * Gathers what memory sizing needs from a Context: its ActivityManager, an i_2 built from the
 * display metrics and 25, and a memory cache multiplier that starts at 1 and is set to 0 when the
 * system reports a low-RAM device.
 */
package app.cache;

import a2.i_2;

import android.app.ActivityManager;
import android.content.Context;

public final class MemorySizeCalculator
{
    public final ActivityManager activityManager;
    public final i_2 bitmapPool;
    public final Context context;
    public float memoryCacheMultiplier;

    public MemorySizeCalculator(final Context context) {
        this.memoryCacheMultiplier = 1.0f;
        this.context = context;
        this.activityManager = (ActivityManager)context.getSystemService("activity");
        this.bitmapPool = new i_2(context.getResources().getDisplayMetrics(), 25);
        if (this.activityManager.isLowRamDevice()) {
            this.memoryCacheMultiplier = 0.0f;
        }
    }
}
