package com.tcc.android.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery that moves exactly one item per fling instead of scrolling freely.
 */
public class TMWGallery extends Gallery
{
    public TMWGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Turn each fling into a single key step, so the gallery moves by one item.
        // 21 is equivalent to the finger scrolling to the right (towards left side)
        // 22 is equivalent to the finger scrolling to the left (towards right side)
        int gallery_movement;
        // Only the x positions are compared, so a mostly vertical fling still moves one item.
        gallery_movement = (e2.getX() > e1.getX())?KeyEvent.KEYCODE_DPAD_LEFT:KeyEvent.KEYCODE_DPAD_RIGHT;
        this.onKeyDown(gallery_movement, null);
        return true;
    }
}
