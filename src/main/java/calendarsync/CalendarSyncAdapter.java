/*
 * Keeps device calendars in step with the leagues a user selected, and fills each one with that
 * league's matches. A sync request carries a type of 1 or 2 and a calendar name in its extras;
 * onPerformSync reads them and creates or deletes a single calendar. With no type it reconciles
 * every calendar against the stored selection and then resyncs them all. The series data comes
 * from ServiceListTask, and each group's matches come from FeedRequest; createCalendar turns these
 * into calendars and syncEvents turns them into events. The three comma-separated preference lists
 * of selected, pending and synced names are kept in step by updatePreferences, and
 * sendStatusBroadcast reports start, success or failure to listeners.
 */
package calendarsync;

import app.privanex.parser.FeedRequest;
import app.privanex.parser.ServiceListTask;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import androidx.core.content.ContextCompat;

import app.net.NetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.model.MatchDay;
import app.model.GironeItem;
import app.model.ChildGroup;
import app.model.MatchRecord;
import app.model.GoalRecord;

/**
 * Sync adapter that keeps one device calendar for each selected league and fills it with the
 * league's matches.
 */
public final class CalendarSyncAdapter extends AbstractThreadedSyncAdapter
{
    /**
     * None of these four fields is set by the constructor, yet the query, insert, preference and
     * account-filter code below reads them, so they must hold values before a sync runs.
     */
    public ContentResolver resolver;
    public SharedPreferences prefs;
    public String accountName;
    public String accountType;

    public CalendarSyncAdapter(Context context, boolean autoInitialize)
    {
        super(context, autoInitialize);
    }

    /**
     * Helper function to flush a batch and clear the batch array.
     *
     * @param batches the array of batches
     * @param batch   the batch to flush and clear
     */
    public static void flushBatch(ArrayList<ArrayList<ContentProviderOperation>> batches, ArrayList<ContentProviderOperation> batch)
    {
        // The copy is needed because the caller keeps filling and clearing the same batch list;
        // storing the list itself would leave every stored batch empty.
        ArrayList<ContentProviderOperation> cloned = new ArrayList<>();
        cloned.addAll(batch);
        batches.add(cloned);
        batch.clear();
    }

    /**
     * Get or create the account associated with the calendar.
     *
     * @param context the context to access.
     * @return the account, or null if it failed.
     */
    public static Account getOrCreateAccount(Context context)
    {
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // Get the account, creating a dummy one if it doesn't exist.
        Account account = new Account(context.getString(2131952120), context.getString(2131952058));

        // An existing account shows up as a non-null password. A new account is stored with an
        // empty password, so the same check finds it on later calls. If the account neither exists
        // nor can be added, null is returned.
        if (accountManager.getPassword(account) != null || accountManager.addAccountExplicitly(account, "", null))
        {
            return account;
        }
        return null;
    }

    /**
     * Queues an expedited manual sync whose extras carry the position, the type and the calendar
     * id. onPerformSync reads these, and sendStatusBroadcast echoes them back to the caller.
     */
    public static void requestManualSync(Context context, int actionType, int position, String id)
    {
        Account account = getOrCreateAccount(context);

        Bundle settingsBundle = new Bundle();
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putInt("position", position);
        settingsBundle.putInt("type", actionType); // 1 to delete, 2 to add
        settingsBundle.putString("id", id);

        // Turn on automatic syncing
        ContentResolver.setIsSyncable(account, CalendarContract.AUTHORITY, 1);
        // Automatic sync must be on, because the reconcile branch of onPerformSync returns at once
        // when it is off.
        ContentResolver.setSyncAutomatically(account, CalendarContract.AUTHORITY, true);

        ContentResolver.requestSync(account, CalendarContract.AUTHORITY, settingsBundle);
    }

    /**
     * Syncs the content events.
     *
     * @param syncResult   the result to update with the sync statistics
     * @param calId        the calendar id
     * @param calendarName the calendar name, in the form c&lt;league&gt;[-g&lt;group&gt;]
     * @throws OperationApplicationException
     * @throws RemoteException
     */
    public void syncEvents(SyncResult syncResult, String calId, String calendarName)
            throws OperationApplicationException, RemoteException
    {
        ContentResolver resolver = this.resolver;

        // comma separated team ids used to filter the matches, empty keeps all of them
        String selectionSources = getContext().getResources().getString(2131951931).trim();
        List<String> selectedSources = new ArrayList<>();

        // An empty resource leaves selectedSources empty, and the match filter below then keeps
        // every match.
        if (!selectionSources.equals(""))
        {
            selectedSources = Arrays.asList(selectionSources.split(","));
        }

        // A name such as "c12-g7" splits into a league part and a group part. Stripping the
        // letters gives league "12" and group "7"; a name with no dash has no group filter.
        String[] calNameSplit = calendarName.split("-");

        if (calNameSplit.length > 0)
        {
            //carica i dati della giornata
            String baseUrl = getContext().getResources().getString(2131952124);
            // replace removes every 'c' in the first part, not only the leading one.
            String leagueId = calNameSplit[0].replace("c", "");
            ArrayList<GoalRecord> seriesList = new ServiceListTask(null, baseUrl, leagueId).parseList();
            String tvLabel = getContext().getResources().getString(2131951834);

            // The matches of every series go into one map, which is compared against all events
            // in the calendar once, after the last series.
            // Map the events for use
            HashMap<String, CalendarEvent> remoteEntries = new HashMap<>();
            for (GoalRecord serieData : seriesList)
            {
                for (ChildGroup childGroup : serieData.groups)
                {
                    for (GironeItem gironeData : childGroup.items)
                    {
                        // Each group's tournament is fetched even when the group filter below will
                        // skip it.
                        GironeItem girone = new FeedRequest(getContext().getResources().getString(2131952124), gironeData.id).parseTournament();

                        //In base al filtro nomecampionato-gironeanandata carico il filtro dati
                        String gironeAnDataCalName = (calNameSplit.length > 1) ? calNameSplit[1].replace("g", "") : "";

                        //se e' lo stesso girone
                        if (gironeAnDataCalName.equals("") || gironeAnDataCalName.equals(gironeData.id))
                        {
                            for (MatchDay giornata : girone.matchDays)
                            {
                                for (MatchRecord matchData : giornata.matches)
                                {
                                    // A match is kept when either its home or its away team id is
                                    // in the filter list.
                                    if (selectionSources.equals("") || (selectedSources.contains(matchData.home.id) || selectedSources.contains(matchData.away.id)))
                                    {
                                        String uid = matchData.id;
                                        String title = matchData.home.name + "-" + matchData.away.name;
                                        String description = "";

                                        // When the status is "2", the score is appended, so "A-B"
                                        // becomes "A-B 2-1".
                                        if (matchData.status.equals("2"))
                                        {
                                            title = title + " " + matchData.homeScore() + "-" + matchData.awayScore() + "";
                                        }

                                        if (matchData.extraInfo().length() > 0)
                                        {
                                            title = title + " (" + matchData.extraInfo() + ")";
                                        }

                                        if (matchData.channels != null && matchData.channels.size() > 0)
                                        {
                                            // The description becomes the TV label plus the
                                            // channels joined with ", ". A note is added after a
                                            // newline when there is already text, and it becomes
                                            // the whole description when there is none.
                                            description = tvLabel + " " + TextUtils.join(", ", matchData.channels);
                                        }

                                        if (matchData.note != null && matchData.note.length() > 0)
                                        {
                                            description = (description.length() > 0 ? description + "\n" : description) + matchData.note;
                                        }

                                        Date startDate = matchData.date;
                                        Calendar startTime = Calendar.getInstance();
                                        startTime.setTime(startDate);
                                        Calendar endTime = Calendar.getInstance();
                                        endTime.setTime(startDate);
                                        // Every event lasts 105 minutes, so a match starting at
                                        // 15:00 ends at 16:45.
                                        endTime.add(Calendar.MINUTE, 105);

                                        // Create the entry
                                        CalendarEvent entry = new CalendarEvent();
                                        entry.uid = uid;
                                        entry.title = title;
                                        entry.description = description;
                                        entry.start = startTime;
                                        entry.end = endTime;
                                        // Keyed by match id, so a match seen again in a later
                                        // series or group replaces the earlier entry.
                                        remoteEntries.put(uid, entry);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reconciliation runs only once, after the last series has added its matches, so
                // local events are compared against the full set. If the series list is empty, the
                // loop never reaches this point and the calendar's events are left untouched.
                if (serieData != seriesList.get(seriesList.size() - 1))
                {
                    continue;
                }
                // Create event operations
                ArrayList<ArrayList<ContentProviderOperation>> batches = new ArrayList<>();
                ArrayList<ContentProviderOperation> batch = new ArrayList<>();

                // Get all of the local entries
                final String[] selectionParams = {calId};
                String[] eventsProjection = {
                        CalendarContract.Events._ID,
                        CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DTEND,
                        CalendarContract.Events.ORIGINAL_ID,
                        CalendarContract.Events.TITLE,
                        CalendarContract.Events.DESCRIPTION
                };
                // Every event of this calendar is read, whatever its source, and each one ends up
                // updated, skipped or deleted.
                Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI,
                        eventsProjection, CalendarContract.Events.CALENDAR_ID + " = ?",
                        selectionParams, null);
                cursor.moveToFirst();

                for (int i = 0; i < cursor.getCount(); i++)
                {
                    String id = cursor.getString(cursor.getColumnIndex(CalendarContract.Events._ID));
                    String uid = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.ORIGINAL_ID));
                    String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                    String description = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                    long startTimestampLocal = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));

                    // ORIGINAL_ID holds the match id written at insert time. A local event whose
                    // id is null, or absent from the map, has no match and falls into the delete
                    // branch.
                    CalendarEvent match = remoteEntries.get(uid);
                    if (match != null)
                    {
                        // Entry exists -> overwrite data or skip
                        Calendar startTime = match.start;
                        Calendar endTime = match.end;
                        String descriptionRemote = match.description;
                        String titleRemote = match.title;

                        // Remove the entry from the map, this allows in the end to have a
                        // hash map only containing new entries.
                        remoteEntries.remove(uid);

                        // Calculate if an update is really needed. Compare all relevant fields.
                        if (!title.equals(titleRemote) ||
                                !description.equals(descriptionRemote) ||
                                startTimestampLocal != startTime.getTimeInMillis())
                        {
                            // Entry exists -> overwrite
                            if (batch.size() >= 500)
                            {
                                flushBatch(batches, batch);
                            }

                            // DTEND is rewritten together with DTSTART, so an event that moves
                            // keeps its 105-minute length.
                            batch.add(ContentProviderOperation.newUpdate(CalendarContract.Events.CONTENT_URI)
                                    .withSelection(CalendarContract.Events._ID + "='" + id + "'", null)
                                    .withValue(CalendarContract.Events.DTSTART, startTime.getTimeInMillis())
                                    .withValue(CalendarContract.Events.DTEND, endTime.getTimeInMillis())
                                    .withValue(CalendarContract.Events.TITLE, titleRemote)
                                    .withValue(CalendarContract.Events.DESCRIPTION, descriptionRemote)
                                    .build());
                            syncResult.stats.numUpdates++;
                            syncResult.stats.numEntries++;
                        }
                        else
                        {
                            // Current data is up to date -> skip it
                            syncResult.stats.numSkippedEntries++;
                        }
                    }
                    else
                    {
                        // Current (local) entry does not exist anywhere in a remote entry
                        // -> delete it.
                        if (batch.size() >= 500)
                        {
                            flushBatch(batches, batch);
                        }
                        // A deleted local event counts toward numEntries just as updates and
                        // inserts do.
                        batch.add(ContentProviderOperation.newDelete(CalendarContract.Events.CONTENT_URI)
                                .withSelection(CalendarContract.Events._ID + "='" + id + "'", null)
                                .build());
                        syncResult.stats.numDeletes++;
                        syncResult.stats.numEntries++;
                    }
                    cursor.moveToNext();
                }
                cursor.close();

                // Add all new items
                for (CalendarEvent e : remoteEntries.values())
                {
                    if (batch.size() >= 500)
                    {
                        flushBatch(batches, batch);
                    }

                    batch.add(ContentProviderOperation.newInsert(CalendarContract.Events.CONTENT_URI)
                            .withValue(CalendarContract.Events.ORIGINAL_ID, e.uid)
                            .withValue(CalendarContract.Events.DTSTART, e.start.getTimeInMillis())
                            .withValue(CalendarContract.Events.DTEND, e.end.getTimeInMillis())
                            .withValue(CalendarContract.Events.TITLE, e.title)
                            .withValue(CalendarContract.Events.DESCRIPTION, e.description)
                            .withValue(CalendarContract.Events.CALENDAR_ID, calId)
                            .withValue(CalendarContract.Events.EVENT_TIMEZONE, "Europe/Rome")
                            .build());
                    syncResult.stats.numInserts++;
                    syncResult.stats.numEntries++;
                }

                // The last partial batch is always added, even when empty, so at least one
                // applyBatch runs.
                flushBatch(batches, batch);

                for (ArrayList<ContentProviderOperation> batch2 : batches)
                {
                    // Each batch is applied on its own, so a failure in a later batch leaves the
                    // earlier ones committed. The exception then reaches onPerformSync.
                    resolver.applyBatch(CalendarContract.AUTHORITY, batch2);
                }
                resolver.notifyChange(CalendarContract.Events.CONTENT_URI, null, false);
            }
        }
    }

    /**
     * Inserts one calendar row for each series of the league, and every row gets the same NAME.
     * The display name is the series title and subtitle, plus the name of any group whose id
     * matches the group part of the name.
     */
    public void createCalendar(String calendarName)
    {
        ContentResolver resolver = this.resolver;
        String accountName = this.accountName;

        String[] calNameSplit = calendarName.split("-");

        if (calNameSplit.length > 0)
        {
            //carica la struttura delle leghe
            String baseUrl = getContext().getResources().getString(2131952124);
            String leagueId = calNameSplit[0].replace("c", "");
            ArrayList<GoalRecord> seriesList = new ServiceListTask(null, baseUrl, leagueId).parseList();

            //In base al filtro nomecampionato-gironeanandata carico il filtro dati
            String gironeAnDataCalName = (calNameSplit.length > 1) ? calNameSplit[1].replace("g", "") : "";

            for (GoalRecord serieData : seriesList)
            {
                StringBuilder calNameDisplaySB = new StringBuilder().append(serieData.title).append(" ").append(serieData.subtitle);
                if (calNameSplit.length > 1)
                {
                    for (ChildGroup childGroup : serieData.groups)
                    {
                        for (GironeItem gironeData : childGroup.items)
                        {
                            if (gironeAnDataCalName.equals(gironeData.id))
                            {
                                calNameDisplaySB.append(" - ").append(gironeData.name);
                            }
                        }
                    }
                }
                // The sync-adapter flag lets this code write sync-adapter columns such as
                // SYNC_EVENTS. The URI carries ACCOUNT_TYPE_LOCAL, while the values below carry
                // the accountType field.
                Uri calendarUri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                        .build();

                ContentValues values = new ContentValues();
                values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
                values.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
                values.put(CalendarContract.Calendars.NAME, calendarName);
                values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calNameDisplaySB.toString());
                // The series colour is a hex string without '#'. Color.parseColor throws
                // IllegalArgumentException on a malformed value, and onPerformSync counts that as
                // a parse exception.
                values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.parseColor("#" + serieData.color));
                values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_READ);
                values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
                values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
                values.put(CalendarContract.Calendars.VISIBLE, 1);
                resolver.insert(calendarUri, values);
            }
            resolver.notifyChange(CalendarContract.Calendars.CONTENT_URI, null, false);
        }
    }

    /**
     * Deletes a calendar by its row id. Applying the deletion through a one-item batch lets it
     * throw the same checked exceptions as syncEvents.
     */
    public void deleteCalendar(String id) throws OperationApplicationException, RemoteException
    {
        // Create event operations
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newDelete(CalendarContract.Calendars.CONTENT_URI)
                .withSelection(CalendarContract.Calendars._ID + "='" + id + "'", null)
                .build());

        ContentResolver resolver = this.resolver;
        resolver.applyBatch(CalendarContract.AUTHORITY, batch);
        resolver.notifyChange(CalendarContract.Calendars.CONTENT_URI, null, false);
    }

    public void deleteCalendarByName(String name) throws OperationApplicationException, RemoteException
    {
        // Create event operations
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        // The name and account type are escaped as SQL literals, and String.valueOf turns a null
        // into the text "null".
        batch.add(ContentProviderOperation.newDelete(CalendarContract.Calendars.CONTENT_URI)
                .withSelection(CalendarContract.Calendars.NAME + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(name)) + " AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(accountType)), null)
                .build());

        ContentResolver resolver = this.resolver;
        resolver.applyBatch(CalendarContract.AUTHORITY, batch);
        resolver.notifyChange(CalendarContract.Calendars.CONTENT_URI, null, false);
    }

    /**
     * Compares each calendar's NAME with calendarName and keeps overwriting the result, so when
     * several rows share a name, the last one returned by loadCalendars wins. Returns null when
     * none match.
     */
    public CalendarInfo findCalendar(String calendarName)
    {
        CalendarInfo returnCalendar = null;

        ArrayList<CalendarInfo> calendars = loadCalendars();
        for (CalendarInfo calendar : calendars)
        {
            if (calendar.name.equals(calendarName)) returnCalendar = calendar;
        }
        return returnCalendar;
    }

    public ArrayList<CalendarInfo> loadCalendars()
    {
        final Uri calendars = CalendarContract.Calendars.CONTENT_URI;
        final String[] accountParams = {accountName};
        final String[] calendarProjection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.VISIBLE};

        ArrayList<CalendarInfo> calendarInfoList = new ArrayList<>();
        ContentResolver resolver = this.resolver;
        // Only calendars of this account name are listed, and only the id and the name are stored
        // in each CalendarInfo.
        Cursor cursor = resolver.query(calendars, calendarProjection, CalendarContract.Calendars.ACCOUNT_NAME + " = ? ", accountParams, null);
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String calendarId = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                String calendarName = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.NAME));
                String calendarDispName = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
                String calendarVisible = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.VISIBLE));

                CalendarInfo calendarInfo = new CalendarInfo();
                calendarInfo.id = calendarId;
                calendarInfo.name = calendarName;
                calendarInfoList.add(calendarInfo);
            }
            cursor.close();
        }
        return calendarInfoList;
    }

    public ArrayList<String> getSelectedCalendars()
    {
        ArrayList<String> calendars;
        // The selection is stored as one comma-separated string; an empty string yields an empty
        // list.
        String calendarsPreference = prefs.getString("tccPreferenceCalendarSelelected", "");

        if (calendarsPreference == null || !calendarsPreference.equals(""))
        {
            calendars = new ArrayList<>(Arrays.asList(calendarsPreference.split(",")));
        }
        else
        {
            calendars = new ArrayList<>();
        }

        return calendars;
    }

    /**
     * The action is 1 when a sync starts, 2 on success and 3 on failure. The request's position,
     * type and id are copied over when present, so the receiver can tell which request the status
     * belongs to.
     */
    public void sendStatusBroadcast(int status, Bundle settingsBundle)
    {
        Intent broadcast = new Intent("SyncBroadCast");

        if (settingsBundle.containsKey("position")) broadcast.putExtra("position", settingsBundle.getInt("position"));

        if (settingsBundle.containsKey("type")) broadcast.putExtra("type", settingsBundle.getInt("type"));

        if (settingsBundle.containsKey("id")) broadcast.putExtra("id", settingsBundle.getString("id"));

        broadcast.putExtra("action", status);
        getContext().sendBroadcast(broadcast);
    }

    /**
     * Type 2 marks the calendar as synced, adding it once, and subscribes to its messaging topic.
     * Type 1 removes it from the synced and selected lists and unsubscribes. Any type removes it
     * from pending. The three lists are then joined back into comma-separated strings.
     */
    public void updatePreferences(int type, String calendarName)
    {
        SharedPreferences prefs = this.prefs;

        String preferenceSelection = prefs.getString("tccPreferenceCalendarSelelected", "");
        String preferencePending = prefs.getString("tccPreferenceCalendarPending", "");
        String preferenceSynced = prefs.getString("tccPreferenceCalendarSynced", "");

        ArrayList<String> cSelection = new ArrayList<>(), cPending = new ArrayList<>(), cSynced = new ArrayList<>();

        if (preferenceSelection.trim().length() > 0)
        {
            cSelection = new ArrayList<>(Arrays.asList(preferenceSelection.split(",")));
        }

        if (preferencePending.trim().length() > 0)
        {
            cPending = new ArrayList<>(Arrays.asList(preferencePending.split(",")));
        }

        if (preferenceSynced.trim().length() > 0)
        {
            cSynced = new ArrayList<>(Arrays.asList(preferenceSynced.split(",")));
        }

        if (type == 2 && !cSynced.contains(calendarName))
        {
            cSynced.add(calendarName);

            // The topic name is "calendar-" plus the name, with a trailing dash when the name has
            // none: "c12" gives "calendar-c12-", while "c12-g7" stays "calendar-c12-g7". The
            // unsubscribe below builds the same name.
            String topicName = "calendar-" + calendarName + ((!calendarName.contains("-")) ? "-" : "");

            FirebaseMessaging.getInstance().subscribeToTopic(topicName);
        }

        if (type == 1)
        {
            // ArrayList.remove(Object) drops only the first occurrence, so a name stored twice
            // keeps one copy.
            cSynced.remove(calendarName);
            cSelection.remove(calendarName);
            String topicName = "calendar-" + calendarName + ((calendarName.contains("-")) ? "" : "-");

            FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName);
        }

        cPending.remove(calendarName);


        preferenceSelection = "";
        for (String calElem : cSelection)
        {
            if (!preferenceSelection.equals(""))
            {
                preferenceSelection += ",";
            }

            preferenceSelection += calElem;
        }

        preferenceSynced = "";
        for (String calElem : cSynced)
        {
            if (!preferenceSynced.equals(""))
            {
                preferenceSynced += ",";
            }

            preferenceSynced += calElem;
        }

        preferencePending = "";
        for (String calElem : cPending)
        {
            if (!preferencePending.equals(""))
            {
                preferencePending += ",";
            }

            preferencePending += calElem;
        }

        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("tccPreferenceCalendarSelelected", preferenceSelection);
        ed.putString("tccPreferenceCalendarSynced", preferenceSynced);
        ed.putString("tccPreferenceCalendarPending", preferencePending);
        // apply() saves asynchronously; the in-memory values are visible to later reads in this
        // process at once.
        ed.apply();
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult)
    {
		// Without both calendar permissions the method returns silently and sends no broadcast at
		// all.
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED)
		{
			int actionType = 0;
			if (extras != null && extras.containsKey("type")) actionType = extras.getInt("type");

			try
			{
				sendStatusBroadcast(1, extras);

				// An add request creates the calendar only when none has that name yet. It then
				// looks the calendar up again to get its row id and syncs its events.
				if (actionType == 2 && extras.containsKey("id"))
				{
					String calendarName = extras.getString("id");

					if (findCalendar(calendarName) == null)
					{
						createCalendar(calendarName);
					}

					CalendarInfo calendarInfo = findCalendar(calendarName);
					if (calendarInfo != null)
					{
						syncEvents(syncResult, calendarInfo.id, calendarInfo.name);
						updatePreferences(2, calendarName);
					}
				}
				else if (actionType == 1 && extras.containsKey("id"))
				{
					String calendarName = extras.getString("id");
					deleteCalendarByName(calendarName);
					updatePreferences(1, calendarName);
				}
				else
				{
					// A periodic or unspecified sync does nothing while automatic sync is off for
					// the account.
					if (!ContentResolver.getSyncAutomatically(account, CalendarContract.AUTHORITY)) return;

					ArrayList<String> calendarSelected = getSelectedCalendars();

					// When only one calendar is allowed, the selection is cut down to its first
					// entry and saved. It is then read back so that the steps below see the
					// trimmed list.
					if (!NetUtils.allowsMultipleCalendars(getContext()) && calendarSelected.size() > 1)
					{
						String cal = calendarSelected.get(0);

						SharedPreferences.Editor ed = prefs.edit();
						ed.putString("tccPreferenceCalendarSelelected", cal);
						ed.apply();

						//reset calendarSelected
						calendarSelected = getSelectedCalendars();
					}

					ArrayList<CalendarInfo> calendarInfoList = loadCalendars();
					ArrayList<String> calendarLoaded = new ArrayList<>();

					// Calendars of this account that are no longer selected are deleted and
					// dropped from the preference lists.
					for (CalendarInfo calendarInfo : calendarInfoList)
					{
						String calendarName = calendarInfo.name;
						if (calendarSelected.contains(calendarName))
						{
							calendarLoaded.add(calendarName);
						}
						else
						{
							//remove
							deleteCalendar(calendarInfo.id);
							updatePreferences(1, calendarName);
						}
					}

					// Selected names with no calendar yet get one created and are marked synced,
					// even before their events are loaded.
					for (String calendarName : calendarSelected)
					{
						if (!calendarLoaded.contains(calendarName))
						{
							//create
							createCalendar(calendarName);
							updatePreferences(2, calendarName);
						}
					}

					// The list is reloaded so that newly created calendars are synced as well. A
					// league that createCalendar split into several same-named rows syncs each row
					// on its own.
					calendarInfoList = loadCalendars();
					for (CalendarInfo calendarInfo : calendarInfoList)
					{
						String calendarId = calendarInfo.id;
						String calendarName = calendarInfo.name;

						syncEvents(syncResult, calendarId, calendarName);
						updatePreferences(2, calendarName);
					}
				}
				sendStatusBroadcast(2, extras);
			}
			catch (final OperationApplicationException | RemoteException e)
			{
				// A failed add request rolls back by deleting the calendar by name and unmarking
				// it. Errors during the rollback are swallowed so that the failure broadcast still
				// goes out.
				if (actionType == 2)
				{
					String cl_name = extras.getString("id");
					try
					{
						this.deleteCalendarByName(cl_name);
						this.updatePreferences(1, cl_name);
					}
					catch (Exception ignored)
					{
					}
				}
				// Provider and remote errors are counted as auth exceptions, and runtime errors
				// below as parse exceptions. Both cases send broadcast action 3.
				syncResult.stats.numAuthExceptions++;
				sendStatusBroadcast(3, extras);
			}
			catch (final RuntimeException ignored)
			{
				if (actionType == 2)
				{
					String cl_name = extras.getString("id");
					try
					{
						this.deleteCalendarByName(cl_name);
						this.updatePreferences(1, cl_name);
					}
					catch (Exception ignored2)
					{
					}
				}
				syncResult.stats.numParseExceptions++;
				sendStatusBroadcast(3, extras);
			}
		}
	}
}
