/*
 * Loads content in one of two modes, set by which constructor runs, and both modes end by filling
 * the owner fragment's adapter. In mode 0 the background step fetches one article and collects its
 * embedded images, social posts, videos, audio and linked match records. The payload vector and
 * the article carry these, and on the UI thread they become the full list with ad placements
 * inserted. In mode 1 the background step downloads the section listing to a ".tmp" cache file and
 * parses whatever that file holds. It renames the file to the cache name when it yields groups,
 * then hands the list to the sections fragment. onPreExecute, doInBackground and onPostExecute
 * each switch on mode, and they share the owner's adapter, photoUrls and ad position fields.
 */
package app.articles;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;

import app.ads.AdSettings;
import app.ads.AdPlacement;
import app.core.TaggedHolder;
import app.html.Caption;
import app.html.HtmlArticle;
import app.html.ImageHolder;
import app.html.Label;
import app.html.MediaLink;
import app.html.PlainText;
import app.html.TextHolder;
import app.html.TypedValue2;
import app.html.WebViewHolder;
import app.tcc.ui.BaseListFragment;
import app.tcc.ui.FragmentAsyncTask;
import app.privanex.parser.MatchListRequest;
import app.privanex.parser.FeedRequest;
import app.net.NetUtils;
import app.model.DividerItem;
import app.model.ListItem;
import app.model.TitleItem;
import app.model.AssistItem;
import app.model.Commentary;
import app.model.VideoItem;
import app.live.LiveBinder;
import app.model.BannerItem;
import app.model.MatchInfo;
import app.model.MatchRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public final class ArticleLoadTask extends FragmentAsyncTask {
   /**
    * In mode 0 this is a Vector that doInBackground fills with TypedValue2 media rows and
    * onPostExecute copies into the list. In mode 1 it is a resource string used as the channel of
    * the section request.
    */
   public final Serializable payload;
   public final BaseListFragment owner;
   /**
    * In both modes this decides whether onPreExecute clears the list and shows the loading row. In
    * mode 1 it also gates the error message, while mode 0 shows its error whether or not it is
    * set.
    */
   public final boolean showErrors;
   /**
    * Set to 1 by the sections constructor and to 0 by the article constructor. Every callback
    * switches on it, and any value other than 0 takes the section path.
    */
   public final int mode;
   /**
    * The API sub-domain of the feed hosts.
    */
   public String domain;

   /**
    * The stored owner and the fragment handed to the superclass are separate arguments;
    * getFragment() and isFragmentAttached() refer to f, while every cast and adapter call uses
    * owner.
    */
   public ArticleLoadTask(SectionsFragment owner, SectionsFragment f, boolean showErrors) {
      super(f);
      this.mode = 1;
      this.owner = owner;
      this.payload = owner.getResources().getString(2131951696);
      this.showErrors = showErrors;
      this.domain = owner.getResources().getString(2131952124);
   }

   /**
    * The payload starts as an empty Vector that doInBackground appends to, so each task instance
    * holds the media rows of a single load.
    */
   public ArticleLoadTask(ArticleListFragment owner, ArticleListFragment f, boolean showErrors) {
      super(f);
      this.mode = 0;
      this.owner = owner;
      this.payload = new Vector();
      this.showErrors = showErrors;
      this.domain = owner.getResources().getString(2131952124);
   }

   /**
    * Copies the stream in 4096-byte reads into cacheFile + ".tmp", replacing any earlier temp
    * file. It casts owner to SectionsFragment, so it only fits mode 1. It leaves the input stream
    * open for the caller to close.
    */
   public void saveToTempFile(InputStream is) throws IOException {
      File f = new File(((SectionsFragment) this.owner).cacheFile + ".tmp");
      FileOutputStream fos = new FileOutputStream(f);
      try {
         byte[] buf = new byte[4096];

         while (true) {
            int r = is.read(buf);
            if (r == -1) {
               fos.close();
               return;
            }

            fos.write(buf, 0, r);
         }
      } finally {
         fos.close();
      }
   }

   /**
    * Runs off the UI thread. Mode 0 returns the parsed HtmlArticle, or null on any exception. The
    * other mode returns the parsed section list, or null when no temp file exists or reading it
    * fails.
    */
   @Override
   public final Object doInBackground(Object[] params) {
      switch (this.mode) {
         case 0:
            String[] param = (String[]) params;
            Vector videoList = (Vector) this.payload;
            ArticleListFragment owner = (ArticleListFragment) this.owner;

            try{
               // The article host is read from resources here rather than from the mutable domain
               // field, so changing domain affects only the section and match requests.
               String baseSource = owner.getResources().getString(2131952124);
               String defCanale = owner.getResources().getString(2131951696);
               // A blank "canale" argument falls back to the resource default, and the result is
               // lowercased with the default locale. For example, an empty argument and a default
               // of "Sport" give "&c=sport". A missing argument makes trim() throw, which the
               // catch below turns into a null result.
               String canale = owner.getArguments().getString("canale");
               if(canale.trim().length() <= 0) {
                  canale = defCanale;
               }

               canale = canale.toLowerCase(Locale.getDefault());
               String canaleAdd = "";
               if(canale.trim().length() > 0) {
                  canaleAdd = "&c=" + canale;
               }

               // The idcount parameter is always sent, with an empty value when the owner has no
               // count. For example, a count of 42 gives "&idcount=42".
               String idCount = "";
               if (owner.getIdCount() != null) {
                  idCount = "&idcount=" + owner.getIdCount();
               } else {
                  idCount = "&idcount=";
               }

               String url = "https://" + baseSource + ".articles.v1.tccapis.com/?charset=utf-8" + canaleAdd + "&id=" + owner.getArticleId() + idCount;
               // Only the first parsed entry is used. An empty parse result throws on get(0), and
               // the outer catch turns that into a null result.
               HtmlArticle tccArticle = ((HtmlArticle) (new FeedRequest(url)).parseList().get(0));
               tccArticle.getParagraphs();

               // The thumbnail is optional. thumb3 is preferred over thumb1, and any download
               // failure is swallowed so the article still loads without an image. Picasso's get()
               // blocks, which is acceptable here on the background thread.
               try {
                  if (this.isFragmentAttached() == true) {
                     if(tccArticle.thumb3 != null) {
                        tccArticle.thumbnail = Picasso.get().load(tccArticle.thumb3).get();
                     } else if(tccArticle.thumb1 != null) {
                        tccArticle.thumbnail = Picasso.get().load(tccArticle.thumb1).get();
                     }
                  }
               } catch(Exception e1) {
               }

               // The "related" argument defaults to true. Clearing quotes here removes both the
               // related section and the bottom ad in onPostExecute, since both require quotes to
               // be non-empty.
               boolean createRelated = owner.getArguments().getBoolean("related", true);
               if(!createRelated) {
                  tccArticle.quotes.clear();
               }
               // apply quote style
               String typeFlag = tccArticle.typeFlag;
               // A null or empty typeFlag counts as 0. A non-numeric typeFlag throws and the whole
               // load returns null. For example, "3" sets both bit 1 and bit 2 and applies the
               // quote styles.
               if (typeFlag == null || typeFlag.equals("")) {
                  typeFlag = "0";
               }
               int styleFlag = Integer.parseInt(typeFlag);
               if ((styleFlag & 1) == 1 || (styleFlag & 2) == 2) {
                  tccArticle.applyQuoteStyles(this.getFragmentActivity());
               }

               // photoUrls is rebuilt on every load. Each TypedValue2 records photoUrls.size() at
               // the moment it is added, so an image's index equals its position in photoUrls.
               owner.photoUrls.clear();
               Iterator sourceIterator = tccArticle.links.iterator();
               // The loop first walks every link Caption, taking the branch below at each step.
               // Once the links run out it handles images, media, audio and match links, then
               // returns. Rows from social links therefore precede image rows in the payload.
               while(true){
                  if(!sourceIterator.hasNext()) {
                     Iterator img = tccArticle.imageRequests.iterator();
                     while(img.hasNext()){
                        // Each image request becomes a type-0 row whose index points at the
                        // Commentary added right after it.
                        Commentary media = (Commentary)img.next();
                        media.imageUrl = media.url;
                        videoList.add(new TypedValue2(media.url, 0, owner.photoUrls.size()));
                        owner.photoUrls.add(media);
                     }
                     Iterator mediaIterator = tccArticle.mediaItems.iterator();
                     while(mediaIterator.hasNext()){
                        VideoItem mediaItem = (VideoItem)mediaIterator.next();
                        int itemType = mediaItem.type;
                        // Maps the media type to a row type: 1 gives 2, 3 gives 3, both 4 and 6
                        // give 6, and any other value gives 1. These rows add nothing to
                        // photoUrls, so they all carry the final photo count as their index.
                        int typev = itemType == 1?2:1;
                        if (itemType == 3) {
                           typev = 3;
                        }

                        if (itemType == 4) {
                           typev = 6;
                        }

                        if (itemType == 6) {
                           typev = 6;
                        }

                        videoList.add(new TypedValue2(typev, owner.photoUrls.size(), mediaItem.thumbnailUrl, mediaItem.url, mediaItem.title));
                     }
                     Iterator audioIterator = tccArticle.audioItems.iterator();
                     while(audioIterator.hasNext()){
                        AssistItem audioItem = (AssistItem)audioIterator.next();
                        int audioType = audioItem.type;
                        // Audio rows are type 10 when the item type is 2, and type 9 otherwise.
                        int typea = 9;
                        if (audioType == 2) {
                           typea = 10;
                        }

                        videoList.add(new TypedValue2(typea, owner.photoUrls.size(), audioItem.thumbnailUrl, audioItem.url, audioItem.title));
                     }

                     // Partite collegate nell'articolo
                     if(tccArticle.videoLinks.size() > 0) {
                        boolean mobile = owner.getResources().getBoolean(2131034124);
                        Vector matchedLinks = new Vector();
                        Iterator linkIterator = tccArticle.videoLinks.iterator();

                        while (linkIterator.hasNext()) {
                           MediaLink link = (MediaLink) linkIterator.next();
                           if (link.url.contains("/partite/")) {
                              String data = null;
                              String[] arr = link.url.split("/");
                              if (arr.length > 3 && arr[3].equals("partite")) {
                                 if (arr.length > 9) {
                                    data = arr[9];
                                 }
                              }

                              if (data != null) {
                                 try {
                                    MatchListRequest req = new MatchListRequest(this, this.domain, data, mobile);
                                    ArrayList matches = req.parseMatches();
                                    // A link is kept as a match only when the request yields
                                    // exactly one item and it is a MatchRecord. A failure on one
                                    // link is swallowed, so the remaining links are still tried.
                                    if (matches.size() == 1) {
                                       ListItem item = (ListItem) matches.get(0);
                                       if (item instanceof MatchRecord) {
                                          tccArticle.spans.add((MatchRecord) item);
                                          matchedLinks.add(link);
                                       }
                                    }
                                 } catch (Exception e) { }
                              }
                           }
                        }

                        // Matched links are removed after the walk rather than during it, so
                        // videoLinks is not changed while it is being iterated. Those links then
                        // show as match blocks and not as video links.
                        Iterator matches = matchedLinks.iterator();
                        while (matches.hasNext()) {
                           MediaLink item = (MediaLink) matches.next();
                           tccArticle.videoLinks.remove(item);
                        }
                     }

                     return tccArticle;
                  }
                  // Only captions with non-blank altText produce rows. "twitter" and "instagram"
                  // give types 4 and 5 and add a Commentary to photoUrls, so their index points at
                  // it. "twitter-video" and "instagram-video" give types 7 and 8, but only when
                  // credit contains ".mp4".
                  Caption source = (Caption)sourceIterator.next();
                  if(source.altText != null && source.altText.trim().length() > 0) {
                     int e = 0;
                     if(source.text.equals("twitter")) {
                        e = 4;
                     }
                     if(source.text.equals("instagram")) {
                        e = 5;
                     }

                     if(e == 4 || e == 5) { // tweet o instagram
                        Commentary quote = new Commentary();
                        quote.url = source.altText;
                        quote.imageUrl = source.altText;
                        owner.photoUrls.size();
                        videoList.add(new TypedValue2(source.altText, e, owner.photoUrls.size()));
                        owner.photoUrls.add(quote);
                     }

                     if(source.text.equals("twitter-video")) {
                        e = 7;
                     }
                     if(source.text.equals("instagram-video")) {
                         e = 8;
                     }
                     if ((e == 7 || e == 8) && source.credit.contains(".mp4")) {
                        videoList.add(new TypedValue2(e, owner.photoUrls.size(), source.altText, source.credit, null));
                     }
                  }
               }
            } catch(Exception e2) {
               // Any failure in the article path yields null, which onPostExecute turns into the
               // error message on an attached fragment.
               return null;
            }
         // Section path. It is also taken for any mode other than 0.
         default:
            String[] param2 = (String[]) params;
            String canale2 = (String) this.payload;
            SectionsFragment owner2 = (SectionsFragment) this.owner;
            List items2 = null;

            try {
               String add = "";
               // The channel comes from the constructor's resource string. A blank value sends no
               // "&c=" parameter.
               if (canale2.trim().length() > 0) {
                  add = "&c=" + canale2;
               }

               // The section host comes from this.domain, not from a resource. A network failure
               // is swallowed, and the parse below then falls back to whatever .tmp file is
               // already on disk.
               String u = "https://" + this.domain + ".articles.v1.tccapis.com/?action=section&thumbsize=100&charset=utf-8" + add;
               // The stream is closed in the finally block even when writing the temp file throws.
               InputStream in = NetUtils.openStream(new URL(u));
               try {
                  this.saveToTempFile(in);
               } finally {
                  in.close();
               }
            } catch(Exception e4) {
            }

            try {
               String e1 = owner2.cacheFile + ".tmp";
               File f1 = new File(e1);
               // Parsing runs whenever a .tmp file exists. That may be the one just written or one
               // left by an earlier run whose parse yielded nothing.
               if(f1.exists()) {
                  String file = owner2.cacheFile + ".tmp";
                  File file2 = new File(file);
                  InputStream fis = new FileInputStream(file2);
                  ArrayList items;
                  try {
                     items = new TaggedHolder(21, this, fis).parseSectionGroups();
                  } finally {
                     fis.close();
                  }
                  // The file is renamed to the cache name only when the parse found groups. An
                  // empty parse leaves the .tmp file in place and still returns the empty list,
                  // and the list is returned whether or not the rename succeeds.
                  if (items.size() > 0) {
                     String x = owner2.cacheFile;
                     File tmp = new File(x);
                     f1.renameTo(tmp);
                  }

                  items2 = items;
               }
            } catch(Exception e3) {
               // A read or parse failure yields null, which shows the error only when showErrors
               // is set.
               items2 = null;
            }

            return items2;
      }
   }

   /**
    * Runs on the UI thread. The superclass callback runs first in both modes, before the attached
    * and null checks.
    */
   @Override
   public final void onPostExecute(Object result) {
      switch (this.mode) {
         case 0:
            HtmlArticle article = (HtmlArticle) result;
            Vector videos = (Vector) this.payload;
            ArticleListFragment owner = (ArticleListFragment) this.owner;
            super.onPostExecute(result);
            // A null article shows the error message instead of content; a detached fragment's
            // result is dropped.
            if(this.isFragmentAttached() && article != null ) {
               Vector spans = article.spans;
               owner.page = article;
               owner.adapter.hideLoading();
               TCCActionBarActivity acti = (TCCActionBarActivity) this.getFragmentActivity();
               if (acti != null) {
                  // Replaces the activity's ad parameters on every load. The map holds "sezione"
                  // mapped to a one-element list when sectionId is non-blank, and is empty
                  // otherwise. The ad placements created below read it.
                  HashMap categories = new HashMap();
                  if (article.sectionId != null && !article.sectionId.equals("")) {
                     categories.put("sezione", Arrays.asList(article.sectionId));
                  }

                  acti.adParams = categories;
                  acti.invalidateOptionsMenu();
               }

               boolean isSameArticle1;
               // Tracking fires when the id count equals the article id or the owner is still
               // loading. For example, count "7" with id "7" tracks. A null count with loading
               // false does not.
               if ((owner.getIdCount() == null || !owner.getIdCount().equals(owner.getArticleId())) && owner.loading != true) {
                  isSameArticle1 = false;
               } else {
                  isSameArticle1 = true;
               }

               if(isSameArticle1) {
                  String id = article.id;
                  String title = article.title;
                  if(owner.getContext() != null) {
                     NetUtils.trackEvent(owner.getContext(), "ReadArticle", title);
                     NetUtils.trackContent(owner.getContext(), "article", id, title);
                  }
               }

               // List order: title, thumbnail, paragraphs (with the inline article inserted
               // before paragraph quoteCount), info line, optional trailing inline article, media
               // items, video links, match blocks, then related quotes.
               ArrayList items = new ArrayList();
               String headline = article.title;
               PlainText html = new PlainText();
               html.value = headline;
               items.add(html);
               Bitmap thumbnail = article.thumbnail;
               ImageHolder header = new ImageHolder();
               header.bitmap = thumbnail;
               items.add(header);
               List ret = article.getParagraphs();
               ArrayList tags1 = new ArrayList();
               Iterator text = article.commentMarkers.iterator();

               while (text.hasNext()) {
                  WebViewHolder counter = (WebViewHolder) text.next();
                  tags1.add(counter.url);
               }
               // itemCount rises once per paragraph, whichever row is added for it, and once more
               // for each inline article slot. It feeds fixedCount, which offsets the ad
               // positions.
               int itemCount = 0;

               for(int p = 0; p < ret.size(); ++p) {
                  // A quoteCount of -1 never matches any index, so that case is handled after the
                  // info line instead.
                  if(p == article.quoteCount) {
                     String mobileUrl = article.url;
                     mobileUrl = mobileUrl != null ? mobileUrl : "";
                     mobileUrl = mobileUrl.replace("www.", "m.");
                     if(ArticleListFragment.createInlineArticle(owner, mobileUrl)) {
                        items.add(owner.inlineArticle);
                     }
                  }

                  String p1;
                  WebViewHolder marker;
                  Iterator tags2;
                  // A paragraph whose text equals a comment marker's url is replaced by that
                  // marker. The marker gets the article URL as its title and, when the activity is
                  // a TCCActionBarActivity, that activity. Every other paragraph becomes a Label.
                  if(!article.commentMarkers.isEmpty() && tags1.contains(((CharSequence) ret.get(p)).toString())) {
                     p1 = ((CharSequence) ret.get(p)).toString();
                     marker = null;
                     if(!article.commentMarkers.isEmpty()) {
                        tags2 = article.commentMarkers.iterator();

                        while (tags2.hasNext()) {
                           WebViewHolder candidate = (WebViewHolder) tags2.next();
                           if (candidate.url.equals(p1)) {
                              marker = candidate;
                              break;
                           }
                        }
                     }

                     if(marker != null) {
                        marker.title = article.url;
                        if(this.getFragmentActivity() instanceof TCCActionBarActivity) {
                           marker.activity = (TCCActionBarActivity) this.getFragmentActivity();
                        }

                        items.add(marker);
                     }
                  } else {
                     CharSequence sequence = (CharSequence) ret.get(p);
                     Label label = new Label();
                     label.text = sequence;
                     items.add(label);
                  }

                  ++itemCount;
               }

               if(article.quoteCount >= 0) {
                  ++itemCount;
               }

               Context context = owner.getContext();
               // The info line reads date, info label, then author, each separated by a space. A
               // category appends a newline and the category label. A null date gives an empty
               // date part, and a null author is appended by StringBuilder as "null".
               String infoLabel = context.getString(2131952091);
               String categoryLabel = context.getString(2131952092);
               String categoryText = "";
               if(article.category != null && article.category.length() > 0) {
                  StringBuilder categoryBuilder = new StringBuilder();
                  String newline = "\n";
                  StringBuilder appended = categoryBuilder.append(newline);
                  String labelText = categoryLabel;
                  appended = appended.append(labelText);
                  char colon = 58;
                  appended = appended.append(colon);
                  char space = 32;
                  StringBuilder withSpace = appended.append(space);
                  String category = article.category;
                  StringBuilder withCategory = withSpace.append(category);
                  categoryText = withCategory.toString();
               }

               StringBuilder infoBuilder = new StringBuilder();
               String dateText;
               if(article.publishedDate == null) {
                  dateText = "";
               } else {
                  Locale locale = Locale.getDefault();
                  dateText = (new SimpleDateFormat("dd MMMM yyyy HH:mm", locale)).format(article.publishedDate);
               }

               infoBuilder.append(dateText);
               String separator = " ";
               infoBuilder.append(separator);
               infoBuilder.append(infoLabel);
               String separator2 = " ";
               infoBuilder.append(separator2);
               String infoText = article.author;
               infoBuilder.append(infoText);
               infoText = infoBuilder.append(categoryText).toString();
               TextHolder info = new TextHolder();
               info.text = infoText;
               items.add(info);
               // The trailing inline article is only attempted when no paragraph position was
               // given and there is either more than one payload row or at least one match.
               // itemCount rises even when createInlineArticle returns false.
               if(article.quoteCount == -1 && (videos.size() > 1 || spans.size() > 0)) {
                  String index = article.url;
                  String videoSpan = index != null?index:"";
                  videoSpan = videoSpan.replace("www.", "m.");
                  if(ArticleListFragment.createInlineArticle(owner, videoSpan)) {
                     items.add(owner.inlineArticle);
                  }

                  ++itemCount;
               }

               Iterator videoIterator = videos.iterator();
               while(videoIterator.hasNext()) {
                  ListItem ret1 = (ListItem)videoIterator.next();
                  items.add(ret1);
               }

               // fixedCount totals payload rows, counted paragraph and inline slots, video links,
               // and for each match 3 header rows plus its live rows. For example: 5 paragraphs
               // with quoteCount 2 give itemCount 6, and 2 payload rows plus 1 video link give 9.
               int fixedCount = videos.size() + itemCount;
               items.addAll(article.videoLinks);
               fixedCount = article.videoLinks.size() + fixedCount;
               if(spans.size() > 0) {
                  Iterator spanIterator = spans.iterator();

                  while(true) {
                     MatchRecord span;
                     if (!spanIterator.hasNext()) {
                        break;
                     }

                     span = (MatchRecord) spanIterator.next();
                     MatchInfo homeInfo = new MatchInfo();
                     homeInfo.name = span.home.name;
                     MatchInfo awayInfo = new MatchInfo();
                     awayInfo.name = span.away.name;
                     BannerItem banner = new BannerItem();
                     banner.home = homeInfo;
                     banner.away = awayInfo;
                     items.add(banner);
                     String tags3;
                     DividerItem divider;
                     // A match both live and finished takes one divider label, and every other
                     // match takes the other. The label is uppercased with the default locale.
                     if (span.isLive && span.isFinished) {
                        tags3 = owner.getResources().getString(2131951874);
                        tags3 = tags3.toUpperCase(Locale.getDefault());
                        divider = new DividerItem(tags3);
                        items.add(divider);
                     } else {
                        tags3 = owner.getResources().getString(2131951873);
                        tags3 = tags3.toUpperCase(Locale.getDefault());
                        divider = new DividerItem(tags3);
                        items.add(divider);
                     }

                     String title = span.title;
                     String subtitle = span.subtitle;
                     TitleItem titleItem = new TitleItem(title, subtitle);
                     items.add(titleItem);
                     fixedCount += 3;
                     String id = span.fromTime;
                     String tagStr = span.toTime;
                     // Live rows are built from the match's fromTime and toTime. Their count is
                     // added to fixedCount so the ads are placed below them.
                     ArrayList tips = LiveBinder.buildItems(id, tagStr, null);
                     items.addAll(tips);
                     fixedCount += tips.size();
                  }
               }

               String related;
               // Setting pageType before the ads are built makes both placements below use
               // "read-other" whenever related quotes exist.
               if(article.quotes.size() > 0) {
                  owner.pageType = "read-other";
                  related = owner.getResources().getString(2131951909);
                  DividerItem relatedDivider = new DividerItem(related);
                  items.add(relatedDivider);
                  items.addAll(article.quotes);
               }

               if(acti != null) {
                  Application application = acti.getApplication();
                  if(application instanceof TCCApplication) {
                     AdSettings adSettings = ((TCCApplication)application).getAdConfig(acti);
                     // size is taken before any ad is inserted, so both computePriority calls see
                     // the same list length.
                     int size = items.size();
                     AdPlacement plc;
                     // The top ad is created once per fragment, and later loads reinsert it at the
                     // saved lastPosition. When no placement is available, topAd is reset to null
                     // so the next load tries again.
                     if(owner.topAd == null) {
                        String tagsv = article.url;
                        String tagsString = tagsv != null ? tagsv : "";
                        tagsString = tagsString.replace("www.", "m.");
                        AdPlacement topPlacement = new AdPlacement(adSettings, "320x50_inline", owner.pageType, tagsString, acti.adParams);
                        owner.topAd = topPlacement;
                        if(owner.topAd.available) {
                           owner.lastPosition = owner.topAd.computePriority(size);
                           // Positions 0 to 2 stay near the top; larger ones are pushed past the
                           // fixed rows. For example, with fixedCount 9 and a priority of 4,
                           // lastPosition becomes 13.
                           if(owner.lastPosition >= 3) {
                              owner.lastPosition += fixedCount;
                           }

                           plc = owner.topAd;
                           items.add(owner.lastPosition, plc);
                           // The ad is enabled only when reloading is allowed and either the
                           // article id equals the id count or forceAds is set.
                           if(owner.reloadEnabled && (owner.getArticleId().equals(owner.getIdCount()) || owner.forceAds)) {
                              owner.topAd.enabled = true;
                           }
                        } else {
                           owner.topAd = null;
                        }
                     } else if(owner.lastPosition > -1) {
                        plc = owner.topAd;
                        items.add(owner.lastPosition, plc);
                     }

                     // The bottom ad needs related quotes. Its position is shifted the same way as
                     // the top ad's, plus one when it falls at or after the top ad already
                     // inserted. For example, lastPosition 13 and a computed 13 give 14.
                     if(article.quotes.size() > 0) {
                        if(owner.bottomAd == null) {
                           String t = article.url;
                           String mobileUrl = t != null?t:"";
                           mobileUrl = mobileUrl.replace("www.", "m.");
                           AdPlacement firstPos = new AdPlacement(adSettings, "300x250_inline", owner.pageType, mobileUrl, acti.adParams);
                           owner.bottomAd = firstPos;
                           if(owner.bottomAd.available) {
                              owner.currentPosition = owner.bottomAd.computePriority(size);
                              if(owner.currentPosition >= 3) {
                                 owner.currentPosition += fixedCount;
                              }

                              if(owner.lastPosition > -1) {
                                 if(owner.currentPosition >= owner.lastPosition) {
                                    ++owner.currentPosition;
                                 }
                              }

                              items.add(owner.currentPosition, owner.bottomAd);

                              if(owner.reloadEnabled && (owner.getArticleId().equals(owner.getIdCount()) || owner.forceAds)) {
                                 owner.bottomAd.enabled = true;
                              }
                           } else {
                              owner.bottomAd = null;
                           }
                        } else {
                           // An existing bottom ad has its position recomputed on every load,
                           // unlike the top ad, which reuses lastPosition.
                           owner.currentPosition = owner.bottomAd.computePriority(size);
                           if(owner.currentPosition >= 3) {
                              owner.currentPosition += fixedCount;
                           }

                           if(owner.lastPosition > -1) {
                              if(owner.currentPosition >= owner.lastPosition) {
                                 ++owner.currentPosition;
                              }
                           }

                           items.add(owner.currentPosition, owner.bottomAd);
                        }
                     }
                  }
               }

               // The built list replaces the adapter's content entirely rather than appending to
               // it.
               owner.adapter.clear();
               owner.adapter.addItems(items);
               return;
            }

            // Reached for a null article or a detached fragment. Only an attached fragment shows
            // the error.
            if (this.isFragmentAttached())
               owner.adapter.showError(owner.getResources().getString(2131951735));
            return;
         default:
            List listCache = (List) result;
            SectionsFragment owner2 = (SectionsFragment) this.owner;
            super.onPostExecute(listCache);
            // An empty list still populates the fragment. The error message appears only for a null
            // result on an attached fragment, and only when showErrors is set.
            if (this.isFragmentAttached() && listCache != null) {
               owner2.adapter.hideLoading();
               owner2.populateItems(listCache);
            } else if (this.showErrors && this.isFragmentAttached()) {
               owner2.adapter.showError(owner2.getResources().getString(2131951735));
            }
      }
   }

   /**
    * Marks the task running in both modes. With showErrors set it clears the list, stops the
    * refresh indicator of the fragment given to the superclass and shows the loading row. Without
    * it the current content stays visible until onPostExecute.
    */
   @Override
   public final void onPreExecute() {
      switch (this.mode) {
         case 0:
            ArticleListFragment owner = (ArticleListFragment) this.owner;
            this.running = true;
            if (this.showErrors) {
               owner.adapter.clear();
               BaseListFragment fragment = (BaseListFragment) this.getFragment();
               if(fragment != null) {
                  fragment.stopRefreshing(false);
               }
               owner.adapter.showLoading(owner.getResources().getString(2131951876));
            }
            return;
         default:
            SectionsFragment owner2 = (SectionsFragment) this.owner;
            this.running = true;
         if (this.showErrors) {
            owner2.adapter.clear();
            BaseListFragment fragment = (BaseListFragment) this.getFragment();
            if(fragment != null) {
               fragment.stopRefreshing(false);
            }
            owner2.adapter.showLoading(owner2.getResources().getString(2131951876));
         }
      }
   }
}
