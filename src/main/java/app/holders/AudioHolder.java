/*
 * Holds the title, description, category and image views of an audio row for the adapter to fill.
 */
package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

/**
 * Audio row (radio and media lists): time line, description, artist and image.
 */
public class AudioHolder extends ItemViewHolder {
    public final TextView title;
    public final TextView description;
    public final TextView category;
    public final ImageView image;

    public AudioHolder(View itemView) {
        super(itemView);
        // These lookups use literal integer ids instead of R constants, so a field stays null
        // unless the inflated layout has a view with exactly that id.
        title = itemView.findViewById(2131361984);
        description = itemView.findViewById(2131361994);
        category = itemView.findViewById(2131361884);
        image = itemView.findViewById(2131362565);
    }
}
