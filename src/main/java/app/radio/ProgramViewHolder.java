/*
 * Row holder for a program list entry: the constructor looks up the container, title, time,
 * description, icon and thumbnail views once, so binding a reused row only sets their content.
 */
package app.radio;

import app.tcc.ui.ItemViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ProgramViewHolder extends ItemViewHolder {
    public final RelativeLayout container;
    public final TextView titleView;
    public final TextView timeView;
    public final TextView descriptionView;
    public final ImageView iconView;
    public final ImageView thumbView;

    /**
     * Each lookup returns null if the inflated row lacks that id, and the cast passes the null
     * through.
     */
    public ProgramViewHolder(View view) {
        super(view);
        this.container = (RelativeLayout) view.findViewById(2131362406);
        this.titleView = (TextView) view.findViewById(2131362569);
        this.timeView = (TextView) view.findViewById(2131361994);
        this.descriptionView = (TextView) view.findViewById(2131362141);
        this.iconView = (ImageView) view.findViewById(2131362565);
        this.thumbView = (ImageView) view.findViewById(2131362375);
    }
}
