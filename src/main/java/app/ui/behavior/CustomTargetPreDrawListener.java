/*
 * Pre-draw listener with two modes chosen by constructor. Kind 0 calls p(0) on a CoordinatorLayout
 * before every draw. Kind 1 holds its a_2 target weakly and, on each pre-draw, computes a width
 * and height for the target's view; once both are usable it calls k on each entry in the target's
 * list b, unregisters listener c and empties the list. Both modes return true, so drawing always
 * proceeds.
 */
package app.ui.behavior;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import K2.d_2;
import L2.a_2;

public final class CustomTargetPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final int kind;
    public final Object target;

    public CustomTargetPreDrawListener(CoordinatorLayout o) {
        kind = 0;
        target = o;
    }

    public CustomTargetPreDrawListener(a_2 t) {
        kind = 1;
        // A weak reference, so this listener does not keep the target reachable; once it is
        // collected, pre-draws do nothing.
        target = new WeakReference(t);
    }

    @Override
    public final boolean onPreDraw() {
        switch (kind) {
            case 0:
                ((CoordinatorLayout) target).p(0);
                return true;
            default:
                if (Log.isLoggable("CustomViewTarget", 2)) {
                    Log.v("CustomViewTarget", "OnGlobalLayoutListener called attachStateListener=" + this);
                }
                a_2 preDrawTarget = (a_2) ((WeakReference) target).get();
                if (preDrawTarget != null) {
                    ArrayList cbs = preDrawTarget.b;
                    View view = preDrawTarget.a;
                    if (!cbs.isEmpty()) {
                        ViewGroup.LayoutParams widthParams = view.getLayoutParams();
                        // Each axis comes from the view's current size, its layout-param size or 0
                        // when params are null, and the sum of its paddings.
                        int width = preDrawTarget.a(
                                view.getWidth(),
                                widthParams != null ? widthParams.width : 0,
                                view.getPaddingLeft() + view.getPaddingRight()
                        );
                        ViewGroup.LayoutParams heightParams = view.getLayoutParams();
                        // A result of 0, or a negative other than Integer.MIN_VALUE, on either
                        // axis skips notification; the list and listener stay for the next
                        // pre-draw.
                        int height = preDrawTarget.a(
                                view.getHeight(),
                                heightParams != null ? heightParams.height : 0,
                                view.getPaddingTop() + view.getPaddingBottom()
                        );
                        // Notify the waiting callbacks once both sizes are known, then stop listening.
                        if ((width > 0 || width == Integer.MIN_VALUE)
                                && (height > 0 || height == Integer.MIN_VALUE))
                        {
                            // Iterates a snapshot, so entries added or removed during k do not
                            // disturb the loop.
                            ArrayList targetCopy = new ArrayList(cbs);
                            int size = targetCopy.size();
                            for (int i = 0; i < size; i++) {
                                Object o = targetCopy.get(i);
                                d_2 request = (d_2) o;
                                request.k(width, height);
                            }

                            ViewTreeObserver observer = view.getViewTreeObserver();
                            // Removing from a dead ViewTreeObserver throws IllegalStateException,
                            // hence the isAlive check; c is nulled either way.
                            if (observer.isAlive()) {
                                observer.removeOnPreDrawListener(preDrawTarget.c);
                            }
                            preDrawTarget.c = null;
                            cbs.clear();
                        }
                    }
                }
                return true;
        }
    }
}
