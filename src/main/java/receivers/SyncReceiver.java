package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.calendar.ui.EventListAdapter;
import app.calendar.ui.EventListFragment;

/**
 * Hears the calendar sync status ("SyncBroadCast", sent by CalendarSyncAdapter with the row
 * position) and redraws the tournament list: the sync has updated the calendar preferences, so the
 * adapter re-reads them, the row (or the whole list) is redrawn and the menu refreshed.
 */
public final class SyncReceiver extends BroadcastReceiver {
    public final EventListFragment fragment;
    public final int kind;

    public SyncReceiver(EventListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventListAdapter adapter = fragment.adapter;
        if (adapter == null || adapter.prefs == null)
            return;
        adapter.loadPreferences();
        int position = intent.getIntExtra("position", -1);
        if (position >= 0 && position < adapter.getItemCount())
            adapter.notifyItemChanged(position);
        else
            adapter.notifyDataSetChanged();
        if (fragment.getActivity() != null)
            fragment.getActivity().invalidateOptionsMenu();
    }
}
