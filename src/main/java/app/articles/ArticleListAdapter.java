/*
 * Shows a mixed feed of articles, headings, section headers, live events and ad slots in a
 * RecyclerView. getItemViewType maps each item's class to a view-type number, and
 * onCreateViewHolder inflates the layout and holder for that number. onBindViewHolder then checks
 * the item class again to fill the holder, so the three methods must stay in step.
 * getDecorationType compares each item with the one before it to choose a divider style. The
 * public fields spanCount and highlighted change which event layout, ad layout and text styles are
 * used, and any item not matched here falls through to the base adapter.
 */
package app.articles;

import app.ads.AdPlacement;
import app.binders.FeedBinder;
import app.model.EventSummary;
import app.holders.ActionHolder;
import app.holders.ArticleHolder;
import app.html.HtmlArticle;
import app.holders.HeadingHolder;
import app.model.HeadingItem;
import app.model.ListItem;
import app.model.SectionHeaderItem;
import app.holders.SectionHeaderViewHolder;
import app.holders.LiveItemHolder;
import app.holders.LiveViewHolder2;
import app.live.LiveBinder;
import app.tcc.ui.BaseFeedAdapter;
import app.tcc.ui.ItemViewHolder;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.R;

import java.util.List;
import java.util.Locale;

public final class ArticleListAdapter extends BaseFeedAdapter {

  /**
   * Number of columns. Below 3, events use the FeedBinder holder (type 3); at 3 or more they use
   * the multilive LiveItemHolder (type 4). Exactly 1 picks the single-column ad layout and forces
   * divider 4 after an ad.
   */
  public int spanCount;
  /**
   * When true, article titles and category backgrounds are coloured by each article's pageIndex;
   * when false, every title uses the normal style.
   */
  public boolean highlighted;
  public int subscriptionLevel;

  public ArticleListAdapter(List<ListItem> items) {
    super(items);
  }

  public ArticleListAdapter() {
    super();
  }

  @Override
  public int getItemViewType(int position) {
    // The cast requires items to hold ListItem values; any other element throws
    // ClassCastException.
    ListItem t = (ListItem) items.get(position);

    // Order matters only for EventSummary, whose type depends on spanCount: spanCount 2 gives 3
    // and spanCount 3 gives 4. Every number returned here must be a case in onCreateViewHolder or
    // be understood by the base adapter.
    if (t instanceof HtmlArticle)
      return 2;
    else if (t instanceof HeadingItem)
      return 1;
    else if (t instanceof SectionHeaderItem)
      return 5;
    else if ((t instanceof EventSummary) && (spanCount < 3))
      return 3;
    else if ((t instanceof EventSummary) && (spanCount >= 3))
      return 4;
    else
      return super.getItemViewType(position);
  }

  @Override
  public int getDecorationType(int position) {
    // Position 0 always returns 0 because it has no predecessor; 0 also means that none of the
    // rules below matched.
    int result = 0;
    if (position > 0) {
      ListItem t1 = getItem(position - 1);
      ListItem t2 = getItem(position);

      boolean articleBefore = t1 instanceof HtmlArticle;
      boolean articleAfter = t2 instanceof HtmlArticle;

      if (articleBefore && articleAfter) {
        HtmlArticle a1 = (HtmlArticle) t1;
        HtmlArticle a2 = (HtmlArticle) t2;
        // Two articles in a row give 1 when their date labels are equal, else 2. dateLabel must be
        // non-null.
        result = a1.dateLabel.equals(a2.dateLabel) ? 1 : 2;
      }
      // In a grid with spanCount above 2, the edge between an event and a non-event gets 4,
      // overriding the article-pair result.
      boolean eventAfter = t2 instanceof EventSummary;
      boolean eventBefore = t1 instanceof EventSummary;

      if (eventAfter && !eventBefore && spanCount > 2)
        result = 4;
      if (eventBefore && !eventAfter && spanCount > 2)
        result = 4;

      boolean adBefore = t1 instanceof AdPlacement;
      if (adBefore || t2 instanceof AdPlacement) {
        // the following ad wins over the preceding one
        AdPlacement a = adBefore ? (AdPlacement) t1 : null;
        boolean adAfter = t2 instanceof AdPlacement;
        if (adAfter)
          a = (AdPlacement) t2;
        // Between an article and an ad, the ad's sizeSpec decides. A spec containing "0x250" or
        // "0x100" gives 5, a native ad gives 1 and any other ad gives 4; for example, an article
        // followed by a non-native ad with spec "320x50" gives 4.
        if ((articleBefore && adAfter) || (articleAfter && adBefore)) {
          if (a != null && a.sizeSpec != null && (a.sizeSpec.contains("0x250") || a.sizeSpec.contains("0x100")))
            result = 5;
          else if (a != null && a.nativeAd)
            result = 1;
          else
            result = 4;
        } else if (a != null && !a.nativeAd) {
          // An ad next to a non-article item gives 4 unless it is native, in which case the
          // earlier result stands.
          result = 4;
        }
      }
      // With a single column, any non-article right after an ad returns 4 at once, overriding
      // every rule above.
      if (adBefore && !articleAfter && spanCount == 1)
        return 4;
    }
    return result;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The item's class, not the holder's view type, chooses the branch. The holder created for
    // this position must therefore be the class cast here, or a ClassCastException follows.
    ListItem t = (ListItem) items.get(position);

    if (t instanceof HtmlArticle) {
      ArticleHolder h = (ArticleHolder) holder;
      HtmlArticle o = (HtmlArticle) t;
      boolean colori = highlighted;

      // Update the view
      View itemView = h.itemView;
      TextView date = h.dateView;
      ImageView image = h.imageView;
      TextView desc = h.descView;
      TextView cat = h.categoryView;
      Context context = itemView.getContext();

      // Without thumb2, a fixed drawable is set so that this recycled holder does not keep the
      // previous item's image.
      if (o.thumb2 != null)
        Picasso.get().load(o.thumb2).into(image);
      else
        image.setImageResource(R.drawable.abc_ab_share_pack_holo_dark);
      StringBuilder cc = new StringBuilder();
      // Articles from today show timeLabel, others and those without a date the dateLabel,
      // followed by the uppercased section.
      if (o.publishedDate != null && DateUtils.isToday(o.publishedDate.getTime()) == true)
        cc.append(o.timeLabel);
      else
        cc.append(o.dateLabel);
      cc.append(" ");
      // section must be non-null, since it is uppercased directly.
      cc.append(o.section.toUpperCase(Locale.getDefault()));
      date.setText(cc.toString());
      int Icone = 0;
      // mediaFlag values "1" to "7" each pick an icon. Any other value leaves 0, which sets no
      // drawable.
      if (!o.getMediaFlag().isEmpty()) {
        if (o.getMediaFlag().equals("1"))
          Icone = R.drawable.ic_w_001;
        if (o.getMediaFlag().equals("2"))
          Icone = R.drawable.ic_w_002;
        if (o.getMediaFlag().equals("3"))
          Icone = R.drawable.ic_w_003;
        if (o.getMediaFlag().equals("4"))
          Icone = R.drawable.ic_w_008;
        if (o.getMediaFlag().equals("5"))
          Icone = R.drawable.ic_w_006;
        if (o.getMediaFlag().equals("6"))
          Icone = R.drawable.ic_w_005;
        if (o.getMediaFlag().equals("7"))
          Icone = R.drawable.ic_w_007;
      }
      // Icone becomes the end drawable of the date line; 0 clears any icon left by an earlier bind
      // of this holder.
      date.setCompoundDrawablesWithIntrinsicBounds(0, 0, Icone, 0);
      // A non-zero position shows the category label, taken from the first entry of images cast to
      // String, or empty when images is null or empty. Position 0 hides the label.
      if (o.position != 0) {
        cat.setVisibility(View.VISIBLE);
        cat.setText((o.images == null || o.images.isEmpty()
            ? "" : (String) o.images.get(0)).toUpperCase());
      } else
        cat.setVisibility(View.GONE);
      desc.setText(o.title);
      // With highlighted off, the category background is left as it is.
      if (!colori) {
        desc.setTextAppearance(context, R.style.normal_body_content);

      } else {
        // pageIndex 1 to 5 each set a coloured title style and a matching category background. 0
        // and any other value fall into default/case 0, which sets only the normal title style and
        // keeps the old background.
        switch (o.pageIndex) {
          default:
          case 0:
            desc.setTextAppearance(context, R.style.normal_body_content);
            break;
          case 1:
            desc.setTextAppearance(context, R.style.gray_body_content);
            cat.setBackgroundResource(R.drawable.category_gray);
            break;
          case 2:
            desc.setTextAppearance(context, R.style.green_body_content);
            cat.setBackgroundResource(R.drawable.category_green);
            break;
          case 3:
            desc.setTextAppearance(context, R.style.orange_body_content);
            cat.setBackgroundResource(R.drawable.category_orange);
            break;
          case 4:
            desc.setTextAppearance(context, R.style.red_body_content);
            cat.setBackgroundResource(R.drawable.category_red);
            break;
          case 5:
            desc.setTextAppearance(context, R.style.blue_body_content);
            cat.setBackgroundResource(R.drawable.category_blue);
            break;
        }
      }
    } else if (t instanceof HeadingItem) {
      HeadingHolder h = (HeadingHolder) holder;
      HeadingItem o = (HeadingItem) t;

      h.titleView.setText(o.text);
    } else if (t instanceof SectionHeaderItem) {
      SectionHeaderViewHolder h = (SectionHeaderViewHolder) holder;
      SectionHeaderItem o = (SectionHeaderItem) t;

      h.titleView.setText(o.title.toUpperCase(Locale.getDefault()));
    } else {
      // Events go to FeedBinder or LiveBinder according to which holder was created, which
      // followed spanCount at creation time. All other items go to the base adapter.
      if (t instanceof EventSummary && holder instanceof LiveViewHolder2)
        FeedBinder.bindEvent((LiveViewHolder2) holder, ((EventSummary) t).match);
      else if (t instanceof EventSummary && holder instanceof LiveItemHolder) {
        LiveBinder.bind((LiveItemHolder) holder, ((EventSummary) t).match, 1);
      } else
        super.onBindViewHolder(holder, position);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int type) {
    ItemViewHolder holder;
    LayoutInflater inflater = LayoutInflater.from(group.getContext());
    View itemView;
    // Each case matches a value from getItemViewType. Article, event and multilive holders get the
    // click listener when one is set; heading and section header holders never do.
    switch (type) {
      case 2:
        itemView = inflater.inflate(R.layout.article_list_item, group, false);
        holder = new ArticleHolder(itemView);

        if (hasListener()) {
          holder.bindListener(listener);
        }
        return holder;
      case 5:
        itemView = inflater.inflate(R.layout.article_list_item_section_header, group, false);
        return new SectionHeaderViewHolder(itemView);

      case 3:
        holder = FeedBinder.createViewHolder(inflater, group);

        if (hasListener()) {
          holder.bindListener(listener);
        }
        return holder;
      case 4:
        itemView = inflater.inflate(R.layout.event_list_item_multilive, group, false);
        holder = new LiveItemHolder(itemView);

        if (hasListener()) {
          holder.bindListener(listener);
        }
        return holder;

      case 1:
        itemView = inflater.inflate(R.layout.article_list_item_heading, group, false);
        return new HeadingHolder(itemView);

      default:
        // Action types recognised by the base adapter get an ad layout chosen by spanCount:
        // ad_article_linear_adapter for one column, ad_article_linear otherwise.
        if (isActionType(type)) {
          if (spanCount == 1)
            itemView = inflater.inflate(R.layout.ad_article_linear_adapter, group, false);
          else
            itemView = inflater.inflate(R.layout.ad_article_linear, group, false);
          return new ActionHolder(itemView);
        } else
          return createBaseHolder(type, inflater, group);
    }
  }
}
