package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.tcc.ui.ItemViewHolder;
import app.tcc.ui.OnItemClickListener;

import com.tcc.android.common.R;

/**
 * Tournament or group row: image, title, favourite and calendar buttons, sync indicator and an
 * info line. A tap on either button reaches the listener with the button as the view.
 */
public class TournamentViewHolder extends ItemViewHolder {
    public ImageView image;
    public TextView title;
    public ImageView favoriteButton;
    public ImageView calendarButton;
    public View syncIndicator;
    public View infoLayout;
    public View infoIcon;
    public TextView infoText;
    /** The calendar button is offered only when the app has calendar preferences. */
    public boolean showCalendar;

    public TournamentViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.torneo_image);
        title = itemView.findViewById(R.id.torneo_title);
        favoriteButton = itemView.findViewById(R.id.btnInCamp);
        calendarButton = itemView.findViewById(R.id.btn_calendar);
        syncIndicator = itemView.findViewById(R.id.torneo_sync);
        infoLayout = itemView.findViewById(R.id.torneo_info);
        infoIcon = itemView.findViewById(R.id.torneo_info_icon);
        infoText = itemView.findViewById(R.id.torneo_info_text);
        showCalendar = itemView.getResources().getInteger(R.integer.calendarpreferences) > 0;
    }

    @Override
    public void bindListener(final OnItemClickListener listener) {
        super.bindListener(listener);
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    listener.onItemClick(position, v);
            }
        };
        favoriteButton.setOnClickListener(buttonListener);
        calendarButton.setOnClickListener(buttonListener);
    }
}
