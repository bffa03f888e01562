/*
 * Renders one of several feed lists in a RecyclerView and routes taps on its rows. The list kind
 * is fixed by viewMode when the adapter is built. getItemViewType maps each row's item class to a
 * small per-mode code, onCreateViewHolder turns that code into a holder, and onBindViewHolder
 * casts the holder back and fills it from the item. getDecorationType gives each row a numeric
 * decoration code from the row and the row before it. onItemClick opens an activity, a Custom Tab
 * or an external viewer for holders that were given this adapter as their listener.
 */
package app.live;

import app.holders.ActionHolder;

import app.ads.AdPlacement;

import app.radio.ProgramEventCodes;
import app.radio.ProgramItem;
import app.radio.ProgramViewHolder;
import app.subscription.NotificationCategory;
import app.holders.ProgressViewHolder;
import app.tcc.ui.BaseFeedAdapter;
import app.tcc.ui.CircleTransformation;
import app.tcc.ui.ItemViewHolder;
import app.tcc.ui.OnItemClickListener;

import app.articles.ArticleSectionList;


import app.model.DividerItem;
import app.model.ListItem;
import app.model.SectionHeaderItem;
import app.holders.SectionHeaderViewHolder;

import app.model.ActionItem;
import app.model.EventDetail;
import live.LiveNotificationCategory;
import app.model.LiveStream;
import app.model.TitleItem;

import app.holders.EventViewHolder;
import app.holders.LiveViewHolder2;
import app.holders.NewsViewHolder;
import app.holders.TitleHolder;

import magazine.MagazineItem;

import app.holders.MagazineViewHolder;

import app.model.FooterItem;
import app.model.GoalRecord;
import app.model.LegendItem;
import app.model.LinkItem;
import app.model.MatchItem;
import app.model.MatchRecord;
import app.model.Product;

import app.holders.FooterViewHolder;
import app.holders.LegendViewHolder;
import app.holders.LinkViewHolder;
import app.holders.LiveViewHolder;
import app.holders.MatchSummaryViewHolder;
import app.holders.MatchViewHolder;
import app.holders.PlayerViewHolder;

import app.model.GalleryInfo;
import app.model.VideoItem;

import app.holders.GalleryViewHolder;
import app.holders.VideoViewHolder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.live.LiveActivity;
import com.tcc.android.common.media.GridGalleryActivity;
import com.tcc.android.common.video.VideoActivity;

import java.text.CharacterIterator;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One instance serves one list kind, and every override switches on viewMode before it looks at
 * the item class or the view type. Values 0 to 9 have their own branches. Any other value takes
 * the default branches, which handle MatchRecord and GoalRecord rows and send the rest to the base
 * adapter.
 */
public final class FeedAdapter extends BaseFeedAdapter implements OnItemClickListener {

    // Selects which kind of list this adapter binds.
    public final int viewMode;

    /**
     * Calls the base constructor without a list. The type argument sets the mode, and since
     * viewMode is final the mode cannot change for the life of the adapter.
     */
    public FeedAdapter(int type){
        super();
        viewMode=type;
    }

    /**
     * Hands the list to the base adapter, whose items field every method here reads by position.
     * Each access casts the element to ListItem, so every element must be a ListItem or the cast
     * throws ClassCastException.
     */
    public FeedAdapter(List list, int type){
        super(list);
        viewMode=type;
    }

    /**
     * The returned codes mean something only inside one mode: 1 is a MatchSummary in mode 0 but an
     * ActionItem in mode 1. Each code must match a branch of onCreateViewHolder for the same mode
     * and a cast in onBindViewHolder. Classes not listed fall through to the base adapter's own
     * type, which onCreateViewHolder passes to createBaseHolder.
     */
    @Override
    public final int getItemViewType(int position) {
        switch (viewMode) {
            case 0:
                // Mode 0 codes 1 to 4 pair with the holders in case 0 of onCreateViewHolder. For
                // example, a SectionHeaderItem yields 3, which builds a SectionHeaderViewHolder,
                // and the SectionHeaderItem branch of onBindViewHolder then fills it.
                ListItem li0 = (ListItem) items.get(position);
                if (li0 instanceof MatchRecord) return 2;
                if (li0 instanceof SectionHeaderItem) return 3;
                if (li0 instanceof MatchSummary) return 1;
                if (li0 instanceof TitleItem) return 4;
                return super.getItemViewType(position);
            case 1:
                // In mode 1, ActionItem rows get 1, which becomes a NewsViewHolder, and
                // EventDetail rows get 3, which becomes an EventViewHolder. MatchRecord uses 2
                // here as in mode 0, so both modes share the LiveBinder holder.
                ListItem li1 = (ListItem) items.get(position);
                if (li1 instanceof MatchRecord) return 2;
                if (li1 instanceof ActionItem) return 1;
                if (li1 instanceof EventDetail) return 3;
                return super.getItemViewType(position);
            case 2:
                ListItem li2 = (ListItem) items.get(position);
                if (li2 instanceof MagazineItem) return 1;
                return super.getItemViewType(position);
            case 3:
                ListItem li3 = (ListItem) items.get(position);
                if (li3 instanceof GalleryInfo) return 1;
                return super.getItemViewType(position);
            case 4:
                ListItem li4 = (ListItem) items.get(position);
                // Mode 4 uses 0, not 1, for videos, and case 4 of onCreateViewHolder matches on 0.
                // Both places must change together.
                if (li4 instanceof VideoItem) return 0;
                return super.getItemViewType(position);
            case 5:
                ListItem li5 = (ListItem) items.get(position);
                if (li5 instanceof ProgramItem) return 1;
                return super.getItemViewType(position);
            case 6:
                ListItem li6 = (ListItem) items.get(position);
                // Mode 6 also uses code 0 for its rows, matching case 0 under mode 6 in
                // onCreateViewHolder.
                if (li6 instanceof NotificationCategory) return 0;
                return super.getItemViewType(position);
            case 7:
                ListItem li7 = (ListItem) items.get(position);
                // Product rows get 1, while LegendItem and FooterItem both get 2.
                // onCreateViewHolder therefore gives Products a FooterViewHolder and gives both
                // other kinds a LegendViewHolder, which onBindViewHolder fills differently for
                // each class.
                if (li7 instanceof Product) return 1;
                if (li7 instanceof LegendItem) return 2;
                if (li7 instanceof FooterItem) return 2;
                return super.getItemViewType(position);
            case 8:
                ListItem li8 = (ListItem) items.get(position);
                // In mode 8, MatchRecord rows become LiveViewHolder (code 1) and LinkItem rows
                // become LinkViewHolder (code 2). Both holders report taps to case 8 of
                // onItemClick.
                if (li8 instanceof MatchRecord) return 1;
                if (li8 instanceof LinkItem) return 2;
                return super.getItemViewType(position);
            case 9:
                ListItem li9 = (ListItem) items.get(position);
                // In mode 9 only MatchItem rows get their own code, and they become
                // MatchViewHolder.
                if (li9 instanceof MatchItem) return 1;
                return super.getItemViewType(position);
            default:
                ListItem liDefault = (ListItem) items.get(position);
                // Any viewMode outside 0 to 9 lands here. MatchRecord gets 1 for a LiveViewHolder
                // and GoalRecord gets 2 for a PlayerViewHolder.
                if (liDefault instanceof MatchRecord) return 1;
                if (liDefault instanceof GoalRecord) return 2;
                return super.getItemViewType(position);
        }
    }

    /**
     * Holders wired with bindListener(this) report clicks to onItemClick below. Modes 5 and 6 pass
     * on the adapter listener instead, and modes 0, 1, 7 and 9 attach no listener here.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The inflater comes from the parent's context, so inflated rows use that context's theme.
        // Every inflate call passes false for attachToRoot because RecyclerView attaches the row
        // view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder;

        switch (viewMode){
            case 0:
                switch (viewType) {
                    case 1:
                        holder = new MatchSummaryViewHolder(inflater.inflate(2131558587, parent, false));
                        break;
                    case 2:
                        // Modes 0 and 1 build live match rows through LiveBinder, and
                        // onBindViewHolder binds them with LiveBinder.bindLiveMatch, which needs a
                        // LiveViewHolder2.
                        holder = LiveBinder.createLiveMatchHolder(inflater, parent);
                        break;
                    case 3:
                        holder = new SectionHeaderViewHolder(inflater.inflate(2131558451, parent, false));
                        break;
                    case 4:
                        holder = new TitleHolder(inflater.inflate(2131558538, parent, false));
                        break;
                    default:
                        // Only modes 0 and 1 make this check. Base types that isActionType accepts
                        // get an ActionHolder, and any other unmatched type goes to
                        // createBaseHolder.
                        if (isActionType(viewType))
                            holder = new ActionHolder(inflater.inflate(2131558440, parent, false));
                        else
                            holder = createBaseHolder(viewType, inflater, parent);
                }
                break;
            case 1:
                switch (viewType) {
                    case 1:
                        // The NewsViewHolder views are looked up once here, when the holder is
                        // created. Later rebinds in onBindViewHolder set these fields directly
                        // without searching the layout again.
                        View v1 = inflater.inflate(2131558453, parent, false);
                        NewsViewHolder holderNews=new NewsViewHolder(v1);
                        holderNews.dateView = v1.findViewById(2131362350);
                        holderNews.minuteView = v1.findViewById(2131362258);
                        holderNews.extraTimeView = v1.findViewById(2131362395);
                        holderNews.typeIcon = v1.findViewById(2131362565);
                        holderNews.nameView = v1.findViewById(2131362547);
                        holder = holderNews;
                        break;
                    case 2:
                        holder = LiveBinder.createLiveMatchHolder(inflater, parent);
                        break;
                    case 3:
                        // The EventViewHolder title and date views are found once here. Case 1 of
                        // onBindViewHolder fills them for EventDetail rows.
                        View v = inflater.inflate(2131558449, parent, false);
                        EventViewHolder holderEvent=new EventViewHolder(v);
                        holderEvent.titleView = v.findViewById(2131362185);
                        holderEvent.dateView = v.findViewById(2131362400);
                        holder = holderEvent;
                        break;
                    default:
                        if (isActionType(viewType))
                            holder = new ActionHolder(inflater.inflate(2131558440, parent, false));
                        else
                            holder = createBaseHolder(viewType, inflater, parent);
                }
                break;
            case 2:
                switch (viewType){
                    case 1:
                        // Magazine rows and video rows (mode 4) inflate the same layout and read
                        // the same view ids into different fields. bindListener(this) sends taps
                        // to case 2 of onItemClick.
                        View v1 = inflater.inflate(2131558638, parent, false);
                        MagazineViewHolder holderMagazine=new MagazineViewHolder(v1);
                        holderMagazine.dateView = (v1.findViewById(2131361984));
                        holderMagazine.sizeView = (v1.findViewById(2131361884));
                        holderMagazine.titleView = (v1.findViewById(2131361994));
                        holderMagazine.imageView = (v1.findViewById(2131362565));
                        holderMagazine.bindListener(this);

                        holder = holderMagazine;
                        break;
                    default:
                        holder = createBaseHolder(viewType, inflater, parent);
                }
                break;
            case 3:
                switch (viewType){
                    case 1:
                        // The gallery holder finds its own views. bindListener(this) sends taps to
                        // case 3 of onItemClick, which opens the gallery.
                        View v1 = inflater.inflate(2131558492, parent, false);
                        GalleryViewHolder holderGallery=new GalleryViewHolder(v1);
                        holderGallery.bindListener(this);

                        holder = holderGallery;
                        break;
                    default:
                        holder = createBaseHolder(viewType, inflater, parent);
                }
                break;
            case 4:
                switch (viewType){
                    case 0:
                        // Uses the same layout as magazine rows, with the date, category,
                        // description and image fields filled from those shared ids. Taps reach
                        // case 4 of onItemClick.
                        View v1 = inflater.inflate(2131558638, parent, false);
                        VideoViewHolder holderVideo=new VideoViewHolder(v1);
                        holderVideo.dateView = (v1.findViewById(2131361984));
                        holderVideo.categoryView = (v1.findViewById(2131361884));
                        holderVideo.descriptionView = (v1.findViewById(2131361994));
                        holderVideo.imageView = (v1.findViewById(2131362565));
                        holderVideo.bindListener(this);

                        holder = holderVideo;
                        break;
                    default:
                        holder = createBaseHolder(viewType, inflater, parent);
                }
                break;
            case 5:
                // The base holder is built first and replaced only when viewType is 1, so every
                // other type keeps it. The program holder reports to the adapter's listener field,
                // and only when hasListener() confirms that one is set. onItemClick has no case
                // for mode 5, so these taps never reach it.
                holder = createBaseHolder(viewType, inflater, parent);
                if (viewType == 1) {
                    ProgramViewHolder holderProgram = new ProgramViewHolder(inflater.inflate(2131558614, parent, false));
                    if (hasListener())
                        holderProgram.bindListener(listener);
                    holder = holderProgram;
                }
                break;
            case 6:
                switch (viewType){
                    case 0:
                        // Every ProgressViewHolder field is wired here, including the six event
                        // icons that case 6 of onBindViewHolder shows or hides. Unlike mode 5,
                        // this binds listener without checking hasListener().
                        View v = inflater.inflate(2131558610, parent, false);
                        ProgressViewHolder holderNotification = new ProgressViewHolder(v);
                        holderNotification.iconContainer = v.findViewById(2131362155);
                        holderNotification.progressBar = v.findViewById(2131362195);
                        holderNotification.titleView = v.findViewById(2131362292);
                        holderNotification.descriptionView = v.findViewById(2131361992);
                        holderNotification.imageView = v.findViewById(2131362565);
                        holderNotification.penaltyMissIcon = v.findViewById(2131362144);
                        holderNotification.redCardIcon = v.findViewById(2131362145);
                        holderNotification.yellowCardIcon = v.findViewById(2131362146);
                        holderNotification.exclamationIcon = v.findViewById(2131362147);
                        holderNotification.footballIcon = v.findViewById(2131362148);
                        holderNotification.goalIcon = v.findViewById(2131362149);
                        holderNotification.bindListener(listener);
                        holder = holderNotification;
                        break;
                    default:
                        holder = createBaseHolder(viewType, inflater, parent);
                }
                break;
            case 7:
                // The base holder is built first, then replaced: 1 gives a FooterViewHolder for
                // Product rows and 2 gives a LegendViewHolder for LegendItem and FooterItem rows.
                // Neither gets a listener here.
                holder = createBaseHolder(viewType, inflater, parent);
                if (viewType == 1)
                    holder = new FooterViewHolder(inflater.inflate(2131558623, parent, false));
                else if (viewType == 2)
                    holder = new LegendViewHolder(inflater.inflate(2131558622, parent, false));
                break;
            case 8:
                // Both specialised holders in mode 8 take this adapter as listener. Types other
                // than 1 and 2 keep the base holder created just above.
                holder = createBaseHolder(viewType, inflater, parent);
                if (viewType == 1) {
                    LiveViewHolder holderLive = new LiveViewHolder(inflater.inflate(2131558627, parent, false));
                    holderLive.bindListener(this);
                    holder = holderLive;
                } else if (viewType == 2) {
                    LinkViewHolder holderLink = new LinkViewHolder(inflater.inflate(2131558624, parent, false));
                    holderLink.bindListener(this);
                    holder = holderLink;
                }
                break;
            case 9:
                // The base holder is built first and used unless viewType is 1. In that case a
                // MatchViewHolder replaces it, and no click listener is bound.
                ItemViewHolder defaultHolder = createBaseHolder(viewType, inflater, parent);
                holder = viewType == 1 ? new MatchViewHolder(inflater.inflate(2131558621, parent, false)) : defaultHolder;
                break;
            default:
                switch (viewType) {
                    case 1:
                        // In the default mode only live match rows report taps, through the
                        // default branch of onItemClick. Player rows get no listener.
                        LiveViewHolder holderLive = new LiveViewHolder(inflater.inflate(2131558627, parent, false));
                        holderLive.bindListener(this);
                        holder = holderLive;
                        break;
                    case 2:
                        holder = new PlayerViewHolder((inflater.inflate(2131558629, parent, false)));
                        break;
                    default:
                        holder = createBaseHolder(viewType, inflater, parent);
                }
                break;
        }

        return holder;
    }

    /**
     * Looks at most at the current row and the one before it, and returns 0 when no rule applies.
     * Position 0 never looks back, so the first row gets 0 in every mode except 5, which returns 1
     * for all rows.
     */
    @Override
    public final int getDecorationType(int position) {
        switch (viewMode) {
            case 0: {
                int type = 0;
                // Later checks overwrite earlier ones. With 5 rows, a DividerItem at position 4
                // after a MatchSummary first gets 3, then 7 because 4 + 1 equals getItemCount().
                // Because position 0 is skipped, a one-row list yields 0, not 7.
                if (position > 0) {
                    ListItem li = getItem(position - 1);
                    ListItem li2 = getItem(position);
                    if ((li instanceof MatchSummary) && (li2 instanceof DividerItem)) type = 3;
                    if (position + 1 == getItemCount()) type = 7;
                }
                return type;
            }
            case 1: {
                int type = 0;
                if (position > 0) {
                    ListItem li = getItem(position - 1);
                    ListItem li2 = getItem(position);
                    // An AdPlacement on either side overrides the ActionItem pair rule: an
                    // ActionItem at position 2 after an AdPlacement at 1 gets 4, not 1. The last
                    // row still ends as 7 whichever rule matched before it.
                    if ((li instanceof ActionItem) && (li2 instanceof ActionItem)) type = 1;
                    if ((li instanceof AdPlacement) || (li2 instanceof AdPlacement)) type = 4;
                    if (position + 1 == getItemCount()) type = 7;
                }
                return type;
            }
            case 2:
                return 0;
            case 3:
                return 0;
            case 4:
                return 0;
            case 5:
                // Every row in mode 5 gets code 1, including position 0 and the last row.
                return 1;
            case 6:
                // The upper bound keeps getItem from reading past the end. Only a DividerItem
                // straight after a NotificationCategory gets 3, and mode 6 has no last-row code.
                if (position > 0 && getItemCount() > position) {
                    ListItem li = getItem(position - 1);
                    ListItem li2 = getItem(position);
                    if ((li instanceof NotificationCategory) && (li2 instanceof DividerItem))
                        return 3;
                }
                return 0;
            case 7:
                // Only the last row of a list with at least two rows gets 7. With 3 rows, position
                // 2 returns 7 and positions 0 and 1 return 0.
                return position > 0 && position + 1 == getItemCount() ? 7 : 0;
            case 8: {
                int type = 0;
                if (position > 0) {
                    ListItem li = getItem(position - 1);
                    ListItem li2 = getItem(position);
                    // Same pattern as mode 0, keyed on MatchRecord instead of MatchSummary. A last
                    // row that qualified for 3 still ends as 7.
                    if ((li instanceof MatchRecord) && (li2 instanceof DividerItem)) type = 3;
                    if (position + 1 == getItemCount()) type = 7;
                }
                return type;
            }
            case 9:
                return 0;
            default: {
                int type = 0;
                if (position > 0) {
                    ListItem li = getItem(position - 1);
                    ListItem li2 = getItem(position);
                    // There is no last-row code in the default mode. After a MatchRecord, a
                    // GoalRecord row gets 5 and a DividerItem row gets 3. Any other pairing
                    // returns 0.
                    boolean afterMatch = li instanceof MatchRecord;
                    if (afterMatch && (li2 instanceof GoalRecord)) type = 5;
                    if (afterMatch && (li2 instanceof DividerItem)) type = 3;
                }
                return type;
            }
        }
    }


    /**
     * The holder is cast to the class that onCreateViewHolder made for the same mode and item
     * class, so a mismatch throws ClassCastException. Modes 5, 7, 8 and 9 let the base adapter
     * bind every row first and then fill their own classes. The other modes call the base only for
     * rows they do not handle.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (viewMode){
            case 0:
                ListItem l0 = (ListItem) items.get(position);
                if (l0 instanceof MatchRecord) {
                    LiveBinder.bindLiveMatch((LiveViewHolder2) holder, (MatchRecord) l0);
                } else if (l0 instanceof SectionHeaderItem) {
                    SectionHeaderViewHolder vh = (SectionHeaderViewHolder) holder;
                    SectionHeaderItem item = (SectionHeaderItem) l0;
                    // toUpperCase uses the default locale, so the header text can differ by device
                    // language. title must be non-null, or this call throws NullPointerException.
                    vh.titleView.setText(item.title.toUpperCase(Locale.getDefault()));
                } else if (l0 instanceof MatchSummary) {
                    LiveBinder.bindMatchSummary((MatchSummaryViewHolder) holder, (MatchSummary) l0);
                } else if (l0 instanceof TitleItem) {
                    TitleHolder vh = (TitleHolder) holder;
                    TitleItem item = (TitleItem) l0;
                    // Title and subtitle are set only when present. A null value leaves whatever
                    // text the view already held.
                    String titolo = item.title;
                    if (titolo!=null) {
                        vh.titleView.setText(titolo);
                    }
                    String sottotitolo = item.subtitle;
                    if (sottotitolo!=null)
                        vh.subtitleView.setText(sottotitolo);
                } else super.onBindViewHolder(holder, position);
                break;
            case 1:
                ListItem l1 = (ListItem) items.get(position);
                if (l1 instanceof ActionItem) {
                    NewsViewHolder holderNews= ((NewsViewHolder) holder);
                    ActionItem action=((ActionItem) l1);
                    // The icon shows only for these eight type codes and is hidden for any other
                    // code or a null type. At most one of the equals checks below then picks its
                    // drawable. For example, type 48 shows the icon with its own image, while type
                    // 3 hides it.
                    if(action.type!=null&& Arrays.asList(new String[]{"1", "2", "4", "8", "48", "128", "513", "514"}).contains(action.type)) holderNews.typeIcon.setVisibility(View.VISIBLE);
                    else holderNews.typeIcon.setVisibility(View.GONE);
                    if (action.type!=null&&action.type.equals("1")) holderNews.typeIcon.setImageResource(2131231037);
                    if (action.type!=null&&action.type.equals("2")) holderNews.typeIcon.setImageResource(2131231040);
                    if (action.type!=null&&action.type.equals("4")) holderNews.typeIcon.setImageResource(2131231041);
                    if (action.type!=null&&action.type.equals("8")) holderNews.typeIcon.setImageResource(2131231044);
                    if (action.type!=null&&action.type.equals("48")) holderNews.typeIcon.setImageResource(2131231039);
                    if (action.type!=null&&action.type.equals("128")) holderNews.typeIcon.setImageResource(2131231038);
                    if (action.type!=null&&action.type.equals("513")) holderNews.typeIcon.setImageResource(2131231042);
                    if (action.type!=null&&action.type.equals("514")) holderNews.typeIcon.setImageResource(2131231043);

                    // The name is bold for any non-null type other than 0, and normal when the
                    // type is 0 or null. Type 3, for example, is bold even though it shows no
                    // icon. When text is null, neither the text nor the typeface is touched.
                    String name=action.text;
                    if (name!=null) {
                        holderNews.nameView.setText(name);
                        if (action.type!=null&&!action.type.equals("0"))
                            holderNews.nameView.setTypeface(null, Typeface.BOLD);
                        else
                            holderNews.nameView.setTypeface(null, Typeface.NORMAL);
                    }

                    // A match minute wins: minute 45 shows as 45' and clears the clock time.
                    // Otherwise data1 is either the TIME_FORMAT text or an empty string, never
                    // null, so this block runs whenever minute is null. It clears the minute and
                    // shows the time, or nothing if time is null.
                    if (action.minute!=null) {
                        holderNews.minuteView.setText(action.minute+"'");
                        holderNews.dateView.setText("");
                    }
                    else {
                        Date d1=action.time;
                        String data1=d1!=null?ActionItem.TIME_FORMAT.format(d1): "";
                        if (data1!=null) {
                            holderNews.minuteView.setText("");
                            Date dx=action.time;
                            holderNews.dateView.setText(dx!=null?ActionItem.TIME_FORMAT.format(dx):"");
                        }
                    }
                    // Extra minutes get a plus sign, so 3 shows as +3. A null or empty value
                    // clears the field, so a reused holder does not keep an earlier row's value.
                    String ric=action.extraMinute;
                    if(ric!=null&&!ric.equals(""))
                        holderNews.extraTimeView.setText("+"+action.extraMinute);
                    else holderNews.extraTimeView.setText("");
                } else if (l1 instanceof EventDetail) {
                    EventViewHolder holderEvent=((EventViewHolder) holder);
                    EventDetail event=((EventDetail) l1);
                    holderEvent.titleView.setText(event.description);
                    // The date view is made visible for every event, but its text is replaced only
                    // when time is non-null.
                    holderEvent.dateView.setVisibility(View.VISIBLE);
                    Date d1=event.time;
                    if (d1!=null)
                        holderEvent.dateView.setText(EventDetail.DATE_FORMAT.format(d1));
                } else if (l1 instanceof MatchRecord) {
                    LiveBinder.bindLiveMatch((LiveViewHolder2) holder, (MatchRecord) l1);
                } else super.onBindViewHolder(holder, position);
                break;
            case 2:
                ListItem l2=(ListItem) items.get(position);
                if (l2 instanceof MagazineItem) {
                    MagazineViewHolder holderMagazine = (MagazineViewHolder) holder;
                    MagazineItem item = (MagazineItem) l2;

                    View view = holderMagazine.itemView;
                    TextView tv_size = holderMagazine.sizeView;
                    TextView textSub = holderMagazine.titleView;
                    Context context = view.getContext();

                    // A null date shows as empty text. Otherwise it shows day, short month name
                    // and year in the device locale, using a new SimpleDateFormat on each bind.
                    String data=item.date==null?"":(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(item.date));
                    holderMagazine.dateView.setText(data);
                    // A magazine with a web address hides the size line. This matches onItemClick,
                    // which opens webUrl when present and the PDF otherwise.
                    if (item.webUrl!=null && !item.webUrl.isEmpty())
                        tv_size.setVisibility(View.GONE);
                    else {
                        String descrizione;
                        tv_size.setVisibility(View.VISIBLE);
                        // When webUrl is empty, fileSize must be a decimal integer string, because
                        // Long.parseLong throws NumberFormatException on null or other text.
                        long bytes = Long.parseLong(item.fileSize);
                        // Magnitudes under 1024 print as a plain byte count; for example, 512
                        // shows as 512 B.
                        if (-1024 < bytes && bytes < 1024) {
                            descrizione = bytes + " B";
                        } else {
                            // Each loop pass integer-divides by 1024 and steps one letter along
                            // kMGTPE, starting at k. For 1536 the loop never runs and the text is
                            // 1.5 kB. For 5000000 one pass gives 4882 and M, and 4882 / 1024.0
                            // prints as 4.8 MB. String.format uses the default locale, so the
                            // decimal mark may be a comma.
                            CharacterIterator ci = new StringCharacterIterator("kMGTPE");
                            while (bytes <= -999950 || bytes >= 999950) {
                                bytes /= 1024;
                                ci.next();
                            }
                            descrizione = String.format("%.1f %cB", bytes / 1024.0, ci.current());
                        }
                        // Upper-casing turns the unit kB into KB and leaves the other units
                        // unchanged.
                        tv_size.setText(descrizione.toUpperCase(Locale.getDefault()));
                    }
                    textSub.setText(item.title);
                    // title must be non-null here. A title that is empty or only whitespace hides
                    // the title view instead of showing a blank line.
                    if( item.title.trim().length() == 0)
                        textSub.setVisibility(View.GONE);
                    else
                        textSub.setVisibility(View.VISIBLE);
                    // Picasso loads the cover image into the holder's image view in the
                    // background, so it appears after binding returns.
                    Picasso.get().load(item.imageUrl).into(holderMagazine.imageView);
                } else super.onBindViewHolder(holder, position);
                break;
            case 3:
                ListItem l3=(ListItem) items.get(position);
                if (l3 instanceof GalleryInfo) {
                    GalleryViewHolder holderGallery = (GalleryViewHolder) holder;
                    GalleryInfo item = (GalleryInfo) l3;

                    View view = holderGallery.itemView;
                    Context context = view.getContext();

                    // Gallery dates show only day and short month. category must be non-null,
                    // because it is upper-cased with the default locale.
                    String data=item.date==null?"":(new SimpleDateFormat("dd MMM", Locale.getDefault()).format(item.date));

                    holderGallery.dateView.setText(data);
                    holderGallery.titleView.setText(item.title);
                    holderGallery.categoryView.setText(item.category.toUpperCase(Locale.getDefault()));
                    Picasso.get().load(item.imageUrl).into(holderGallery.imageView);
                } else super.onBindViewHolder(holder, position);
                break;
            case 4:
                ListItem l4=(ListItem) items.get(position);
                if (l4 instanceof VideoItem) {
                    VideoViewHolder holderVideo = (VideoViewHolder) holder;
                    VideoItem item = (VideoItem) l4;

                    View view = holderVideo.itemView;
                    Context context = view.getContext();

                    TextView textSub = holderVideo.descriptionView;
                    String data="";
                    Date oggi = new Date();
                    // Today's videos show the time, older ones the day
                    if (item.date == null || !VideoItem.DAY_FORMAT.format(item.date).equals(VideoItem.DAY_FORMAT.format(oggi)))
                        data = item.date!=null?new SimpleDateFormat("dd MMM", Locale.getDefault()).format(item.date):"";
                    else data = item.date!=null?new SimpleDateFormat("HH:mm", Locale.getDefault()).format(item.date):"";

                    holderVideo.dateView.setText(data);
                    // category and description must be non-null. textSub is the same view as
                    // descriptionView, so a blank description hides the text it has just received.
                    holderVideo.categoryView.setText(item.category.toUpperCase(Locale.getDefault()));
                    holderVideo.descriptionView.setText(item.description);
                    if( item.description.trim().length() == 0)
                        textSub.setVisibility(View.GONE);
                    else
                        textSub.setVisibility(View.VISIBLE);
                    Picasso.get().load(item.thumbnailUrl).into(holderVideo.imageView);
                } else super.onBindViewHolder(holder, position);
                break;
            case 5:
                // The base adapter binds every row first, ProgramItem rows included. This branch
                // then sets the program fields on the same holder.
                super.onBindViewHolder(holder, position);
                ListItem l5=(ListItem) items.get(position);
                if (l5 instanceof ProgramItem) {
                    ProgramViewHolder holderProgramma = (ProgramViewHolder) holder;
                    ProgramItem item = (ProgramItem) l5;

                    View view = holderProgramma.itemView;
                    ImageView thumb = holderProgramma.iconView;
                    View itemBackground = holderProgramma.container;
                    Context context = view.getContext();

                    // Subscribed rows are selected and given a fixed background resource. Others
                    // are deselected and given the theme's selectableItemBackground, resolved
                    // through the context theme to a resource id. Each bind therefore resets the
                    // background of a reused holder.
                    if (item.subscribed) {
                        itemBackground.setSelected(true);
                        holderProgramma.itemView.setBackgroundResource(2131100462);
                    }
                    else {
                        itemBackground.setSelected(false);
                        TypedValue outValue = new TypedValue();
                        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                        holderProgramma.itemView.setBackgroundResource(outValue.resourceId);
                    }

                    // Title and description change only when non-null, so a null value leaves the
                    // holder's previous text.
                    if (item.title!=null)
                        holderProgramma.titleView.setText(item.title);
                    if (item.description!=null)
                        holderProgramma.descriptionView.setText(item.description);
                    // The text is built before the null check and may contain "null". It is only
                    // shown when both times are non-null, for example "10:00-11:00 REPLICA" for a
                    // rerun; otherwise the row shows no time.
                    String orario = item.startTime + "-" + item.endTime;
                    if (item.enabled)
                        orario = orario + " REPLICA";
                    if (item.startTime!=null&&item.endTime!=null)
                        holderProgramma.timeView.setText(orario);
                    else
                        holderProgramma.timeView.setText("");

                    // The icon view shows only when podcast is greater than 0. A non-null thumb is
                    // loaded into thumbView, a different view from this icon.
                    if (item.podcast>0)
                        thumb.setVisibility(View.VISIBLE);
                    else
                        thumb.setVisibility(View.GONE);

                    if (item.thumb !=null)
                        Picasso.get().load(item.thumb).into(holderProgramma.thumbView);

                }
                break;
            case 6:
                ListItem l6=(ListItem) items.get(position);
                if (l6 instanceof NotificationCategory) {
                    ProgressViewHolder holderProgramma = (ProgressViewHolder) holder;
                    NotificationCategory item = (NotificationCategory) l6;

                    View view = holderProgramma.itemView;
                    View progress = holderProgramma.progressBar;
                    View itemBackground = holderProgramma.iconContainer;
                    ImageView goal = holderProgramma.goalIcon;
                    ImageView football = holderProgramma.footballIcon;
                    ImageView exclamation = holderProgramma.exclamationIcon;
                    ImageView yellowCard = holderProgramma.yellowCardIcon;
                    ImageView redCard = holderProgramma.redCardIcon;
                    ImageView penaltyMiss = holderProgramma.penaltyMissIcon;
                    Context context = view.getContext();

                    // While loading, only the progress bar shows and the icon container is hidden.
                    // The event icons keep whatever visibility they last had until loading ends.
                    if (item.loading) {
                        progress.setVisibility(View.VISIBLE);
                        itemBackground.setVisibility(View.GONE);
                    } else {
                        progress.setVisibility(View.GONE);
                        // Any active flag marks the row selected and shows the icon container. No
                        // flag deselects the row and hides the container.
                        if (item.flags != 0) {
                            holderProgramma.itemView.setSelected(true);
                            // For LiveNotificationCategory, hasFlag(1), hasFlag(2) and hasFlag(4)
                            // drive the penalty-miss, red-card and yellow-card icons. A cleared
                            // flag makes its icon INVISIBLE, so it keeps its space and the row
                            // layout stays aligned. The icons used by the other kinds are set to
                            // GONE.
                            if (item instanceof LiveNotificationCategory) {
                                if (item.hasFlag(1)) {
                                    penaltyMiss.setVisibility(View.VISIBLE);
                                } else
                                    penaltyMiss.setVisibility(View.INVISIBLE);
                                if (item.hasFlag(2)) {
                                    redCard.setVisibility(View.VISIBLE);
                                } else
                                    redCard.setVisibility(View.INVISIBLE);
                                if (item.hasFlag(4)) {
                                    yellowCard.setVisibility(View.VISIBLE);
                                } else
                                    yellowCard.setVisibility(View.INVISIBLE);
                                exclamation.setVisibility(View.GONE);
                                football.setVisibility(View.GONE);
                                goal.setVisibility(View.GONE);
                            }
                            // For ProgramEventCodes only the exclamation icon is used, driven by
                            // hasFlag(1). The card and football icons are removed with GONE.
                            if (item instanceof ProgramEventCodes) {
                                penaltyMiss.setVisibility(View.GONE);
                                redCard.setVisibility(View.GONE);
                                yellowCard.setVisibility(View.GONE);
                                if (item.hasFlag(1)) {
                                    exclamation.setVisibility(View.VISIBLE);
                                } else
                                    exclamation.setVisibility(View.INVISIBLE);
                                football.setVisibility(View.GONE);
                                goal.setVisibility(View.GONE);
                            }
                            // For ArticleSectionList, hasFlag(1) controls the football icon and
                            // hasFlag(2) the goal icon. Both stay INVISIBLE rather than GONE when
                            // off.
                            if (item instanceof ArticleSectionList) {
                                penaltyMiss.setVisibility(View.GONE);
                                redCard.setVisibility(View.GONE);
                                yellowCard.setVisibility(View.GONE);
                                exclamation.setVisibility(View.GONE);
                                if (item.hasFlag(1)) {
                                    football.setVisibility(View.VISIBLE);
                                } else
                                    football.setVisibility(View.INVISIBLE);
                                if (item.hasFlag(2)) {
                                    goal.setVisibility(View.VISIBLE);
                                } else
                                    goal.setVisibility(View.INVISIBLE);
                            }
                            // The container is shown only after the icons inside it have been set
                            // for this item.
                            itemBackground.setVisibility(View.VISIBLE);
                        } else {
                            holderProgramma.itemView.setSelected(false);
                            itemBackground.setVisibility(View.GONE);
                        }
                    }

                    TextView titleView = holderProgramma.titleView;
                    String titolo;
                    // The title view may be absent from the layout, so it is checked for null. A
                    // missing title clears the text rather than leaving a reused holder's old one.
                    if (titleView!=null&&(titolo = item.title)!=null)
                        titleView.setText(titolo);
                    else if (titleView!=null) titleView.setText("");

                    TextView descView = holderProgramma.descriptionView;
                    String desc;
                    if (descView!=null&&(desc = item.description)!=null)
                        descView.setText(desc.toUpperCase());
                    else if (descView!=null) descView.setText("");

                    // thumbnail must be non-null here. An empty URL skips the image load.
                    if(!item.thumbnail.isEmpty())
                        Picasso.get().load(item.thumbnail).into(holderProgramma.imageView);

                } else super.onBindViewHolder(holder, position);
                break;
            case 7:
                // The base adapter binds the row first. Then one or more of the independent class
                // checks below fill the specialised holder.
                super.onBindViewHolder(holder, position);
                ListItem l7=(ListItem) items.get(position);
                if (l7 instanceof Product) {
                    FooterViewHolder vh = (FooterViewHolder) holder;
                    Product item = (Product) l7;

                    View view = vh.itemView;
                    TextView label = vh.shortNameView;
                    ImageView src = vh.logoView;
                    TextView title = vh.teamNameView;
                    TextView pr = vh.positionView;
                    TextView gp = vh.gpView;
                    TextView gf = vh.gfView;
                    TextView gr = vh.grView;
                    TextView v = vh.vView;
                    TextView p = vh.pView;
                    TextView s = vh.sView;
                    TextView n = vh.nView;

                    Context context = view.getContext();
                    // A boolean resource controls the seven stat columns n, p, v, gr, s, gf and
                    // gp. When it is false they are hidden on both data rows and the header row.
                    boolean landscape = context.getResources().getBoolean(2131034130);

                    // A Product with a position is a data row. A null position marks the
                    // column-header row, which the else branch fills from string resources.
                    if (item.position != null) {
                        pr.setText(item.position);
                        pr.setVisibility(View.VISIBLE);

                        // isHighlighted decides whether this team's row gets the highlight color.
                        // Otherwise the row is set transparent, so a reused holder loses an
                        // earlier highlight.
                        if (vh.isHighlighted(item.teamId, "")) {
                            vh.itemView.setBackgroundColor(vh.itemView.getContext().getResources().getColor(2131100459));
                        } else {
                            vh.itemView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // A supplied positionBackground drawable is used. Otherwise resource 0
                        // clears the background left by an earlier row.
                        if (item.positionBackground != null)
                            pr.setBackground(item.positionBackground);
                        else
                            pr.setBackgroundResource(0);

                        Picasso.get().load(item.logoUrl).into(src);
                        src.setVisibility(View.VISIBLE);

                        label.setText(item.shortName);
                        label.setVisibility(View.VISIBLE);
                        title.setText(item.teamName);
                        title.setTextAppearance(context, 2132017664);

                        // Each stat is turned into text with String.valueOf, so a value of 12
                        // shows as 12. Every stat uses one text appearance, while the team name
                        // uses another.
                        n.setText(String.valueOf(item.nValue));
                        n.setTextAppearance(context, 2132017663);

                        p.setText(String.valueOf(item.pValue));
                        p.setTextAppearance(context, 2132017663);

                        v.setText(String.valueOf(item.vValue));
                        v.setTextAppearance(context, 2132017663);

                        gr.setText(String.valueOf(item.grValue));
                        gr.setTextAppearance(context, 2132017663);

                        s.setText(String.valueOf(item.sValue));
                        s.setTextAppearance(context, 2132017663);

                        gf.setText(String.valueOf(item.gfValue));
                        gf.setTextAppearance(context, 2132017663);

                        gp.setText(String.valueOf(item.gpValue));
                        gp.setTextAppearance(context, 2132017663);

                    } else {
                        // Header row
                        pr.setVisibility(View.GONE);
                        src.setVisibility(View.GONE);
                        label.setVisibility(View.GONE);

                        // Header labels come from string resources and use the same text
                        // appearance as the team name on data rows.
                        title.setText(context.getResources().getText(2131951922));
                        title.setTextAppearance(context, 2132017664);
                        n.setText(context.getResources().getText(2131951921));
                        n.setTextAppearance(context, 2132017664);
                        p.setText(context.getResources().getText(2131951923));
                        p.setTextAppearance(context, 2132017664);
                        v.setText(context.getResources().getText(2131951916));
                        v.setTextAppearance(context, 2132017664);
                        gr.setText(context.getResources().getText(2131951920));
                        gr.setTextAppearance(context, 2132017664);
                        s.setText(context.getResources().getText(2131951919));
                        s.setTextAppearance(context, 2132017664);
                        gf.setText(context.getResources().getText(2131951917));
                        gf.setTextAppearance(context, 2132017664);
                        gp.setText(context.getResources().getText(2131951918));
                        gp.setTextAppearance(context, 2132017664);

                    }

                    // n and s get their background on every Product row, header included, before
                    // the landscape switch decides whether the columns show.
                    n.setBackgroundResource(2131230847);
                    s.setBackgroundResource(2131230847);
                    if (landscape) n.setVisibility(View.VISIBLE);
                    else n.setVisibility(View.GONE);

                    if (landscape) p.setVisibility(View.VISIBLE);
                    else p.setVisibility(View.GONE);

                    if (landscape) v.setVisibility(View.VISIBLE);
                    else v.setVisibility(View.GONE);

                    if (landscape) gr.setVisibility(View.VISIBLE);
                    else gr.setVisibility(View.GONE);

                    if (landscape) s.setVisibility(View.VISIBLE);
                    else s.setVisibility(View.GONE);

                    if (landscape) gf.setVisibility(View.VISIBLE);
                    else gf.setVisibility(View.GONE);

                    if (landscape) gp.setVisibility(View.VISIBLE);
                    else gp.setVisibility(View.GONE);

                }
                // For a LegendItem the badge shows no text, and the item's badge drawable becomes
                // its background.
                if (l7 instanceof LegendItem) {
                    LegendViewHolder vh = (LegendViewHolder) holder;
                    LegendItem item = (LegendItem) l7;
                    vh.badgeView.setText("");
                    vh.badgeView.setBackground(item.badge);
                    vh.labelView.setText(item.label);
                }
                // For a FooterItem the badge shows the code in parentheses, so code X becomes (X),
                // and its background is cleared. The label is parsed as HTML: bold title, three
                // non-breaking spaces, then text.
                if (l7 instanceof FooterItem) {
                    LegendViewHolder vh = (LegendViewHolder) holder;
                    FooterItem item = (FooterItem) l7;

                    String ric="("+item.code+")";
                    vh.badgeView.setText(ric);
                    vh.badgeView.setBackgroundResource(0);
                    vh.labelView.setText(Html.fromHtml("<b>" + item.title + "</b>" + "&nbsp;&nbsp;&nbsp;" + item.text));
                }
                break;
            case 8:
                super.onBindViewHolder(holder, position);
                ListItem l8=(ListItem) items.get(position);
                // Live match rows in mode 8 are bound by LiveListBinder.bindLive on the
                // LiveViewHolder made in onCreateViewHolder.
                if (l8 instanceof MatchRecord) {
                    LiveListBinder.bindLive((LiveViewHolder) holder, (MatchRecord) l8);
                }
                if (l8 instanceof LinkItem) {
                    LinkViewHolder holderLink = (LinkViewHolder) holder;
                    LinkItem linkItem = (LinkItem) l8;
                    // Title and description show only when non-null and are otherwise removed with
                    // GONE, so the row shrinks to the fields present.
                    if (linkItem.title!=null) {
                        holderLink.titleView.setText(linkItem.title);
                        holderLink.titleView.setVisibility(View.VISIBLE);
                    }
                    else holderLink.titleView.setVisibility(View.GONE);
                    if (linkItem.description!=null){
                        holderLink.descriptionView.setText(linkItem.description);
                        holderLink.descriptionView.setVisibility(View.VISIBLE);
                    }
                    else holderLink.descriptionView.setVisibility(View.GONE);
                }
                break;
            case 9:
                super.onBindViewHolder(holder, position);
                ListItem l9=(ListItem) items.get(position);
                if (l9 instanceof MatchItem) {
                    MatchViewHolder vh = (MatchViewHolder) holder;
                    MatchItem item = (MatchItem) l9;

                    View view = vh.itemView;
                    TextView title = vh.titleView;
                    Context context = view.getContext();

                    // Inactive entries dim only the name, to alpha 0.2. Active ones are reset to
                    // full opacity, because holders are reused.
                    if (item.active) title.setAlpha(1f);
                    else title.setAlpha(0.2f);
                    title.setText(item.name);
                    vh.teamView.setText(item.team);
                    // Details and goals are joined into one line; details Round 5 and goals 3 give
                    // Round 5 - 3 Gol.
                    vh.detailsView.setText(item.details + " - " + item.goals + " Gol");
                    // CircleTransformation is applied to the loaded picture before Picasso places
                    // it in the image view.
                    Picasso.get().load(item.imageUrl).transform(new CircleTransformation()).into(vh.imageView);
                }
                break;
            default:
                ListItem lDefault=(ListItem) items.get(position);
                if (lDefault instanceof MatchRecord) {
                    LiveListBinder.bindLive((LiveViewHolder) holder, (MatchRecord) lDefault);
                } else if (lDefault instanceof GoalRecord) {
                    PlayerViewHolder vh = (PlayerViewHolder) holder;
                    final GoalRecord item = (GoalRecord) lDefault;
                    Context context=vh.itemView.getContext();
                    // Only the image of a GoalRecord row is set here, and only when imageUrl is
                    // non-null.
                    if (item.imageUrl!=null)
                        Picasso.get().load(item.imageUrl).into(vh.imageView);
                } else super.onBindViewHolder(holder, position);
                break;
        }
    }

    /**
     * Holders given bindListener(this) call this with the row position, and the item is read again
     * from the list. Modes 2, 3, 4 and 8 have their own cases. Every other mode falls to the
     * default branch, which acts only on MatchRecord rows.
     */
    @Override
    public void onItemClick(int position, View view) {
        switch (viewMode){
            case 2:
                ListItem l2=getItem(position);
                if (l2 instanceof MagazineItem) {
                    MagazineItem item = (MagazineItem) l2;
                    Log.v("MAGAZINE", "Lettura magazine: " + item.title);
                    // A non-empty webUrl opens in a Custom Tab with the page title shown.
                    // Otherwise the PDF address is handed to an external viewer.
                    if (item.webUrl!=null&&!item.webUrl.isEmpty()){
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        builder.setShowTitle(true);
                        builder.build().launchUrl(view.getContext(), Uri.parse(item.webUrl));
                    } else {
                        // The intent asks for an application/pdf viewer in a new task. If no app
                        // handles it, ActivityNotFoundException triggers a plain VIEW of the same
                        // address without a type, which any app for that address scheme can take.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(item.pdfUrl), "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) { // if no Activity to handle intent
                            Intent brw = new Intent(Intent.ACTION_VIEW,Uri.parse(item.pdfUrl));
                            view.getContext().startActivity(brw);
                        }
                    }
                }
                break;
            case 3:
                ListItem l3=getItem(position);
                if (l3 instanceof GalleryInfo) {
                    GalleryInfo item=(GalleryInfo) l3;
                    // The whole GalleryInfo is passed to GridGalleryActivity under the key
                    // gallery_container.
                    Intent i=new Intent(view.getContext(), GridGalleryActivity.class);
                    i.putExtra("gallery_container",item);
                    view.getContext().startActivity(i);
                }
                break;
            case 4:
                ListItem l4 = getItem(position);
                if (l4 instanceof VideoItem) {
                    VideoItem item=((VideoItem) l4);
                    // VideoActivity receives the video URL, the description URL, the description
                    // text, the fixed page value media and adv set to true, and starts in a new
                    // task.
                    Intent intent = new Intent(view.getContext(), VideoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url_video", item.url);
                    intent.putExtra("url_desc", item.descriptionUrl);
                    intent.putExtra("video_desc", item.description);
                    intent.putExtra("pagina","media");
                    intent.putExtra("adv",true);
                    view.getContext().startActivity(intent);
                }
                break;
            case 8:
                ListItem l8=(ListItem) items.get(position);
                if (l8 instanceof MatchRecord) {
                    MatchRecord item=(MatchRecord) l8;
                    ArrayList<LiveStream> streams=item.streams;
                    // Only the first stream opens, with its id and the match title. An empty
                    // streams list does nothing, and streams must be non-null, or size() throws
                    // NullPointerException.
                    if (streams.size()>0) {
                        LiveStream singleStream = streams.get(0);
                        Intent intent = new Intent(view.getContext(), LiveActivity.class);
                        intent.putExtra("idlive", singleStream.id);
                        intent.putExtra("title", item.getTitle());
                        view.getContext().startActivity(intent);
                    }
                }
                if (l8 instanceof LinkItem) {
                    LinkItem item=(LinkItem) l8;
                    // A link opens with a generic VIEW intent only when its url is non-null. A
                    // null url makes the tap do nothing.
                    if (item.url!=null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(item.url));
                        view.getContext().startActivity(intent);
                    }
                }
                break;
            default:
                ListItem lDefault=(ListItem) items.get(position);
                if (lDefault instanceof MatchRecord) {
                    MatchRecord item=(MatchRecord) lDefault;
                    ArrayList<LiveStream> streams=item.streams;
                    // Same rule as in mode 8: the first stream of a MatchRecord opens in
                    // LiveActivity, and a match with no streams ignores the tap.
                    if (streams.size()>0) {
                        LiveStream singleStream = streams.get(0);
                        Intent intent = new Intent(view.getContext(), LiveActivity.class);
                        intent.putExtra("idlive", singleStream.id);
                        intent.putExtra("title", item.getTitle());
                        view.getContext().startActivity(intent);
                    }
                }
                break;
        }
    }

}
