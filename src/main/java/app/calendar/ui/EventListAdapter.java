/*
 * Binds a tournament list in which tournaments (GoalRecord) and their groups (GironeItem) get
 * their own row layout, with a favourite button and a calendar button on each row. The favourite
 * and calendar selections live in string lists that are stored in the default SharedPreferences as
 * comma-joined text. Those lists are rebuilt whenever any preference changes. attachActivity must
 * run before binding, because it supplies the context and preferences and creates the lists.
 * Calendar changes go through hasCalendarPermission; when permission must first be requested, the
 * action is kept in pendingAction and replayed by onPermissionResult. Each change marks the
 * calendar id pending, asks CalendarSyncAdapter to sync it, saves the lists and redraws the row.
 */
package app.calendar.ui;

import com.google.android.material.snackbar.Snackbar;

import app.tcc.ui.BaseFeedAdapter;
import app.tcc.ui.ItemViewHolder;
import app.tcc.ui.OnItemClickListener;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import calendarsync.CalendarSyncAdapter;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.R;
import com.tcc.android.common.premium.PremiumListActivity;
import com.tcc.android.common.privanex.GironeActivity;
import com.tcc.android.common.privanex.TorneiActivity;

import app.model.DividerItem;
import app.model.ListItem;
import app.model.SectionItem;

import app.holders.TournamentViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.ChildGroup;
import app.model.GironeItem;
import app.model.GoalRecord;

import app.net.NetUtils;

public final class EventListAdapter extends BaseFeedAdapter implements OnItemClickListener, SharedPreferences.OnSharedPreferenceChangeListener
    {
    /**
     * Calendar ids are "c<tournamentId>" for a whole tournament or "c<tournamentId>-g<groupId>"
     * for one group, e.g. "c12" and "c12-g5"; this list is persisted under
     * "tccPreferenceCalendarSelelected".
     */
    public ArrayList<String> selectedCalendars;
    /**
     * Read-only here: loaded from "tccPreferenceCalendarSynced" and used only to draw the calendar
     * icon as selected.
     */
    public ArrayList<String> syncedCalendars;
    /**
     * Tournament ids marked as favourite, persisted under "tccPreferenceTornei".
     */
    public ArrayList<String> selectedTournaments;
    /**
     * Group ids marked as favourite, persisted under "tccPreferenceGironi".
     */
    public ArrayList<String> selectedGironi;
    /**
     * Calendar ids with a sync request already sent; a bound row shows the sync indicator instead
     * of the calendar icon while its id is here.
     */
    public ArrayList<String> pendingCalendars;
    public SharedPreferences prefs;
    /**
     * Deferred calendar action "<type>-<position>-<calendarId>", e.g. "2-4-c12-g5"; it must be
     * non-null whenever onPermissionResult runs.
     */
    public String pendingAction;
    /**
     * An empty string selects the unfiltered divider rule in getDecorationType; it must be
     * non-null because equals is called on it.
     */
    public String filter;
    public Context context;

    public EventListAdapter(final List data)
        {
        super(data);
        }

    public EventListAdapter()
        {
        }

    /**
     * Position 0 always gets 0. Without a filter, a DividerItem right after a tournament or group
     * row gets 3. With a filter, a SectionItem right after a group row gets 3. Any other pair gets
     * 0.
     */
    @Override
    public final int getDecorationType(int position)
        {
        final String lt_filter = filter;

        if (position > 0)
            {
            final ListItem item_back = getItem(position - 1);
            final ListItem item = getItem(position);

            if (lt_filter.equals("") && (item_back instanceof GoalRecord || item_back instanceof GironeItem) && (item instanceof DividerItem))
                return (3);

            if (!lt_filter.equals("") && (item_back instanceof GironeItem) && (item instanceof SectionItem))
                return (3);
            }

        return (0);
        }

    /**
     * Tournament and group rows share view type 1, so onCreateViewHolder builds one holder for
     * both. All other items keep the base adapter's type.
     */
    @Override
    public final int getItemViewType(final int index)
        {
        final ListItem item = (ListItem) items.get(index);

        if ((item instanceof GironeItem) || (item instanceof GoalRecord))
            return (1);
        return (super.getItemViewType(index));
        }

    /**
     * Type 1 gets a TournamentViewHolder whose clicks are routed to this adapter's onItemClick.
     * Every other type falls through to createBaseHolder.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup a_viewgroup, final int a_view_type)
        {
        final LayoutInflater layoutinflater = LayoutInflater.from(a_viewgroup.getContext());
        ItemViewHolder matchitemviewholder;

        switch (a_view_type)
            {
            case 1:
                matchitemviewholder = new TournamentViewHolder(layoutinflater.inflate(R.layout.torneo_gironi, a_viewgroup, false));
                matchitemviewholder.bindListener(this);
                return (matchitemviewholder);

            default:
                break;
            }

        return (createBaseHolder(a_view_type, layoutinflater, a_viewgroup));
        }

    /**
     * The action is stored before the check so that a permission request can replay it later. When
     * both calendar permissions are already granted, the action is cleared and true is returned,
     * so the caller proceeds at once. Otherwise the runtime request is raised with request code 1
     * and false is returned. context must be an Activity at this point because of the cast.
     */
    public final boolean hasCalendarPermission(final String azione)
        {
        pendingAction = azione;

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED)
            {
            /* OK */
            pendingAction = "";
            return (true);
            }
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1);

        return (false);
        }

    /**
     * Must be called before any binding or click handling, since the selection lists are created
     * by loadPreferences. Registering as a preference listener makes every later preference write,
     * including this adapter's own, rebuild the lists. A TorneiActivity host also receives a
     * reference to the adapter and rebuilds its options menu.
     */
    public final void attachActivity(final FragmentActivity activity)
        {
        context = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.registerOnSharedPreferenceChangeListener(this);
        loadPreferences();

        if (context instanceof TorneiActivity)
            {
            ((TorneiActivity) context).calendarAdapter = this;
            ((TorneiActivity) context).invalidateOptionsMenu();
            }
        }

    /**
     * On a grant, the stored action is replayed. It is split with a limit of 3 so that a group id
     * containing "-" stays whole: "2-4-c12-g5" gives type 2, position 4 and "c12-g5". On a denial,
     * only a toast is shown. The pending action is cleared in both cases, so a later result cannot
     * replay it twice.
     */
    public final void onPermissionResult(boolean granted)
        {
        if (granted)
            {
            /* OK */
            if (pendingAction.trim().length() > 0)
                {
                final String[] lt_action = pendingAction.split("-", 3);
                updateCalendarSelection(Integer.parseInt(lt_action[0]), Integer.parseInt(lt_action[1]), lt_action[2]);
                }
            }
        else
            Toast.makeText(context, context.getResources().getString(R.string.permission_calendar_denied), Toast.LENGTH_SHORT).show();
        pendingAction = "";
        }

    /**
     * actionType 2 adds the id and 1 removes it. Both mark the id pending without adding a
     * duplicate, and both send CalendarSyncAdapter the same type, position and id. Any other type
     * only re-saves and refreshes.
     */
    public final void updateCalendarSelection(final int actionType, final int position, final String calString)
        {
        /* 2 = aggiungi */
        if (actionType == 2)
            {
            selectedCalendars.add(calString);
            if (!pendingCalendars.contains(calString))
                pendingCalendars.add(calString);

            CalendarSyncAdapter.requestManualSync(context, 2, position, calString);
            }

        /* 1 = togli */
        if (actionType == 1)
            {
            selectedCalendars.remove(calString);
            if (!pendingCalendars.contains(calString))
                pendingCalendars.add(calString);

            CalendarSyncAdapter.requestManualSync(context, 1, position, calString);
            }

        // Rejoins the list as "c12,c12-g5"; loadPreferences splits the text back on commas.
        String cals = "";
        for (String cal : selectedCalendars)
            {
            if (!cals.equals(""))
                cals = cals + ",";
            cals = cals + cal;
            }

        String pending_cals = "";
        for (String cal : pendingCalendars)
            {
            if (!pending_cals.equals(""))
                pending_cals = pending_cals + ",";
            pending_cals = pending_cals + cal;
            }

        // apply writes asynchronously. The change notification then makes
        // onSharedPreferenceChanged replace the lists with freshly parsed copies.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("tccPreferenceCalendarSelelected", cals);
        editor.putString("tccPreferenceCalendarPending", pending_cals);
        editor.apply();
        // Redraws only the touched row so that it shows the pending state. The menu is then
        // rebuilt because the open-calendar item depends on selectedCalendars being non-empty.
        notifyItemChanged(position);

        if (context != null && context instanceof Activity)
            ((Activity) context).invalidateOptionsMenu();
        }

    /**
     * Tournament and group rows are drawn from the favourite and calendar lists; every other item
     * goes to the base adapter. The calendar icon's visibility is worked out in steps. After the
     * first step, each later step either hides the icon or keeps what the earlier steps chose, so
     * the order of the steps decides the result.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder matchitemviewholder, final int index)
        {
        final ListItem listitem = (ListItem) items.get(index);

        // List text such as "[c12, c12-g5]". The substring checks below look for a tournament's
        // "c<id>-" group prefix in this text.
        final String cals = selectedCalendars.toString();

        if (listitem instanceof GironeItem)
            {
            final GironeItem torneoitem = (GironeItem) listitem;
            /* è selezionato? */
            final boolean selected = selectedGironi.contains(torneoitem.id);

            /* già inserito nel calendario? */
            final String cal = "c" + torneoitem.tournamentId + "-g" + torneoitem.id;
            // An exact match means this group itself is selected for the calendar.
            final boolean eventoInCalendario = selectedCalendars.contains(cal);

            /* in sincronizzazione? */
            final boolean syncing = pendingCalendars.contains(cal);

            /* già sincronizzato? */
            final boolean esistente = syncedCalendars.contains(cal);

            /* cerco se nel calendario c'è già l'intero torneo */
            boolean torneoExistente = false;
            // True when the whole tournament is selected and none of its groups is, e.g. "[c12]"
            // gives true and "[c12, c12-g5]" gives false; "[c12]" gives false for tournament 1.
            if (selectedCalendars.contains("c" + torneoitem.tournamentId) && !cals.contains("c" + torneoitem.tournamentId + "-"))
                torneoExistente = true;

            // The cast relies on getItemViewType giving group rows type 1, the type that
            // onCreateViewHolder builds as a TournamentViewHolder.
            final TournamentViewHolder itemviewholder = (TournamentViewHolder) matchitemviewholder;
            final View itemView = itemviewholder.itemView;
            final View infoLayout = itemviewholder.infoLayout;
            final View imageSynced = itemviewholder.syncIndicator;
            final ImageView bottone = itemviewholder.favoriteButton;
            final ImageView icona_calendario = itemviewholder.calendarButton;
            final Context context = itemView.getContext();

            if (torneoitem.imageUrl != null)
                Picasso.get().load(torneoitem.imageUrl).into(itemviewholder.image);
            // the row label ContentLoadTask builds (name, round and group), not the tournament's subtitle
            itemviewholder.title.setText(torneoitem.status);
            // Group rows never show the favourite button, but its selected state and alpha are
            // still set below.
            bottone.setVisibility(View.INVISIBLE);

            if (selected)
                {
                bottone.setSelected(true);
                bottone.setAlpha(1.0f);
                }
            else
                {
                bottone.setSelected(false);
                bottone.setAlpha(0.6f);
                }

            /* icona (in/fuori) calendario */
            if (torneoitem.closed && !eventoInCalendario)
                icona_calendario.setVisibility(View.GONE);
            else
                icona_calendario.setVisibility(View.VISIBLE);

            if (syncing)
                {
                icona_calendario.setVisibility(View.GONE);
                imageSynced.setVisibility(View.VISIBLE);
                }
            else
                {
                // Leaves the visibility chosen by the closed/in-calendar step unchanged.
                icona_calendario.setVisibility(icona_calendario.getVisibility());
                imageSynced.setVisibility(View.GONE);
                }

            if (!itemviewholder.showCalendar)
                icona_calendario.setVisibility(View.GONE);
            else
                icona_calendario.setVisibility(icona_calendario.getVisibility());

            /* evento presente nel calendario */
            if (esistente)
                {
                icona_calendario.setSelected(true);
                icona_calendario.setAlpha(1.0f);
                }
            else
                {
                icona_calendario.setSelected(false);
                icona_calendario.setAlpha(0.4f);
                }

            // When the whole tournament is in the calendar, the group icon is disabled and shown
            // selected at reduced alpha. This runs after the synced step and overrides it.
            if (torneoExistente)
                {
                /* evento TORNEO già in agenda, disabilita aggiunga per gironi */
                icona_calendario.setEnabled(false);
                icona_calendario.setSelected(true);
                icona_calendario.setAlpha(0.4f);
                }
            else
                icona_calendario.setEnabled(true);

            // The last visibility step, which hides the icon when calendar support is off
            // regardless of the steps above.
            if (icona_calendario.getVisibility() == View.VISIBLE && !NetUtils.isCalendarEnabled(context))
                icona_calendario.setVisibility(View.GONE);

            final int count = torneoitem.participants.size();
            // The participant line is shown only for groups with standings == 1 and 3 to 6
            // participants, joined as e.g. "A, B, C", without the info icon.
            if (torneoitem.standings == 1 && count >= 3 && count <= 6)
                {
                infoLayout.setVisibility(View.VISIBLE);
                itemviewholder.infoIcon.setVisibility(View.GONE);
                itemviewholder.infoText.setText(TextUtils.join(", ", torneoitem.participants));
                }
            else
                infoLayout.setVisibility(View.GONE);
            // Returning here keeps the group row from also entering the tournament branch or the
            // base binding.
            return;
            }

        if (listitem instanceof GoalRecord)
            {
            final GoalRecord matchitem = (GoalRecord) listitem;
            final boolean selected = selectedTournaments.contains(matchitem.id);
            // True when any group of this tournament is in the calendar: "[c12-g5]" contains
            // "c12-". A whole-tournament entry "c12" alone does not match.
            final boolean eventoInCalendario = cals.contains("c" + matchitem.id + "-");
            final String cal = "c" + matchitem.id;

            /* in sincronizzazione? */
            final boolean syncing = pendingCalendars.contains(cal);

            /* già sincronizzato? */
            final boolean esistente = syncedCalendars.contains(cal);

            /* torneo già inserito nel calendario? */
            final boolean torneoInCalendario = selectedCalendars.contains(cal);

            final TournamentViewHolder matchitemviewholder1 = (TournamentViewHolder) matchitemviewholder;
            final View itemView = matchitemviewholder1.itemView;
            final View infoLayout = matchitemviewholder1.infoLayout;
            final View imageSynced = matchitemviewholder1.syncIndicator;
            final ImageView bottone = matchitemviewholder1.favoriteButton;
            final ImageView icona_calendario = matchitemviewholder1.calendarButton;
            final Context context = itemView.getContext();

            /* titolo e immagine */
            if (matchitem.imageUrl != null)
                Picasso.get().load(matchitem.imageUrl).into(matchitemviewholder1.image);
            matchitemviewholder1.title.setText(matchitem.title);

            // A closed tournament hides its favourite button unless it is already a favourite, so
            // it can still be unselected.
            if (matchitem.closed && !selected)
                bottone.setVisibility(View.INVISIBLE);
            else
                bottone.setVisibility(View.VISIBLE);

            if (selected)
                {
                bottone.setSelected(true);
                bottone.setAlpha(1.0f);
                }
            else
                {
                bottone.setSelected(false);
                bottone.setAlpha(0.6f);
                }

            /* icona (in/fuori) calendario */
            if (matchitem.closed && !torneoInCalendario)
                icona_calendario.setVisibility(View.GONE);
            else
                icona_calendario.setVisibility(View.VISIBLE);

            if (syncing)
                {
                icona_calendario.setVisibility(View.GONE);
                imageSynced.setVisibility(View.VISIBLE);
                }
            else
                {
                icona_calendario.setVisibility(icona_calendario.getVisibility());
                imageSynced.setVisibility(View.GONE);
                }

            if (!matchitemviewholder1.showCalendar)
                icona_calendario.setVisibility(View.GONE);
            else
                icona_calendario.setVisibility(icona_calendario.getVisibility());

            /* evento presente nel calendario */
            if (esistente)
                {
                icona_calendario.setSelected(true);
                icona_calendario.setAlpha(1.0f);
                }
            else
                {
                icona_calendario.setSelected(false);
                icona_calendario.setAlpha(0.4f);
                }

            /* se ho selezionato il singolo girone, disabilita possibilità di agg anche torneo! */
            if (eventoInCalendario)
                {
                /* evento in calendario, cmq diasbilita */
                icona_calendario.setEnabled(false);
                icona_calendario.setAlpha(0.4f);
                }
            else
                icona_calendario.setEnabled(true);

            if (icona_calendario.getVisibility() == View.VISIBLE && !NetUtils.isCalendarEnabled(context))
                icona_calendario.setVisibility(View.GONE);

            // Unlike group rows, tournament rows fill the info line from the description and show
            // the info icon.
            if (!matchitem.getDescription().equals(""))
                {
                infoLayout.setVisibility(View.VISIBLE);
                matchitemviewholder1.infoIcon.setVisibility(View.VISIBLE);
                matchitemviewholder1.infoText.setText(matchitem.getDescription());
                }
            else
                infoLayout.setVisibility(View.GONE);
            }
        else
            {
            super.onBindViewHolder(matchitemviewholder, index);
            }
        }

    /**
     * Clicks on an ImageView are handled as button clicks by view id. Any other view counts as a
     * click on the whole row and opens a screen.
     */
    @Override
    public void onItemClick(int index, View view)
        {
        GironeItem torneoitem = null;
        final ListItem matchitem = (ListItem) items.get(index);

        if (view instanceof ImageView)
            {
            // The favourite toggle flips the id in the matching list. Both favourite lists are
            // then saved in full, and a confirmation is shown.
            if (view.getId() == R.id.btnInCamp)
                {
                final ListItem listitem = (ListItem) items.get(index);

                if (listitem instanceof GironeItem)
                    {
                    final GironeItem gironeItem = (GironeItem) listitem;
                    if (selectedGironi.contains(gironeItem.id))
                        selectedGironi.remove(gironeItem.id);
                    else
                        selectedGironi.add(gironeItem.id);
                    }

                if (listitem instanceof GoalRecord)
                    {
                    final GoalRecord goalRecord = (GoalRecord) listitem;
                    if (selectedTournaments.contains(goalRecord.id))
                        selectedTournaments.remove(goalRecord.id);
                    else
                        selectedTournaments.add(goalRecord.id);
                    }

                notifyItemChanged(index);

                // Joins the ids as "5,7". An id list loaded from an empty preference holds one
                // empty string, and the `sg.equals("")` check then adds no separator before the
                // next id.
                String sg = "";
                for (String ids : selectedGironi)
                    {
                    if (!sg.equals(""))
                        sg += ",";
                    sg = sg + ids;
                    }

                String st = "";
                for (String idt : selectedTournaments)
                    {
                    if (!st.equals(""))
                        st += ",";
                    st = st + idt;
                    }

                /* salvo */
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("tccPreferenceGironi", sg);
                editor.putString("tccPreferenceTornei", st);
                editor.apply();

                if (context instanceof Activity)
                    Snackbar.make(((Activity) context).findViewById(R.id.coordinatorLayout), ((Activity) context).getResources().getString(R.string.message_preferenza_salvata), Snackbar.LENGTH_SHORT).show();
                }

            /* calendario */
            if (view.getId() == R.id.btn_calendar)
                {
                String cal = "";
                final ListItem listitem = (ListItem) items.get(index);

                if (listitem instanceof GoalRecord)
                    cal = "c" + ((GoalRecord) listitem).id;

                if (listitem instanceof GironeItem)
                    {
                    final GironeItem gironeItem = (GironeItem) listitem;
                    cal = "c" + gironeItem.tournamentId + "-g" + gironeItem.id;
                    }

                if (cal.trim().length() > 0)
                    {
                    // Removal is always allowed. Adding is allowed when nothing is selected yet or
                    // the user is premium; otherwise PremiumListActivity opens with request code
                    // 10001. The "<type>-<index>-<cal>" text is the form onPermissionResult parses
                    // back.
                    if (selectedCalendars.contains(cal))
                        {
                        /* esiste già, rimuovo */
                        if (hasCalendarPermission("1-" + index + "-" + cal))
                            updateCalendarSelection(1, index, cal);
                        }
                    else
                        {
                        /* se ha altri calendari selezionati ma non è premium */
                        if (selectedCalendars.size() > 0 && !NetUtils.isPremium(context))
                            {
                            if (context instanceof Activity)
                                {
                                final Intent intent = new Intent(context, PremiumListActivity.class);
                                ((Activity) context).startActivityForResult(intent, 10001);
                                }
                            }
                        else
                            {
                            /* aggiungi se non esiste*/
                            if (hasCalendarPermission("2-" + index + "-" + cal))
                                updateCalendarSelection(2, index, cal);
                            }
                        }
                    }
                }
            }
        else
            {
            if (matchitem instanceof GoalRecord)
                {
                /* torneo con più fasi o più gironi: apro l'elenco */

                final GoalRecord matchRecord = (GoalRecord) matchitem;

                // A tournament with stages or more than one group opens its own list in
                // TorneiActivity. With no stages and exactly one group, the first item of that
                // group is opened directly as a group below. With no stages and no groups, nothing
                // opens.
                if (matchRecord.stageCount > 0 || matchRecord.groupCount > 1)
                    {
                    torneoitem = null;

                    final Intent intent = new Intent(view.getContext(), TorneiActivity.class);
                    intent.putExtra("idt", matchRecord.id);
                    intent.putExtra("title", matchRecord.title);
                    intent.putExtra("subtitle", matchRecord.subtitle);
                    view.getContext().startActivity(intent);
                    }
                else if (matchRecord.groupCount > 0)
                    {
                    final ChildGroup childGroup = matchRecord.groups.get(0);
                    torneoitem = childGroup.items.get(0);
                    }
                }

            /* apro il singolo GIRONE */
            if ((matchitem instanceof GironeItem) || torneoitem != null)
                {
                final GironeItem torneoItem;
                if (torneoitem == null)
                    torneoItem = (GironeItem) matchitem;
                else
                    torneoItem = torneoitem;

                final Intent intent = new Intent(view.getContext(), GironeActivity.class);
                intent.putExtra("idg", torneoItem.id);
                intent.putExtra("idt", torneoItem.tournamentId);
                // The group name is appended only when the title lacks it: title "Cup" with name
                // "Group A" gives "Cup Group A", and "Cup Group A" stays as it is.
                intent.putExtra("title", torneoItem.title + (!torneoItem.title.contains(torneoItem.name) ? " " + torneoItem.name : ""));
                /* subtitle solo se il torneo non è unico */
                if (!torneoItem.type.equals("unico"))
                    intent.putExtra("subtitle", torneoItem.subtitle);
                intent.putExtra("totale", torneoItem.total);
                intent.putExtra("attuale", torneoItem.current);
                intent.putExtra("classifica", torneoItem.standings);
                intent.putExtra("sd", torneoItem.sd);
                intent.putExtra("ar", torneoItem.ar);
                view.getContext().startActivity(intent);
                }
            }
        }

    /* SHARED PREFERENCES */
    public final void loadPreferences()
        {
        selectedCalendars = new ArrayList<>();
        pendingCalendars = new ArrayList<>();
        syncedCalendars = new ArrayList<>();

        final String lt_pref_calendars = prefs.getString("tccPreferenceCalendarSelelected", "");
        final String lt_pref_calendars_pending = prefs.getString("tccPreferenceCalendarPending", "");
        final String lt_pref_calendars_synced = prefs.getString("tccPreferenceCalendarSynced", "");
        final String lt_pref_tornei = prefs.getString("tccPreferenceTornei", "");
        final String lt_pref_gironi = prefs.getString("tccPreferenceGironi", "");

        if (lt_pref_calendars.trim().length() > 0)
            selectedCalendars = new ArrayList<>(Arrays.asList(lt_pref_calendars.split(",")));

        if (lt_pref_calendars_pending.trim().length() > 0)
            pendingCalendars = new ArrayList<>(Arrays.asList(lt_pref_calendars_pending.split(",")));

        if (lt_pref_calendars_synced.trim().length() > 0)
            syncedCalendars = new ArrayList<>(Arrays.asList(lt_pref_calendars_synced.split(",")));

        selectedTournaments = new ArrayList<>(Arrays.asList(lt_pref_tornei.split(",")));
        selectedGironi = new ArrayList<>(Arrays.asList(lt_pref_gironi.split(",")));
        }

    /**
     * Any key triggers a full reload, including the keys this adapter writes itself.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
        {
        loadPreferences();
        }
    }
