/*
 * Margin layout parameters that also hold gravity, anchor, keyline, inset-edge settings and an
 * optional behavior object. The XML constructor reads these from styled attributes and, when a
 * behavior class name is given, resolves it to a full name, builds it through a per-thread cached
 * constructor and passes these params to it through g. The copy constructors reset every field
 * declared here to its default, and setBehavior swaps behaviors, calling j on the old one first.
 */
package app.ui.behavior;

import B.b_2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class ChildLayoutParams extends ViewGroup.MarginLayoutParams {

    public int widgetOffset;
    public int gravity;
    public View anchorView;
    public int anchorGravity;
    public int insetGravity;
    public int keyline;
    public int anchorId;
    public int insetEdge;
    public int dodgeInsetEdge;
    public boolean insetFlagStart;
    public boolean insetFlagEnd;
    public final Rect tempRect;
    public b_2 behavior;
    public boolean hasBehavior;
    public boolean needsReset;
    public View dodgeView;

    public ChildLayoutParams() {
        // -2 is WRAP_CONTENT for both width and height; keyline and anchorId default to -1.
        super(-2, -2);
        hasBehavior = false;
        gravity = 0;
        insetGravity = 0;
        keyline = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdge = 0;
        tempRect = new Rect();
    }

    public ChildLayoutParams(Context context, AttributeSet set) {
        super(context, set);
        hasBehavior = false;
        gravity = 0;
        insetGravity = 0;
        keyline = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdge = 0;
        tempRect = new Rect();

        // Attribute positions 0 to 6 index the styleable array passed here, so the reads below
        // depend on its order.
        TypedArray typedArray = context.obtainStyledAttributes(set, A.a_2.b);
        gravity = typedArray.getInteger(0, 0);
        anchorId = typedArray.getResourceId(1, -1);
        insetGravity = typedArray.getInteger(2, 0);
        keyline = typedArray.getInteger(6, -1);
        insetEdge = typedArray.getInt(5, 0);
        dodgeInsetEdge = typedArray.getInt(4, 0);

        // When the attribute is present but empty, behavior stays null yet hasBehavior is still
        // true.
        hasBehavior = typedArray.hasValue(3);
        if (hasBehavior) {
            String className = typedArray.getString(3);
            String basePackage = CoordinatorLayout.t;

            b_2 behavior;
            if (TextUtils.isEmpty(className)) {
                behavior = null;
            } else {
                // Relative names are resolved against the app package or the default package.
                if (className.startsWith(".")) {
                    // With package app.demo, .Slide becomes app.demo.Slide; a bare Slide gets the
                    // CoordinatorLayout package prefix when that is non-empty, and any other
                    // dotted name is used unchanged.
                    className = context.getPackageName() + className;
                } else if (className.indexOf('.') < 0) {
                    String packageName = CoordinatorLayout.t;
                    if (!TextUtils.isEmpty(packageName)) {
                        className = packageName + '.' + className;
                    }
                }

                try {
                    // Constructors are cached per thread by class name.
                    ThreadLocal constructorCache = CoordinatorLayout.v;
                    Map cache = (Map) constructorCache.get();
                    if (cache == null) {
                        cache = new HashMap();
                        constructorCache.set(cache);
                    }

                    Constructor constructor = (Constructor) cache.get(className);
                    if (constructor == null) {
                        // Loaded without initialization; the constructor must take the parameter
                        // types in CoordinatorLayout.u and is called with the context and
                        // attribute set, and the resolved name is the cache key.
                        Class clazz = Class.forName(className, false, context.getClassLoader());
                        constructor = clazz.getConstructor(CoordinatorLayout.u);
                        constructor.setAccessible(true);
                        cache.put(className, constructor);
                    }

                    behavior = (b_2) constructor.newInstance(context, set);
                } catch (Exception e) {
                    // Any lookup, access or construction failure, a missing class included, is
                    // wrapped with the resolved name.
                    throw new RuntimeException("Could not inflate Behavior subclass " + className, e);
                }
            }

            this.behavior = behavior;
        }

        // Recycled before the behavior sees these params; a null behavior is skipped.
        typedArray.recycle();
        b_2 currentBehavior = behavior;
        if (currentBehavior != null) {
            currentBehavior.g(this);
        }
    }

    public ChildLayoutParams(ViewGroup.LayoutParams params) {
        super(params);
        hasBehavior = false;
        gravity = 0;
        insetGravity = 0;
        keyline = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdge = 0;
        tempRect = new Rect();
    }

    public ChildLayoutParams(ViewGroup.MarginLayoutParams params) {
        super(params);
        hasBehavior = false;
        gravity = 0;
        insetGravity = 0;
        keyline = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdge = 0;
        tempRect = new Rect();
    }

    /**
     * Even from another ChildLayoutParams, gravity, anchor, keyline, inset edges and behavior are
     * not copied; only what the superclass copies, size and margins, carries over.
     */
    public ChildLayoutParams(ChildLayoutParams params) {
        super(params);
        hasBehavior = false;
        gravity = 0;
        insetGravity = 0;
        keyline = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdge = 0;
        tempRect = new Rect();
    }

    /**
     * Direction 0 reads insetFlagStart, 1 reads insetFlagEnd, and any other value answers false.
     */
    public final boolean isDodgeEnabled(int direction) {
        if (direction == 0) {
            return insetFlagStart;
        }
        if (direction != 1) {
            return false;
        }
        return insetFlagEnd;
    }

    public final void setBehavior(b_2 newBehavior) {
        b_2 currentBehavior = behavior;
        // Setting the same instance again does nothing; otherwise the old behavior gets j before
        // it is replaced, and hasBehavior turns true even when the new behavior is null.
        if (currentBehavior != newBehavior) {
            if (currentBehavior != null) {
                currentBehavior.j();
            }
            behavior = newBehavior;
            hasBehavior = true;
            if (newBehavior != null) {
                newBehavior.g(this);
            }
        }
    }
}
