package app.binders;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ads.AdPlacement;
import app.holders.ActionHolder;

/**
 * Binds an ad row: the placement's layout goes into the row, which becomes the placement's
 * container, and the placement shows its (pre)loaded ad there.
 */
public final class ActionBinder {

    private ActionBinder() {
    }

    public static void bind(ActionHolder holder, AdPlacement ad) {
        if (!(holder.itemView instanceof ViewGroup))
            return;
        ViewGroup group = (ViewGroup) holder.itemView;
        LinearLayout layout = ad.takeLayout();
        group.removeAllViews();
        if (layout != null) {
            if (layout.getParent() instanceof ViewGroup)
                ((ViewGroup) layout.getParent()).removeView(layout);
            group.addView(layout);
        }
        ad.container = layout != null ? layout : group;
        ad.showPreloaded();
    }
}
