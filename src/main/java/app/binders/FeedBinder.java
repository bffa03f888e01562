package app.binders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.holders.BannerHolder;
import app.holders.LiveViewHolder2;
import app.live.LiveBinder;
import app.model.BannerItem;
import app.model.MatchRecord;

/**
 * Binders of match rows inside article lists and article bodies: a match (live multilive item or
 * match linked from an article) uses the live match header; a banner shows the two teams.
 */
public final class FeedBinder {

    private FeedBinder() {
    }

    public static LiveViewHolder2 createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return LiveBinder.createLiveMatchHolder(inflater, parent);
    }

    public static void bindEvent(LiveViewHolder2 holder, MatchRecord match) {
        LiveBinder.bindLiveMatch(holder, match);
    }

    public static LiveViewHolder2 createMatchHolder(LayoutInflater inflater, ViewGroup parent) {
        return LiveBinder.createLiveMatchHolder(inflater, parent);
    }

    public static void bindMatch(LiveViewHolder2 holder, MatchRecord match) {
        LiveBinder.bindLiveMatch(holder, match);
    }

    public static void bindBanner(BannerHolder holder, BannerItem item) {
        holder.homeView.setText(item.home == null ? "" : item.home.name);
        holder.awayView.setText(item.away == null ? "" : item.away.name);
    }
}
