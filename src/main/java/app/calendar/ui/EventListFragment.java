/*
 * Shows the tournament feed in a RecyclerView through an EventListAdapter that is created once and
 * reused when the activity is recreated. Pages of content come from a ContentLoadTask; the options
 * menu clears tournament favourites or opens the device calendar. While resumed, the fragment
 * listens for "SyncBroadCast" broadcasts and refreshes the rows and menu so that they reflect
 * preference changes. The "idt" argument must be present: when it is empty the feed pages on
 * scroll, and when it is set only one tournament is shown.
 */
package app.calendar.ui;

import com.google.android.material.snackbar.Snackbar;

import app.tcc.ui.BaseListFragment2;
import app.tcc.ui.PagingScrollListener;
import app.tcc.ui.SectionDividerDecoration;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import app.model.GoalRecord;

import receivers.SyncReceiver;

import app.articles.ContentLoadTask;

import app.net.NetUtils;

public class EventListFragment extends BaseListFragment2<List<GoalRecord>>
    {
    public String filter = "";
    public EventListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * One receiver instance is kept for the fragment's life, so onPause unregisters the same
     * object that onResume registered.
     */
    public final SyncReceiver syncReceiver;
    public int offset = 0;

    public EventListFragment()
        {
        syncReceiver = new SyncReceiver(this, 7);
        }

    @Override
    public void onActivityCreated(Bundle bundle)
        {
        // Reuses an existing adapter on recreation and only points it at the new activity. A new
        // adapter gets its strings set before attachActivity, and then the first load starts.
        super.onActivityCreated(bundle);
        setupRefreshLayout();

        if (adapter == null)
            {
            adapter = new EventListAdapter();
            // Set before attachActivity, because getDecorationType and onPermissionResult call methods
            // on these strings.
            adapter.filter = "";
            adapter.pendingAction = "";
            adapter.attachActivity(getActivity());
            recyclerView.setAdapter(adapter);

            reload();
            }
        else
            {
            adapter.context = getActivity();
            recyclerView.setAdapter(adapter);
            }
        }

    /**
     * Empty means no specific tournament is open; it assumes arguments holding "idt" were
     * supplied.
     */
    public final String getTournamentId()
        {
        return (getArguments().getString("idt"));
        }

    /**
     * The clear-preferences item is only made visible, never hidden, and only when no tournament
     * is open. Add-to-calendar needs calendar support and a positive calendarpreferences setting,
     * and then follows R.bool.rete. Open-calendar needs at least one selected calendar; with no
     * adapter yet it keeps its menu default.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
        {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_calendario, menu);

        final MenuItem menu_useDefaultFilter = menu.findItem(R.id.menu_pulisci_preferenze);
        if (menu_useDefaultFilter != null)
            {
            /* se non è aperto un torneo specifico */
            if (getTournamentId().trim().length() == 0)
                menu_useDefaultFilter.setVisible(true);
            }

        /* mostro aggiungi a calendario solo se abilitato e se esistono preferenze */
        final MenuItem menu_add_to_calendar = menu.findItem(R.id.menu_aggiungi_a_calendario);
        final boolean hasCalendarPreferences = getResources().getInteger(R.integer.calendarpreferences) > 0;
        final boolean calendarEnabled = NetUtils.isCalendarEnabled(getContext());
        if (menu_add_to_calendar != null && calendarEnabled && hasCalendarPreferences)
            menu_add_to_calendar.setVisible(getResources().getBoolean(R.bool.rete));

        /* mostro apri calendario se ho almeno un calendario con partite selezionate */
        final MenuItem menu_open_calendar = menu.findItem(R.id.menu_apri_calendario);
        if (menu_open_calendar != null)
            {
            if (adapter != null)
                menu_open_calendar.setVisible((adapter.selectedCalendars.size() > 0));
            }
        }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle)
        {
        final View view = layoutInflater.inflate(R.layout.generic_list, viewGroup, false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_lista);
        recyclerView.addItemDecoration(new SectionDividerDecoration(getActivity()));
        // A null animator leaves nothing to animate when notifyItemChanged redraws a toggled row.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);

        /* solo quando non è aperto un torneo specifico */
        if (getTournamentId().equals(""))
            recyclerView.addOnScrollListener(new PagingScrollListener(this, layoutManager));

        viewCreated = true;

        return view;
        }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem)
        {
        // Clearing the tournament favourites also fires the adapter's preference listener, which
        // rebuilds its lists before the feed reloads.
        if (menuItem.getItemId() == R.id.menu_pulisci_preferenze)
            {
            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putString("tccPreferenceTornei", "");
            editor.apply();

            reload();

            /* feedback */
            final FragmentActivity activity = getActivity();
            if (activity != null)
                Snackbar.make(activity.findViewById(R.id.coordinatorLayout), activity.getResources().getString(R.string.message_preferenza_salvata), Snackbar.LENGTH_SHORT).show();
            }

        /* apri i calendari */
        if (menuItem.getItemId() == R.id.menu_apri_calendario)
            {
            // Builds the calendar app's "time/<millis>" URI for the current moment, for example
            // CONTENT_URI plus "/time/1700000000000". The intent is only started when some
            // activity can handle it.
            final Calendar calendar = new GregorianCalendar();
            calendar.setTime(new Date());

            final long lt_millis = calendar.getTime().getTime();
            final Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();

            builder.appendPath("time");
            builder.appendPath(Long.toString(lt_millis));

            final Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (getActivity() != null)
                if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0)
                    startActivity(intent);
            }

        return super.onOptionsItemSelected(menuItem);
        }

    @Override
    public void onPause()
        {
        super.onPause();
        // Matches the registration in onResume.
        if (getActivity() != null) getActivity().unregisterReceiver(syncReceiver);
        }

    @Override
    public void onResume()
        {
        // The flag-taking registerReceiver overload exists from Android 13 onward. Rows and menu
        // are refreshed on resume because selections may have changed while paused.
        super.onResume();
        if (getActivity() != null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                getActivity().registerReceiver(syncReceiver, new IntentFilter("SyncBroadCast"), Context.RECEIVER_EXPORTED);
            else
                getActivity().registerReceiver(syncReceiver, new IntentFilter("SyncBroadCast"));

        if (adapter != null)
            {
            adapter.notifyDataSetChanged();
            if (getActivity() != null)
                getActivity().invalidateOptionsMenu();
            }
        }

    /**
     * Asks for the page 20 items past the current offset, and only when no load is already
     * running.
     */
    @Override
    public void loadMore()
        {
        if (!isTaskRunning())
            loadPage(offset + 20, false);
        }

    /**
     * Any running task is cancelled so that only the newest load delivers results. A load from
     * offset 0 also resets the filter.
     */
    @Override
    public void loadPage(final int offp, boolean forceRefresh)
        {
        if (getTask() != null)
            getTask().cancel(true);

        if (offp == 0)
            filter = "";

        final ContentLoadTask task = new ContentLoadTask(this, this, offp, forceRefresh, 6);
        setTask(task);
        /* carico i contenuti del feed */
        task.execute(new String[0]);
        }
    }
