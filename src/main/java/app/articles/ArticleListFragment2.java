/*
 * Shows a paged list of articles, live events and ad placements in a RecyclerView, and opens the
 * matching screen when an item is tapped. Setup follows the lifecycle: onCreate reads preferences
 * and registers for changes, onCreateView builds the RecyclerView with a paging scroll listener,
 * and onActivityCreated creates the adapter once and starts the first load. ContentLoadTask
 * fetches the pages, and loadPage cancels any running task first so that only one task fills the
 * list. Preference changes update the adapter, the menu or the list in place, and onDestroy drops
 * the listener that onCreate registered.
 */
package app.articles;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdNetwork;
import app.ads.AdRequest3;
import app.ads.AdPlacement;
import app.html.HtmlArticle;
import app.tcc.ui.BaseListFragment2;
import app.tcc.ui.OnItemClickListener;
import app.tcc.ui.PagingScrollListener;
import app.tcc.ui.SectionDividerDecoration;

import com.google.android.material.snackbar.Snackbar;
import com.tcc.android.common.R;
import com.tcc.android.common.articles.ArticlesActivity;
import com.tcc.android.common.articles.ListArticlesActivity;
import com.tcc.android.common.articles.ReadArticleActivity;
import com.tcc.android.common.live.LiveActivity;
import com.tcc.android.common.subscriptions.SubscriptionsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ArticleListFragment2 extends BaseListFragment2<ArrayList<app.model.ListItem>> implements OnItemClickListener, SharedPreferences.OnSharedPreferenceChangeListener, SearchView.OnQueryTextListener {
    public String filter = "";
    public ArticleListAdapter adapter;
    public RecyclerView recyclerView;
    public SharedPreferences preferences;
    public SearchView searchView;
    public String channel = "";

    public String title = "";
    public boolean showMultiliveItem = true;

    public boolean isLargeScreen = false;

    /**
     * Base of the current page; loadMore requests the page that starts 20 items after it.
     */
    public int offset = 0;

    /**
     * A value above 0 marks a subscriber. It is one of the conditions for showing the subscription
     * item on large screens, and it turns the "attuale" extra from 1 into 2.
     */
    public int subscriptionLevel = 0;
    public boolean multiliveHome = false;
    /**
     * These three lists are handed whole to the reader screen, together with the tapped article's
     * selectedIndex.
     */
    public ArrayList<String> articleIds = new ArrayList<>();
    public ArrayList<String> articleSections = new ArrayList<>();
    public ArrayList<String> articleUrls = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupRefreshLayout();

        isLargeScreen = getResources().getBoolean(R.bool.large_screen);
        // A blank channel, including one made only of spaces, is replaced by the default from
        // resources.
        if (channel.trim().length() == 0) {
            channel = getResources().getString(2131951696);
        }
        ArticleListAdapter adapter = this.adapter;
        // The adapter outlives view recreation. Only the first call builds it and loads data;
        // later calls just attach it to the new RecyclerView.
        if (adapter == null) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            boolean highlightSubsectionTitle = defaultSharedPreferences.getBoolean("tccPreferenceGeneralTitleColor", true);

            ArticleListAdapter createAdapter = new ArticleListAdapter();
            createAdapter.spanCount = 0;
            this.adapter = createAdapter;
            createAdapter.highlighted = highlightSubsectionTitle;

            // The adapter is attached before reload, so the loaded items already have a view to
            // appear in.
            this.recyclerView.setAdapter(this.adapter);
            this.reload();
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Filled from a comma-separated preference with empty entries removed. For example, "a,,b"
     * gives [a, b], and an empty preference gives an empty list.
     */
    public ArrayList<String> tournaments;

    public ArrayList<String> groups;

    @Override
    public void onCreate(Bundle bundle) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Paired with the unregister call in onDestroy.
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        this.multiliveHome = this.preferences.getBoolean("tccPreferenceMultiliveHome", true);

        String tornei = this.preferences.getString("tccPreferenceTornei", "");
        String gironi = this.preferences.getString("tccPreferenceGironi", "");

        this.tournaments = new ArrayList(Arrays.asList(tornei.split(",")));
        this.groups = new ArrayList(Arrays.asList(gironi.split(",")));

        this.tournaments.removeAll(Collections.singleton(""));
        this.groups.removeAll(Collections.singleton(""));

        this.title = getResources().getString(R.string.multilive_label);

        super.onCreate(bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // The menu is inflated only for the main list, when the arguments carry neither a search
        // term nor a url.
        if (getSearch().equals("") && getUrl().equals("")) {

            menuInflater.inflate(R.menu.articles, menu);
            boolean isLargeScreen = getResources().getBoolean(R.bool.large_screen);
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            boolean multiliveHome = defaultSharedPreferences.getBoolean("tccPreferenceMultiliveHome", true);


            MenuItem findItem = menu.findItem(R.id.action_multilive_home);
            if (findItem != null) {
                findItem.setVisible(this.isLargeScreen && this.showMultiliveItem);
                // The check mirrors the field; onOptionsItemSelected writes the opposite of this
                // state back to the preference.
                findItem.setChecked(this.multiliveHome);
            }


            SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            this.searchView = searchView;
            if (searchView != null) {
                searchView.setOnQueryTextListener(this);
            }


            MenuItem findItem3 = menu.findItem(R.id.popup_abbonati);
            // The integer resource is read as bit flags. Bit 1 shows the item unconditionally, and
            // bit 2 shows it only under the large-screen and subscription conditions below. A
            // value of 3 sets both flags, 2 sets only the second and 0 sets neither.
            boolean showAbbonatiMenu = (getResources().getInteger(R.integer.show_abbonati_menu) & 1) == 1;
            boolean showAbbonatiMenuTablet = (getResources().getInteger(R.integer.show_abbonati_menu) & 2) == 2;

            // This code only ever makes the item visible, never hides it, and does nothing at all
            // while the network is unavailable.
            if (app.net.NetUtils.isNetworkAvailable(getContext()) && findItem3 != null) {
                if ((this.isLargeScreen && multiliveHome && subscriptionLevel > 0 && showAbbonatiMenuTablet && isLargeScreen) || showAbbonatiMenu) {
                    findItem3.setVisible(true);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(2131558457, viewGroup, false);
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
            this.recyclerView = recyclerView;
            recyclerView.setItemAnimator(null);
            this.recyclerView.setLayoutManager(linearLayoutManager);
            this.recyclerView.addItemDecoration(new SectionDividerDecoration(getActivity()));
            this.recyclerView.addOnScrollListener(new PagingScrollListener(this, linearLayoutManager));
        }
        return inflate;
    }

    @Override
    public void onDestroy() {
        this.preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.popup_abbonati) {
            Intent intent = new Intent(getActivity(), SubscriptionsActivity.class);
            intent.putExtra("attuale", subscriptionLevel > 0 ? 2 : 1);
            startActivity(intent);
        }

        if (menuItem.getItemId() == R.id.action_multilive_home) {
            // The stored value is the inverse of the current check, so a checked item stores
            // false. Writing it fires onSharedPreferenceChanged, which rebuilds the menu and
            // reloads the list.
            boolean checked = !menuItem.isChecked();

            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("tccPreferenceMultiliveHome", checked);
            edit.apply();

            FragmentActivity activity = getActivity();
            if (activity != null) {
                Snackbar.make(activity.findViewById(R.id.ad_snackbar_position), activity.getResources().getString(R.string.multilive_home_setting_toast), Snackbar.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        if (str.equals("tccPreferenceGeneralTitleColor")) {
            boolean highlightSubsectionTitle = this.preferences.getBoolean("tccPreferenceGeneralTitleColor", true);
            ArticleListAdapter adapter = this.adapter;
            if (adapter != null) {
                adapter.highlighted = highlightSubsectionTitle;
            }
            // Reloading lets the items already on screen pick up the new highlight flag.
            this.reload();
        }

        // Any of these three keys invalidates the menu and reloads the list, then rereads the flag
        // and both filter lists.
        if (str.equals("tccPreferenceMultiliveHome") || str.equals("tccPreferenceTornei") || str.equals("tccPreferenceGironi")) {

            getActivity().invalidateOptionsMenu();
            reload();

            this.multiliveHome = this.preferences.getBoolean("tccPreferenceMultiliveHome", true);
            String tornei = this.preferences.getString("tccPreferenceTornei", "");
            String gironi = this.preferences.getString("tccPreferenceGironi", "");

            this.tournaments = new ArrayList(Arrays.asList(tornei.split(",")));
            this.groups = new ArrayList(Arrays.asList(gironi.split(",")));

            this.tournaments.removeAll(Collections.singleton(""));
            this.groups.removeAll(Collections.singleton(""));
        }

        // Ads are removed only when the value turns true; switching back to false leaves the list
        // as it is.
        if (str.equals("tccPreferenceIsPremium") && sharedPreferences.getBoolean("tccPreferenceIsPremium", false)) {
            List arrayList = this.adapter.items;
            int i = 0;
            while (i < arrayList.size()) {
                if (arrayList.get(i) instanceof AdPlacement) {
                    arrayList.remove(i);
                    // Stepping back after a removal makes the loop check the item that shifted
                    // into slot i. In [A, Ad, Ad, B], both ads are removed from index 1 in turn,
                    // leaving [A, B].
                    i--;
                }
                i++;
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(final int i, View view) {
        app.model.ListItem e = adapter.getItem(i);
        if (e instanceof HtmlArticle) {
            final HtmlArticle articolo = (HtmlArticle) e;

            Intent intent = new Intent(getActivity(), ReadArticleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // selectedIndex is the absolute position assigned during parsing, so the reader can
            // locate this article within the three lists.
            intent.putExtra("position", articolo.selectedIndex);
            intent.putExtra("canale", channel);
            intent.putExtra("adv", articolo.url);
            intent.putStringArrayListExtra("ids", articleIds);
            intent.putStringArrayListExtra("sec", articleSections);
            intent.putStringArrayListExtra("url", articleUrls);

            FragmentActivity activity = getActivity();
            // Only a ListArticlesActivity host can route the launch through its interstitial ad;
            // any other host, or a missing one, starts the screen directly.
            if (activity == null || !(activity instanceof ListArticlesActivity)) {
                startActivity(intent);
            } else {
                AdRequest3 adRequest3 = ((ListArticlesActivity) activity).adRequest;
                if (adRequest3 != null) {
                    AdNetwork adNetwork = adRequest3.interstitialNetwork;
                    boolean handled = false;
                    if (adNetwork != null) {
                        try {
                            // A true result means the ad network has taken over the launch. A
                            // false result or an exception falls through to starting the intent
                            // from the ad request's context.
                            handled = adNetwork.handleActivityResult(activity, intent);
                        } catch (Exception ignored) {
                            // falls back to opening the screen directly
                        }
                    }
                    if (!handled) {
                        // setFlags replaces the flags added earlier, leaving
                        // FLAG_ACTIVITY_NEW_TASK as the only one, which a start from a
                        // non-activity context needs.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        adRequest3.context.startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }
            }
        }

        if (e instanceof app.model.EventSummary) {
            app.model.MatchRecord event = ((app.model.EventSummary) e).match;
            Intent intent = new Intent(getActivity(), LiveActivity.class);
            // The live screen receives the id of the match's first stream and the match title.
            intent.putExtra("idlive", ((app.model.LiveStream) event.streams.get(0)).id);
            intent.putExtra("title", event.getTitle());

            FragmentActivity activity = getActivity();
            // The same ad routing as for articles applies here.
            if (activity == null || !(activity instanceof ListArticlesActivity)) {
                startActivity(intent);
            } else {
                AdRequest3 adRequest3 = ((ListArticlesActivity) activity).adRequest;
                if (adRequest3 != null) {
                    AdNetwork adNetwork = adRequest3.interstitialNetwork;
                    boolean handled = false;
                    if (adNetwork != null) {
                        try {
                            handled = adNetwork.handleActivityResult(activity, intent);
                        } catch (Exception ignored) {
                            // falls back to opening the screen directly
                        }
                    }
                    if (!handled) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        adRequest3.context.startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void loadMore() {
        // Nothing is requested while a load is running, so repeated scroll callbacks do not stack
        // requests.
        if (!isTaskRunning()) {
            loadPage(offset + 20, false);
        }
    }

    @Override
    public void loadPage(int offset, boolean reset) {
        if (getTask() != null) {
            // Cancelling the old task makes ListUpdateListener throw at the next item it closes,
            // which ends that parse before it adds more items.
            getTask().cancel(true);
        }

        ContentLoadTask k = new ContentLoadTask(this, this, offset, reset, 0);
        setTask(k);
        k.execute();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Intent intent = new Intent(getActivity(), ArticlesActivity.class);
        intent.putExtra("search", query);
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false lets the SearchView apply its default handling to typed text.
        return false;
    }

    /**
     * Both getters turn a missing argument into "", so callers can use equals without a null
     * check.
     */
    public String getSearch() {
        String s = getArguments().getString("search");
        return s == null ? "" : s;
    }

    public String getUrl() {
        String s = getArguments().getString("url");
        return s == null ? "" : s;
    }

}
