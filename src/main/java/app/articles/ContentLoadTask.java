/*
 * Loads one page of list rows off the main thread for one of several list screens and then binds
 * them into that screen's adapter, with `kind` choosing the branch in all three callbacks. The
 * task framework runs onPreExecute first, then doInBackground, then onPostExecute with
 * doInBackground's result. onPreExecute clears or marks the list as loading, doInBackground builds
 * a request from resources, arguments and the offset and returns rows or null on failure, and
 * onPostExecute shows an error for null or else appends to or replaces the adapter. An offset of 0
 * is the first page: it resets per-list state on the owner fragment and builds a fresh adapter,
 * while any other offset appends to the existing one.
 */
package app.articles;

import app.privanex.parser.ServiceListTask;
import app.privanex.parser.FeedRequest;

import app.tcc.ui.BaseListFragment;
import app.tcc.ui.BaseListFragment2;
import app.tcc.ui.FragmentAsyncTask;

import app.ads.AdSettings;
import app.calendar.ui.EventListAdapter;
import app.calendar.ui.EventListFragment;
import app.html.HtmlArticle;
import app.model.DividerItem;
import app.model.HeadingItem;
import app.model.ListItem;
import app.model.SectionItem;
import app.live.FeedAdapter;
import app.live.FeedTask;
import app.media.AlbumListFragment;
import app.media.PodcastListFragment;
import app.media.VideoListFragment;
import app.net.NetUtils;
import app.news.ArticleListFragment;
import app.radio.ProgramItem;
import app.radio.ProgramListFragment;
import app.model.ChildGroup;
import app.model.GironeItem;
import app.model.GoalRecord;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;

import java.util.ArrayList;
import java.util.Locale;

// Loads a page of list content for one of the list fragments; `kind` selects which fragment is served.
public final class ContentLoadTask extends FragmentAsyncTask<String, Void, ArrayList<ListItem>> {
    /**
     * Selects the branch in every callback: 0 to 5 each pair with one fragment type and any other
     * value falls to the event list; owner must be of the matching type, or the cast at the top of
     * the branch throws ClassCastException.
     */
    public final int kind;
    /**
     * The fragment whose adapter, recyclerView, offset, filter and article lists the callbacks
     * read and replace; it is held apart from the fragment handed to the base task.
     */
    public final BaseListFragment2 owner;
    /**
     * Start index of the requested page; 0 means the first page, which resets state and builds a
     * new adapter, and after a successful bind it is copied into the owner's offset field.
     */
    public final int offset;
    /**
     * When true, onPreExecute empties the current adapter and shows the loading message before the
     * request runs.
     */
    public final boolean refresh;
    /**
     * The API sub-domain of the feed hosts.
     */
    public String domain;

    /**
     * The parent fragment goes to the base task, and its resources supply domain once here through
     * a numeric resource id; later branches pass domain to the request objects.
     */
    public ContentLoadTask(BaseListFragment2 fragment,
                           BaseListFragment2 parent, int start, boolean refreshing, int kind) {
        super(parent);
        this.kind = kind;
        owner = fragment;
        offset = start;
        refresh = refreshing;
        domain = parent.getResources().getString(2131952124);
    }


    /**
     * Runs on a background thread and touches no views; each branch returns the parsed rows, or
     * null when anything in it throws, and null is what onPostExecute turns into the error
     * message.
     */
    @Override
    public final ArrayList<ListItem> doInBackground(String... strings) {
        ArrayList<ListItem> result = null;
        // Shared scratch values for the branches; only case 0 uses the team, tournament and query
        // values, and only case 3 uses qtext.
        String idteam = "", url = "", idtornei = "", qtext_param = "", qtext="";
        int start_to_parse = offset;
        boolean tccCalendarioInEvidenza = false;
        switch (kind) {
            case 0: { final ArticleListFragment2 fragment = (ArticleListFragment2) owner;
        try {
            // The team id comes from the "idteam" argument when present and otherwise from a
            // resource string, so idteam stays empty only if both are empty.
            if ( fragment.getArguments().getString("idteam","").length() > 0) {
                idteam = fragment.getArguments().getString("idteam","");
            }
            else
            {
                idteam = fragment.getResources().getString(R.string.tccUserTeamID);
            }

            if ( fragment.getArguments().getString("tornei","").length() > 0) {
                idtornei = fragment.getArguments().getString("tornei","");
            }

            ArrayList<ListItem> list = new ArrayList<>();

            // The search text is trimmed and only spaces are encoded, e.g. "top news" becomes
            // "top%20news"; other characters pass to the request unchanged.
            if ( fragment.getSearch().trim().length() > 0)
            {
                String search_url_var = fragment.getSearch().trim().replace(" ","%20");
                qtext_param = search_url_var;
            }

            tccCalendarioInEvidenza = fragment.showMultiliveItem;

            start_to_parse = offset;
            try {

                // Highlighted feed rows are fetched only for the first page of a non-search list
                // on a large screen with both multilive flags set, and only when the fragment has
                // no URL or a team or tournament id is set.
                if (tccCalendarioInEvidenza && fragment.multiliveHome && fragment.isLargeScreen && start_to_parse == 0 && qtext_param.equals("") && (fragment.getUrl().length() == 0 || idteam.length() > 0 || idtornei.length() > 0)) {
                    try {
                        ArrayList<String> tmpTournaments = fragment.tournaments;
                        // The copy lets the list be cleared below without emptying the fragment's
                        // own tournaments list.
                        ArrayList<String> newTournaments = new ArrayList<>(tmpTournaments);

                        // With a fragment URL set the feed request gets an empty tournament list,
                        // so it relies on the team and tournament ids alone.
                        if ( fragment.getUrl().length() > 0) {
                            newTournaments.clear();
                        }

                        // A failing feed fetch is swallowed so the article page still loads, just
                        // without highlighted rows at its top.
                        FeedTask feedRequest = new FeedTask(domain, idteam, idtornei, newTournaments);
                        list.addAll(feedRequest.fetchItems());
                    } catch ( Exception e ) {
                    }
                }

                // On the first page subscriptionLevel records how many highlighted rows lead the
                // list, e.g. 3 fetched feed rows give 3; it later drives the heading, the ad
                // placement and the adapter.
                if ( start_to_parse == 0 ) {
                    fragment.subscriptionLevel = list.size();
                }

                // The article request carries the fragment's channel, filter, encoded query and
                // page start; any exception here returns null for the whole page.
                FeedRequest rcsrequest = new FeedRequest(this, domain, fragment.channel, fragment.filter, qtext_param, start_to_parse);
                ArrayList<ListItem> resultData = rcsrequest.parseList();

                // The three article lists are recreated only on the first page, so later pages
                // append to them and their indexes keep matching the order in which articles were
                // added.
                if (start_to_parse == 0) {

                    fragment.articleIds = new ArrayList<String>();
                    fragment.articleSections = new ArrayList<String>();
                    fragment.articleUrls = new ArrayList<String>();
                }

                // The heading row sits between the highlighted rows and the articles and is added
                // only on the first page when at least one highlighted row exists.
                if ( fragment.subscriptionLevel > 0 && start_to_parse == 0 )
                {
                    String text = fragment.getResources().getString(R.string.tccRiservato);
                    HeadingItem hItem = new HeadingItem();
                    hItem.text = text;
                    list.add(hItem);
                }

                // Only HtmlArticle rows are kept; any other row type in the parsed data is
                // dropped, and each kept article adds exactly one entry to each of the three
                // lists.
                for (ListItem listItem : resultData) {
                    if (listItem instanceof HtmlArticle) {
                        HtmlArticle obj = (HtmlArticle) listItem;
                        obj.section = obj.section.trim();
                        fragment.articleIds.add(obj.id);
                        fragment.articleSections.add(obj.section);
                        String[] parts = obj.url.split("/",4);
                        fragment.articleUrls.add("/" + parts[3]);
                        list.add(obj);
                    }
                }
                return list;
            } catch ( Exception e) {
                return null;
            }
        } catch ( Exception e) {
            return null;
        }
        }
            case 1: { final ArticleListFragment fragment = (ArticleListFragment) owner;
        try {
            start_to_parse = offset;
            // The host is a resource string plus a fixed suffix and pages are 20 rows, e.g. offset
            // 40 ends the URL with "&step=20&start=40".
            url = "https://" + fragment.getResources().getString(R.string.tccUserArticlesService) + ".tmwmagazine.v1.tccapis.com/?charset=iso-8859-1&step=20&start=" + start_to_parse;
            FeedRequest rcsrequest = new FeedRequest(this, url, start_to_parse, 3);
            result = rcsrequest.parseMedia();
            return result;
        } catch ( Exception e) {
            return null;
        }
        }
            case 2: { final AlbumListFragment fragment = (AlbumListFragment) owner;
        try {
            String idnk = fragment.getResources().getString(R.string.tccUserMediaService);
            String title = fragment.getResources().getString(R.string.tccUserMediaServiceTitle);
            String is_podcast = fragment.getResources().getString(R.string.tccEnableMediaService);
            // A flag equal to "false" throws on purpose so the catch returns null and the screen
            // shows the data error instead of a list.
            if (is_podcast.equals("false") ){
                throw new Exception("Service not available");
            }
            // start_to_parse here still holds offset from its initialisation, since this branch
            // does not set it again.
            ServiceListTask request = new ServiceListTask(this, domain,"", idnk, title, is_podcast,start_to_parse);
            result = request.fetchItems();
            return result;
        } catch ( Exception e) {
            return null;
        }
        }
            case 3: { final VideoListFragment fragment = (VideoListFragment) owner;
        start_to_parse = offset;

        try {
            String id_user = fragment.getResources().getString(R.string.tccUserArticlesService);
            String tag = fragment.getResources().getString(R.string.tccUserVideoServiceTag);

            // A tag of "false" disables the video list through the same throw-to-null path as the
            // other disabled services.
            if (tag.equals("false") ){
                throw new Exception("Service not available");
            }

            // A non-blank tag is added as a filter with its spaces encoded, e.g. "serie a" gives
            // "&taga=serie%20a"; the tag itself is not trimmed before encoding.
            if (tag.trim().length() > 0) {
                qtext = "&taga=" + tag.replace(" ","%20");
            }

            // Video albums page by 20 like the article service, with the same host prefix
            // resource.
            url = "https://" + id_user + ".photos.v1.tccapis.com/?charset=iso-8859-1&type=album" + qtext + "&step=20&start=" + start_to_parse;

            FeedRequest request = new FeedRequest(this, url, start_to_parse, 5);
            result = request.parseMedia();
            return result;
        } catch ( Exception e) {
            return null;
        }
        }
            case 4: { final PodcastListFragment fragment = (PodcastListFragment) owner;
        try {
            String idnk = fragment.getResources().getString(R.string.tccUserPodsService);
            String is_podcast = fragment.getResources().getString(R.string.tccEnablePodServiceTitle);

            // As in the album branch, the literal "false" disables the service and yields null.
            if (is_podcast.equals("false") ){
                throw new Exception("Service not available");
            }

            FeedRequest rcsrequest = new FeedRequest(this, domain, idnk, is_podcast, start_to_parse);
            result = rcsrequest.parseMedia();
            return result;
        } catch ( Exception e) {
            return null;
        }
        }
            case 5: { final ProgramListFragment fragment = (ProgramListFragment) owner;
        try {
            String idnk = fragment.getResources().getString(R.string.tccUserRadioService);
            // The "ida" argument restricts which shows are requested and defaults to empty.
            String show_ids = fragment.getArguments().getString("ida", "");

            boolean isDescription = fragment.getArguments().getBoolean("isDescription",false);
            // A description screen makes no request; the empty list still reaches onPostExecute,
            // which adds the header row on the first page.
            if ( !isDescription ) {
                ServiceListTask request = new ServiceListTask(this, domain, show_ids, idnk, "", "", start_to_parse);
                result = request.fetchItems();
            } else {
                result = new ArrayList<ListItem>();
            }
            return result;
        } catch ( Exception e) {
            return null;
        }
        }
            default: { final EventListFragment fragment = (EventListFragment) owner;
        try {
            String article_id = fragment.getResources().getString(R.string.tccUserGamesService);
            String plan_title = fragment.getResources().getString(R.string.tccUserGamesServiceTitle);
            String is_podcast = fragment.getResources().getString(R.string.tccUserTeamID);
            ServiceListTask request;
            // Without a tournament id the events come from the games service resources and the
            // team id; with one, only the tournament id drives the request.
            if (  fragment.getTournamentId().equals("") ) {
                request = new ServiceListTask(this, domain, article_id, plan_title, is_podcast, start_to_parse);
            } else {
                request = new ServiceListTask(this, domain, fragment.getTournamentId());
            }

            // This branch catches Throwable rather than Exception, and any failure leaves result
            // null, which onPostExecute reports as an error.
            result = request.fetchEvents();
        } catch ( Throwable t) {
        }
        return result;
            }
        }
    }

    /**
     * Runs on the main thread with doInBackground's result; every branch calls super first and
     * then binds rows only while the data is non-null, with the error shown only if the fragment
     * is still attached.
     */
    @Override
    public final void onPostExecute(ArrayList<ListItem> result) {
        int start_to_parse = offset;
        switch (kind) {
            case 0: { final ArticleListFragment2 fragment = (ArticleListFragment2) owner;
        super.onPostExecute( result);
        // A detached fragment gets no update at all, even for a null result, so no view or
        // resource is touched after detachment.
        if ( !isFragmentAttached() || result == null ) {
            if ( isFragmentAttached() )
                fragment.adapter.showError(fragment.getResources().getString(R.string.tccApiDataError));
            return;
        }

        fragment.adapter.hideMessage();

        String current_url = "";
        // Page tracking happens once per list, on the first page; searches are reported under
        // their own category with a title built from the localized search label and the trimmed
        // query.
        if (start_to_parse == 0) {
            String page_category = "ListArticles";
            if ( fragment.getUrl().length() > 0) {
                String page_url = fragment.getUrl();
            }

            if ( fragment.channel .equals("") ) {
            }

            String page_title = fragment.title;

            if ( fragment.getSearch().trim().length() > 0) {
                String search_query = fragment.getSearch();
            }
            if ( fragment.getSearch().trim().length() > 0) {
                page_category = "SearchArticles";
                page_title = fragment.getResources().getString(R.string.tccUserSearchTitle) + ": " + fragment.getSearch().trim();

                Activity activity = getFragmentActivity();
                String searchTerm = fragment.getSearch().trim();
                // The search event is sent to Firebase Analytics only when the config boolean
                // enables it.
                if (activity.getResources().getBoolean(R.bool.config_handleFirebaseTracking)) {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm);
                    firebaseAnalytics.logEvent("search", params);
                }
            }

            Application application = getFragmentActivity().getApplication();
            NetUtils.trackPageView(application, page_category, page_title);
        }

        Activity activity = getFragmentActivity();
        if ( activity != null && activity.getApplication() instanceof TCCApplication ) {
            TCCApplication application = (TCCApplication) activity.getApplication();
            AdSettings adConfig = application.getAdConfig(activity);
            if ( adConfig != null) {
                current_url = "http://m." + fragment.getResources().getString(R.string.tccUserDomain) + (( fragment.channel.trim().length() == 0 ) ? "" : "/" + fragment.channel + "/");
                // The ad range covers this page's 20 rows, e.g. offset 20 gives 20 to 40, and
                // subscriptionLevel tells insertAds how many highlighted rows lead the first page.
                fragment.insertAds(result, adConfig, "home", start_to_parse, start_to_parse + 20, fragment.subscriptionLevel,current_url);
            }
            // The menu is rebuilt after each bind while the activity is a TCCApplication host.
            activity.invalidateOptionsMenu();
        }

        // Rows are appended only when an adapter exists and this is a later page; the first page
        // always replaces the adapter, which also drops rows from any earlier load.
        if ( fragment.adapter != null && start_to_parse != 0) {
            fragment.adapter.addItems(result);
        } else {
            // The title colour preference defaults to true when it was never set.
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getFragmentActivity());
            boolean tccPreferenceGeneralTitleColor = sharedpreferences.getBoolean("tccPreferenceGeneralTitleColor", true);
            ArticleListAdapter ca = new ArticleListAdapter(result);
            ca.subscriptionLevel = 0;
            ca.highlighted = true;
            fragment.adapter = ca;
            // The listener is the base task's fragment, cast to the article fragment type, not
            // necessarily owner.
            ca.listener = (ArticleListFragment2) getFragment();
            ArticleListAdapter adapter = fragment.adapter;
            // The new adapter takes the fragment's subscriptionLevel so it knows how many leading
            // rows are highlighted, and its highlighted flag comes from the preference.
            adapter.subscriptionLevel = fragment.subscriptionLevel;
            adapter.highlighted = tccPreferenceGeneralTitleColor;
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.recyclerView.scrollToPosition(0);
            fragment.recyclerView.invalidate();
        }
        // The offset is stored only after a successful bind, so a failed page leaves the previous
        // value in place.
        fragment.offset = start_to_parse;
        return;
            }
            case 1: { final ArticleListFragment fragment = (ArticleListFragment) owner;
        super.onPostExecute(result);
        // This branch binds a non-null result without checking attachment, and shows the error for
        // null only while attached.
        if ( result != null ) {
            fragment.adapter.hideMessage();

            if (fragment.adapter != null && start_to_parse != 0) {
                fragment.adapter.addItems(result);
            } else {
                fragment.adapter = new FeedAdapter(result, 2);
                fragment.recyclerView.setAdapter(fragment.adapter);
                fragment.recyclerView.scrollToPosition(0);
            }
            // An empty first page shows the empty-list message inside the new adapter instead of
            // leaving a blank screen.
            if ( start_to_parse == 0 && result.size() == 0 ) {
                fragment.adapter.showMessage(fragment.getResources().getString(R.string.tccPostListEmpty));
            }
            fragment.offset = start_to_parse;
        } else if ( isFragmentAttached() ) {
            fragment.adapter.showError(fragment.getResources().getString(R.string.tccApiDataError));
        }
        return;
            }
            case 2: { final AlbumListFragment fragment = (AlbumListFragment) owner;
        super.onPostExecute( result);
        if ( !isFragmentAttached() || result == null ) {
            if ( isFragmentAttached() )
                fragment.adapter.showError(fragment.getResources().getString(R.string.tccApiDataError));
            return;
        }

        fragment.adapter.hideMessage();

        if ( fragment.adapter != null && start_to_parse != 0) {
            fragment.adapter.addItems(result);
        } else {
            // Albums use the generic adapter with the "media" layout key; later pages append to
            // it.
            fragment.adapter = new ListItemsAdapter(result, "media");
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.recyclerView.scrollToPosition(0);
        }
        if ( start_to_parse == 0 && result.size() == 0  ) {
            fragment.adapter.showMessage(fragment.getResources().getString(R.string.tccPostListEmpty));
        }
        fragment.offset = start_to_parse;
        return;
            }
            case 3: { final VideoListFragment fragment = (VideoListFragment) owner;
        super.onPostExecute(result);
        if ( result != null ) {
            fragment.adapter.hideMessage();
            if ( fragment.adapter != null && start_to_parse != 0) {
                fragment.adapter.addItems(result);
            } else {
                fragment.adapter = new FeedAdapter(result, 3);
                fragment.recyclerView.setAdapter(fragment.adapter);
                fragment.recyclerView.scrollToPosition(0);
            }
            if ( start_to_parse == 0 && result.size() == 0  ) {
                fragment.adapter.showMessage(fragment.getResources().getString(R.string.tccPostListEmpty));
            }
            fragment.offset = start_to_parse;
        } else if ( isFragmentAttached() ) {
            fragment.adapter.showError(fragment.getResources().getString(R.string.tccApiDataError));
        }
        return;
            }
            case 4: { final PodcastListFragment fragment = (PodcastListFragment) owner;
        super.onPostExecute(result);
        if ( !isFragmentAttached() || result == null ) {
            if ( isFragmentAttached() )
                fragment.adapter.showError(fragment.getResources().getString(R.string.tccApiDataError));
            return;
        }

        fragment.adapter.hideMessage();

        if ( fragment.adapter != null && start_to_parse != 0) {
            fragment.adapter.addItems(result);
        } else {
            // Podcasts use the feed adapter with its own type constant, distinct from the article
            // and video ones.
            fragment.adapter = new FeedAdapter(result,4);
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.recyclerView.scrollToPosition(0);
        }
        if ( start_to_parse == 0 && result.size() == 0  ) {
            fragment.adapter.showMessage(fragment.getResources().getString(R.string.tccPostListEmpty));
        }
        fragment.offset = start_to_parse;
        return;
            }
            case 5: { final ProgramListFragment fragment = (ProgramListFragment) owner;
        super.onPostExecute(result);
        if ( !isFragmentAttached() || result == null ) {
            if ( isFragmentAttached() )
                fragment.adapter.showError(fragment.getResources().getString(R.string.tccApiDataError));
            return;
        }

        fragment.adapter.hideMessage();

        if ( fragment.adapter != null && start_to_parse != 0) {
            fragment.adapter.addItems(result);
        } else {
            // The first page gets a header row built from the "thumb" and "description" arguments.
            ProgramItem ProgramItem = new ProgramItem();
            ProgramItem.thumb = fragment.getArguments().getString("thumb","" ).trim();
            ProgramItem.description = fragment.getArguments().getString("description","" ).trim();

            boolean isDescription = fragment.getArguments().getBoolean("isDescription",false);
            // Only description screens fill the long description, parsed from HTML for display.
            if ( isDescription) {
                ProgramItem.longDescription = fragment.getArguments().getString("long_description", "" ).trim();
                ProgramItem.formattedLongDescription = Html.fromHtml(ProgramItem.longDescription);
            }
            // Inserting at index 0 makes the header the first row above the fetched programs.
            result.add(0,ProgramItem);

            fragment.adapter = new ListItemsAdapter(result,"radio");
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.recyclerView.scrollToPosition(0);
        }
        if ( start_to_parse == 0 && result.size() == 0  ) {
            fragment.adapter.showMessage(fragment.getResources().getString(R.string.tccPostListEmpty));
        }
        fragment.offset = start_to_parse;
        return;
            }
            default: { final EventListFragment fragment = (EventListFragment) owner;
        super.onPostExecute(result);
        // Each element of the result must be a GoalRecord; the cast below throws otherwise.
        if ( !isFragmentAttached() || result == null ) {
            if ( isFragmentAttached() )
                fragment.adapter.showError(fragment.getResources().getString(R.string.tccApiDataError));
            return;
        }

        fragment.adapter.hideMessage();

        ArrayList<ListItem> items = new ArrayList<>();
        for (Object tmpItem : result) {
            GoalRecord item = (GoalRecord) tmpItem;
            // fragment.filter holds the last group or child name emitted, and because it persists
            // across pages, a page that continues the previous page's group adds no repeated
            // header.
            if (  fragment.getTournamentId().equals("") ) {
                // A divider is added whenever the group changes, e.g. groups A, A, B give divider
                // A, two rows, divider B, one row.
                if ( !fragment.filter.equals(item.group )) {
                    fragment.filter = item.group;
                    DividerItem divider = new DividerItem(fragment.filter);
                    items.add(divider);
                }
                items.add((GoalRecord) tmpItem);
            } else {
                // With a tournament id each record expands into its child groups, each headed by a
                // section row when its name differs from the last one emitted.
                for ( ChildGroup child : item.groups ) {
                    if ( !fragment.filter.equals(child.name) ) {
                        fragment.filter = child.name;
                        SectionItem section = new SectionItem(fragment.filter);
                        items.add(section);
                    }
                    // The round title resets for each child, so every child shows a divider before
                    // its first round.
                    String divider_lastTitle = "";
                    for ( GironeItem girone : child.items ) {
                        String divider_title = "";
                        // A divider appears when the round changes; a numeric round such as "2"
                        // becomes "Fase 2", and a non-numeric one keeps its text, while a null
                        // round adds no divider.
                        if ( girone.round != null && !divider_lastTitle.equals(girone.round)) {
                            divider_lastTitle = girone.round;
                            // numeric rounds are shown as "Fase <n>", other names as they are
                            try {
                                Integer.parseInt(divider_lastTitle);
                                divider_title = "Fase " + divider_lastTitle;
                            } catch ( Exception e ) {
                                divider_title = divider_lastTitle;
                            }
                            DividerItem divider = new DividerItem(divider_title);
                            items.add(divider);
                        }
                        // A status of "unico" is cleared; any other status is rebuilt from the
                        // trimmed description, the round title when one was just emitted, and the
                        // current child name.
                        if ( girone.status.equals("unico")) {
                            girone.status = "";
                        } else {
                            girone.description = girone.description.trim();
                            if ( divider_title.length() > 0 ) {
                                divider_title = " - ".concat(divider_title);
                            }
                            StringBuilder builder = new StringBuilder();
                            builder.append(girone.description).append(divider_title).append(" - ");
                            // E.g. description "Girone A", round "2" and child "Serie C" give
                            // "GIRONE A - FASE 2 - SERIE C", upper-cased with the default locale;
                            // later rows in the same round omit the round part.
                            girone.status = builder.append(fragment.filter).toString().toUpperCase(Locale.getDefault()).trim();
                        }
                        items.add(girone);
                    }
                }
            }
        }

        // Later pages append the built rows, while the first page creates an adapter bound to the
        // fragment's activity.
        if ( fragment.adapter != null && start_to_parse != 0) {
            fragment.adapter.addItems(items);
        } else {
            FragmentActivity activity = fragment.getActivity();
            String tournamentId = fragment.getTournamentId();
            EventListAdapter adapter = new EventListAdapter(items);
            // The filter is reset before it is set to the fragment's tournament id, which is the
            // value the adapter keeps.
            adapter.filter = "";
            adapter.attachActivity(activity);
            adapter.filter = tournamentId;
            fragment.adapter = adapter;
            fragment.recyclerView.setAdapter(adapter);
        }
        // As in the other branches, offset is updated only after rows were bound.
        fragment.offset = start_to_parse;
        return;
            }
        }
    }

    /**
     * Runs on the main thread before the request; every branch marks the task running and, for a
     * refresh or a later page, shows a loading message, while a plain first load shows none.
     */
    @Override
    public final void onPreExecute() {
        BaseListFragment f;
        int start_to_parse = offset;
        switch (kind) {
            case 0: { final ArticleListFragment2 fragment = (ArticleListFragment2) owner;
        running = true;

        // A refresh empties the adapter first, so the old rows vanish while the new first page
        // loads.
        if ( refresh ) {
            fragment.adapter.clearItems();
        }

        if ( refresh || start_to_parse > 0 ) {
            // The base task's fragment is cast to BaseListFragment to stop its refresh indicator;
            // a null fragment is skipped.
            f = (BaseListFragment) getFragment();
            if ( f != null ) {
                f.stopRefreshing(false);
            }

            String text = fragment.getResources().getString(R.string.msg_loading);
            fragment.adapter.showMessage(text);
        }

        // On the first page the activity receives the tracked page and page URL, built the same
        // way as the ad URL in onPostExecute; the instanceof check also rules out a null activity.
        Activity activity = getFragmentActivity();
        if ( start_to_parse == 0 && activity != null && activity instanceof TCCActionBarActivity) {
            String channel_suffix = (( fragment.channel.trim().length() == 0 ) ? "" : "/" + fragment.channel + "/");
            String url = "http://m." + fragment.getResources().getString(R.string.tccUserDomain) + channel_suffix;
            TCCActionBarActivity actionBarActivity = (TCCActionBarActivity) activity;
            actionBarActivity.setTrackedPage("home", url);
            actionBarActivity.setPageUrl(url);
        }
        return;
            }
            case 1: { final ArticleListFragment fragment = (ArticleListFragment) owner;
        running = true;
        if ( refresh ) {
            fragment.adapter.clearItems();
        }

        // offset is the same value as start_to_parse in the other branches, so the loading rule
        // matches theirs.
        if ( refresh || offset > 0 ) {
            f = (BaseListFragment) getFragment();
            if ( f != null ) {
                f.stopRefreshing(false);
            }

            String text = fragment.getResources().getString(R.string.msg_loading);
            fragment.adapter.showMessage(text);
        }
        return;
            }
            case 2: { final AlbumListFragment fragment = (AlbumListFragment) owner;
        running = true;
        if ( refresh ) {
            fragment.adapter.clearItems();
        }

        if ( refresh || start_to_parse > 0 ) {
            f = (BaseListFragment) getFragment();
            if ( f != null ) {
                f.stopRefreshing(false);
            }
            String text = fragment.getResources().getString(R.string.msg_loading);
            fragment.adapter.showMessage(text);
        }
        return;
            }
            case 3: { final VideoListFragment fragment = (VideoListFragment) owner;
        running = true;
        if ( refresh ) {
            fragment.adapter.clearItems();
        }

        if ( refresh || start_to_parse > 0 ) {
            f = (BaseListFragment) getFragment();
            if ( f != null ) {
                f.stopRefreshing(false);
            }
            String text = fragment.getResources().getString(R.string.msg_loading);
            fragment.adapter.showMessage(text);
        }
        return;
            }
            case 4: { final PodcastListFragment fragment = (PodcastListFragment) owner;
        running = true;
        if ( refresh ) {
            fragment.adapter.clearItems();
        }
        if ( refresh || start_to_parse > 0 ) {
            f = (BaseListFragment) getFragment();
            if ( f != null ) {
                f.stopRefreshing(false);
            }

            String text = fragment.getResources().getString(R.string.msg_loading);
            fragment.adapter.showMessage(text);
        }
        return;
            }
            case 5: { final ProgramListFragment fragment = (ProgramListFragment) owner;
        running = true;
        if ( refresh ) {
            fragment.adapter.clearItems();
        }
        if ( refresh || start_to_parse > 0 ) {
            f = (BaseListFragment) getFragment();
            if ( f != null ) {
                f.stopRefreshing(false);
            }

            String text = fragment.getResources().getString(R.string.msg_loading);
            fragment.adapter.showMessage(text);
        }
        return;
            }
            default: { final EventListFragment fragment = (EventListFragment) owner;
        running = true;
        if ( refresh ) {
            fragment.adapter.clearItems();
        }

        // Events follow the same loading rule as the other lists: clear on refresh, and show the
        // message on a refresh or any later page.
        if ( refresh || start_to_parse > 0 ) {
            f = (BaseListFragment) getFragment();
            if ( f != null ) {
                f.stopRefreshing(false);
            }

            String text = fragment.getResources().getString(R.string.msg_loading);
            fragment.adapter.showMessage(text);
        }
        return;
            }
        }
    }
}
