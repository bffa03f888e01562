/*
 * Leading-margin span that indents every line of its paragraph by stripe plus gap and paints a
 * solid stripe at the leading edge, borrowing the text paint and restoring its style and colour
 * afterwards.
 */
package app.tcc.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Blockquote style of article paragraphs: a coloured stripe stripeWidth px wide at the leading
 * edge, then gap px before the text.
 */
public class BlockquoteSpan implements LeadingMarginSpan {

    public final int stripeWidth;
    public final int gap;
    public final int color;

    public BlockquoteSpan(int stripeWidth, int gap, int color) {
        this.stripeWidth = stripeWidth;
        this.gap = gap;
        this.color = color;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The margin is the same for the first and later lines: stripeWidth 4 and gap 8 give a 12
        // px indent.
        return stripeWidth + gap;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        Paint.Style style = p.getStyle();
        int oldColor = p.getColor();
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        // dir is -1 for right-to-left text, so the stripe then extends leftwards from x.
        c.drawRect(x, top, x + dir * stripeWidth, bottom, p);
        p.setStyle(style);
        p.setColor(oldColor);
    }
}
