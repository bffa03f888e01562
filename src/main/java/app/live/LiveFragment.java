/*
 * Shows one live match as a recycler list with two views: tabMode 1 is the commentary and tabMode
 * 2 the lineups. loadData starts a LoadTask in mode 0, which parses the feed, stores the result in
 * matchData and url, and then calls openLive and updateContent. updateContent rebuilds the adapter
 * for the current tab from matchData, sets the action bar title and subtitle, stores ad targeting
 * on the activity, and may place an inline ad right after the match header. The options menu swaps
 * tabs and is rebuilt so that only the item for the other tab shows.
 */
package app.live;

import app.ads.AdSettings;
import app.ads.AdPlacement;
import app.model.DividerItem;
import app.lineup.LineupUtils;
import app.model.EventSummary;
import app.model.TitleItem;
import app.model.LiveStream;
import app.model.MatchRecord;
import app.sort.SortComparator;
import app.tcc.ui.BaseListFragment;
import app.tcc.ui.SectionDividerDecoration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.live.LiveActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LiveFragment extends BaseListFragment<MatchState>{

	public RecyclerView recyclerView;
	/**
	 * 1 selects the commentary and 2 the lineups; only the menu sets it, and onActivityCreated,
	 * the menu and updateContent read it.
	 */
	public int tabMode=1;
	public FeedAdapter listAdapter;
	public FeedAdapter detailAdapter;
	public MatchState matchData;

	public String url="";
	
	@Override
	public final void loadData(boolean refresh) {
		// Any running load is cancelled before a new one starts, so only the newest task is
		// registered with the fragment.
		if(getTask()!=null) getTask().cancel(true);
		// Mode 0 of LoadTask is the live-match load, and refresh becomes its showProgress flag.
		LoadTask t=new LoadTask(this, this,refresh,0);
		setTask(t);
		t.execute(new String[0]);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setupRefreshLayout();

		// On first creation an empty adapter is shown and a load starts. When the view is
		// recreated for a fragment that kept its adapters, the adapter for the current tab is
		// reattached without reloading.
		if(listAdapter==null) {
			listAdapter=new FeedAdapter(1);
			recyclerView.setAdapter(listAdapter);
			reload();
		}
		else {
			if(tabMode==1) {
				openLive();
				recyclerView.setAdapter(listAdapter);
			}
			else if(tabMode==2) {
				openLive();
				recyclerView.setAdapter(detailAdapter);
			}
		}
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// Attaching while the loader manager is creating a loader is rejected (getLoader throws
		// IllegalStateException then). A loader already registered under id 0 is not of the
		// expected type.
		if(LoaderManager.getInstance(this).getLoader(0)!=null) throw new ClassCastException();
	}

	@Override
	public final View onCreateView(LayoutInflater li, ViewGroup viewGroup, Bundle savedInstanceState) {

		View v=li.inflate(R.layout.recycler_view, viewGroup, false);
		LinearLayoutManager llm = new LinearLayoutManager(this.getActivity());
		recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(llm);
		if(getActivity()!=null) recyclerView.addItemDecoration(new SectionDividerDecoration(getActivity()));
		// the menu switches between the commentary and the lineups
		setHasOptionsMenu(true);

		return v;
	}

	
	
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.live, menu);
		
		// action_xml returns to the commentary and shows only on the lineup tab; action_www opens
		// the lineups and shows only on the commentary tab.
		MenuItem m1=menu.findItem(R.id.action_xml);
		MenuItem m2=menu.findItem(R.id.action_www);
		m1.setVisible(false);
		m2.setVisible(true);		
		
		if(this.tabMode==1) {
			m1.setVisible(false);
			m2.setVisible(true);
		}
		else {
			m1.setVisible(true);
			m2.setVisible(false);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Each id sets the tab and rebuilds the content before the menu is invalidated below.
		if(item.getItemId()==R.id.action_www) {
			tabMode=2;
			updateContent();
		}		
		if(item.getItemId()==R.id.action_xml) {
			tabMode=1;
			updateContent();
		}		
		
		// Invalidating makes onCreateOptionsMenu run again with the new tabMode, which swaps the
		// visible item.
		if(getActivity()!=null) getActivity().supportInvalidateOptionsMenu();
		
		return super.onOptionsItemSelected(item);
	}

	public final void updateContent() {
		
		// Nothing is built until LoadTask has stored a state that has a summary.
		if(matchData==null || matchData.detail==null) return;
		
		TCCActionBarActivity activity=(TCCActionBarActivity) getActivity();
		if(activity==null) return;
				
		if(activity.getSupportActionBar()!=null) {
			activity.getSupportActionBar().setTitle(matchData.detail.match.getTitle());
		}

		if(!(activity.getApplication() instanceof TCCApplication)) return;

		AdSettings config = ((TCCApplication) activity.getApplication()).getAdConfig(activity);

		LiveStream stream=matchData.detail.match.streams.get(0);

		if(tabMode==1) {
			if(activity.getSupportActionBar()!=null) activity.getSupportActionBar().setSubtitle("Cronaca");

			EventSummary summary=matchData.detail;
			// For ad targeting, "torneo" holds the tournament when it is present and "squadra"
			// holds both team names. The map is stored on the activity and reused by the
			// AdPlacement calls below.
			HashMap targeting=new HashMap();
			String tournament=summary.match.tournament;
			if(tournament!=null) targeting.put("torneo", Arrays.asList(new String[]{tournament.toString()}));
			targeting.put("squadra", Arrays.asList(new String[]{summary.match.home.name.toString(),
					summary.match.away.name.toString()}));
			activity.adParams=targeting;

			EventSummary detail=matchData.detail;
			ArrayList<Object> param=new ArrayList<Object>();
			if(detail!=null) {
				ArrayList<Object> events=new ArrayList<Object>();
				LiveStream firstStream=detail.match.streams.get(0);
				// Summary actions and the first stream's events, either of which may be null, are
				// merged and sorted with the shared comparator. The match header is then put in
				// front of them.
				List summaryEvents=detail.actions;
				ArrayList streamEvents=firstStream.events;
				if(summaryEvents!=null) events.addAll(summaryEvents);
				if(streamEvents!=null) events.addAll(streamEvents);
				Collections.sort(events, new SortComparator(4));
				param.addAll(events);
				param.add(0, detail.match);
				Activity current=getActivity();
				if(current!=null && current.getApplication() instanceof TCCApplication) {
					AdSettings listConfig=((TCCApplication) current.getApplication()).getAdConfig(current);
					// insertAds receives the whole range from 0 to the list size together with the
					// page url, and it runs only when the application supplies an ad config.
					if(listConfig!=null) insertAds(param, listConfig, "live", 0, param.size(), 1, this.url);
				}
			}

			listAdapter = new FeedAdapter(param,1);

			// When the placement is available, the ad goes at index 1, right after the match
			// header. With a header and five events, the ad lands at 1 and the events move to 2
			// through 6. An adapter with one item or fewer gets no ad, but the placement is still
			// marked enabled.
			AdPlacement ad = new AdPlacement(config, "list_inline", "live", url, activity.adParams);
			if(ad.available) {
				FeedAdapter da = listAdapter;
				da.hideStatus();
				if (da.getItemCount() > 1) {
					da.items.add(1, ad);
					da.notifyItemInserted(1);
				}
				ad.enabled=true;
			}

			recyclerView.setAdapter(listAdapter);
			recyclerView.scrollToPosition(0);
		}
		
		if(tabMode==2) {
			if(activity.getSupportActionBar()!=null) activity.getSupportActionBar().setSubtitle(getResources().getString(R.string.title_formazioni));
			EventSummary summary=matchData.detail;
			ArrayList<Object> param=new ArrayList<Object>();
			if(summary!=null) {
				ArrayList homeLineup=summary.homeLineup;
				ArrayList awayLineup=summary.awayLineup;
				// buildLineup works on a copy of the first stream, and that copy is then added to
				// the match's streams.
				LiveStream lineupStream=summary.match.streams.get(0).copy();
				MatchRecord match=summary.match;
				param.add(new TitleItem(match.homeName, match.awayName));
				param.addAll(LineupUtils.buildLineup(homeLineup, awayLineup, lineupStream));
				summary.match.streams.add(lineupStream);
				String title=getResources().getString(R.string.title_formazioni).toUpperCase(Locale.getDefault());
				// Both inserts go to index 0, so the final order is match header, upper-cased
				// divider title, team title item, then the lineup rows.
				param.add(0, new DividerItem(title));
				param.add(0, summary.match);
			}
			detailAdapter=new FeedAdapter(param,0);

			AdPlacement ad = new AdPlacement(config, "list_inline", "live", url, activity.adParams);
			if(ad.available) {
				FeedAdapter da = detailAdapter;
				da.hideStatus();
				if (da.getItemCount() > 1) {
					da.items.add(1, ad);
					da.notifyItemInserted(1);
				}
				ad.enabled=true;
			}

			recyclerView.setAdapter(detailAdapter);
			recyclerView.scrollToPosition(0);
		}
	}

	public final void openLive() {
		
		// Only a LiveActivity host gets the tracked page; for other hosts this does nothing.
		Activity a=getActivity();
		if(a!=null && (a instanceof LiveActivity)) {
			LiveActivity la=(LiveActivity) a;
			la.setTrackedPage("live",url);
		}
	}
	
}
