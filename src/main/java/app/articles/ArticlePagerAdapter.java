/*
 * Supplies the fragments, tab count and tab titles for a pager whose content depends on kind: 0
 * for article sections and search, 1 for a single live page, and any other value for tournaments.
 * Each create method casts host to the activity class that its kind needs and copies that
 * activity's fields into the fragment. A host that doesn't match kind therefore throws
 * ClassCastException. createFragment, getCount and getPageTitle must agree on which positions
 * exist.
 */
package app.articles;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.calendar.ui.EventListFragment;
import app.calendar.ui.TournamentListFragment;
import app.live.LiveFragment;
import app.tcc.ui.BaseListFragment;
import app.tcc.ui.FragmentPagerBase;

import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.articles.ListArticlesActivity;
import com.tcc.android.common.live.LiveActivity;
import com.tcc.android.common.privanex.TorneiActivity;

public final class ArticlePagerAdapter extends FragmentPagerBase {

  public final TCCActionBarActivity host;

  public ArticlePagerAdapter(TCCActionBarActivity host, FragmentManager fm, int kind) {
    super(fm);
    this.kind = kind;
    this.host = host;
  }

  public final int kind;

  @Override
  public Fragment createFragment(int i) {
    switch (kind) {
      case 0:
        return createSearchFragment(i);
      case 1:
        return createLiveFragment(i);
      default:
        return createTournamentFragment(i);
    }
  }

  /**
   * Positions 0 and 2 both use TournamentListFragment, with "p" set to "2" and "1" respectively.
   * Position 1 is the event list, and any other position returns null.
   */
  private Fragment createTournamentFragment(int i) {
    Fragment f = null;
    TorneiActivity host = (TorneiActivity) this.host;
    Bundle args;
    if (i == 0) {
      f = new TournamentListFragment();
      args = new Bundle();
      String p = "2";
      args.putString("p", p);
      args.putString("idt", host.tournamentId);
      f.setArguments(args);
    }
    if (i == 1) {
      f = new EventListFragment();
      args = new Bundle();
      args.putString("idt", host.tournamentId);
      f.setArguments(args);
    }
    if (i == 2) {
      f = new TournamentListFragment();
      args = new Bundle();
      String p = "1";
      args.putString("p", p);
      args.putString("idt", host.tournamentId);
      f.setArguments(args);
    }

    return f;
  }

  /**
   * Each call builds a new LiveFragment for the activity's liveId. Because getItemPosition returns
   * POSITION_NONE for this kind, the pager recreates it on every notifyDataSetChanged.
   */
  private Fragment createLiveFragment(int i) {
    LiveActivity host = (LiveActivity) this.host;
    Bundle args = new Bundle();
    args.putSerializable("idlive", host.liveId);
    Fragment f = new LiveFragment();
    f.setArguments(args);
    return f;
  }

  private Fragment createSearchFragment(int i) {
    Bundle args;
    BaseListFragment f = null;
    ListArticlesActivity host = (ListArticlesActivity) this.host;

    // host.search must be non-null. With an empty search, position 0 is the sections list and
    // position 1 the articles. With a search, every position gives the article list, matching the
    // single tab in getCount.
    if (host.search.equals("")) {
      if (i == 0) {
        f = new SectionsFragment();
        args = new Bundle();
        args.putInt("position", host.sectionPosition);
        f.setArguments(args);
      }
    }
    if (!host.search.equals("") || i == 1) {
      f = new ArticleListFragment2();
      args = new Bundle();
      args.putString("search", host.search);
      args.putString("idteam", host.teamId);
      args.putString("tornei", host.tournaments);
      args.putString("url", host.url);
      f.setArguments(args);
      ArticleListFragment2 articles = (ArticleListFragment2) f;
      String section = host.sectionId;
      String channel = host.channel;
      String fbSection = host.fbTitle;
      // showMultiliveItem is true only when the activity's sectionPosition is 1.
      boolean listenMultilive = host.sectionPosition == 1;
      articles.filter = section;
      articles.channel = channel;
      articles.showMultiliveItem = listenMultilive;
      articles.title = fbSection;
    }

    return f;
  }

  @Override
  public int getCount() {
    switch (kind) {
      case 0:
        return ((ListArticlesActivity) host).search.equals("") ? 2 : 1;
      case 1:  // Live
        return 1;
      default: // Tournament
        return 3;
    }
  }

  @Override
  public int getItemPosition(Object object) {
    switch (kind) {
      case 1:
        return POSITION_NONE;
      default:
        return super.getItemPosition(object);
    }
  }

  @Override
  public CharSequence getPageTitle(int position) {
    switch (kind) {
      case 0: {
        ListArticlesActivity host = (ListArticlesActivity) this.host;
        CharSequence title = "";
        if (position == 0)
          title = host.getResources().getString(R.string.sections_title);
        // With a search the only tab, at 0, is the article list, as in createSearchFragment.
        if (position == 1 || !host.search.equals(""))
          title = host.getResources().getString(R.string.magazine_title);
        return title.toString().toUpperCase();
      }
      // Live pages use the base title. The default label sits before case 2, but kind 2 still
      // reaches its own case.
      default: {
        return super.getPageTitle(position);
      }
      case 2: {
        TorneiActivity host = (TorneiActivity) this.host;
        CharSequence title = "";
        if (position == 0)
          title = host.getResources().getString(R.string.tabs_promo);
        if (position == 1)
          title = host.getResources().getString(R.string.tabs_events);
        if (position == 2)
          title = host.getResources().getString(R.string.tabs_results);
        return title.toString().toUpperCase();
      }
    }
  }
}
