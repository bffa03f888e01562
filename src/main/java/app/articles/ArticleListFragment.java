/*
 * Displays one article page as a RecyclerView list and reacts to taps on its media, links and
 * related articles. onCreateView builds and decorates the RecyclerView. onActivityCreated then
 * attaches a ListItemsAdapter and calls reload on first creation, and loadData replaces any
 * running ArticleLoadTask with a new one. page, photoUrls and the ad placements are public fields
 * read by the tap and menu handlers, which do nothing for the page until page is set. onDestroy
 * releases the networks held by the top and bottom ad requests.
 */
package app.articles;

import app.ads.AdRequest3;
import app.ads.AdSettings;
import app.ads.AdPlacement;
import app.html.ArticleSummary;
import app.html.HtmlArticle;
import app.html.MediaLink;
import app.html.TypedValue2;
import app.model.Commentary;
import app.model.ListItem;
import app.net.NetUtils;
import app.tcc.ui.BaseListFragment;
import app.tcc.ui.OnItemClickListener;
import app.tcc.ui.SectionDividerDecoration;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.articles.ReadArticleActivity;
import com.tcc.android.common.media.AudioPlayerActivity;
import com.tcc.android.common.media.PhotoGalleryActivity;
import com.tcc.android.common.radio.RadioActivity;
import com.tcc.android.common.subscriptions.SubscriptionsActivity;
import com.tcc.android.common.video.VideoActivity;

import java.util.ArrayList;

public class ArticleListFragment extends BaseListFragment<HtmlArticle> implements OnItemClickListener {

  /**
   * While this is null, onItemClick returns at once and the radio, share and browser menu actions
   * are skipped.
   */
  public HtmlArticle page;

  public AdPlacement topAd;
  public AdPlacement bottomAd;
  /**
   * Created at most once by createInlineArticle; it stays null when the placement is not
   * available.
   */
  public AdPlacement inlineArticle;
  public RecyclerView recyclerView;
  /**
   * Together with loaded, or with the id argument matching idcount, this lets createInlineArticle
   * enable the inline ad.
   */
  public boolean reloadEnabled = true;
  public int lastPosition = -1;
  public int currentPosition = -1;
  public ListItemsAdapter adapter;

  /**
   * Copied into a new list for each gallery launch, so the gallery gets a snapshot of it.
   */
  public final ArrayList<Commentary> photoUrls = new ArrayList<>();
  public boolean loading = false;
  public boolean forceAds = false;

  /**
   * Passed to the inline ad placement, and to the video player as "pagina".
   */
  public String pageType = "read";

  /**
   * Reads the "id" argument. Arguments must be set, or this throws NullPointerException.
   */
  public final String getArticleId() {
    return this.getArguments().getString("id");
  }

  public final String getIdCount() {
    return this.getArguments().getString("idcount");
  }

  /**
   * Returns false when there is no activity or its application is not a TCCApplication. An
   * existing inlineArticle returns true, but only after getAdConfig has run. A new available
   * placement returns true and is enabled only if reloadEnabled holds and either the id equals
   * idcount or loaded is set. An unavailable placement is set back to null, so a later call tries
   * again.
   */
  public static Boolean createInlineArticle(ArticleListFragment fragment, String channel) {
    TCCActionBarActivity a = (TCCActionBarActivity) fragment.getActivity();

    if (a != null) {
      Application app = a.getApplication();
      if (app instanceof TCCApplication) {
        TCCApplication tcc = (TCCApplication) app;
        AdSettings adConfig = tcc.getAdConfig(a);
        if (fragment.inlineArticle != null) {
          return true;
        }
        fragment.inlineArticle = new AdPlacement(adConfig, "article_inline", fragment.pageType, channel, a.adParams);
        if (fragment.inlineArticle.available) {
          if (fragment.reloadEnabled && (fragment.getArticleId().equals(fragment.getIdCount()) || fragment.loaded)) {
            fragment.inlineArticle.enabled = true;
          }
          return true;
        }

        fragment.inlineArticle = null;
      }
    }
    return false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Each network is null-checked at every level, since either ad or its request may never have
    // been created.
    if (topAd != null) {
      AdRequest3 request = topAd.request;
      if (request != null) {
        if(request.currentNetwork != null) {
          request.currentNetwork.release();
        }
        if(request.interstitialNetwork != null) {
          request.interstitialNetwork.release();
        }
      }
    }
    if (bottomAd != null) {
      AdRequest3 request = bottomAd.request;
      if (request != null) {
        if(request.currentNetwork != null) {
          request.currentNetwork.release();
        }
        if(request.interstitialNetwork != null) {
          request.interstitialNetwork.release();
        }
      }
    }
  }

  @Override
	public void onItemClick(int position, View v) {
    if (page == null)
      return;

    int index = position;
    ListItem t = adapter.getItem(index);

    // kind selects the action. 0, 4 and 5 open the gallery at o.index; 1, 7 and 8 open the video
    // player; 2, 3 and 6 open an external viewer; 9 and 10 open the audio player. The groups don't
    // overlap, so a tap starts at most one activity, and other kinds do nothing.
    if(t instanceof TypedValue2) {
      TypedValue2 o = (TypedValue2) t;
      int type = o.kind;
      final String desc = o.hint;
      final String url  = o.value;

      if ((type == 0) || (type == 4) || (type == 5)) {
        Intent photoIntent = new Intent(getContext(), PhotoGalleryActivity.class);
        photoIntent.putExtra("position", o.index);
        photoIntent.putExtra("photos", new ArrayList<>(photoUrls));
        startActivity(photoIntent);
      }

      if ((type == 1) || (type == 7) || (type == 8)) {
        if(url != null) {
          Intent videoIntent = new Intent(getContext(), VideoActivity.class);
          String pageUrl = page.url;
          if (pageUrl == null)
            pageUrl = "";
          else
            pageUrl = pageUrl.replace("www.", "m.");
          videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          videoIntent.putExtra("url_video", url);
          videoIntent.putExtra("url_desc", pageUrl);
          videoIntent.putExtra("video_desc", desc);
          videoIntent.putExtra("pagina", pageType);
          // Only kind 1 sets "adv" to true; kinds 7 and 8 set it to false.
          if (type == 1)
            videoIntent.putExtra("adv", true);
          if (type == 7)
            videoIntent.putExtra("adv", false);
          if (type == 8)
            videoIntent.putExtra("adv", false);
          startActivity(videoIntent);
        }
      }

      if ((type == 2) || (type == 6) || (type == 3)) {
        if(url != null) {
          // Any exception, such as no app being able to open the URL, is swallowed, so the tap
          // just does nothing.
          try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            startActivity(browserIntent);
          } catch (Exception e) {
          }
        }
      }
      if ((type == 9) || (type == 10)) {
        if(url != null) {
          Log.v("TCC", "Riproduzione audio: " + url);
          // The activity is started from the view's context. The background image comes from label
          // and the artist line from a fixed string resource.
          Intent audioplayerintent = new Intent(v.getContext(), AudioPlayerActivity.class);

          audioplayerintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          audioplayerintent.putExtra("urlMedia", url);
          audioplayerintent.putExtra("urlBackgroundImg", o.label);
          audioplayerintent.putExtra("titleInfo", desc);
          audioplayerintent.putExtra("artistInfo", this.getResources().getString(R.string.trsspalinsesto));

          v.getContext().startActivity(audioplayerintent);
        }
      }
    }

    // Opens the link in an external viewer, ignoring any failure as above.
    if(t instanceof MediaLink) {
      MediaLink l = (MediaLink) t;
      try {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(l.url));
        startActivity(browserIntent);
      } catch (Exception e) {
      }
    }

    // Builds parallel lists of id, section and path from every entry of page.quotes, each of which
    // must be an ArticleSummary. The reader then opens at the tapped summary's position.
    if(t instanceof ArticleSummary) {
      ArticleSummary s = (ArticleSummary) t;
      ArrayList<String> ids = new ArrayList<String>();
      ArrayList<String> sections = new ArrayList<String>();
      ArrayList<String> paths = new ArrayList<String>();
      for (int i = 0; i < page.quotes.size(); i++) {
        ArticleSummary b = (ArticleSummary) ((page).quotes).get(i);
        ids.add(b.id);
        sections.add(b.section);
        String path = b.url;
        path = path.split("/", 4 )[3];
        path = "/" + path;
        paths.add(path);
      }
      Intent readIntent = new Intent(getActivity(), ReadArticleActivity.class);
      readIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      readIntent.putExtra("position",s.position);
      readIntent.putExtra("related",false);
      readIntent.putExtra("canale",this.getArguments().getString("canale"));
      readIntent.putExtra("adv", s.url);
      // "ids", "sec" and "url" carry the ids, sections and URL paths of the related
      // articles.
      readIntent.putStringArrayListExtra("ids", ids);
      readIntent.putStringArrayListExtra("sec", sections);
      readIntent.putStringArrayListExtra("url", paths);
      getActivity().startActivity(readIntent);
    }
	}

  @Override
  public void loadData(boolean isManualRefresh) {
    // Cancels the previous task, if any, before storing and starting a new one with no parameters.
    if(getTask() != null) {
      getTask().cancel(true);
    }

    ArticleLoadTask t = new ArticleLoadTask(this, this, isManualRefresh);
    setTask(t);
    t.execute(new String[0]);
  }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	  super.onActivityCreated(savedInstanceState);
		setupRefreshLayout();
    // On first creation, the adapter is built with the "textsize" argument and this fragment as
    // listener, and a reload follows. When the view is recreated, the kept adapter is reattached
    // without reloading.
    if(adapter == null) {
      String textsize = this.getArguments().getString("textsize");
      adapter = new ListItemsAdapter(0);
      adapter.extra = textsize;
      adapter.listener = this;
      recyclerView.setAdapter(adapter);
      reload();
    } else {
      recyclerView.setAdapter(adapter);
    }
	}

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.article_list, menu);
    MenuItem rItem = menu.findItem(R.id.radiopagina);
    MenuItem gItem = menu.findItem(R.id.action_subscriptions);

    // The subscriptions item needs both a network connection and the subscriptions_enabled
    // resource above 0.
    boolean connected = NetUtils.isNetworkAvailable(getContext());
    boolean premium = connected && getResources().getInteger(R.integer.subscriptions_enabled) > 0;

    // The radio item appears only on a radio page.
    if(page != null && page.isRadio) {
      rItem.setVisible(true);
    } else {
      rItem.setVisible(false);
    }

    // an empty or missing value counts as "0"
    String flag = page != null ? page.notificationFlag : null;
    // Shown only when a page exists, its notificationFlag is "1" and premium is true.
    if (page == null || !(flag != null && !flag.equals("") ? flag : "0").equals("1") || !premium)
      gItem.setVisible(false);
    else
      gItem.setVisible(true);
  }


  @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    // The checks below are separate ifs, and at most one item id can match. super always runs
    // afterwards, whether or not an action was handled.
    Bundle b = this.getArguments();
    String canaleScelto = b.getString("canale");
    if (item.getItemId() == R.id.action_subscriptions) {
      Intent subscrIntent = new Intent(getActivity(), SubscriptionsActivity.class);
      subscrIntent.putExtra("attuale", 1);
      startActivity(subscrIntent);
    }
    if ((item.getItemId() == R.id.radiopagina) && this.isAdded() && page != null) {
      Intent radioIntent = new Intent(getActivity(), RadioActivity.class);
      startActivity(radioIntent);
    }
    if ((item.getItemId() == R.id.condividipagina) && this.isAdded() && page != null) {
      Intent sharingIntent = new Intent(Intent.ACTION_SEND);
      sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      sharingIntent.setType("text/plain");
      // The "canale" argument must be present, since its length is read. With a non-empty channel
      // and a non-null publisher, the text is the publisher with [CANALE] replaced; otherwise it is
      // the url.
      if (canaleScelto.length() > 0) {
        if (page.publisher != null)
          sharingIntent.putExtra(Intent.EXTRA_TEXT, page.publisher.replace("[CANALE]", canaleScelto));
        else
          sharingIntent.putExtra(Intent.EXTRA_TEXT, page.url);
      } else {
        sharingIntent.putExtra(Intent.EXTRA_TEXT, page.url);
      }
      startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.stats_shared_page)));
    }
    // The page opens only when it has an address: the channel's one, or else its own.
    if ((item.getItemId() == R.id.browser) && this.isAdded() && page != null
        && (canaleScelto.length() > 0 && page.publisher != null || page.url != null)) {
      Intent browserIntent = new Intent(Intent.ACTION_VIEW);
      if (canaleScelto.length() > 0) {
        if (page.publisher != null)
          browserIntent.setData(Uri.parse(page.publisher.replace("[CANALE]", canaleScelto)));
        else
          browserIntent.setData(Uri.parse(page.url));
      } else {
        browserIntent.setData(Uri.parse(page.url));
      }
      startActivity(browserIntent);
    }
    // Cycles the stored text size "0" to "1", "1" to "2", and any other value, including "2", back
    // to "0".
    if ((item.getItemId() == R.id.zoomimpostazioni) && this.isAdded()) {
      String stringaZoom;
      int valoreZoom;
      SharedPreferences preferenze = PreferenceManager.getDefaultSharedPreferences(getActivity());
      stringaZoom = preferenze.getString("tccPreferenceGeneralTextSize", "0");
      if (stringaZoom.equals("0")) {
        valoreZoom = 1;
        stringaZoom = "" + valoreZoom;
      } else if (stringaZoom.equals("1")) {
        valoreZoom = 2;
        stringaZoom = "" + valoreZoom;
      } else {
        valoreZoom = 0;
        stringaZoom = "" + valoreZoom;
      }
      final SharedPreferences.Editor editor = preferenze.edit();
      editor.putString("tccPreferenceGeneralTextSize", stringaZoom);
      editor.apply();
    }

		return super.onOptionsItemSelected(item);
	}

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

    // setHasOptionsMenu makes onCreateOptionsMenu run for this fragment. The divider decoration is
    // added only when an activity is attached.
    View view = inflater.inflate(R.layout.article_list_fragment, container, false);
    setHasOptionsMenu(true);
    RecyclerView.LayoutManager mgr;
    mgr = new LinearLayoutManager(getActivity());

    recyclerView = view.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(mgr);
    if(getActivity() != null) {
      recyclerView.addItemDecoration(new SectionDividerDecoration(getActivity()));
    }
    recyclerView.setVerticalScrollBarEnabled(false);
    return view;
  }
}
