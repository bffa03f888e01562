/*
 * Handles Firebase Cloud Messaging traffic: new registration tokens go to PreferenceSaveTask, and
 * data messages become local notifications. onMessageReceived splits the data type, such as
 * "match-goal", into a category and a subtype. It requests a calendar sync for calendar messages
 * and passes the recognized pairs to showNotification. showNotification picks a channel, sound,
 * small icon, notification id and target activity for each category, creates the channel and
 * builds the notification. When running off the main thread it also adds images loaded with
 * Picasso.
 */
package com.tcc.android.common;

import android.accounts.Account;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.tcc.android.common.articles.ReadArticleActivity;
import com.tcc.android.common.live.LiveActivity;
import com.tcc.android.common.media.ListGalleriesActivity;
import com.tcc.android.common.radio.RadioActivity;

import app.tcc.ui.CircleTransformation;
import app.tcc.ui.PreferenceSaveTask;

import app.net.NetUtils;

import calendarsync.CalendarSyncAdapter;

import java.util.ArrayList;

public class TCCFirebaseMessagingService extends FirebaseMessagingService {
    public NotificationManager notificationManager;

    @Override
    public final void onNewToken(String token) {
        // The three nulls run the task with no arguments; the token reaches it through the
        // constructor.
        new PreferenceSaveTask(getApplicationContext(), token).execute(null, null, null);
    }

    /**
     * A type other than match, radio, article or album leaves the pending intent null, so nothing
     * is posted. The id is a per-category base plus the numeric idcontent, and it also serves as
     * the PendingIntent request code, so a later message for the same content replaces the earlier
     * notification.
     */
    public final void showNotification(String urlImage, String title, String message, String type, String idcontent) {
        PendingIntent intentPendingG = null;
        String channelName = "";
        String channelId = "";
        int noti = 0;
        int smallicon = R.drawable.ic_stat_player_default;

        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Default notification sound, kept only by the album category, which sets no sound of its
        // own.
        Uri alarmsounduri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (type.equals("match")) {
            channelName = getString(R.string.channel_name_goalstation);
            // VAR messages get their own channel id because a channel's sound cannot be changed
            // once it exists; on the generic channel they would keep the generic alarm.
            if (message.contains("(VAR)")) {
                channelName += " VAR";
                channelId = type + "-var";
                alarmsounduri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm_var);
                smallicon = R.drawable.ic_stat_player_var;
            } else {
                channelId = type + "-generic";
                alarmsounduri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm);
                smallicon = R.drawable.ic_stat_player_default;
            }
            // For example, idcontent "1234" gives id 2001234; a missing or non-numeric id leaves
            // 2000000, so such match notifications overwrite each other.
            noti = 2000000;
            if ((idcontent != null) && (!idcontent.isEmpty()) && NetUtils.isNumeric(idcontent)) {
                noti += Integer.parseInt(idcontent);
            }
            Intent intentG = new Intent(this, LiveActivity.class);
            intentG.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentG.putExtra("idlive", idcontent);
            intentG.putExtra("title", title);
            // FLAG_ONE_SHOT lets the intent fire only once, and FLAG_IMMUTABLE stops the receiving
            // side from filling in or changing its extras.
            intentPendingG = PendingIntent.getActivity(this, noti, intentG, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        if (type.equals("radio")) {
            channelName = getString(R.string.channel_name_radio);
            channelId = type + "-generic";
            alarmsounduri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm_center);
            // The microphone icon depends on the select_radio resource: "radio" or "rfv" share one
            // icon, "rbn" has its own, and any other value keeps the default player icon.
            if ((this.getResources().getString(R.string.select_radio).equals("radio")) || (this.getResources().getString(R.string.select_radio).equals("rfv"))) {
                smallicon = R.drawable.ic_stat_microphone_rfv;
            }
            if ((this.getResources().getString(R.string.select_radio).equals("rbn"))) {
                smallicon = R.drawable.ic_stat_microphone_rbn;
            }
            noti = 3000000;
            if ((idcontent != null) && (!idcontent.isEmpty()) && NetUtils.isNumeric(idcontent)) {
                noti += Integer.parseInt(idcontent);
            }
            Intent intentR = new Intent(this, RadioActivity.class);
            intentR.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intentPendingG = PendingIntent.getActivity(this, noti, intentR, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        if (type.equals("article")) {
            channelName = getString(R.string.channel_name_article);
            channelId = type + "-generic";
            alarmsounduri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm_center);
            noti = 4000000;
            if ((idcontent != null) && (!idcontent.isEmpty()) && NetUtils.isNumeric(idcontent)) {
                noti += Integer.parseInt(idcontent);
            }
            Intent intentA = new Intent(this, ReadArticleActivity.class);
            ArrayList<String> mIds = new ArrayList<String>();
            ArrayList<String> mSec = new ArrayList<String>();
            ArrayList<String> mUrls = new ArrayList<String>();
            // The article screen receives one-item lists: the id is the select_chanel_hub
            // resource, a dash and idcontent, and the message is passed as the section entry for
            // position 0.
            mIds.add(getResources().getString(R.string.select_chanel_hub) + "-" + idcontent);
            mSec.add(message);
            mUrls.add("");
            intentA.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intentA.putExtra("position", 0);
            intentA.putExtra("canale", "");
            intentA.putExtra("adv", "");
            intentA.putExtra("related", false);
            intentA.putStringArrayListExtra("ids", mIds);
            intentA.putStringArrayListExtra("sec", mSec);
            intentA.putStringArrayListExtra("url", mUrls);
            intentPendingG = PendingIntent.getActivity(this, noti, intentA, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            smallicon = R.drawable.ic_stat_rss_feed;
        }
        if (type.equals("album")) {
            channelName = getString(R.string.channel_name_photogallery);
            channelId = type + "-generic";
            noti = 1000000;
            if ((idcontent != null) && (!idcontent.isEmpty()) && NetUtils.isNumeric(idcontent)) {
                noti += Integer.parseInt(idcontent);
            }
            Intent intentP = new Intent(this, ListGalleriesActivity.class);
            intentP.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intentPendingG = PendingIntent.getActivity(this, noti, intentP, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            smallicon = R.drawable.ic_stat_photo;
        }

        if (intentPendingG != null) {
            AudioAttributes attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            // Creating a channel that already exists does not change its sound or importance, so
            // these settings take effect only the first time each channel id is created.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("");
            channel.enableLights(true);
            channel.setSound(alarmsounduri, attrs);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setSmallIcon(smallicon);
            notificationBuilder.setAutoCancel(true);
            int lightColor = ContextCompat.getColor(this.getApplicationContext(), R.color.notification);
            // These LED values matter only on devices without channels; with channels,
            // enableLights on the channel decides.
            notificationBuilder.setLights(lightColor, 1000, 1000);
            notificationBuilder.setColor(ContextCompat.getColor(this.getApplicationContext(), R.color.notification));
            notificationBuilder.setContentTitle(title);
            if (message != null && message.length() > 0) {
                notificationBuilder.setContentText(message);
            }
            notificationBuilder.setNumber(Integer.parseInt("0"));
            notificationBuilder.setSound(alarmsounduri);

            // Picasso's synchronous get() cannot run on the main thread, so images are fetched
            // only from a background thread, which is where FirebaseMessagingService delivers
            // onMessageReceived; a blank URL skips image loading.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                if (urlImage != null && urlImage.trim().length() > 0) {
                    try {
                        int height = ((int) getResources().getDimension(android.R.dimen.notification_large_icon_height));
                        int width = ((int) getResources().getDimension(android.R.dimen.notification_large_icon_width));
                        int minSize = Math.min(height, width);
                        Bitmap bitmap = null;
                        if (type.equals("match")) {
                            // Match images become a circular large icon at most 100 pixels square;
                            // for example, a 128 by 128 pixel icon slot gives 100 by 100. Other
                            // images are scaled to fit inside the slot.
                            bitmap = Picasso.get().load(urlImage).resize(Math.min(minSize, 100), Math.min(minSize, 100)).transform(new CircleTransformation()).get();
                        } else {
                            bitmap = Picasso.get().load(urlImage).resize(width, height).centerInside().get();
                        }
                        // Articles get no large icon; their picture appears in the expanded custom
                        // layout instead.
                        if (bitmap != null && !type.equals("article")) {
                            notificationBuilder.setLargeIcon(bitmap);
                        }
                        // Albums also download the full-size picture for the expanded
                        // notification.
                        if (type.equals("album")) {
                            Bitmap bitmapBig = Picasso.get().load(urlImage).get();
                            NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmapBig);
                            notificationBuilder.setStyle(pictureStyle);
                        }
                        if (type.equals("article")) {
                            // Both custom layouts show the title in a view with the same id, and
                            // only the expanded layout carries the picture.
                            RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.custom_collapsed_notification);
                            RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.custom_expanded_notification);
                            Bitmap bitmapBig = Picasso.get().load(urlImage).get();
                            notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                            notificationBuilder.setCustomContentView(collapsedView);
                            notificationBuilder.setCustomBigContentView(expandedView);
                            collapsedView.setTextViewText(R.id.textTitleCollapsed, title);
                            expandedView.setTextViewText(R.id.textTitleCollapsed, title);
                            expandedView.setImageViewBitmap(R.id.imageViewNotification, bitmapBig);
                        }
                    } catch (Exception e) {
                        // Non faccio nulla
                    }
                }
            }
            // Image errors are swallowed above, so the notification is still posted, just without
            // pictures.
            notificationBuilder.setContentIntent(intentPendingG);
            notificationManager.notify(noti, notificationBuilder.build());
        }
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // A message without a data payload posts no notification.
        if (remoteMessage.getData().size() > 0) {
            Log.d("TCCA", "Message data payload: " + remoteMessage.getData());
            String image = remoteMessage.getData().get("image");
            String id_content = remoteMessage.getData().get("idcontent");
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("description");
            String type = remoteMessage.getData().get("type");
            // For example, "article-top" splits into article and top and posts an article
            // notification; a type without a dash, or an unlisted pair such as "match-half", posts
            // nothing.
            if (type != null && type.trim().length() > 0) {
                String[] arrTipo = type.split("-");
                if (arrTipo.length >= 2) {
                    // Calendar messages only request a sync on the com.android.calendar authority
                    // for the account from CalendarSyncAdapter, and post no notification.
                    if (arrTipo[0].equals("calendar")) {
                        Account mAccount = CalendarSyncAdapter.getOrCreateAccount(getApplicationContext());
                        ContentResolver.requestSync(mAccount, "com.android.calendar", Bundle.EMPTY);
                    }
                    if (arrTipo[0].equals("album") && arrTipo[1].equals("new")) {
                        type = arrTipo[1];
                        showNotification(image, title, message, "album", id_content);
                    }

                    if (arrTipo[0].equals("radio") && arrTipo[1].equals("start")) {
                        type = arrTipo[1];
                        showNotification(image, title, message, "radio", id_content);
                    }

                    if (arrTipo[0].equals("article") && (arrTipo[1].equals("top") || arrTipo[1].equals("highlights"))) {
                        type = arrTipo[1];
                        showNotification(image, title, message, "article", id_content);
                    }

                    if (arrTipo[0].equals("match") && (arrTipo[1].equals("goal") || arrTipo[1].equals("start") || arrTipo[1].equals("end"))) {
                        type = arrTipo[1];
                        showNotification(image, title, message, "match", id_content);
                    }
                }
            }
        }

        String message = null;
        // The notification part of the message, if any, is only logged.
        if (remoteMessage.getNotification() != null) {
            message = "Message Notification Body: " + remoteMessage.getNotification().getBody();
            Log.d("TCCA", message);
        }
    }
}
