package app.html;

import androidx.core.content.ContextCompat;

import app.model.AssistItem;
import app.model.Commentary;
import app.model.VideoItem;
import app.model.ListItem;
import app.tcc.ui.BlockquoteSpan;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.QuoteSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Article built from an HTML body. It implements ImageGetter so that Html.fromHtml passes it every
 * image source while parsing.
 */
public final class HtmlArticle extends ListItem
        implements Html.ImageGetter {

    /**
     * Formatters use the device locale and belong to this instance. SimpleDateFormat is not
     * thread-safe.
     */
    public final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault());
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public final SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
    public final SimpleDateFormat longDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

    public int position;
    public String author;
    public String typeFlag;
    public String notificationFlag;
    public String title;
    public String mediaFlag;
    public String category;
    public String section;
    public Date publishedDate;
    public String body;

    public boolean isRadio;
    public Bitmap thumbnail;
    public int selectedIndex;
    public String dateLabel;
    public String timeLabel;
    public int pageIndex;

    public String thumb1;
    public String sectionId;
    public String thumb3;
    public String thumb2;
    public String url;
    public String publisher;
    public String id;
    public String layoutMode;

    public List images;
    public Vector videoLinks;
    public Vector commentMarkers;
    public Vector mediaItems;
    public Vector imageRequests;
    public Vector audioItems;
    public Vector quotes;
    public Vector links;

    public final Vector spans;

    /**
     * Chunk index to split at, or -1 when there is no split point. Set by getParagraphs.
     */
    public int quoteCount;

    /**
     * Null until getParagraphs builds it. applyQuoteStyles requires it to be built.
     */
    public Vector paragraphs;

    public HtmlArticle() {
        super(0);
        isRadio = false;

        selectedIndex = -1;
        timeLabel = "--:--";
        dateLabel = "";
        pageIndex = -1;
        images = new Vector();
        videoLinks = new Vector();


        commentMarkers = new Vector();
        mediaItems = new Vector();
        imageRequests = new Vector();
        audioItems = new Vector();
        spans = new Vector();
        quoteCount = -1;
        quotes = new Vector();
        links = new Vector();
    }

    @Override
    public final Drawable getDrawable(String source) {
        if (imageRequests != null) {
            Commentary request = new Commentary();
            request.url = source;
            request.originalUrl = source;
            imageRequests.add(request);
        }
        Drawable drawable = new ColorDrawable();
        drawable.setBounds(0, 0, 0, 0);
        drawable.setVisible(false, false);
        return drawable;
    }

    public final void addMedia(VideoItem item) {
        mediaItems.add(item);
    }

    @SuppressWarnings("unchecked")
    public final List getParagraphs() {
        // Built once. Later calls return the cached list unless it is null or empty. With a null
        // body nothing is built and videoLinks is left untouched.
        if ((paragraphs == null || paragraphs.isEmpty()) && body != null) {
            // A null or empty layoutMode counts as "0".
            String mode = (layoutMode != null && !layoutMode.equals("")) ? layoutMode : "0";
            String content;

            if (mode.equals("0")) {
                // Mode "0" treats the body as text, and every newline becomes a line break.
                content = body.replaceAll("[\n]", "<br>");
            } else {
                // Other modes strip line breaks and tabs, drop opening p tags and turn each
                // closing p into a double break. One trailing double break is then removed so the
                // last chunk is not empty.
                content = body
                        .replaceAll("(\r\n|\n|\t)", "")
                        .replaceAll("<p[^>]*?>", "")
                        .replace("</p>", "<br><br>")
                        .replaceAll("<br><br>$", "");
            }

            String[] chunks;

            // Short bodies without comment markers stay as one chunk and leave quoteCount
            // unchanged.
            if (content.length() > 1000 || !commentMarkers.isEmpty()) {
                chunks = content.split("<br><br>");
                boolean passed = false;
                quoteCount = 0;
                int accumulated = 0;

                // Count the chunks before the text first passes 500 characters
                for (int i = 0; i < chunks.length; i++) {
                    accumulated += chunks[i].length();
                    if (!passed && accumulated > 500) {
                        passed = true;
                        accumulated = 0;
                    } else if (!passed) {
                        quoteCount++;
                    }
                }

                // quoteCount ends as the index of the chunk after the one that crossed 500, and
                // only when more than 500 characters follow it; otherwise it is -1. Example:
                // lengths 200, 200, 200, 600 give 3, while 300, 300, 100 give -1. The index counts
                // chunks before markers are expanded.
                if (passed && accumulated > 500) {
                    quoteCount++;
                } else {
                    quoteCount = -1;
                }
            } else {
                chunks = new String[]{content};
            }

            List parts;
            if (commentMarkers.isEmpty()) {
                parts = Arrays.asList(chunks);
            } else {
                // A chunk holding markers "<!-- url -->" is cut at each of them into the text
                // between and the urls alone, matched as plain text. Empty pieces are dropped, and
                // chunks without a marker pass through unchanged.
                parts = new Vector();
                for (String chunk : chunks) {
                    boolean replaced = false;
                    for (Iterator it = commentMarkers.iterator(); it.hasNext(); ) {
                        WebViewHolder m = (WebViewHolder) it.next();

                        String marker = "<!-- " + m.url + " -->";

                        if (chunk.contains(marker)) {
                            replaced = true;
                            chunk = chunk.replace(marker, "\u0000" + m.url + "\u0000");
                        }
                    }
                    if (!replaced) {
                        parts.add(chunk);
                    } else {
                        for (String piece : chunk.split("\u0000")) {
                            if (!piece.isEmpty()) {
                                parts.add(piece);
                            }
                        }
                    }
                }
            }

            paragraphs = new Vector();
            for (Iterator it = parts.iterator(); it.hasNext(); ) {
                String part = (String) it.next();
                // Passing this as the image getter collects img sources into imageRequests during
                // parsing.
                paragraphs.add(Html.fromHtml(part, this, null));
            }

            Vector media = new Vector();

            // Each link is tested against every pattern below, and any match marks it consumed.
            // url must be non-null.
            for (MediaLink item : (Vector<MediaLink>) videoLinks) {
                String url = item.url;
                String linkTitle = item.title;

                // Audio
                if (url.contains(".mp3")) {
                    // A tmwradio query parameter makes the type 2; otherwise it is 1.
                    String radio = Uri.parse(url).getQueryParameter("tmwradio");
                    AssistItem audioItem = new AssistItem();
                    if (radio != null) {
                        audioItem.type = 2;
                    } else {
                        audioItem.type = 1;
                    }
                    audioItem.url = url.trim();
                    if (url.contains("real")) {
                        // Example: ".../real/a.mp3" becomes ".../thumb1/a.jpeg", with every
                        // occurrence replaced. Without "real" the thumbnail stays unset.
                        audioItem.thumbnailUrl = url.replace("real", "thumb1").replace("mp3", "jpeg").trim();
                    }
                    audioItem.title = linkTitle;
                    audioItems.add(audioItem);
                    media.add(item);
                }

                // Hosted video player
                if (url.contains("media-video.videocdn.example")) {
                    VideoItem videoItem = new VideoItem();
                    videoItem.type = 2;
                    videoItem.url = url.trim();
                    if (url.contains("water1")) {
                        // Example: ".../water1/v.mp4" becomes ".../thumb1/v.jpeg".
                        videoItem.thumbnailUrl = url.replace("water1", "thumb1").replace("mp4", "jpeg").trim();
                    }
                    videoItem.title = linkTitle;
                    addMedia(videoItem);
                    media.add(item);
                }


                // Embedded player with a thumbnail parameter
                if (url.contains("eplayer?channel")) {
                    String thumb = Uri.parse(url).getQueryParameter("thumb");
                    // Without a thumb parameter the link is not consumed and stays in videoLinks.
                    if (thumb != null) {
                        VideoItem videoItem = new VideoItem();
                        videoItem.type = 3;
                        videoItem.url = url.trim();
                        videoItem.thumbnailUrl = thumb.trim();
                        videoItem.title = linkTitle;
                        addMedia(videoItem);
                        media.add(item);
                    }
                }

                // Dailymotion Embeds

                if (url.contains("dailymotion.com")) {
                    // The id is the last path segment up to its first underscore, so "x7abc_title"
                    // gives "x7abc".
                    String mid = Uri.parse(url).getLastPathSegment();
                    if (mid != null && mid.contains("_")) {
                        mid = mid.split("_")[0];
                    }

                    VideoItem videoItem = new VideoItem();
                    videoItem.type = 4;
                    videoItem.url = url.trim();
                    videoItem.thumbnailUrl = ("http://www.dailymotion.com/thumbnail/320x240/video/" + mid).trim();
                    videoItem.title = linkTitle;
                    addMedia(videoItem);
                    media.add(item);
                }

                // Ad-play video with video and thumb parameters
                if (url.contains("adplayvideo") && url.contains("video=")) {
                    Uri uri = Uri.parse(url);
                    String video = uri.getQueryParameter("video");
                    String thumb = uri.getQueryParameter("thumb");

                    // Both parameters are required. The already decoded thumb value is URL-decoded
                    // once more.
                    if (video != null && thumb != null) {
                        try {
                            VideoItem videoItem = new VideoItem();
                            videoItem.type = 6;
                            videoItem.url = url.trim();
                            videoItem.thumbnailUrl = URLDecoder.decode(thumb, "UTF-8").trim();
                            videoItem.title = linkTitle;
                            addMedia(videoItem);
                            media.add(item);
                        } catch (UnsupportedEncodingException e) {
                            Log.d("NewsApp", e.getMessage());
                        }
                    }
                }
            }

            // Consumed links are removed after the loop, because removing while iterating
            // videoLinks would throw ConcurrentModificationException.
            for (Iterator it = media.iterator(); it.hasNext(); ) {
                videoLinks.remove((MediaLink) it.next());
            }
        }

        // When nothing was built, each call returns a fresh empty list that is not cached.
        return paragraphs == null ? new Vector() : paragraphs;
    }

    public final String getMediaFlag() {
        // A null or empty mediaFlag yields "0".
        if (mediaFlag == null || mediaFlag.equals("")) {
            return "0";
        }
        return mediaFlag;
    }

    /**
     * Replaces every QuoteSpan with a BlockquoteSpan. Call only after getParagraphs has built the
     * list; a null list throws.
     */
    public final void applyQuoteStyles(FragmentActivity activity) {
        for (int h = 0; h < paragraphs.size(); h++) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder((CharSequence) paragraphs.get(h));
            DisplayMetrics d = activity.getResources().getDisplayMetrics();
            // Converts dp to pixels by xdpi/160. At 320 xdpi the stripe is 6 px and the gap 16 px.
            int w = Math.round(3.0f * (d.xdpi / 160.0f));
            int gap = Math.round(8.0f * (d.xdpi / 160.0f));
            for (QuoteSpan span : spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), QuoteSpan.class)) {
                int s = spannableStringBuilder.getSpanStart(span);
                int e = spannableStringBuilder.getSpanEnd(span);
                int flg = spannableStringBuilder.getSpanFlags(span);
                // Each quote starts from the base color.
                int color = ContextCompat.getColor(activity, 2131100467);
                // A link to a listed social site overrides the color. When several match, the last
                // check that matches wins.
                for (URLSpan ul : spannableStringBuilder.getSpans(s, e, URLSpan.class)) {
                    if (ul.getURL().contains("twitter")) {
                        color = Color.argb(255, 64, 153, 255);
                    }
                    if (ul.getURL().contains("instagram")) {
                        color = Color.argb(255, 63, 114, 155);
                    }
                    if (ul.getURL().contains("facebook")) {
                        color = Color.argb(255, 59, 89, 152);
                    }
                }
                spannableStringBuilder.removeSpan(span);
                // Reusing the range and flags keeps the new span's extent behaviour identical to
                // the removed one.
                spannableStringBuilder.setSpan(new BlockquoteSpan(w, gap, color), s, e, flg);
            }
            // The list now holds the editable builder in place of the parsed Spanned.
            paragraphs.set(h, spannableStringBuilder);
        }
    }
}
