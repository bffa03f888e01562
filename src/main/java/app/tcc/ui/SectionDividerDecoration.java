/*
 * Reserves space above each list row and paints a divider inside it, using the row code from
 * BaseFeedAdapter. getItemOffsets and onDraw share the same space calculation, so each line sits
 * at the top of its gap.
 */
package app.tcc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the line above each row that the adapter's divider code asks for: 0 none, 1 a thin inset
 * line, 2 a thin full line, 3 a thick line, 4 a gap, 5 a wide gap, 6 a thick line with a gap,
 * 7 the closing line of a block.
 */
public class SectionDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final float density;

    public SectionDividerDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        TypedValue value = new TypedValue();
        paint.setColor(0xFFDDDDDD);
        // The theme's list divider replaces the grey default only when it resolves to a plain
        // color; a drawable divider leaves the grey.
        if (context.getTheme().resolveAttribute(android.R.attr.listDivider, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT)
            paint.setColor(value.data);
    }

    private int code(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Rows without an adapter position, and any adapter that is not a BaseFeedAdapter, get
        // code 0 and so no space and no line.
        if (position == RecyclerView.NO_POSITION || !(adapter instanceof BaseFeedAdapter))
            return 0;
        return ((BaseFeedAdapter) adapter).getDecorationType(position);
    }

    /**
     * Sizes are dp multiplied by density and truncated. At density 2, codes 1, 2 and 7 give 2 px,
     * 3 gives 6, 4 gives 16, 5 gives 32 and 6 gives 22. The max keeps thin lines at least 1 px
     * when density is below 1.
     */
    private int space(int code) {
        switch (code) {
            case 1:
            case 2:
            case 7:
                return Math.max(1, (int) density);
            case 3:
                return (int) (3 * density);
            case 4:
                return (int) (8 * density);
            case 5:
                return (int) (16 * density);
            case 6:
                return (int) (11 * density);
            default:
                return 0;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, space(code(view, parent)), 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int code = code(child, parent);
            // Codes 4 and 5 only reserve space.
            if (code == 0 || code == 4 || code == 5)
                continue;
            // Code 1 starts 16 dp in from the row's left edge.
            float left = code == 1 ? child.getLeft() + 16 * density : child.getLeft();
            float line = code == 3 || code == 6 ? 3 * density : Math.max(1, (int) density);
            // The line starts at the top of the reserved gap. For code 6 at density 2 it is 6 px
            // thick and leaves 16 px of empty gap below it.
            float top = child.getTop() - space(code);
            c.drawRect(left, top, child.getRight(), top + line, paint);
        }
    }
}
