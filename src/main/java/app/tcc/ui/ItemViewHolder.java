package app.tcc.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list row holders; a bound listener hears taps on the whole row.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bindListener(final OnItemClickListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    listener.onItemClick(position, v);
            }
        });
    }
}
