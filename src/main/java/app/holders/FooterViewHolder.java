/*
 * Holds every view of a standings row so the adapter can fill the position, logo, names and
 * numeric columns. isHighlighted decides whether the row's team should be marked.
 */
package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * Standings row (or its header row): position, logo, names and the numeric columns.
 */
public class FooterViewHolder extends ItemViewHolder {
    public TextView positionView;
    public ImageView logoView;
    public TextView shortNameView;
    public TextView teamNameView;
    public TextView nView;
    public TextView pView;
    public TextView vView;
    public TextView grView;
    public TextView sView;
    public TextView gfView;
    public TextView gpView;

    /**
     * All eleven lookups run against the same item view, and the fields are not final, so a binder
     * may later replace any of them.
     */
    public FooterViewHolder(View itemView) {
        super(itemView);
        positionView = itemView.findViewById(R.id.standing_position);
        logoView = itemView.findViewById(R.id.standing_logo);
        shortNameView = itemView.findViewById(R.id.standing_short_name);
        teamNameView = itemView.findViewById(R.id.standing_team_name);
        nView = itemView.findViewById(R.id.standing_n);
        pView = itemView.findViewById(R.id.standing_p);
        vView = itemView.findViewById(R.id.standing_v);
        grView = itemView.findViewById(R.id.standing_gr);
        sView = itemView.findViewById(R.id.standing_s);
        gfView = itemView.findViewById(R.id.standing_gf);
        gpView = itemView.findViewById(R.id.standing_gp);
    }

    /**
     * True for the app's own team (string tccUserTeamID) or for the other id when that is not
     * empty.
     */
    public boolean isHighlighted(String teamId, String otherId) {
        // A null team id is never highlighted, even when the other id is also null.
        if (teamId == null)
            return false;
        // The user's team id is read from resources on every call, so the check always uses the
        // configured value.
        String userTeam = itemView.getContext().getString(R.string.tccUserTeamID);
        // Example: teamId "12" matches when the resource is "12". With resource "5" and otherId
        // "12" it still matches. An empty otherId is skipped, so it can never match an empty team
        // id.
        return teamId.equals(userTeam) || (otherId != null && otherId.length() > 0 && teamId.equals(otherId));
    }
}
