package app.sort;

import java.util.Comparator;
import java.util.Date;

import app.model.ActionItem;
import app.model.EventDetail;

/**
 * Orders the rows of a live commentary (actions and match events) by their time. Kind 4 puts the
 * newest first; any other kind the oldest first. Rows without a time go last.
 */
public class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    private static Date timeOf(Object o) {
        if (o instanceof ActionItem)
            return ((ActionItem) o).time;
        if (o instanceof EventDetail)
            return ((EventDetail) o).time;
        return null;
    }

    @Override
    public int compare(Object a, Object b) {
        Date ta = timeOf(a);
        Date tb = timeOf(b);
        if (ta == null || tb == null)
            return ta == null ? (tb == null ? 0 : 1) : -1;
        return kind == 4 ? tb.compareTo(ta) : ta.compareTo(tb);
    }
}
