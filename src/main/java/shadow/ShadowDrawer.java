/*
 * Holds the path, paints and gradient stop arrays used to draw a shadow. The constructor sets up
 * the paint flags, style and colours once per instance, while the colour and position arrays are
 * static and shared by all instances.
 */
package shadow;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowDrawer {
    public static final int[] colors3 = new int[3];
    public static final float[] positions3 = new float[]{0.0F, 0.5F, 1.0F};
    public static final int[] colors4 = new int[4];
    /**
     * The first two stops share position 0.0, so a gradient built with these positions jumps
     * straight from the first colour to the second at its start.
     */
    public static final float[] positions4 = new float[]{0.0F, 0.0F, 0.5F, 1.0F};

    public final Path path = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public final int startColor = H.a_2.d(0xFF000000, 68);
    public final int midColor = H.a_2.d(0xFF000000, 20);
    public final int endColor = H.a_2.d(0xFF000000, 0);
    public final Paint corner;
    public final Paint cornerShadow;

    public ShadowDrawer() {
        // Flag 4 is Paint.DITHER_FLAG.
        this.corner = new Paint(4);
        // cornerShadow copies corner's settings as they are at this point, so the setStyle call
        // that follows affects only corner.
        this.cornerShadow = new Paint(this.corner);
        this.corner.setStyle(Paint.Style.FILL);
        this.shadowPaint.setColor(this.startColor);
        // Colour 0 is fully transparent.
        this.clearPaint.setColor(0);
    }
}
