/*
 * Runs the background load for five kinds of list fragment, with mode choosing the kind: 0 the
 * live match, 1 a radio program schedule, 2 a table with legend and penalties, 3 the match days of
 * a girone, and any other value a scorers list. onPreExecute marks the task running and, when
 * showProgress is set, empties the fragment's adapter, stops refreshing and shows a loading
 * message. doInBackground builds the matching parser from fragment arguments and string resources
 * and returns its result, turning any Throwable into null. onPostExecute hands the result to the
 * base class and, only while the fragment is attached, turns it into a new FeedAdapter or shows an
 * error message when it is null.
 */
package app.live;

import app.model.DividerItem;
import app.model.SectionItem;
import app.model.FooterItem;
import app.model.GironeItem;
import app.model.LegendItem;
import app.model.LinkItem;
import app.model.MatchDay;
import app.model.MatchRecord;
import app.model.Product;
import app.model.ScorersResult;
import app.model.Section;
import app.net.NetUtils;
import app.radio.ProgramItem;
import app.radio.RadioListFragment;
import app.radio.ScheduleLoader;
import app.privanex.parser.ScorersTask;
import app.privanex.parser.FeedRequest;
import app.calendar.ui.GironeFragment;
import app.calendar.ui.OrientationListFragment;
import app.calendar.ui.SingleOrientationListFragment;
import app.tcc.ui.BaseListFragment;
import app.tcc.ui.FragmentAsyncTask;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

public final class LoadTask extends FragmentAsyncTask {
    public final BaseListFragment fragment;
    /**
     * When true, onPreExecute clears the list and shows a loading message before the load starts.
     */
    public final boolean showProgress;
    // Selects which kind of fragment this task loads data for.
    public final int mode;

    /**
     * The fragment field is the object cast in each mode, while fragment2 goes to the base class,
     * which getFragment returns. LiveFragment passes itself as both.
     */
    public LoadTask(BaseListFragment fragment, BaseListFragment fragment2, boolean showProgress, int mode) {
        super(fragment2);
        this.mode = mode;
        this.fragment = fragment;
        this.showProgress = showProgress;
    }

    @Override
    public final Object doInBackground(Object[] param) {
        switch (this.mode) {
            case 0: {
                LiveFragment liveFragment = (LiveFragment) this.fragment;

                try {
                    // The live feed is parsed first into the fragment's current state.
                    String host = liveFragment.getResources().getString(2131952124);
                    LiveFeedTask feedTask = new LiveFeedTask(this, liveFragment.matchData, host, liveFragment.getArguments().getString("idlive"));
                    MatchState matchState = feedTask.parseFeed();

                    // A ready state causes a second parse into a fresh MatchState, and that second
                    // result replaces the first.
                    if (matchState.ready) {
                        LiveFeedTask feedTask2 = new LiveFeedTask(this, new MatchState(), host, liveFragment.getArguments().getString("idlive"));
                        matchState = feedTask2.parseFeed();
                    }

                    return matchState;
                } catch (Throwable e) {
                    return null;
                }
            }

            case 1: {
                RadioListFragment radioFragment = (RadioListFragment) this.fragment;

                try {
                    String radioMsg = radioFragment.getResources().getString(2131952088);
                    Context context = this.getFragment().getContext();
                    // The schedule loader gets the same resource string that mode 0 uses as host,
                    // plus the "idg" argument and the isToday flag.
                    ScheduleLoader loader = new ScheduleLoader(context, radioFragment.getResources().getString(2131952124), radioMsg,
                            radioFragment.getArguments().getString("idg"),
                            radioFragment.getArguments().getBoolean("isToday"));
                    return loader.parseSchedule();
                } catch (Throwable e) {
                    return null;
                }
            }

            case 2: {
                OrientationListFragment orientationListFragment = (OrientationListFragment) this.fragment;

                try {
                    // Mode 2 requests the tournament for the "idg" argument alone; mode 3 below
                    // also passes the "g" argument.
                    FeedRequest r = new FeedRequest(this, orientationListFragment.getResources().getString(2131952124), orientationListFragment.getArguments().getString("idg"));
                    return r.parseTournament();
                } catch (Throwable e) {
                    return null;
                }
            }

            case 3: {
                GironeFragment gironeFragment = (GironeFragment) this.fragment;

                try {
                    FeedRequest r = new FeedRequest(this, gironeFragment.getResources().getString(2131952124),
                            gironeFragment.getArguments().getString("idg"),
                            gironeFragment.getArguments().getString("g"));
                    return r.parseTournament();
                } catch (Throwable e) {
                    return null;
                }
            }

            default: {
                SingleOrientationListFragment soFragment = (SingleOrientationListFragment) this.fragment;

                try {
                    // The scorers list is fetched for the "idt" argument.
                    ScorersTask fetcher = new ScorersTask(this, soFragment.getResources().getString(2131952124),
                            soFragment.getArguments().getString("idt"));
                    return fetcher.fetch();
                } catch (Throwable e) {
                    return null;
                }
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // dateCompare and i are shared by all cases. In mode 1, i counts radio items; in modes 2
        // and 3 it is the start index of the footer and link loops, where it is still 0.
        String dateCompare = "";
        int i = 0;
        switch (this.mode) {
            case 0: {
                MatchState matchState = (MatchState) result;
                LiveFragment liveFragment = (LiveFragment) this.fragment;
                // In every mode the base class gets the result before any fragment-specific
                // handling.
                super.onPostExecute(matchState);

                if (this.isFragmentAttached() && matchState != null) {
                    liveFragment.listAdapter.hideStatus();
                    liveFragment.matchData = matchState;
                    if (matchState.detail.match.streams.size() > 0) {
                        liveFragment.url = liveFragment.matchData.detail.match.streams.get(0).url;
                        if (liveFragment.url != null) {
                            liveFragment.url = liveFragment.url.replace("www.", "m.");
                        }
                    }

                    // Both analytics calls carry the match id. openLive then records the page, and
                    // updateContent builds the list for the current tab.
                    NetUtils.logEvent(this.getFragmentActivity(), "ReadLive", liveFragment.matchData.detail.match.matchId);
                    NetUtils.logScreen(this.getFragmentActivity(), "live", "", liveFragment.matchData.detail.match.matchId);
                    liveFragment.openLive();
                    liveFragment.updateContent();
                } else if (this.isFragmentAttached()) {
                    // A null result on an attached fragment shows the error message in the
                    // existing adapter.
                    liveFragment.listAdapter.showError(liveFragment.getResources().getString(2131951735));
                }

                return;
            }
            case 1: {
                List radioItems = (List) result;
                RadioListFragment radioFragment = (RadioListFragment) this.fragment;
                super.onPostExecute(radioItems);
                if (this.isFragmentAttached() && radioItems != null) {
                    radioFragment.adapter.hideStatus();
                    ArrayList newItems = new ArrayList();
                    // offset ends as the index of the last subscribed program: with subscribed
                    // items at 2 and 5 it is 5. It stays 0 when no program is subscribed, and the
                    // scroll below is skipped for 0.
                    radioFragment.offset = 0;

                    for (ProgramItem item : (List<ProgramItem>) radioItems) {
                        newItems.add(item);
                        if (item.subscribed) {
                            radioFragment.offset = i;
                        }
                        i++;
                    }

                    FeedAdapter radioAdapter = new FeedAdapter(newItems, 5);
                    radioFragment.adapter = radioAdapter;
                    // The fragment becomes the listener of the new adapter before the adapter is
                    // attached to the recycler view.
                    radioAdapter.listener = radioFragment;
                    radioFragment.recyclerView.setAdapter(radioAdapter);
                    if (radioFragment.offset > 0) {
                        radioFragment.recyclerView.getLayoutManager().scrollToPosition(radioFragment.offset);
                    }
                } else if (this.isFragmentAttached()) {
                    radioFragment.adapter.showError(radioFragment.getResources().getString(2131951735));
                }

                return;
            }
            case 2: {
                GironeItem orientationItem = (GironeItem) result;
                OrientationListFragment orientationListFragment = (OrientationListFragment) this.fragment;
                super.onPostExecute(orientationItem);
                if (this.isFragmentAttached() && orientationItem != null) {
                    orientationListFragment.adapter.hideStatus();
                    ArrayList newItems = new ArrayList();
                    String sectionTitle = orientationListFragment.getResources().getString(2131951915);
                    newItems.add(new SectionItem(sectionTitle));
                    // tabella.first carries the legend and penalties; tabella.second carries
                    // the table rows.
                    ArrayList rows = (ArrayList) orientationItem.tabella.second;
                    // An empty Product is placed after the section title and before the real rows.
                    newItems.add(new Product());

                    int rowCount = rows.size();
                    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                        Product pr = (Product) rows.get(rowIndex);
                        // Rows with a color get their own drawable loaded from the resource and
                        // tinted with "#" plus the color, so a color of "1A2B3C" becomes
                        // "#1A2B3C". Rows without a color are added unchanged.
                        if (pr.color != null) {
                            Resources resources = orientationListFragment.getResources();
                            GradientDrawable gradient = (GradientDrawable) ResourcesCompat.getDrawable(resources, 2131231290, null);
                            if (gradient != null) {
                                gradient.setColor(Color.parseColor("#" + pr.color));
                            }

                            pr.positionBackground = gradient;
                        }

                        newItems.add(pr);
                    }

                    ArrayList legend = ((Section) orientationItem.tabella.first).legends;
                    // The legend divider and tinted badges appear only when the legend is not
                    // empty.
                    if (legend.size() > 0) {
                        String listTitle = orientationListFragment.getResources().getString(2131951871);
                        newItems.add(new DividerItem(listTitle));

                        int legendCount = legend.size();
                        for (int legendIndex = 0; legendIndex < legendCount; legendIndex++) {
                            LegendItem legendItem = (LegendItem) legend.get(legendIndex);
                            Resources resources = orientationListFragment.getResources();
                            GradientDrawable gradient = (GradientDrawable) ResourcesCompat.getDrawable(resources, 2131231290, null);
                            if (gradient != null) {
                                gradient.setColor(Color.parseColor("#" + legendItem.color));
                            }

                            legendItem.badge = gradient;
                            newItems.add(legendItem);
                        }
                    }

                    ArrayList footerItems = ((Section) orientationItem.tabella.first).footer;
                    if (footerItems.size() > 0) {
                        // Penalty items follow their own divider, and the loop starts from i,
                        // which is 0 in this mode.
                        newItems.add(new DividerItem("Penalizzazioni"));

                        for (int footerCount = footerItems.size(); i < footerCount; ++i) {
                            newItems.add((FooterItem) footerItems.get(i));
                        }
                    }

                    // The new adapter replaces the old one, whose status was hidden above.
                    orientationListFragment.adapter = new FeedAdapter(newItems, 7);
                    orientationListFragment.recyclerView.setAdapter(orientationListFragment.adapter);
                } else if (this.isFragmentAttached()) {
                    orientationListFragment.adapter.showError(orientationListFragment.getResources().getString(2131951735));
                }

                return;
            }
            case 3: {
                GironeItem g = (GironeItem) result;
                GironeFragment gironeFragment = (GironeFragment) this.fragment;
                super.onPostExecute(g);
                // A detached fragment drops the result; an empty matchDays list leaves the adapter
                // unchanged.
                if (this.isFragmentAttached() && g != null) {
                    gironeFragment.adapter.hideStatus();
                    ArrayList mlist = g.matchDays;
                    if (mlist.size() > 0) {
                        // Only the first match day is shown.
                        MatchDay matchDay = (MatchDay) mlist.get(0);
                        ArrayList<Object> newItems = new ArrayList<>();
                        if (matchDay != null) {
                            ArrayList recordList = matchDay.matches;
                            ArrayList link = matchDay.links;

                            int recordCount = recordList.size();
                            for (int recordIndex = 0; recordIndex < recordCount; recordIndex++) {
                                MatchRecord record = (MatchRecord) recordList.get(recordIndex);
                                String dateCurrent = record.formatDate("dd MMMM yyyy");
                                // A divider is added whenever a match's date, formatted as day,
                                // full month name and year, differs from the previous match's
                                // date. Matches on days A, A and B give divider A, match, match,
                                // divider B, match.
                                if (!dateCurrent.equals(dateCompare)) {
                                    String tempDateCurrent = record.formatDate("dd MMMM yyyy");
                                    newItems.add(new DividerItem(tempDateCurrent));
                                    dateCompare = dateCurrent;
                                }
                                newItems.add(record);
                            }

                            // Links follow their own divider, and the loop starts from i, which is
                            // 0 in this mode.
                            if (link.size() > 0) {
                                String listTitle = gironeFragment.getResources().getString(2131951841);
                                newItems.add(new DividerItem(listTitle));

                                for (int linkCount = link.size(); i < linkCount; ++i) {
                                    newItems.add((LinkItem) link.get(i));
                                }
                            }
                        }

                        // When the first match day is null, an empty list is still set as the
                        // adapter.
                        gironeFragment.adapter = new FeedAdapter(newItems, 8);
                        gironeFragment.recyclerView.setAdapter(gironeFragment.adapter);
                    }
                } else if (this.isFragmentAttached()) {
                    gironeFragment.adapter.showError(gironeFragment.getResources().getString(2131951735));
                }

                return;
            }
            default: {
                ScorersResult scorersResult = (ScorersResult) result;
                SingleOrientationListFragment soListFragment = (SingleOrientationListFragment) this.fragment;
                super.onPostExecute(scorersResult);
                if (this.isFragmentAttached() && scorersResult != null) {
                    soListFragment.adapter.hideStatus();
                    ArrayList<Object> newItems = new ArrayList<>();
                    // The scorers list is a section title followed by every scorer item, in order.
                    String listTitle = soListFragment.getResources().getString(2131951927);
                    newItems.add(new SectionItem(listTitle));
                    newItems.addAll(scorersResult.items);
                    soListFragment.adapter = new FeedAdapter(newItems, 9);
                    soListFragment.recyclerView.setAdapter(soListFragment.adapter);
                } else if (this.isFragmentAttached()) {
                    soListFragment.adapter.showError(soListFragment.getResources().getString(2131951735));
                }
                return;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0: {
                LiveFragment fragment = (LiveFragment) this.fragment;
                // running is set in every mode, whether or not progress is shown.
                this.running = true;
                if (this.showProgress) {
                    // The list is emptied and stopRefreshing(false) is called on the base fragment
                    // before the loading message appears. That call is skipped when getFragment
                    // returns null.
                    fragment.listAdapter.clearItems();
                    BaseListFragment fragment2 = (BaseListFragment) this.getFragment();
                    if (fragment2 != null) {
                        fragment2.stopRefreshing(false);
                    }

                    fragment.listAdapter.showLoading(fragment.getResources().getString(2131951876));
                    // Only the live mode notifies the adapter explicitly after showing the loading
                    // message.
                    fragment.listAdapter.notifyDataSetChanged();
                }

                return;
            }
            case 1: {
                RadioListFragment radioListFragment = (RadioListFragment) this.fragment;
                this.running = true;
                if (this.showProgress) {
                    radioListFragment.adapter.clearItems();
                    BaseListFragment fragment = (BaseListFragment) this.getFragment();
                    if (fragment != null) {
                        fragment.stopRefreshing(false);
                    }

                    radioListFragment.adapter.showLoading(radioListFragment.getResources().getString(2131951876));
                }

                return;
            }
            case 2: {
                OrientationListFragment orientationListFragment = (OrientationListFragment) this.fragment;
                this.running = true;
                if (this.showProgress) {
                    orientationListFragment.adapter.clearItems();
                    BaseListFragment fragmentRef = (BaseListFragment) this.getFragment();
                    if (fragmentRef != null) {
                        fragmentRef.stopRefreshing(false);
                    }

                    orientationListFragment.adapter.showLoading(orientationListFragment.getResources().getString(2131951876));
                }

                return;
            }
            case 3: {
                GironeFragment gironeFragment = (GironeFragment) this.fragment;
                this.running = true;
                if (this.showProgress) {
                    gironeFragment.adapter.clearItems();
                    BaseListFragment fragment = (BaseListFragment) this.getFragment();
                    if (fragment != null) {
                        fragment.stopRefreshing(false);
                    }

                    gironeFragment.adapter.showLoading(gironeFragment.getResources().getString(2131951876));
                }

                return;
            }
            default: {
                SingleOrientationListFragment soListFragment = (SingleOrientationListFragment) this.fragment;
                this.running = true;
                if (this.showProgress) {
                    soListFragment.adapter.clearItems();
                    BaseListFragment fragment = (BaseListFragment) this.getFragment();
                    if (fragment != null) {
                        fragment.stopRefreshing(false);
                    }

                    soListFragment.adapter.showLoading(soListFragment.getResources().getString(2131951876));
                }
                return;
            }
        }
    }
}
