package app.tcc.ui;

import android.view.View;

/**
 * Receives a tap on a list row, with the row's adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(int position, View v);
}
