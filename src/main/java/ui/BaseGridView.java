package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView base of the gallery grid; loadMoreEnabled says whether the grid may ask for more items
 * when scrolled to its end.
 */
public class BaseGridView extends GridView {

    public boolean loadMoreEnabled = true;

    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
