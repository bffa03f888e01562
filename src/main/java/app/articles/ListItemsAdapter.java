/*
 * Backs a RecyclerView list that works in one of three modes chosen by viewMode. Mode 0 renders
 * parsed article content: labels, text, images, summaries, media rows, embedded web pages,
 * headings, ads, match and banner widgets, and titles. Mode 1 renders audio items and programmes,
 * and any other value renders a selectable list of ClubRecord sections. For each position,
 * getItemViewType maps the item's class to a view type, onCreateViewHolder builds the matching
 * holder and onBindViewHolder fills it from the same item; types a mode does not handle go to the
 * BaseFeedAdapter methods. Clicks on holders bound to this adapter reach onItemClick, which starts
 * the audio player or pushes the chosen section into the host activity and its two fragments, and
 * the extra field carries mode-dependent state.
 */
package app.articles;

import app.binders.ActionBinder;
import app.holders.ActionHolder;
import app.ads.AdPlacement;
import app.model.AssistItem;
import app.holders.AudioHolder;
import app.holders.MediaItemHolder;
import app.holders.BannerHolder;
import app.binders.FeedBinder;
import app.tcc.ui.BaseFeedAdapter;
import app.tcc.ui.FullscreenChromeClient;
import app.tcc.ui.ItemViewHolder;
import app.tcc.ui.OnItemClickListener;
import app.holders.LiveViewHolder2;
import app.holders.article.TitleHolder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.articles.ListArticlesActivity;
import com.tcc.android.common.media.AudioPlayerActivity;
import com.tcc.android.tmw.BuildConfig;

import app.model.DividerItem;
import app.holders.article.HeadingHolder;
import app.model.HeadingItem;
import app.model.ListItem;
import app.holders.article.ArticleHolder;
import app.holders.article.CaptionHolder;
import app.holders.article.HeaderHolder;
import app.holders.article.ImageHolder;
import app.holders.article.LabelHolder;
import app.holders.article.MediaRowHolder;
import app.holders.article.SelectableHolder;
import app.holders.article.TextHolder;
import app.holders.article.WebViewHolder;
import app.html.ArticleSummary;
import app.html.ClubRecord;
import app.html.ExternalLinkClient;
import app.html.HeightBridge;
import app.html.Label;
import app.html.MediaLink;
import app.html.PlainText;
import app.html.TypedValue2;
import app.radio.ProgramItem;
import app.model.TitleItem;
import app.model.BannerItem;
import app.model.MatchRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Handles click callbacks for its own holders in onItemClick and relies on the inherited items
 * list, listener and fallback holders for everything else.
 */
public final class ListItemsAdapter extends BaseFeedAdapter implements OnItemClickListener {

  /**
   * Decides which branch every switch takes: 0 for article content, 1 for audio, and any other
   * value for the ClubRecord section list; it is fixed at construction.
   */
  public final int viewMode;
  /**
   * Its meaning depends on the mode: in mode 1 a String compared with "radio", in mode 0 a String
   * that picks the Label text style ("1", "2" or other), and in the section mode the
   * ListArticlesActivity that receives clicks. It stays null unless a constructor or caller sets
   * it.
   */
  public Object extra;

  /**
   * Audio mode with no items and the "media" variant, so rows use the non-radio layout and get no
   * radio spacing.
   */
  public ListItemsAdapter() {
    super();
    viewMode = 1;
    extra = "media";
  }

  /**
   * Section-list mode with extra left null, so a click here only updates the selection flags until
   * a caller assigns the host activity.
   */
  public ListItemsAdapter(List<ListItem> items) {
    super(items);

    viewMode = 2;
  }

  /**
   * Audio mode over the given items; typeFilter becomes extra, and the value "radio" switches
   * holders, binding and spacing to the radio variant.
   */
  public ListItemsAdapter(ArrayList<ListItem> teams, String typeFilter) {
    super(teams);
    viewMode = 1;
    extra = typeFilter;
  }

  /**
   * Lets the caller pick any mode, including 0 for article content, which no other constructor
   * selects; extra is left for the caller to set.
   */
  public ListItemsAdapter(int mode) {
    super();
    viewMode = mode;
  }

  /**
   * In mode 1 only AssistItem rows react; every other mode, 0 included, looks for a ClubRecord at
   * the position, and any other item class is ignored.
   */
  @Override public void onItemClick(int position, View view) {
    View im;
    String sectionId;
    String teamId;
    String tournaments;
    String channel;
    String url;
    String title;
    Drawable imageDrawable;
    List list;
    switch (viewMode) {
      case 1:
        ListItem item = getItem(position);
        if (item instanceof AssistItem) {
          AssistItem assistItem = (AssistItem) item;
          Log.v("AppFeed", "Riproduzione audio: " + assistItem.url);
          Intent intent = new Intent(view.getContext(), AudioPlayerActivity.class);
          // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the view's context is not
          // an Activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("urlMedia", assistItem.url);
          intent.putExtra("urlBackgroundImg", assistItem.thumbnailUrl);
          intent.putExtra("titleInfo", assistItem.title);
          intent.putExtra("artistInfo", assistItem.name);
          view.getContext().startActivity(intent);
        }
        break;
      default:
        list = items;
        item = (ListItem) list.get(position);
        if (item instanceof ClubRecord) {

          ClubRecord record = (ClubRecord) item;
          // Reads the image already shown in the clicked row, so the toolbar can show the same
          // logo without loading it again.
          im = view.findViewById(2131362565);
          imageDrawable = ((ImageView) im).getDrawable();

          BitmapDrawable imDrawable = null;
          // The icon stays null, and the activity's default logo is used later, when the record
          // has no image URL or the row's drawable is missing or not bitmap-based.
          if (record.imageUrl == null
              || record.imageUrl.isEmpty()
              || imageDrawable == null
              || !(imageDrawable instanceof BitmapDrawable)) {
            imDrawable = null;
          } else {
            BitmapDrawable dw = (BitmapDrawable) imageDrawable;
            Bitmap bm = dw.getBitmap();
            // Wraps the same Bitmap in a new BitmapDrawable built with the activity's resources,
            // so the toolbar gets its own drawable instance instead of the row's.
            imDrawable = new BitmapDrawable(view.getContext().getResources(), bm);
          }

          // Null record fields become "", so the activity and fragments below never receive null
          // strings.
          title = record.title == null ? "" : record.title;
          sectionId = record.sectionId == null ? "" : record.sectionId;
          teamId = record.teamId == null ? "" : record.teamId;
          tournaments = record.tournaments == null ? "" : record.tournaments;
          channel = record.channel == null ? "" : record.channel;
          url = record.url == null ? "" : record.url;

          // Clears the flag on every ClubRecord in the list before marking the clicked one, so
          // after a click only that record is selected; onBindViewHolder reads this flag to draw
          // the highlighted row.
          for (Object o : list) {
            item = (ListItem) o;
            if (item instanceof ClubRecord) {
              ((ClubRecord) item).selected = false;
            }
          }

          view.setSelected(true);
          record.selected = true;

          // In this mode extra must hold the host ListArticlesActivity; when it is null, only the
          // selection changes above take effect.
          ListArticlesActivity activity = (ListArticlesActivity) extra;
          if (activity != null) {
            activity.sectionPosition = position;
            activity.sectionId = sectionId;
            activity.teamId = teamId;
            activity.tournaments = tournaments;

            // A blank or whitespace-only channel is replaced by a string resource, so the activity
            // and the detail fragment always get a non-empty channel; for example "  " trims to
            // length 0 and takes the resource text.
            channel = channel.trim().length() == 0 ? activity.getResources().getString(2131951696)
                                                   : channel;
            activity.channel = channel;

            activity.url = url;
            activity.fbTitle = title;

            // Page 0 of the activity's pager holds the sections fragment; copying sectionPosition
            // into it and notifying its adapter redraws the highlight there.
            SectionsFragment listFragment = (SectionsFragment) activity.sectionsAdapter
                .fragments.get(0);
            listFragment.selectedPosition = activity.sectionPosition;
            if (listFragment.adapter != null) {
              listFragment.adapter.notifyDataSetChanged();
            }

            // Page 1 holds the detail fragment; its filter, channel, title and multilive flag must
            // be set before reload() so the reload reads the new section.
            final ArticleListFragment2 detailFragment = (ArticleListFragment2) activity.sectionsAdapter
                .fragments.get(1);

            detailFragment.filter = sectionId;
            detailFragment.channel = channel;
            detailFragment.title = activity.fbTitle;
            // The multilive entry is shown only when the row at position 1 was chosen.
            detailFragment.showMultiliveItem = activity.sectionPosition == 1;

            ((ArticleListFragment2) activity.sectionsAdapter
                .fragments.get(1)).reload();

            // Slides the pager to the detail page with animation; this is skipped when the
            // activity has no pager.
            if (activity.viewPager != null) {
              activity.viewPager.setCurrentItem(1, true);
            }

            activity.setToolbarTitle(activity.fbTitle);
            // Uses the copied row bitmap when there is one, otherwise the activity's default logo.
            activity.setToolbarIcon(imDrawable == null ? activity.getDefaultLogo() : imDrawable);

          }
        }
        break;
    }
  }

  /**
   * View type codes returned by getItemViewType in mode 0 and matched by number in
   * onCreateViewHolder; the aliases below reuse these values.
   */
  private static final int TYPE_ARTICLE = 5;

  private static final int TYPE_MEDIA = 6;

  private static final int TYPE_ADMEDIA = 7;

  private static final int TYPE_LABEL = 1;

  private static final int TYPE_TEXT = 2;

  private static final int TYPE_AD = 4;

  private static final int TYPE_WIDGET = 9;

  private static final int TYPE_IMAGE = 3;

  /**
   * Alias of 5: article summaries get an ArticleHolder.
   */
  private static final int TYPE_ARTICLE_SUMMARY = TYPE_ARTICLE;

  /**
   * Alias of 6: media links get a CaptionHolder.
   */
  private static final int TYPE_MEDIA_ENTRY = TYPE_MEDIA;

  /**
   * Alias of 7: TypedValue2 rows get a MediaRowHolder.
   */
  private static final int TYPE_MEDIA_HORIZONTAL = TYPE_ADMEDIA;

  /**
   * Shares the value 4 with TYPE_AD; onCreateViewHolder builds a HeadingHolder for 4, which is
   * what HeadingItem rows are bound into.
   */
  private static final int TYPE_HEADING = TYPE_AD;

  /**
   * Used for app.html.TextHolder items, which get the holder class TextHolder.
   */
  private static final int TYPE_EMBED = 13;

  private static final int TYPE_BANNER = 10;

  private static final int TYPE_TITLE = 11;

  /**
   * Used for app.html.WebViewHolder items; onCreateViewHolder builds a WebViewHolder for both 12
   * and 14.
   */
  private static final int TYPE_WEBPAGE = 14;

  // Spacing between the item at this position and the one before it.
  @Override public int getDecorationType(int position) {
    // Returns a spacing code rather than a size; only the values 0, 1, 3, 4, 5 and 7 are produced.
    switch (viewMode) {
      case 0:
        // Mode 0 rules are applied in order and a later match overwrites an earlier one; for
        // example a MediaLink followed by an AdPlacement first gets 7 from the MediaLink rule,
        // then 5 from the next rule, so 5 is returned.
        int space = 5;
        if (position > 0) {
          ListItem previous = getItem(position - 1);
          ListItem current = getItem(position);
          space = 0;
          if (previous instanceof AdPlacement && (current instanceof Label
              || current instanceof app.html.TextHolder)) {
            space = 4;
          }
          if (previous instanceof AdPlacement && current instanceof app.html.ImageHolder) {
            space = 4;
          }
          if (previous instanceof AdPlacement && current instanceof ArticleSummary) {
            space = 4;
          }
          if (current instanceof AdPlacement && previous instanceof AdPlacement) {
            space = 4;
          }
          if (previous instanceof AdPlacement && current instanceof TypedValue2) {
            space = 5;
          }
          if (current instanceof AdPlacement && previous instanceof TypedValue2) {
            space = 5;
          }
          if (previous instanceof app.html.ImageHolder && current instanceof Label) {
            space = 4;
          }
          if (previous instanceof app.html.ImageHolder && current instanceof AdPlacement) {
            space = 4;
          }
          if (previous instanceof TypedValue2 && current instanceof TypedValue2) {
            space = 4;
          }
          if (previous instanceof ArticleSummary && current instanceof AdPlacement) {
            space = 4;
          }
          if (previous instanceof MediaLink && !(current instanceof MediaLink)) {
            space = 7;
          }
          if (previous instanceof MediaLink && current instanceof AdPlacement) {
            space = 5;
          }

          if (previous instanceof BannerItem && current instanceof AdPlacement) {
            space = 5;
          }

          // Any pair that includes a web page row gets 4, which overrides every earlier rule.
          if (current instanceof app.html.WebViewHolder || previous instanceof app.html.WebViewHolder) {
            space = 4;
          }

          // The last row always gets 7, overriding every pair rule, but only from position 1 on; a
          // single-item list takes the position 0 branch instead.
          if (position + 1 == getItemCount()) {
            space = 7;
          }
        } else {
          // The first row keeps 5 only when it is an ad placement; otherwise it gets 0.
          if (!(getItem(position) instanceof AdPlacement)) {
            space = 0;
          }
        }
        return space;
      case 1:
        boolean addSpace = false;
        // Radio lists space every row from position 2 on; the first two rows, and all rows of
        // non-radio audio lists, get 0.
        if (extra.equals("radio")) {
          if (position > 1) {
            addSpace = true;
          }
        }

        return addSpace ? 1 : 0;

      default:
        space = 0;
        if (position > 0) {
          ListItem previous = getItem(position - 1);
          ListItem current = getItem(position);
          // In the section list only a ClubRecord followed by a DividerItem gets 3; the final row
          // gets 7 unless it sits at position 0.
          if (previous instanceof ClubRecord && current instanceof DividerItem) {
            space = 3;
          }

          if (position + 1 == getItemCount()) {
            space = 7;
          }
        }
        return space;
    }
  }

  /**
   * Mode 0 tests the item classes in this order and the first match wins, so an item that passes
   * two checks gets the earlier type; unlisted classes such as AdPlacement take the base adapter's
   * type.
   */
  @Override public int getItemViewType(int position) {
    ListItem item;
    switch (viewMode) {
      case 0:
        item = (ListItem) items.get(position);
        if (item instanceof Label) {
          return TYPE_LABEL;
        } else if (item instanceof app.html.TextHolder) {
          return TYPE_EMBED;
        } else if (item instanceof PlainText) {
          return TYPE_TEXT;
        } else if (item instanceof app.html.ImageHolder) {
          return TYPE_IMAGE;
        } else if (item instanceof ArticleSummary) {
          return TYPE_ARTICLE_SUMMARY;
        } else if (item instanceof MediaLink) {
          return TYPE_MEDIA_ENTRY;
        } else if (item instanceof TypedValue2) {
          return TYPE_MEDIA_HORIZONTAL;
        } else if (item instanceof app.html.WebViewHolder) {
          return TYPE_WEBPAGE;
        } else if (item instanceof HeadingItem) {
          return TYPE_HEADING;
        } else if (item instanceof MatchRecord) {
          return TYPE_WIDGET;
        } else if (item instanceof BannerItem) {
          return TYPE_BANNER;
        } else if (item instanceof TitleItem) {
          return TYPE_TITLE;
        } else {
          return super.getItemViewType(position);
        }

      case 1:
        item = (ListItem) items.get(position);
        // onCreateViewHolder turns audio-mode types 0 and 1 into an AudioHolder and a
        // MediaItemHolder.
        if (item instanceof AssistItem) {
          return 0;
        } else if (item instanceof ProgramItem) {
          return 1;
        } else {
          return super.getItemViewType(position);
        }
      default:
        item = (ListItem) items.get(position);
        // Type 1 marks a ClubRecord row; every other item uses the base type.
        if (item instanceof ClubRecord) {
          return 1;
        }
        return super.getItemViewType(position);
    }
  }

  /**
   * Binds by the item's runtime class, which must agree with the checks in getItemViewType so that
   * each cast matches the holder created for that position.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
    switch (viewMode) {
      case 0:
        ListItem item = (ListItem) items.get(position);

        if (item instanceof Label) {
          HeaderHolder headerHolder = (HeaderHolder) view;
          Label title = (Label) item;
          // extra must be a String here; "1" and "2" pick two text appearances and any other value
          // picks the third.
          String albumLayout = (String) extra;
          TextView titleView = headerHolder.title;
          Context context = headerHolder.itemView.getContext();

          switch (albumLayout) {
            case "1":
              titleView.setTextAppearance(context,
                  2132017654);
              break;
            case "2":
              titleView.setTextAppearance(context,
                  2132017655);
              break;
            default:
              titleView.setTextAppearance(context,
                  2132017653);
              break;
          }

          titleView.setText(title.text);
          titleView.setVisibility(View.VISIBLE);
        } else if (item instanceof app.html.TextHolder) {
          TextHolder embedHolder = (TextHolder) view;

          app.html.TextHolder embedItem = (app.html.TextHolder) item;
          Context context = embedHolder.itemView.getContext();
          TextView text = embedHolder.text;

          text.setText(embedItem.text);
          text.setVisibility(View.VISIBLE);

        } else if (item instanceof PlainText) {
          LabelHolder textHolder = (LabelHolder) view;

          PlainText t = (PlainText) item;
          textHolder.label.setText(t.value);

        } else if (item instanceof app.html.ImageHolder) {
          ImageHolder imageHolder = (ImageHolder) view;

          app.html.ImageHolder im = (app.html.ImageHolder) item;
          View container = imageHolder.container;
          ImageView image = imageHolder.image;
          Context context = imageHolder.itemView.getContext();

          // An image item with no decoded bitmap hides both the image and its container, so the
          // row takes no space.
          if (im.bitmap != null) {
            image.setImageDrawable(new BitmapDrawable(context.getResources(), im.bitmap));
            image.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
          } else {
            image.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
          }

        } else if (item instanceof ArticleSummary) {
          final ArticleHolder articleHolder = (ArticleHolder) view;

          ArticleSummary summary = (ArticleSummary) item;

          TextView byline = articleHolder.meta;
          ImageView ims = articleHolder.image;
          Context context = articleHolder.itemView.getContext();

          // A null thumb2 shows a fixed placeholder instead of a Picasso load.
          if (summary.thumb2 != null) {
            Picasso.get().load(summary.thumb2).into(ims);
          } else {
            ims.setImageResource(2131231263);
          }

          String dateInfo;
          dateInfo = summary.timeLabel;
          // Items published today show the time label, older ones and those without a date the
          // date label. section must be non-null.
          if (summary.publishedAt == null || !DateUtils.isToday(summary.publishedAt.getTime())) {
            dateInfo = summary.dateLabel;
          }

          // For example a date label X and the section "news" give "X NEWS"; the upper-casing uses
          // the device's default locale.
          byline.setText(dateInfo + " " + summary.section.toUpperCase(Locale.getDefault()));

          // 0 means no drawable for setCompoundDrawablesWithIntrinsicBounds, so empty or unknown
          // source names show no icon in the byline's right-hand slot.
          int sourceCode = 0;

          // Each ternary keeps the previous value unless its own name matches, so only "1" to "7"
          // map to an icon; for example "3" stays 0 through the first two lines, takes the third
          // id, and the last four leave it. getSourceName() must not return null.
          if (!(summary.getSourceName().isEmpty())) {
            sourceCode = summary.getSourceName().equals("1") ? 2131230990 : 0;
            sourceCode = summary.getSourceName().equals("2") ? 2131230988 : sourceCode;
            sourceCode = summary.getSourceName().equals("3") ? 2131230991 : sourceCode;
            sourceCode = summary.getSourceName().equals("4") ? 2131230994 : sourceCode;
            sourceCode = summary.getSourceName().equals("5") ? 2131230993 : sourceCode;
            sourceCode = summary.getSourceName().equals("6") ? 2131230989 : sourceCode;
            sourceCode = summary.getSourceName().equals("7") ? 2131230992 : sourceCode;
          }

          byline.setCompoundDrawablesWithIntrinsicBounds(0, 0, sourceCode, 0);
          articleHolder.title.setText(summary.title);

        } else if (item instanceof MediaLink) {
          CaptionHolder captionHolder = (CaptionHolder) view;

          MediaLink media = (MediaLink) item;
          captionHolder.caption.setText(media.title);

        } else if (item instanceof TypedValue2) {
          MediaRowHolder mediaRowHolder = (MediaRowHolder) view;

          TypedValue2 media = (TypedValue2) item;
          ImageView badge = mediaRowHolder.badge;
          ImageView ims = mediaRowHolder.thumb;
          View row = mediaRowHolder.row;
          TextView hint = mediaRowHolder.hint;
          Context context = mediaRowHolder.itemView.getContext();

          // Both views are made visible first because a recycled holder may still be hidden from
          // an earlier item that had no thumbnail.
          ims.setVisibility(View.VISIBLE);
          row.setVisibility(View.VISIBLE);

          if (media.hint != null) {
            hint.setText(media.hint);
            hint.setVisibility(View.VISIBLE);
          } else {
            hint.setVisibility(View.GONE);
          }

          // A non-blank label is loaded as an image URL; otherwise kinds 9 and 1 get fixed images,
          // and any other kind hides both the thumbnail and its row.
          if (media.label != null && media.label.trim().length() > 0) {
            Picasso.get().load(media.label).into(ims);
          } else if (media.kind == 9) {
            ims.setImageResource(2131230843);
          } else if (media.kind == 1) {
            ims.setImageResource(2131231323);
          } else {
            ims.setVisibility(View.GONE);
            row.setVisibility(View.GONE);
          }

          // Each kind picks a row background and a badge, and kinds 1, 3 and 6 share one look; any
          // kind not listed gets the default background and no badge.
          if (media.kind == 4) {
            row.setBackgroundResource(2131231261);
            badge.setImageResource(2131231321);
            badge.setVisibility(View.VISIBLE);
            badge.setAlpha(0.75f);
          } else if (media.kind == 7) {
            row.setBackgroundResource(2131231261);
            badge.setImageResource(2131231322);
            badge.setVisibility(View.VISIBLE);
            badge.setAlpha(0.75f);
          } else if (media.kind == 5) {
            row.setBackgroundResource(2131231260);
            badge.setImageResource(2131231095);
            badge.setVisibility(View.VISIBLE);
            badge.setAlpha(0.75f);
          } else if (media.kind == 8) {
            row.setBackgroundResource(2131231260);
            badge.setImageResource(2131231096);
            badge.setVisibility(View.VISIBLE);
            badge.setAlpha(0.75f);
          } else if (media.kind == 2) {
            row.setBackgroundResource(2131231262);
            badge.setImageResource(2131231324);
            badge.setVisibility(View.VISIBLE);
            badge.setAlpha(0.75f);
          } else if (media.kind == 1 || media.kind == 3 || media.kind == 6) {
            row.setBackgroundResource(2131231259);
            badge.setImageResource(2131231267);
            badge.setVisibility(View.VISIBLE);
          } else if (media.kind == 9) {
            row.setBackgroundResource(2131231199);
            badge.setImageResource(2131230842);
            badge.setVisibility(View.VISIBLE);
          } else if (media.kind == 10) {
            row.setBackgroundResource(2131231200);
            badge.setImageResource(2131230844);
            badge.setVisibility(View.VISIBLE);
            badge.setAlpha(0.75f);

          } else {
            row.setBackgroundResource(2131231259);
            badge.setVisibility(View.GONE);
          }

        } else if (item instanceof app.html.WebViewHolder) {
          WebViewHolder htmlHolder = (WebViewHolder) view;

          app.html.WebViewHolder webView = (app.html.WebViewHolder) item;
          Context context = htmlHolder.itemView.getContext();
          LinearLayout container = htmlHolder.container;
          // Cleared on every bind so a recycled container never keeps another item's web view.
          container.removeAllViews();

          // The WebView is built once per item and stored on it, so later binds reuse the loaded
          // page instead of loading it again; nothing is built when the item has no activity.
          if (webView.webView == null && webView.activity != null) {
            android.webkit.WebView web = new android.webkit.WebView(webView.activity);
            WebSettings ws = web.getSettings();
            ws.setDefaultTextEncodingName("UTF-8");
            ws.setJavaScriptEnabled(true);
            ws.setLoadWithOverviewMode(true);
            ws.setUseWideViewPort(true);
            String htmlBody = webView.html;
            String header = webView.title;

            // The item's title is passed as the base URL against which relative links in the HTML
            // resolve.
            web.loadDataWithBaseURL(header, htmlBody, "text/html", "UTF-8", null);
            web.setVerticalScrollBarEnabled(false);
            web.setHorizontalScrollBarEnabled(false);
            web.setVisibility(View.VISIBLE);

            web.setBackgroundColor(Color.TRANSPARENT);
            // Remote debugging of the page contents is enabled only in debug builds.
            web.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
            web.setWebViewClient(new ExternalLinkClient(webView, 0));
            web.setWebChromeClient(new FullscreenChromeClient(webView.activity));
            // Exposes a HeightBridge for this item to the page's scripts under the name
            // AndroidInterface.
            web.addJavascriptInterface(new HeightBridge(webView), "AndroidInterface");
            webView.webView = web;
          }

          if (webView.webView != null) {
            // The item's progress value becomes the container's minimum height, in pixels.
            container.setMinimumHeight(webView.progress);
            // A View can have only one parent and addView throws if it still has one, so the
            // cached WebView's previous parent is cleared of all its children first.
            if (webView.webView.getParent() != null && webView.webView.getParent() instanceof ViewGroup) {
              ((ViewGroup) webView.webView.getParent()).removeAllViews();
            }

            container.addView(webView.webView);
          } else {
            Log.d("AppFeed", "WebView non presente");
          }

        } else if (item instanceof HeadingItem) {
          HeadingHolder headingHolder = (HeadingHolder) view;

          HeadingItem heading = (HeadingItem) item;
          headingHolder.title.setText(heading.text);

        } else if (item instanceof AdPlacement) {
          // Ad placements, match widgets and banners are filled by static binder helpers rather
          // than here.
          ActionBinder.bind((ActionHolder) view, (AdPlacement) item);
        } else if (item instanceof MatchRecord) {
          FeedBinder.bindMatch((LiveViewHolder2) view, (MatchRecord) item);
        } else if (item instanceof BannerItem) {
          FeedBinder.bindBanner((BannerHolder) view, (BannerItem) item);
        } else if (item instanceof TitleItem) {
          TitleHolder titleHolder = (TitleHolder) view;

          TitleItem title = (TitleItem) item;
          if (title.title != null) {
            titleHolder.title.setText(title.title);
          }

          if (title.subtitle != null) {
            titleHolder.subtitle.setText(title.subtitle);
          }
        } else {
          super.onBindViewHolder(view, position);
        }

        break;

      case 1:
        item = (ListItem) items.get(position);

        // Audio items use one of two layouts chosen by extra; both show "time (duration)", so time
        // text T and duration D give "T (D)".
        if (item instanceof AssistItem) {
          if (extra.equals("radio")) {
            AudioHolder audioRoundHolder = (AudioHolder) view;

            AssistItem audioMedia = (AssistItem) item;
            String time = audioMedia.getTimeText() + " (" + audioMedia.duration + ")";

            audioRoundHolder.title.setText(time);
            TextView title = audioRoundHolder.description;
            title.setText(audioMedia.title);

            // title must be non-null; a blank title hides the description line.
            if (audioMedia.title.trim().length() == 0) {
              title.setVisibility(View.GONE);
            } else {
              title.setVisibility(View.VISIBLE);
            }
          } else {
            AudioHolder audioHolder = (AudioHolder) view;

            AssistItem audioMedia = (AssistItem) item;
            Context context = audioHolder.itemView.getContext();

            String time = audioMedia.getTimeText() + " (" + audioMedia.duration + ")";

            audioHolder.title.setText(time);
            // name must be non-null and is upper-cased with the default locale.
            audioHolder.category.setText(audioMedia.name.toUpperCase(Locale.getDefault()));
            TextView title = audioHolder.description;
            title.setText(audioMedia.title);

            if (audioMedia.title.trim().length() == 0) {
              title.setVisibility(View.GONE);
            } else {
              title.setVisibility(View.VISIBLE);
            }

            Picasso.get().load(audioMedia.thumbnailUrl).into(audioHolder.image);
          }
        }

        // This else also runs for AssistItem rows, so they get the base adapter's binding after
        // their own.
        if (item instanceof ProgramItem) {
          MediaItemHolder mediaItemHolder = (MediaItemHolder) view;

          ProgramItem media = (ProgramItem) item;
          Context context = mediaItemHolder.itemView.getContext();
          TextView subtitle = mediaItemHolder.subtitle;
          mediaItemHolder.title.setText(media.description);
          // The subtitle is shown only when longDescription is non-null, but it displays
          // formattedLongDescription.
          if (media.longDescription != null) {
            subtitle.setText(media.formattedLongDescription);
            subtitle.setVisibility(View.VISIBLE);
          } else {
            subtitle.setVisibility(View.GONE);
          }

          Picasso.get().load(media.thumb).into(mediaItemHolder.thumb);
        } else {
          super.onBindViewHolder(view, position);
        }
        break;
      default:
        // The base binding runs first here, and the ClubRecord details below are applied on top of
        // it.
        super.onBindViewHolder(view, position);
        item = (ListItem) items.get(position);
        if (item instanceof ClubRecord) {
          SelectableHolder selectableHolder = (SelectableHolder) view;

          ClubRecord record = (ClubRecord) item;
          View container = selectableHolder.itemView;
          Context context = container.getContext();
          ImageView image = selectableHolder.image;
          TextView title = selectableHolder.title;
          title.setText(record.title);

          // Picasso resizes the image to a dimension resource on both sides and shows the fallback
          // drawable if the load fails; a null URL shows the fallback directly.
          if (record.imageUrl != null) {
            Picasso.get().load(record.imageUrl).resizeDimen(2131165380,
                    2131165380).error(2131231054)
                .into(image);
          } else {
            image.setImageResource(2131231054);
          }

          // The selected row is made non-clickable and drawn bold on a fixed background; other
          // rows get back clickability, normal weight and the theme's selectableItemBackground,
          // which has to be reset because holders are recycled.
          if (record.selected) {
            selectableHolder.itemView.setClickable(false);
            selectableHolder.itemView.setSelected(true);
            selectableHolder.itemView.setBackgroundResource(2131100462);
            title.setTypeface(null, Typeface.BOLD);
          } else {
            selectableHolder.itemView.setClickable(true);
            selectableHolder.itemView.setSelected(false);
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            selectableHolder.itemView.setBackgroundResource(outValue.resourceId);
            title.setTypeface(null, Typeface.NORMAL);
          }
        }

        break;
    }
  }

  /**
   * Builds the holder for a type returned by getItemViewType in the same mode, so the codes in
   * both methods must stay in step.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

    LayoutInflater inflater;
    ItemViewHolder holder;
    View mView;

    switch (viewMode) {
      case 0:
        inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
          case 1:
            mView = inflater.inflate(2131558435, viewGroup, false);
            holder = new HeaderHolder(mView);

            break;
          case 2:
            mView = inflater.inflate(2131558436, viewGroup, false);
            holder = new LabelHolder(mView);

            break;
          case 3:
            mView = inflater.inflate(2131558432, viewGroup, false);
            holder = new ImageHolder(mView);

            break;
          case 4:
            mView = inflater.inflate(2131558449, viewGroup, false);
            holder = new HeadingHolder(mView);

            break;
          case 5:
            mView = inflater.inflate(2131558438, viewGroup, false);
            holder = new ArticleHolder(mView);
            // Article, caption and media-row holders get the adapter's external listener only when
            // hasListener() reports one, so their clicks go to that listener and not to
            // onItemClick.
            if (hasListener()) {
              holder.bindListener(listener);
            }
            break;
          case 6:
            mView = inflater.inflate(2131558434, viewGroup, false);
            holder = new CaptionHolder(mView);
            if (hasListener()) {
              holder.bindListener(listener);
            }
            break;
          case 7:
            // Media rows reuse the image layout, wrapped in a MediaRowHolder.
            mView = inflater.inflate(2131558432, viewGroup, false);
            holder = new MediaRowHolder(mView);
            if (hasListener()) {
              holder.bindListener(listener);
            }
            break;
          case 9:
            holder = FeedBinder.createMatchHolder(inflater, viewGroup);
            break;
          case 10:
            mView = inflater.inflate(2131558587, viewGroup, false);
            holder = new BannerHolder(mView);
            break;
          case 11:
            mView = inflater.inflate(2131558538, viewGroup, false);
            holder = new TitleHolder(mView);
            break;
          case 12:
            mView = inflater.inflate(2131558641, viewGroup, false);
            holder = new WebViewHolder(mView);
            break;
          case 13:
            mView = inflater.inflate(2131558433, viewGroup, false);
            holder = new TextHolder(mView);
            break;
          case 14:
            mView = inflater.inflate(2131558641, viewGroup, false);
            holder = new WebViewHolder(mView);
            break;
          default:
            // Other mode 0 codes come from the base adapter: action types get an ActionHolder, and
            // anything else gets the base holder.
            if (isActionType(viewType)) {
              mView = inflater.inflate(2131558440, viewGroup, false);
              holder = new ActionHolder(mView);
            } else {
              holder = createBaseHolder(viewType, inflater, viewGroup);
            }
            break;
        }

        break;

      case 1:
        inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
          case 0:
            // extra picks the radio or the standard audio layout, matching the branch
            // onBindViewHolder takes.
            if (extra.equals("radio")) {
              holder = new AudioHolder(inflater.inflate(2131558612, viewGroup, false));
            } else {
              holder = new AudioHolder(inflater.inflate(2131558638, viewGroup, false));
            }
            // This adapter is the click listener, so taps on audio rows reach the mode 1 branch of
            // onItemClick.
            holder.bindListener(this);
            break;
          case 1:
            mView = inflater.inflate(2131558613, viewGroup, false);
            // The programme holder's views are looked up here after construction, and it gets no
            // click listener.
            MediaItemHolder ep = new MediaItemHolder(mView);
            ep.subtitle = (TextView) mView.findViewById(2131362198);
            ep.title = (TextView) mView.findViewById(2131361994);
            ep.thumb = (ImageView) mView.findViewById(2131362565);
            holder = ep;
            break;
          default:
            holder = createBaseHolder(viewType, inflater, viewGroup);
            break;
        }

        break;

      default:
        inflater = LayoutInflater.from(viewGroup.getContext());
        // A base holder is built for every type; for type 1 it is replaced below by a
        // SelectableHolder whose title and image are looked up by id and whose clicks come to
        // onItemClick.
        holder = createBaseHolder(viewType, inflater, viewGroup);
        switch (viewType) {
          case 1:
            mView = inflater.inflate(2131558616, viewGroup, false);
            SelectableHolder rh = new SelectableHolder(mView);
            holder = rh;
            rh.title = (TextView) mView.findViewById(2131362317);
            rh.image = (ImageView) mView.findViewById(2131362565);
            holder.bindListener(this);
            break;
        }
        break;
    }

    return holder;
  }
}
