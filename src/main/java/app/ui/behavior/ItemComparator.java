/*
 * Orders pairs under one of seven rules fixed by kind: views by the Q_2.m value, highest first;
 * d_2 items by b ascending; natural Comparable order; q_2 tasks by several keys; l5.e_2 entries by
 * h() descending; u.f entries by b ascending; and, as the default, views by top edge ascending.
 */
package app.ui.behavior;

import P.Q_2;
import P.d0_2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q_2;

import java.util.Comparator;
import java.util.WeakHashMap;

import Y1.d_2;

/**
 * Shared comparator; the kind selects which ordering is applied.
 */
public final class ItemComparator implements Comparator {

    public final int kind;

    public ItemComparator(int i) {
        kind = i;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 0:
                View viewA = (View) a;
                View viewB = (View) b;
                WeakHashMap weakHashMap = d0_2.a;
                float elevationA = Q_2.m(viewA);
                float elevationB = Q_2.m(viewB);
                if (elevationA > elevationB) return -1;
                // Equal values return 0, and so does NaN on either side, since both tests are
                // false.
                return elevationA < elevationB ? 1 : 0;
            case 1:
                d_2 itemA = (d_2) a;
                d_2 itemB = (d_2) b;
                return itemA.b - itemB.b;
            case 2:
                Comparable compA = (Comparable) a;
                Comparable compB = (Comparable) b;
                return compA.compareTo(compB);
            case 3:
                q_2 taskA = (q_2) a;
                q_2 taskB = (q_2) b;
                RecyclerView viewA2 = taskA.d;
                // Tasks with a non-null d sort first, then those with a true, then larger b first,
                // then smaller c first; b of 5 precedes b of 3 because 3 minus 5 is negative.
                if ((viewA2 == null) != (taskB.d == null)) {
                    return viewA2 == null ? 1 : -1;
                }
                if (taskA.a != taskB.a) {
                    return taskA.a ? -1 : 1;
                }
                int distA = taskB.b - taskA.b;
                if (distA != 0) return distA;
                int distB = taskA.c - taskB.c;
                if (distB != 0) return distB;
                return 0;
            case 4:
                l5.e_2 entryA = (l5.e_2) a;
                // Arguments are swapped, giving descending order of h().
                return ((l5.e_2) b).h().compareTo(entryA.h());
            case 5:
                u.f limitA = (u.f) a;
                u.f limitB = (u.f) b;
                return limitA.b - limitB.b;
            default:
                View view1 = (View) a;
                View view2 = (View) b;
                return view1.getTop() - view2.getTop();
        }
    }
}
