package app.holders;

import android.view.View;

import app.tcc.ui.ItemViewHolder;

/**
 * Row holding an ad (AdPlacement); its item view is the container the ad is put in.
 */
public class ActionHolder extends ItemViewHolder {

    public ActionHolder(View itemView) {
        super(itemView);
    }
}
