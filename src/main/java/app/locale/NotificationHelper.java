/*
 * Turns push-message data maps into system notifications and keeps launcher badge counters in
 * SharedPreferences. handleNotification is the entry point and branches on the map's category_id
 * string. Categories 0, 4, 5 and 6 log an analytics event and go through showImageNotification,
 * which may download a picture and then calls buildNotification for the tap intent, text and
 * channel. Category 2 and any unmatched category post nothing and only bump stored counters and
 * the ShortcutBadger count. showPurchaseNotification is a separate path with a fixed channel that
 * opens PurchaseHistory. Every method reuses the one NotificationManager cached in a field.
 */
package app.locale;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import app.analytics.AnalyticsHelper;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.NotificationActionActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.PurchaseHistory;
import com.alvorio.horoscope.malayalam.R;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

public class NotificationHelper {

    /**
     * Filled lazily by getInstance; the constructor is public, so callers can still create other
     * instances that keep their own cached manager.
     */
    public static NotificationHelper instance = null;
    /**
     * Cached on the first getNotificationManager call and reused afterwards, so the Context passed
     * in that first call decides which service object is kept.
     */
    public NotificationManager notificationManager = null;

    public NotificationHelper() { }

    public static NotificationHelper getInstance(){
        if(instance == null){
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Returns a configured builder without posting it; the caller calls notify. textData must
     * contain category_id, which picks the tap target: 0, 4, 5 and 6 open LauncherActivity and 3
     * opens NotificationActionActivity. Title is always the app name and the body comes from the
     * message key.
     */
    public NotificationCompat.Builder buildNotification(Context context, String channelId, Map<String, String> textData) {
        Intent intent = null;

        if(textData.get("category_id").equals("0") || textData.get("category_id").equals("4") || textData.get("category_id").equals("5") || textData.get("category_id").equals("6")){
            intent = new Intent(context, LauncherActivity.class);
            // Only category 0 forwards list_position to the launcher.
            if (textData.get("category_id").equals("0")) {
                intent.putExtra("list_position", textData.get("list_position"));
            }
        }else if(textData.get("category_id").equals("3")){
            intent = new Intent(context, NotificationActionActivity.class);
        }
        // category_id is always copied onto the intent, while info and external_url are copied
        // only when present; external_url is stored under the extra name intent.
        intent.putExtra("category_id",textData.get("category_id"));
        if (textData.containsKey("info")) {
            intent.putExtra("info",textData.get("info"));
        }
        if (textData.containsKey("external_url")) {
            intent.putExtra("intent",textData.get("external_url"));
        }

        // If the target activity is already on top it receives this intent instead of a new
        // instance starting, and any activities above an existing instance are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is the current time in milliseconds cut to an int, so separate
        // notifications get distinct PendingIntents instead of reusing an earlier one with the
        // same intent. FLAG_ONE_SHOT allows one use, and the immutable flag satisfies the
        // mutability flag Android 12 targets must give.
        PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = getNotificationManager(context);

        NotificationCompat.Builder builder;


        // On API 26 and up a notification must belong to a channel, so one is created each time
        // with the caller's channel id. Creating a channel whose id already exists does not reset
        // its importance or lights, which the user may have changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.drawable.alvorio_app_tray_icon);
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setContentText(textData.get("message"));
            builder.setAutoCancel(true);
            builder.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setContentIntent(pIntent);
            builder.setChannelId(channelId);
            NotificationChannel channel = new NotificationChannel(channelId, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            builder.setChannelId(channelId);
            notificationManager.createNotificationChannel(channel);
        } else {
            builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.drawable.alvorio_app_tray_icon);
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setContentText(textData.get("message"));
            builder.setAutoCancel(true);
            builder.setContentIntent(pIntent);
        }

        return builder;
    }

    /**
     * Looks up the system service only once and returns the cached one afterwards.
     */
    public NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        return notificationManager;
    }

    /**
     * A missing or empty image_url gives a plain text notification. Otherwise the image is fetched
     * over HTTP on the calling thread, so this must run off the main thread, where Android throws
     * NetworkOnMainThreadException. Any fetch error is printed and leaves the image null, and the
     * notification is still posted.
     */
    public final void showImageNotification(Context context, Map<String, String> textData) {
        if (!textData.containsKey("image_url") || Objects.equals(textData.get("image_url"), "")) {
            String channelId = context.getString(R.string.default_channel_id);
            NotificationManager notificationManager = getNotificationManager(context);
            NotificationCompat.Builder builder;
            // Both branches make the same call because buildNotification already does the
            // version-specific channel work.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = buildNotification(context, channelId, textData);
            } else {
                builder = buildNotification(context, channelId, textData);
            }
            // The id is also the current time cut to an int, so a later post with the same id
            // would replace this notification instead of adding one.
            notificationManager.notify((int) System.currentTimeMillis(), builder.build());
        } else {
            String channelId = context.getString(R.string.default_channel_id);
            NotificationManager notificationManager = getNotificationManager(context);
            NotificationCompat.Builder builder;
            String url = textData.get("image_url");

            Bitmap image = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, and that null then flows
                // into the large icon and the big picture.
                image = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The two branches are identical. In both, the picture becomes the large icon and the
            // expanded view, with the message repeated as the summary text under the picture.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = buildNotification(context, channelId, textData);
                builder.setLargeIcon(image);
                NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
                s.bigPicture(image);
                s.setSummaryText(textData.get("message"));
                builder.setStyle(s);
            } else {
                builder = buildNotification(context, channelId, textData);
                builder.setLargeIcon(image);
                NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
                s.bigPicture(image);
                s.setSummaryText(textData.get("message"));
                builder.setStyle(s);
            }
            notificationManager.notify((int) System.currentTimeMillis(), builder.build());
        }

    }

    /**
     * Does nothing when category_id is absent. Each listed category logs an mca_notification event
     * with its own label before acting. Category 3 and any unlisted value fall to the final
     * branch, which posts no notification.
     */
    public void handleNotification(Context context, Map<String, String> textData) throws JSONException {
        if (textData.containsKey("category_id")) {
            if (textData.get("category_id").equals("2")) {

                AnalyticsHelper.logEvent(context, "mca_notification", new String[]{"app", "show", "", "purchase"});

                SharedPreferences appSettings = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = appSettings.edit();
                // notification_count goes up by one per call, starting at 1, and the new value is
                // passed to ShortcutBadger.applyCount before the editor is applied.
                if (appSettings.contains("notification_count")) {
                    me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, appSettings.getInt("notification_count", 0) + 1);
                    editor.putInt("notification_count", appSettings.getInt("notification_count", 0) + 1);
                } else {
                    editor.putInt("notification_count", 1);
                    me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, 1);
                }
                // purchase_push_count counts only category 2 pushes and follows the same
                // start-at-1 rule; for example, a stored 4 becomes 5.
                if (appSettings.contains("purchase_push_count")) {
                    editor.putInt("purchase_push_count", appSettings.getInt("purchase_push_count", 0) + 1);
                } else {
                    editor.putInt("purchase_push_count", 1);
                }
                // apply writes both counters in one asynchronous commit.
                editor.apply();

            } else if (textData.get("category_id").equals("4")) {

                AnalyticsHelper.logEvent(context, "mca_notification", new String[]{"app", "show", "", "daily_notification"});
                showImageNotification(context, textData);

            } else if (textData.get("category_id").equals("0")) {

                AnalyticsHelper.logEvent(context, "mca_notification", new String[]{"fcm", "show", "", "promotion"});
                showImageNotification(context, textData);

            } else if (textData.get("category_id").equals("6")) {

                AnalyticsHelper.logEvent(context, "mca_notification", new String[]{"fcm", "show", "", "general"});
                showImageNotification(context, textData);

            } else if (textData.get("category_id").equals("5")) {

                AnalyticsHelper.logEvent(context, "mca_notification", new String[]{"fcm", "show", "", "blog"});
                showImageNotification(context, textData);

            } else {

                // Same notification_count and badge update as category 2, but with no purchase
                // counter and no analytics event.
                SharedPreferences appSettings = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = appSettings.edit();
                if (appSettings.contains("notification_count")) {
                    me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, appSettings.getInt("notification_count", 0) + 1);
                    editor.putInt("notification_count", appSettings.getInt("notification_count", 0) + 1);
                } else {
                    editor.putInt("notification_count", 1);
                    me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, 1);
                }
                editor.apply();

            }
        }
    }

    /**
     * Posts a purchase notification whose BigTextStyle lets long text expand, and tapping it opens
     * PurchaseHistory. Channel id 1002 is fixed, unlike buildNotification, which takes the channel
     * from the caller.
     */
    public void showPurchaseNotification(Context context, String title, String text) {

        Intent mainIntent = new Intent(context, PurchaseHistory.class);
        String CHANNEL_ID = "1002";
        NotificationManager notificationManager = getNotificationManager(context);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // setFlags replaces the whole flag set, so after this line only FLAG_ACTIVITY_NEW_TASK
        // remains and the flags set on the previous line are gone.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is fixed at 0, unlike the time-based one in buildNotification, so every
        // purchase notification requests a PendingIntent with the same identity.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.alvorio_app_tray_icon);
            builder.setContentTitle(title);
            builder.setContentText(text);
            NotificationCompat.BigTextStyle bigPictureStyle = new NotificationCompat.BigTextStyle();
            bigPictureStyle.bigText(text);
            builder.setStyle(bigPictureStyle);
            builder.setAutoCancel(true);
            builder.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setContentIntent(pIntent);
            builder.setChannelId(CHANNEL_ID);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            builder.setChannelId(CHANNEL_ID);
            notificationManager.createNotificationChannel(channel);
        } else {
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.alvorio_app_tray_icon);
            builder.setContentTitle(title);
            builder.setContentText(text);
            NotificationCompat.BigTextStyle bigPictureStyle = new NotificationCompat.BigTextStyle();
            bigPictureStyle.bigText(text);
            builder.setStyle(bigPictureStyle);
            builder.setAutoCancel(true);
            builder.setContentIntent(pIntent);
        }
        // The notification id comes from the current time, so purchase notifications stack instead
        // of replacing one another.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
