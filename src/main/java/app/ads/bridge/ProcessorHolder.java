/*
 * A holder whose integer kind decides which roles its four untyped slots (primary, secondary,
 * extra, extras) play, and which of its methods are meant to be called. Each constructor fills the
 * slots for one kind, and later methods cast them back to the same types. The roles are: a
 * notification builder assembled from a BitmapTarget, a Prebid completion callback that goes on to
 * load an Ad Manager ad, metadata and sfcode handling for the measurement SDK, a VobSub subtitle
 * decoder, a weak-reference resource cache, a dependency sorter, and a four-source factory.
 * Calling a method meant for another kind fails with a ClassCastException.
 */
package app.ads.bridge;

import common.UrlBuilder;

import billing.task.ConstraintUpdateListener;
import billing.task.LiveIdListener;

import notification.ActionEntry;
import notification.BitmapTarget;
import notification.ItemClickListener;
import notification.NotificationApi21;
import notification.NotificationApi24;
import notification.NotificationApi26;
import notification.NotificationApi28;
import notification.NotificationApi29;
import notification.NotificationApi31;
import notification.ServiceConnectionHandler;

import data.ItemStore;

import threading.TeamTextSetter;

import app.core.ClientConnectionRegistry;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.graphics.drawable.IconCompat;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.nielsen.app.sdk.z0_2;

import app.ads.AdRequest3;
import app.ads.GamInterstitialLoadCallback;
import app.ads.GoogleAdProvider2;
import app.ads.GoogleAdapter;
import app.ads.PrimaryAdProvider;
import app.ads.PrimaryInterstitialLoadCallback;

import lists.ArrayFrozenList;
import lists.FrozenList;
import lists.FrozenListIterator;

import java.lang.ref.ReferenceQueue;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;

import subtitle.CueParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prebid.mobile.OnCompleteListener;
import org.prebid.mobile.ResultCode;

import collection.SimpleMap;

import mediautil.Utils;

/**
 * Implements three interfaces at once, but each interface method is only meaningful for the kinds
 * whose slot contents it casts to.
 */
public final class ProcessorHolder implements factory.InstanceFactory, OnCompleteListener, CueParser {
    public final int kind;
    /**
     * The type held in each of these four slots depends on kind, so any change to a constructor
     * must keep the casts in the methods that read the same slot in step with it.
     */
    public Object primary;
    public Object secondary;
    public Object extra;
    public Object extras;

    /**
     * Holds the lazily created tracker holder returned by getInstance; it is shared by every
     * caller in the process.
     */
    public static ProcessorHolder instance;

    /**
     * Sets only kind and leaves all four slots null, so the caller fills them, as getInstance
     * does.
     */
    public ProcessorHolder(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Sets up a Prebid completion callback: onComplete reads the request from primary, the Ad
     * Manager request from secondary, the load callback or loader from extra and the provider from
     * extras.
     */
    public ProcessorHolder(GoogleAdapter adapter, AdRequest3 adRequest,
                          AdManagerAdRequest gamRequest, Object callback, int kind) {
        this.kind = kind;
        this.extras = adapter;
        this.primary = adRequest;
        this.secondary = gamRequest;
        this.extra = callback;
    }

    /**
     * Kind 6 sets up metadata handling: primary keeps the SDK object used for logging, and
     * secondary holds its r member, which later methods cast to z0_2.
     */
    public ProcessorHolder(com.nielsen.app.sdk.f sdk) {
        this.kind = 6;
        this.secondary = null;
        // These are the only adModel / linear ad load flag values that updateAdModelValue accepts;
        // anything else is replaced.
        this.extra = new String[]{"0", "1", "2"};
        // These eight canonical keys are guaranteed an entry by resolveMetadata, even when the
        // incoming metadata lacks them.
        ArrayList<String> targetingKeys = new ArrayList<>();
        this.extras = targetingKeys;
        this.primary = sdk;
        // This overwrites the null stored a few lines above; secondary may still end up null if
        // sdk.r is null, and the methods that read it check for that.
        this.secondary = sdk.r;
        targetingKeys.add("nol_clientid");
        targetingKeys.add("nol_vcid");
        targetingKeys.add("nol_segmentA");
        targetingKeys.add("nol_segmentB");
        targetingKeys.add("nol_segmentC");
        targetingKeys.add("nol_linearAdLoadFlag");
        targetingKeys.add("nol_adLoadType");
        targetingKeys.add("nol_assetName");
    }

    /**
     * Kind 5 factory: get() pulls one object from each of the four sources every time it is called
     * and combines them.
     */
    public ProcessorHolder(provider.InstanceSource viewHandle, provider.InstanceSource catalogPageHandle, ConstraintUpdateListener interceptorsHandle, provider.InstanceSource networkExecutorHandle) {
        this.kind = 5;
        this.primary = viewHandle;
        this.secondary = catalogPageHandle;
        this.extra = interceptorsHandle;
        this.extras = networkExecutorHandle;
    }

    /**
     * Kind 10 keeps the database in primary alongside one insert adapter and two shared statements
     * built on it; the numeric second arguments select their variant.
     */
    public ProcessorHolder(WorkDatabase_Impl db) {
        this.kind = 10;
        this.primary = db;
        this.secondary = new workdao.InsertAdapter(db, 4);
        this.extra = new workdao.SharedStatement(db, 1);
        this.extras = new workdao.SharedStatement(db, 2);
    }

    /**
     * Only kind 11 gets the cache layout; every other kind passed here gets the pool, map, list
     * and set layout that visitDependency relies on.
     */
    public ProcessorHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 11:
                {
                    // Kind 11: secondary maps cache keys to ResourceRef entries, and extra is the
                    // ReferenceQueue that putCacheEntry registers each entry with.
                    Executor executor = Executors.newSingleThreadExecutor(new TeamTextSetter(1));
                    this.secondary = new HashMap<>();
                    this.extra = new ReferenceQueue<>();
                    this.primary = executor;
                    // The task is started right away on the single background thread and receives
                    // this holder, so it can reach the map and queue set just above.
                    executor.execute(new LiveIdListener(this, 21));
                    return;
                }
            default:
                // Default layout: secondary is the dependency map read by visitDependency, while
                // the list and set in extra and extras are created here for callers.
                this.primary = new pools.SyncPool(10);
                this.secondary = new SimpleMap(0);
                this.extra = new ArrayList<>();
                this.extras = new HashSet<>();
                return;
        }
    }

    // Parses the IDX header lines (palette and size)
    public ProcessorHolder(List<byte[]> initData) {
        // Kind 12: primary is the reader over the current packet, secondary receives inflated
        // data, and extra keeps the palette and plane size across every later decode call.
        this.kind = 12;
        this.primary = new mediautil.ByteReader();
        this.secondary = new mediautil.ByteReader();
        vobsub.SubpictureState initData2 = new vobsub.SubpictureState();
        this.extra = initData2;
        // Only the first element of initData is read; trim removes surrounding whitespace so the
        // first and last lines compare cleanly.
        String idxContent = new String((byte[]) initData.get(0), StandardCharsets.UTF_8).trim();
        int sdkVersion = Utils.sdkVersion;
        // The pattern splits on both LF and CRLF, and the limit of -1 keeps trailing empty
        // strings; lines that match neither prefix are skipped.
        for (String line : idxContent.split("\\r?\\n", -1)) {
            if (line.startsWith("palette: ")) {
                // For example, "palette: 000000, ffffff" gives two entries, which are trimmed and
                // parsed as base-16 numbers to 0 and 16777215.
                String[] paletteStrings = line.substring("palette: ".length()).split(",", -1);
                initData2.palette = new int[paletteStrings.length];
                for (int j = 0; j < paletteStrings.length; j++) {
                    int[] palette = initData2.palette;
                    String hex = paletteStrings[j].trim();
                    // Starting at 0 means an entry that fails to parse still takes its slot, so
                    // later entries keep their index.
                    int color = 0;
                    try {
                        color = Integer.parseInt(hex, 16);
                    } catch (RuntimeException e) {
                        // unparsable entries stay 0
                    }
                    palette[j] = color;
                }
            } else if (line.startsWith("size: ")) {
                // For example, "size: 720x480" splits on "x" into "720" and "480"; any other
                // number of parts leaves the plane unset.
                String[] parts = line.substring("size: ".length()).trim().split("x", -1);
                // hasPlane is set only after both numbers parse, and decode needs it before it
                // will produce a cue.
                if (parts.length == 2) {
                    try {
                        initData2.planeWidth = Integer.parseInt(parts[0]);
                        initData2.planeHeight = Integer.parseInt(parts[1]);
                        initData2.hasPlane = true;
                    } catch (RuntimeException e) {
                        mediautil.Logger2.warn("VobsubParser", "Parsing IDX failed", e);
                    }
                }
            }
        }
    }

    /**
     * Kind 2: primary is the context, secondary is the platform Notification.Builder being filled,
     * extra is the source BitmapTarget and extras is a Bundle that collects the merged extras.
     */
    public ProcessorHolder(BitmapTarget builder) {
        this.kind = 2;
        new ArrayList<>();
        this.extras = new Bundle();
        this.extra = builder;
        Context context = builder.context;
        ArrayList people = builder.people;
        ArrayList persons = builder.personList;
        ArrayList invisibleActions = builder.invisibleActions;
        this.primary = context;
        // The builder is always created with the channel id; every later step configures this
        // single builder in place.
        Notification.Builder notificationBuilder = NotificationApi26.createBuilder(context, builder.channelId);
        this.secondary = notificationBuilder;
        Notification notif = builder.notification;
        // Ongoing, only-alert-once, auto-cancel and full-screen are each taken from one bit of
        // notif.flags, so all four follow the source notification's flags.
        notificationBuilder
                .setWhen(notif.when)
                .setSmallIcon(notif.icon, notif.iconLevel)
                .setContent(notif.contentView)
                .setTicker(notif.tickerText, null)
                .setVibrate(notif.vibrate)
                .setLights(notif.ledARGB, notif.ledOnMS, notif.ledOffMS)
                .setOngoing((notif.flags & 2) != 0)
                .setOnlyAlertOnce((notif.flags & 8) != 0)
                .setAutoCancel((notif.flags & 16) != 0)
                .setDefaults(notif.defaults)
                .setContentTitle(builder.contentTitle)
                .setContentText(builder.contentText)
                .setContentInfo(null)
                .setContentIntent(builder.contentIntent)
                .setDeleteIntent(notif.deleteIntent)
                .setFullScreenIntent(null, (notif.flags & 128) != 0)
                .setNumber(builder.number)
                .setProgress(builder.progressMax, builder.progress, builder.progressIndeterminate);
        IconCompat largeIcon = builder.largeIcon;
        // IconCompat is converted to a platform Icon only when present; a null large icon is
        // passed on as null.
        ItemClickListener.setLargeIcon(notificationBuilder, largeIcon == null ? null : icons.IconConverter.toIcon(largeIcon, context));
        notificationBuilder
                .setSubText(builder.subText)
                .setUsesChronometer(builder.useChronometer)
                .setPriority(builder.priority);

        // Each action is rebuilt as a platform action, and its support extras are written into a
        // copied bundle so the ActionEntry's own bundle stays unchanged.
        Iterator<ActionEntry> actionIter = builder.actions.iterator();
        while (actionIter.hasNext()) {
            ActionEntry actionEntry = actionIter.next();
            IconCompat icon = actionEntry.getIcon();
            boolean generatedReplies = actionEntry.allowGeneratedReplies;
            Bundle extrasBundle = actionEntry.extras;
            Notification.Action.Builder aBuilder = ItemClickListener.createActionBuilder(
                    icon != null ? icons.IconConverter.toIcon(icon, null) : null,
                    actionEntry.title,
                    actionEntry.actionIntent
            );
            // The copy is made before the generated-replies flag and the semantic-action and
            // shows-UI keys are added to it.
            Bundle actionExtras = extrasBundle != null ? new Bundle(extrasBundle) : new Bundle();
            actionExtras.putBoolean("android.support.allowGeneratedReplies", generatedReplies);
            // Setters introduced in API 28, 29 and 31 are called only when the device level is at
            // least that high; the semantic action is always 0 and the contextual and
            // authentication flags are always false.
            int apiLevel = Build.VERSION.SDK_INT;
            NotificationApi24.setAllowGeneratedReplies(aBuilder, generatedReplies);
            actionExtras.putInt("android.support.action.semanticAction", 0);
            if (apiLevel >= 28) {
                NotificationApi28.setSemanticAction(aBuilder, 0);
            }
            if (apiLevel >= 29) {
                NotificationApi29.setContextual(aBuilder, false);
            }
            if (apiLevel >= 31) {
                NotificationApi31.setAuthenticationRequired(aBuilder, false);
            }
            actionExtras.putBoolean("android.support.action.showsUserInterface", actionEntry.showsUserInterface);
            ServiceConnectionHandler.addExtras(aBuilder, actionExtras);
            // The finished action is added to the same builder held in secondary.
            ServiceConnectionHandler.addAction((Notification.Builder) secondary, ServiceConnectionHandler.build(aBuilder));
        }
        // The source extras are copied into the holder's own Bundle, which the car extension block
        // may extend further below.
        Bundle metaExtras = builder.extras;
        if (metaExtras != null) {
            ((Bundle) extras).putAll(metaExtras);
        }
        int sdkInt = Build.VERSION.SDK_INT;
        ((Notification.Builder) secondary).setShowWhen(builder.showWhen);
        ServiceConnectionHandler.setLocalOnly((Notification.Builder) secondary, builder.localOnly);
        ServiceConnectionHandler.setGroup((Notification.Builder) secondary, builder.groupKey);
        ServiceConnectionHandler.setSortKey((Notification.Builder) secondary, null);
        ServiceConnectionHandler.setGroupSummary((Notification.Builder) secondary, false);
        NotificationApi21.setCategory((Notification.Builder) secondary, null);
        NotificationApi21.setColor((Notification.Builder) secondary, builder.color);
        NotificationApi21.setVisibility((Notification.Builder) secondary, builder.visibility);
        NotificationApi21.setPublicVersion((Notification.Builder) secondary, null);
        NotificationApi21.setSound((Notification.Builder) secondary, notif.sound, notif.audioAttributes);

        ArrayList mergedPeople;
        // Before API 28, a non-null person list is merged with people through a CompactSet, which
        // also removes duplicates; from API 28 on, people is used as given.
        if (sdkInt < 28) {
            ArrayList spread = null;
            if (persons != null) {
                spread = new ArrayList<>(persons.size());
                Iterator it1 = persons.iterator();
                // Only a null or empty person list gets past this check; any element makes the
                // call throw.
                if (it1.hasNext()) {
                    throw UrlBuilder.unexpectedElement(it1);
                }
            }
            if (spread != null) {
                if (people == null) {
                    people = spread;
                } else {
                    // The set is sized for both lists, and its contents are then copied into a new
                    // ArrayList.
                    int combined = spread.size() + people.size();
                    collection.CompactSet keysSet = new collection.CompactSet(combined);
                    keysSet.addAll(spread);
                    keysSet.addAll(people);
                    people = new ArrayList<>(keysSet);
                }
            }
        }
        // Each merged entry is cast to String and added as a person, so the list must hold only
        // strings.
        mergedPeople = people;
        if (mergedPeople != null && !mergedPeople.isEmpty()) {
            Iterator it2 = mergedPeople.iterator();
            while (it2.hasNext()) {
                NotificationApi21.addPerson((Notification.Builder) secondary, (String) it2.next());
            }
        }
        // Invisible actions go into a nested "android.car.EXTENSIONS" bundle, held both in
        // builder.extras and in the holder's merged extras.
        if (invisibleActions.size() > 0) {
            if (builder.extras == null) {
                builder.extras = new Bundle();
            }
            // A car bundle already present in builder.extras is reused and changed in place;
            // otherwise a new bundle is created.
            Bundle carExt = builder.extras.getBundle("android.car.EXTENSIONS");
            if (carExt == null) {
                carExt = new Bundle();
            }
            // The copy is taken before the invisible actions are added, and both bundles then get
            // the same invisibleBundle, so existing car keys appear in both.
            Bundle carExtCopy = new Bundle(carExt);
            Bundle invisibleBundle = new Bundle();
            // Actions are keyed by their position as a string, "0", "1" and so on, and each is
            // stored as a bundle of plain values.
            int idx2 = 0;
            while (idx2 < invisibleActions.size()) {
                String numKey = Integer.toString(idx2);
                ActionEntry sa = (ActionEntry) invisibleActions.get(idx2);
                Bundle entryBundle = new Bundle();
                IconCompat saIcon = sa.getIcon();
                Bundle saExtras = sa.extras;
                entryBundle.putInt("icon", saIcon != null ? saIcon.c() : 0);
                entryBundle.putCharSequence("title", sa.title);
                entryBundle.putParcelable("actionIntent", sa.actionIntent);
                Bundle e1 = saExtras != null ? new Bundle(saExtras) : new Bundle();
                e1.putBoolean("android.support.allowGeneratedReplies", sa.allowGeneratedReplies);
                entryBundle.putBundle("extras", e1);
                entryBundle.putParcelableArray("remoteInputs", null);
                entryBundle.putBoolean("showsUserInterface", sa.showsUserInterface);
                entryBundle.putInt("semanticAction", 0);
                invisibleBundle.putBundle(numKey, entryBundle);
                idx2++;
            }
            carExt.putBundle("invisible_actions", invisibleBundle);
            carExtCopy.putBundle("invisible_actions", invisibleBundle);
            if (builder.extras == null) {
                builder.extras = new Bundle();
            }
            // This put writes the bundle back into builder.extras; the car bundle is then passed
            // to the builder through setExtras below.
            builder.extras.putBundle("android.car.EXTENSIONS", carExt);
            ((Bundle) extras).putBundle("android.car.EXTENSIONS", carExtCopy);
        }

        int sdkFinal = Build.VERSION.SDK_INT;
        ((Notification.Builder) secondary).setExtras(builder.extras);
        NotificationApi24.setRemoteInputHistory((Notification.Builder) secondary, null);
        RemoteViews custom = builder.contentView;
        if (custom != null) {
            NotificationApi24.setCustomContentView((Notification.Builder) secondary, custom);
        }
        RemoteViews bigContent = builder.bigContentView;
        if (bigContent != null) {
            NotificationApi24.setCustomBigContentView((Notification.Builder) secondary, bigContent);
        }
        NotificationApi26.setBadgeIconType((Notification.Builder) secondary, builder.badgeIcon);
        NotificationApi26.setSettingsText((Notification.Builder) secondary, null);
        NotificationApi26.setShortcutId((Notification.Builder) secondary, null);
        NotificationApi26.setTimeoutAfter((Notification.Builder) secondary, 0L);
        NotificationApi26.setGroupAlertBehavior((Notification.Builder) secondary, 0);
        // Colorized is applied only when the source marked it as set, so an unset value keeps the
        // platform default.
        if (builder.colorizedSet) {
            NotificationApi26.setColorized((Notification.Builder) secondary, builder.colorized);
        }
        // With a channel id, sound, defaults, lights and vibration are cleared on the builder,
        // leaving those settings to the notification channel.
        if (!TextUtils.isEmpty(builder.channelId)) {
            ((Notification.Builder) secondary).setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
        }
        // On API 28 and above, the person list is checked again and any element makes the call
        // throw.
        if (sdkFinal >= 28) {
            Iterator it3 = persons.iterator();
            if (it3.hasNext()) {
                throw UrlBuilder.unexpectedElement(it3);
            }
        }
        // Bubble metadata is always cleared; the foreground service behavior on API 31 and above
        // is applied only when it is non-zero.
        if (sdkFinal >= 29) {
            NotificationApi29.setAllowSystemGeneratedContextualActions((Notification.Builder) secondary, builder.allowSystemGeneratedContextualActions);
            NotificationApi29.setBubbleMetadata((Notification.Builder) secondary, null);
        }
        if (sdkFinal >= 31 && builder.foregroundServiceBehavior != 0) {
            NotificationApi31.setForegroundServiceBehavior((Notification.Builder) secondary, builder.foregroundServiceBehavior);
        }
    }

    /**
     * Kind 3 keeps the store and the given flags, plus two new boolean arrays, both sized to
     * store.length.
     */
    public ProcessorHolder(ItemStore store, boolean[] flags) {
        this.kind = 3;
        this.primary = store;
        this.secondary = flags;
        int total = store.length;
        this.extra = new boolean[total];
        this.extras = new boolean[total];
    }

    /**
     * Gives the fallback used by resolveAndUpdateParam when neither the session map nor the event
     * map supplies a value; matching ignores case, and unknown, null or empty keys get "".
     */
    public static String defaultValueFor(String key) {
        if (key != null && !key.isEmpty()) {
            if (key.equalsIgnoreCase("nol_clientid")
                    || key.equalsIgnoreCase("nol_vcid")
                    || key.equalsIgnoreCase("nol_segmentA")
                    || key.equalsIgnoreCase("nol_segmentB")
                    || key.equalsIgnoreCase("nol_segmentC")
                    || key.equalsIgnoreCase("subbrand")) {
                return "NA";
            }
            // nol_fpid falls back to 180, turned into a string.
            if (key.equalsIgnoreCase("nol_fpid")) {
                return String.valueOf(180L);
            }
            if (key.equalsIgnoreCase("nol_offlinePingsLimit")) {
                return "300";
            }
            if (key.equalsIgnoreCase("nol_linearAdLoadFlag")) {
                return "0";
            }
            if (key.equalsIgnoreCase("nol_adLoadType")) {
                return "2";
            }
        }
        // Callers treat the empty string as "no default".
        return "";
    }

    /**
     * Returns the key whose value matches the given value, ignoring case, after stripping any
     * outer brackets; it returns "" when the map is null or empty or nothing matches.
     */
    public static String findKeyForValue(String value, HashMap map) {
        if (map != null && map.size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String mapped = (String) entry.getValue();
                // Outer pairs are stripped again and again, so "(<title>)" becomes "<title>" and
                // then "title"; the opening and closing marks need not match, so "(x>" also
                // becomes "x".
                while ((mapped.startsWith("(") || mapped.startsWith("<"))
                        && (mapped.endsWith(")") || mapped.endsWith(">"))) {
                    mapped = mapped.substring(1, mapped.length() - 1);
                }
                if (value.equalsIgnoreCase(mapped)) {
                    return (String) entry.getKey();
                }
            }
        }
        return "";
    }

    /**
     * Synchronized, so concurrent first calls build only one holder; later calls return it and
     * ignore their arguments.
     */
    public static synchronized ProcessorHolder getInstance(Context context, tasks.TaskExecutor taskExecutor) {
        if (instance == null) {
            ProcessorHolder holder = new ProcessorHolder(0, false);
            Context applicationContext = context.getApplicationContext();
            holder.primary = new ChargingTracker(applicationContext, taskExecutor);
            holder.secondary = new BatteryLevelTracker(applicationContext, taskExecutor);
            holder.extra = new NetworkTracker(applicationContext, taskExecutor);
            holder.extras = new StorageTracker(applicationContext, taskExecutor);
            instance = holder;
        }
        return instance;
    }

    /**
     * Runs when the Prebid step ends and the targeting has been applied to the Ad Manager request;
     * for every result code, it logs the outcome and then starts the ad load.
     */
    @Override
    public void onComplete(ResultCode resultCode) {
        String bidInfo;
        switch (this.kind) {
            // Kind 7 uses the primary provider and loads an interstitial using the provider's
            // context and ad unit with the PrimaryInterstitialLoadCallback held in extra.
            case 7: {
                PrimaryAdProvider primaryProvider = (PrimaryAdProvider) this.extras;
                StringBuilder logPrefix = new StringBuilder("DEMOADS ");
                AdRequest3 adRequest = (AdRequest3) this.primary;
                String requestId = adRequest.requestId;
                String logTag = UrlBuilder.appendJoined(logPrefix, requestId, " ", adRequest);
                AdManagerAdRequest gamRequest = (AdManagerAdRequest) this.secondary;
                // The bid summary is built from the request's custom targeting at this moment, so
                // it shows what Prebid has just added.
                bidInfo = PrimaryAdProvider.buildBidInfo(primaryProvider, gamRequest.getCustomTargeting());
                PrimaryAdProvider.logPrebidResponse(primaryProvider, logTag, resultCode, bidInfo);
                Log.d(android.support.v4.media.session.b_2.w("DEMOADS ", requestId, " ").append(adRequest.getZoneName()).toString(),
                        "3 gam request");
                Log.d("DEMOADS " + requestId + " " + adRequest.getZoneName(),
                        "2 prebid response " + resultCode.toString() + " (" +
                                PrimaryAdProvider.buildBidInfo(primaryProvider, gamRequest.getCustomTargeting()) + ")");
                // The load uses the same request object that Prebid updated, so the bid targeting
                // goes along with it.
                AdManagerInterstitialAd.load(primaryProvider.config.context,
                        primaryProvider.adUnitId,
                        gamRequest,
                        (PrimaryInterstitialLoadCallback) this.extra);
                break;
            }
            // Kind 8 loads the ad through the AdLoader held in extra rather than as an
            // interstitial.
            case 8: {
                GoogleAdProvider2 gp = (GoogleAdProvider2) this.extras;
                StringBuilder logPrefix2 = new StringBuilder("DEMOADS ");
                AdRequest3 adRequest2 = (AdRequest3) this.primary;
                String requestId2 = adRequest2.requestId;
                String logTag2 = UrlBuilder.appendJoined(logPrefix2, requestId2, " ", adRequest2);
                AdManagerAdRequest gamRequest2 = (AdManagerAdRequest) this.secondary;
                bidInfo = GoogleAdProvider2.bidSummary(gp, gamRequest2.getCustomTargeting());
                GoogleAdProvider2.logPrebidResponse(gp, logTag2, resultCode, bidInfo);
                Log.d(android.support.v4.media.session.b_2.w("DEMOADS ", requestId2, " ").append(adRequest2.getZoneName()).toString(),
                        "3 gam request");
                ((AdLoader) this.extra).loadAd(gamRequest2);
                break;
            }
            // Any other kind uses the second provider type and loads an interstitial with the
            // GamInterstitialLoadCallback held in extra.
            default: {
                GoogleAdProvider2 gp2 = (GoogleAdProvider2) this.extras;
                StringBuilder logPrefix3 = new StringBuilder("DEMOADS ");
                AdRequest3 adRequest3 = (AdRequest3) this.primary;
                String requestId3 = adRequest3.requestId;
                String logTag3 = UrlBuilder.appendJoined(logPrefix3, requestId3, " ", adRequest3);
                AdManagerAdRequest gamRequest3 = (AdManagerAdRequest) this.secondary;
                bidInfo = GoogleAdProvider2.bidSummary(gp2, gamRequest3.getCustomTargeting());
                GoogleAdProvider2.logPrebidResponse(gp2, logTag3, resultCode, bidInfo);
                Log.d(android.support.v4.media.session.b_2.w("DEMOADS ", requestId3, " ").append(adRequest3.getZoneName()).toString(),
                        "3 gam request");
                AdManagerInterstitialAd.load(gp2.adRequest.context,
                        gp2.adUnitId,
                        gamRequest3,
                        (GamInterstitialLoadCallback) this.extra);
                break;
            }
        }
    }

    /**
     * For each key in paramObj, clientid, vcid or subbrand is removed when its value is blank, and
     * an adModel value other than "0", "1" or "2", or a null one, becomes "0"; it does nothing
     * when secondary is null.
     */
    public void sanitizeInitParams(JSONObject paramObj) {
        z0_2 initHelper = (z0_2) this.secondary;
        if (initHelper != null) {
            String jsonKey = "";
            try {
                // Copy the keys first, entries may be removed below
                ArrayList<String> keyList = new ArrayList<>();
                Iterator<String> keyIter = paramObj.keys();
                while (keyIter.hasNext()) {
                    keyList.add(keyIter.next());
                }
                // jsonKey keeps the key being processed, so the catch block below can name it in
                // the log.
                for (String currentKey : keyList) {
                    jsonKey = currentKey;
                    String jsonValue = initHelper.E(paramObj, jsonKey);
                    if (jsonKey.equalsIgnoreCase("clientid")
                            || jsonKey.equalsIgnoreCase("vcid")
                            || jsonKey.equalsIgnoreCase("subbrand")) {
                        if (jsonValue != null && jsonValue.trim().isEmpty()) {
                            paramObj.remove(jsonKey);
                        }
                    } else if (jsonKey.equalsIgnoreCase("adModel")
                            && (jsonValue == null
                            || (!jsonValue.equalsIgnoreCase("0")
                            && !jsonValue.equalsIgnoreCase("1")
                            && !jsonValue.equalsIgnoreCase("2")))) {
                        // For example, an adModel of "3" or "linear" is rewritten to "0", while
                        // "1" is kept.
                        paramObj.put(jsonKey, "0");
                    }
                }
            } catch (JSONException e) {
                com.nielsen.app.sdk.f logger = (com.nielsen.app.sdk.f) this.primary;
                logger.i(e, (char) 69, "Failed to update the %s in the initParams", jsonKey);
            }
        }
    }

    /**
     * Decodes one VobSub packet into at most one bitmap cue, using the palette and plane size
     * parsed by the kind 12 constructor, and always reports a result to the consumer, which may be
     * empty.
     */
    @Override
    public void decode(byte[] buffer, int start, int length,
                       subtitle.ParseOptions inputData,
                       mediautil.ResultConsumer consumer) {
        ((mediautil.ByteReader) this.primary).reset(buffer, start + length);
        ((mediautil.ByteReader) this.primary).setPosition(start);

        mediautil.ByteReader subtitleOutput = (mediautil.ByteReader) this.secondary;

        vobsub.SubpictureState idxData = (vobsub.SubpictureState) this.extra;

        // Prepare zlib inflater
        if (this.extras == null) {
            this.extras = new Inflater();
        }
        // The inflater is created on the first call and reused for every later packet.
        Inflater inflater = (Inflater) this.extras;
        int res = Utils.sdkVersion;

        // 120 (0x78) marks a zlib-compressed payload
        if (((mediautil.ByteReader) this.primary).bytesLeft() > 0 && (((mediautil.ByteReader) this.primary).data[((mediautil.ByteReader) this.primary).position] & 255) == 120) {
            // When inflation succeeds, the reader is pointed at the inflated bytes in secondary;
            // when it fails, the raw bytes are parsed as they are.
            if (Utils.inflate((mediautil.ByteReader) this.primary, subtitleOutput, inflater)) {
                ((mediautil.ByteReader) this.primary).reset(subtitleOutput.data, subtitleOutput.limit);
            }
        }

        // Per-packet state is reset so that values from the last packet can't satisfy the checks
        // below.
        idxData.hasColors = false;
        idxData.boundingBox = null;
        idxData.firstDataOffset = -1;
        idxData.secondDataOffset = -1;

        // The packet is accepted only if its first unsigned short equals the bytes that remain;
        // for example, 1024 remaining bytes need a leading value of 1024.
        int totalRemaining = ((mediautil.ByteReader) this.primary).bytesLeft();
        cue.SubtitleCue parsedSubtitle = null;

        // With no palette or plane size from the IDX data, or a size mismatch, no cue is produced.
        if (totalRemaining >= 2 && ((mediautil.ByteReader) this.primary).readUnsignedShort() == totalRemaining
                && idxData.palette != null && idxData.hasPlane) {

            // Parse the control sequence
            ((mediautil.ByteReader) this.primary).skipBytes(((mediautil.ByteReader) this.primary).readUnsignedShort() - 2);
            // The control loop stops when the reader reaches this position or runs out of bytes.
            int rleLimit = ((mediautil.ByteReader) this.primary).readUnsignedShort();
            int[] rleState = idxData.colors;

            // Each command byte is followed by a fixed number of argument bytes; if too few
            // remain, or the command is unknown, the loop ends.
            loop: while (((mediautil.ByteReader) this.primary).position < rleLimit && ((mediautil.ByteReader) this.primary).bytesLeft() > 0) {
                int rleBytes = ((mediautil.ByteReader) this.primary).readUnsignedByte();
                switch (rleBytes) {
                    // Commands 0 to 2 take no argument bytes and change nothing here.
                    case 0:
                    case 1:
                    case 2:
                        break;
                    // Four 4-bit palette indices map to the four colors in reverse order: the high
                    // nibble of the first byte fills slot 3, and the low nibble of the second byte
                    // fills slot 0.
                    case 3:
                        if (((mediautil.ByteReader) this.primary).bytesLeft() < 2) break loop;
                        int packed3 = ((mediautil.ByteReader) this.primary).readUnsignedByte();
                        int packed4 = ((mediautil.ByteReader) this.primary).readUnsignedByte();
                        rleState[3] = vobsub.SubpictureState.paletteColor(packed3 >> 4, idxData.palette);
                        rleState[2] = vobsub.SubpictureState.paletteColor(packed3 & 15, idxData.palette);
                        rleState[1] = vobsub.SubpictureState.paletteColor(packed4 >> 4, idxData.palette);
                        rleState[0] = vobsub.SubpictureState.paletteColor(packed4 & 15, idxData.palette);
                        idxData.hasColors = true;
                        break;
                    case 4:
                        if (((mediautil.ByteReader) this.primary).bytesLeft() < 2) break loop;
                        // Alpha values are applied only after colors exist; otherwise parsing
                        // stops.
                        if (!idxData.hasColors) break loop;
                        int outVal4 = ((mediautil.ByteReader) this.primary).readUnsignedByte();
                        int outVal5 = ((mediautil.ByteReader) this.primary).readUnsignedByte();
                        rleState[3] = vobsub.SubpictureState.withAlpha(rleState[3], outVal4 >> 4);
                        rleState[2] = vobsub.SubpictureState.withAlpha(rleState[2], outVal4 & 15);
                        rleState[1] = vobsub.SubpictureState.withAlpha(rleState[1], outVal5 >> 4);
                        rleState[0] = vobsub.SubpictureState.withAlpha(rleState[0], outVal5 & 15);
                        break;
                    // Six bytes hold four 12-bit coordinates; for example, 00 10 3F gives left =
                    // 0x00<<4 | 0x1 = 1 and right = 0x03F + 1 = 64.
                    case 5:
                        if (((mediautil.ByteReader) this.primary).bytesLeft() < 6) break loop;
                        int h1a = ((mediautil.ByteReader) this.primary).readUnsignedByte();
                        int h1b = ((mediautil.ByteReader) this.primary).readUnsignedByte();
                        int h1c = ((mediautil.ByteReader) this.primary).readUnsignedByte();
                        int h2a = ((mediautil.ByteReader) this.primary).readUnsignedByte();
                        int h2b = ((mediautil.ByteReader) this.primary).readUnsignedByte();
                        int h2c = ((mediautil.ByteReader) this.primary).readUnsignedByte();
                        int hLeft = (h1a << 4) | (h1b >> 4);
                        int hTop = (h2a << 4) | (h2b >> 4);
                        // One is added to right and bottom, so Rect.width() counts both the first
                        // and last pixel columns.
                        int hRight = (((h1b & 15) << 8) | h1c) + 1;
                        int hBottom = (((h2b & 15) << 8) | h2c) + 1;
                        idxData.boundingBox = new Rect(hLeft, hTop, hRight, hBottom);
                        break;
                    // The two offsets point at the RLE pixel data, and both are needed before
                    // drawing.
                    case 6:
                        if (((mediautil.ByteReader) this.primary).bytesLeft() < 4) break loop;
                        idxData.firstDataOffset = ((mediautil.ByteReader) this.primary).readUnsignedShort();
                        idxData.secondDataOffset = ((mediautil.ByteReader) this.primary).readUnsignedShort();
                        break;
                    // An unknown command ends the control loop; the state gathered so far is then
                    // checked as it stands.
                    default:
                        break loop;
                }
            }

            // A cue is drawn only with colors, a bounding box at least 2 by 2 and both data
            // offsets; otherwise the result is empty.
            if (!(idxData.palette == null || !idxData.hasPlane || !idxData.hasColors || idxData.boundingBox == null
                    || idxData.firstDataOffset == -1 || idxData.secondDataOffset == -1
                    || idxData.boundingBox.width() < 2 || idxData.boundingBox.height() < 2)) {
                Rect bounds = idxData.boundingBox;
                // One ARGB pixel for each box pixel, filled by both RLE passes.
                int[] canvas = new int[bounds.width() * bounds.height()];
                ClientConnectionRegistry ccr = new ClientConnectionRegistry();

                ((mediautil.ByteReader) this.primary).setPosition(idxData.firstDataOffset);
                // The reader is moved to each data offset before the decoder is reset on it; both
                // passes draw into the same canvas, the first with the flag true and the second
                // with it false.
                ccr.reset((mediautil.ByteReader) this.primary);
                idxData.parseRleData(ccr, true, bounds, canvas);

                ((mediautil.ByteReader) this.primary).setPosition(idxData.secondDataOffset);
                ccr.reset((mediautil.ByteReader) this.primary);
                idxData.parseRleData(ccr, false, bounds, canvas);

                Bitmap bmp = Bitmap.createBitmap(canvas, bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);

                // Position and size are fractions of the plane; for example, left 72 on a 720-wide
                // plane gives 0.1.
                float v_left = (float) bounds.left / (float) idxData.planeWidth;
                float v_top = (float) bounds.top / (float) idxData.planeHeight;
                float v_w = (float) bounds.width() / (float) idxData.planeWidth;
                float v_h = (float) bounds.height() / (float) idxData.planeHeight;

                parsedSubtitle = new cue.SubtitleCue(null, null, null, bmp, v_top, 0, 0, v_left, 0, Integer.MIN_VALUE,
                        -3.4028235E38F, v_w, v_h, false, -16777216, Integer.MIN_VALUE, 0.0F);
            }
        }

        // An empty frozen list is reported when no bitmap was produced, so the consumer still gets
        // a result for every packet.
        ArrayFrozenList subtitles;
        if (parsedSubtitle != null) {
            subtitles = FrozenList.of(parsedSubtitle);
        } else {
            FrozenListIterator emptyIterator = FrozenList.emptyIterator;
            subtitles = ArrayFrozenList.EMPTY;
        }
        consumer.accept(new subtitle.TimedCues(subtitles, -9223372036854775807L, 5000000L));
    }

    /**
     * Fills in or normalizes canonical metadata in paramObj: keys already present are first mapped
     * back to canonical names, and then every targeting key still missing is filled in.
     */
    public void resolveMetadata(JSONObject paramObj, com.nielsen.app.sdk.g0_2 nullParam, Map eventMap) {
        com.nielsen.app.sdk.f logger = (com.nielsen.app.sdk.f) this.primary;
        com.nielsen.app.sdk.z_2 initHelper = logger.s;
        // Nothing is changed when the SDK object has no s member or no name mapper is given.
        if (initHelper == null || nullParam == null) return;

        HashMap mapping = initHelper.d;
        // The keys are copied first, since an update may add or remove a key of paramObj.
        ArrayList<String> rawKeys = new ArrayList<>();
        paramObj.keys().forEachRemaining(rawKeys::add);
        Iterator<String> keys = rawKeys.iterator();
        while (keys.hasNext()) {
            String rawKey = keys.next();
            // An incoming key is processed only when it matches a value in the mapping, and then
            // under that entry's key.
            String resolved = findKeyForValue(rawKey, mapping);
            if (!resolved.isEmpty()) {
                resolveAndUpdateParam(paramObj, resolved, nullParam, eventMap);
            }
        }

        // The eight keys set up by the kind 6 constructor are checked by their mapped names, so
        // only missing ones are resolved here.
        ArrayList targetingKeys = (ArrayList) this.extras;
        Iterator k2 = targetingKeys.iterator();
        while (k2.hasNext()) {
            String paramName = (String) k2.next();
            if (!paramObj.has(nullParam.l(paramName))) {
                resolveAndUpdateParam(paramObj, paramName, nullParam, eventMap);
            }
        }
    }

    /**
     * Kind 5: builds a new ExecutionContext from the four sources each time it is called, in the
     * fixed order executor, event store, item cache, clock.
     */
    @Override
    public Object get() {
        Executor executor = (Executor) ((provider.InstanceSource) this.primary).get();
        scheduling.EventStore tracker = (scheduling.EventStore) ((provider.InstanceSource) this.secondary).get();
        app.misc.ItemCache repo = (app.misc.ItemCache) ((ConstraintUpdateListener) this.extra).get();
        timing.Clock timer = (timing.Clock) ((provider.InstanceSource) this.extras).get();
        return new app.misc.ExecutionContext(executor, tracker, repo, timer);
    }

    /**
     * Fixed value 2 for every kind.
     */
    @Override
    public int getPriority() {
        return 2;
    }

    /**
     * Resolves a single canonical parameter into paramObj under its mapped name; it does nothing
     * when the mapped name is empty or secondary is null.
     */
    public void resolveAndUpdateParam(JSONObject paramObj, String canonicalName,
                                      com.nielsen.app.sdk.g0_2 nullParam, Map eventMap) {
        com.nielsen.app.sdk.f logger = (com.nielsen.app.sdk.f) this.primary;
        // The mapped name is required to be non-null, since isEmpty is called on it directly.
        String mapped = nullParam.l(canonicalName);
        if (mapped.isEmpty()) return;

        z0_2 initHelper = (z0_2) this.secondary;
        if (initHelper == null) return;

        try {
            String value = initHelper.E(paramObj, mapped);
            if (value != null) value = value.trim();
            // A blank value falls back, in order, to the session map, the event map and then
            // defaultValueFor; the linear ad load flag is skipped here because updateAdModelValue
            // handles it.
            if ((value == null || value.isEmpty()) && !canonicalName.equalsIgnoreCase("nol_linearAdLoadFlag")) {
                com.nielsen.app.sdk.z_2 is = logger.s;
                // The fallback runs only when the s member and its e map exist; otherwise the
                // blank value is left as it is.
                if (is != null && is.e != null) {
                    value = (String) is.e.get(canonicalName);
                    if (value == null && eventMap != null) {
                        value = (String) eventMap.get(canonicalName);
                    }
                    if (value == null) {
                        value = defaultValueFor(canonicalName);
                    }
                    // The value written back is the fallback, so a later branch sees the filled
                    // value only through paramObj, not through the value variable.
                    paramObj.put(mapped, value);
                }
            }
            // A client or viewer id that is present but empty after trimming is replaced with its
            // default, "NA".
            if (canonicalName.equalsIgnoreCase("nol_clientid") || canonicalName.equalsIgnoreCase("nol_vcid")) {
                if (value != null && value.isEmpty()) {
                    paramObj.put(mapped, defaultValueFor(canonicalName));
                }
            } else if (canonicalName.equalsIgnoreCase("nol_linearAdLoadFlag")) {
                updateAdModelValue(paramObj, nullParam, eventMap);
            } else if (canonicalName.equalsIgnoreCase("nol_adLoadType")
                    && value != null && !value.isEmpty()
                    && !value.equalsIgnoreCase("1") && !value.equalsIgnoreCase("2")) {
                // For example, "LINEAR" becomes "1" and "dynamic" becomes "2"; any other value
                // outside "1" and "2" also becomes "2".
                if (value.equalsIgnoreCase("linear")) {
                    paramObj.put(mapped, "1");
                } else if (value.equalsIgnoreCase("dynamic")) {
                    paramObj.put(mapped, "2");
                } else {
                    paramObj.put(mapped, "2");
                }
            }
        } catch (JSONException e) {
            logger.i(e, (char) 69, "Failed to resolve and update the %s in jsonMetadata", canonicalName);
        }
    }

    /**
     * Synchronized together with removeCacheEntry; a replaced entry has its resource dropped and
     * its reference cleared, so it is not reported as released.
     */
    public synchronized void putCacheEntry(load.CacheKey key, engine.CachedResource value) {
        engine.ResourceRef mapEntry = new engine.ResourceRef(key, value, (ReferenceQueue) this.extra);
        // The new entry is registered with the ReferenceQueue in extra so it can be found once its
        // target is collected.
        engine.ResourceRef existing = (engine.ResourceRef) ((HashMap) this.secondary).put(key, mapEntry);
        if (existing != null) {
            existing.resource = null;
            existing.clear();
        }
    }

    /**
     * Picks the sfcode and writes it to map under "nol_sfcode" only when there is no subdomain,
     * logs how it was resolved, and on non-debug builds warns when the result is on the debug
     * list.
     */
    public void resolveSfcode(HashMap map, HashMap eventMap) {
        com.nielsen.app.sdk.f logger = (com.nielsen.app.sdk.f) this.primary;
        z0_2 initHelpers = (z0_2) this.secondary;
        boolean isDebug = false;
        // The debug status comes from FLAG_DEBUGGABLE in the application info of q; with no
        // helper, or a null q, the build counts as production.
        if (initHelpers != null && initHelpers.q != null) {
            isDebug = (initHelpers.q.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        String sfcodeDebug = feeds.FeedBinder.getValue("nol_debugSfcode", map);
        String sfcodeProd = feeds.FeedBinder.getValue("nol_sfcode", map);
        String sfcodeDefault = feeds.FeedBinder.getValue("nol_defaultSfcode", eventMap);
        String sfcodeDynamic = null;

        // The client sfcode is read from the init params JSON held by the SDK object; a parse
        // failure is logged, and this source is then skipped.
        try {
            JSONObject initJson = new JSONObject(logger.c);
            if (initHelpers != null && initHelpers.M("sfcode", initJson)) {
                sfcodeDynamic = initHelpers.E(initJson, "sfcode");
            }
        } catch (JSONException e) {
            logger.f('W', "JSONException occurred while parsing the init params Json to fetch the client provided sfcode. Exception - " + e.getMessage());
        }

        String subdomain = feeds.FeedBinder.getValue("subdomain", map);
        String resolvedSfcode = "";
        // With a subdomain present, map is left unchanged and resolvedSfcode stays "", so the
        // debug-list check below can't match.
        if (subdomain == null) {
            String selectedSfcode;
            if (isDebug && sfcodeDebug != null && !sfcodeDebug.isEmpty()) {
                logger.f('D', "Debug build detected. DOG provided debug sfcode: %s", sfcodeDebug);
                selectedSfcode = sfcodeDebug;
            } else {
                if (isDebug) {
                    logger.f('D', "Debug build detected. nol_debugSfcode not found. SDK will send data pings to production sfcode");
                } else {
                    logger.f('D', "Production build detected");
                }
                // The config sfcode wins whenever it is non-null, even if empty; the client and
                // default values are used only after it, the client value only when non-empty.
                if (sfcodeProd != null) {
                    selectedSfcode = sfcodeProd;
                } else if (sfcodeDynamic != null && !sfcodeDynamic.isEmpty()) {
                    selectedSfcode = sfcodeDynamic;
                } else if (sfcodeDefault != null) {
                    selectedSfcode = sfcodeDefault;
                } else {
                    selectedSfcode = "";
                }
            }
            // An empty string is stored when no source supplies an sfcode.
            map.put("nol_sfcode", selectedSfcode);
            resolvedSfcode = selectedSfcode;
        }

        // Log diagnostic info
        logger.f('D', "Subdomain param from config: %s", subdomain != null ? subdomain : "NA");
        logger.f('D', "DOG provided sfcode in config: %s", sfcodeProd != null ? sfcodeProd : "NA");
        logger.f('D', "Client supplied sfcode in init: %s", sfcodeDynamic != null ? sfcodeDynamic : "NA");
        logger.f('D', "DOG provided default sfcode in config: %s", sfcodeDefault != null ? sfcodeDefault : "NA");
        // A non-empty subdomain is what gets logged as the target; without one, the resolved
        // sfcode is logged.
        if ((subdomain != null && !subdomain.isEmpty()) || !resolvedSfcode.isEmpty()) {
            String logSfcode = subdomain != null && !subdomain.isEmpty() ? subdomain : resolvedSfcode;
            logger.f('D', "SDK will send data pings to resolved sfcode: %s", logSfcode);
        } else {
            logger.f('E', "Could not resolve the sfcode. SDK will not send measurement pings");
        }

        // Debug builds may use debug sfcodes, so the list check is skipped for them.
        if (isDebug) {
            return;
        }

        try {
            JSONArray debugList = null;
            // The list is stored as JSON array text; without it there is nothing to compare.
            if (map.containsKey("nol_debugsfcodelist")) {
                debugList = new JSONArray((String) map.get("nol_debugsfcodelist"));
            }
            if (debugList == null) return;
            for (int i = 0; i < debugList.length(); i++) {
                String dbgSfcode = debugList.getString(i);
                // The comparison ignores case and logs only the first match.
                if (resolvedSfcode.equalsIgnoreCase(dbgSfcode)) {
                    logger.g(26, 'I', "Error. SDK sending data pings with debug sfcode for production build:  %s", resolvedSfcode);
                    break;
                }
            }
        } catch (JSONException e) {
            logger.f('W', "JSONException occurred while resolving the sfcode. Exception - " + e.getMessage());
        }
    }

    /**
     * Keeps the linear ad load flag in paramObj at "0", "1" or "2", filling a blank value from the
     * session map, then the event map, then "0".
     */
    public void updateAdModelValue(JSONObject paramObj, com.nielsen.app.sdk.g0_2 nullParam, Map eventMap) {
        String[] validValues = (String[]) this.extra;
        com.nielsen.app.sdk.f logger = (com.nielsen.app.sdk.f) this.primary;
        com.nielsen.app.sdk.z_2 is = logger.s;
        if (nullParam == null || is == null) return;

        String mapped = nullParam.l("nol_linearAdLoadFlag");
        if (mapped.isEmpty()) return;

        try {
            // The value is read straight from paramObj and trimmed; for example, " 1 " becomes "1"
            // and is kept.
            String value = paramObj.has(mapped) ? paramObj.getString(mapped) : null;
            if (value != null) value = value.trim();

            // A non-empty value outside the valid list, such as "5", is replaced with "0".
            if (value != null && !value.isEmpty()) {
                if (!Arrays.asList(validValues).contains(value)) {
                    paramObj.put(mapped, "0");
                    return;
                }
            } else {
                // For a missing key, nothing is written when t returns non-null for the flag name;
                // an empty string is never in the valid list, so it always reaches the fallback.
                if (value == null) {
                    if (nullParam.t("nol_linearAdLoadFlag") != null) return;
                } else if (Arrays.asList(validValues).contains(value)) {
                    return;
                }

                // The fallback is written only when the s member's e map exists.
                if (is.e != null) {
                    String sessionVal = (String) is.e.get("nol_linearAdLoadFlag");
                    if (sessionVal == null && eventMap != null) {
                        sessionVal = (String) eventMap.get("nol_linearAdLoadFlag");
                    }
                    if (sessionVal == null) {
                        sessionVal = "0";
                    }
                    paramObj.put(mapped, sessionVal);
                }
            }
        } catch (JSONException e) {
            logger.i(e, (char) 69, "Failed to update the adModel value in jsonMetadata");
        }
    }

    /**
     * Removes the entry under the lock, then, outside it, reports a cacheable entry that still
     * holds a resource to the listener in extras as a new CachedResource.
     */
    public void removeCacheEntry(engine.ResourceRef entryRemove) {
        engine.ResourceData resource;
        synchronized (this) {
            ((HashMap) this.secondary).remove(entryRemove.key);
            // The resource is read under the same lock as putCacheEntry, which nulls it, so a
            // replaced entry is never reported.
            if (!entryRemove.cacheable || (resource = entryRemove.resource) == null) {
                return;
            }
        }
        // The listener call happens outside the lock, so a listener that calls back into this
        // holder does not run while the lock is held.
        engine.CachedResource cached = new engine.CachedResource(resource, true, false, entryRemove.key, (engine.ResourceListener) this.extras);
        ((engine.ResourceListener) this.extras).onResourceReleased(entryRemove.key, cached);
    }

    /**
     * Depth-first topological sort over the dependency map in secondary; each node is added to
     * result only after all of its dependencies.
     */
    public void visitDependency(Object dep, ArrayList result, HashSet visited) {
        // A node already in result is skipped, so shared dependencies are added once; for A
        // needing B and C, and both needing D, the order is D, B, C, A.
        if (result.contains(dep)) return;
        // visited holds only the nodes on the current path, so reaching one of them again means a
        // cycle, as in A needing B and B needing A.
        if (visited.contains(dep)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visited.add(dep);

        // A node with no entry in the map has no dependencies and is added at once.
        ArrayList depList = (ArrayList) ((SimpleMap) this.secondary).get(dep);
        if (depList != null) {
            int size = depList.size();
            for (int i = 0; i < size; i++) {
                visitDependency(depList.get(i), result, visited);
            }
        }
        // The node leaves the path before it is added, so a later path that reaches it through
        // another branch does not count it as a cycle.
        visited.remove(dep);
        result.add(dep);
    }
}
