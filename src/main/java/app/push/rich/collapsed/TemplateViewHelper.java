/*
 * Fills one RemoteViews of a rich push from a template and its payload. The header and text
 * setters write the app name, the time and HTML-rendered texts. The asset, action and close-button
 * methods each leave their view visible or hidden, so the layout never keeps a view the payload
 * has nothing for. The template texts are taken as given, and the large icon is downloaded during
 * the call. Two methods only delegate, to setContentText and addCloseButton.
 */
package app.push.rich.collapsed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.text.HtmlCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.dispatch.AttributeParser;
import app.prefs.Prefs;
import app.push.rich.template.DefaultText;
import app.push.rich.template.HeaderStyle;
import app.push.rich.template.LayoutStyle;
import app.push.rich.template.RichPushTemplate;
import app.resources.IdRes;
import push.inbox.notification.ActionIntent;
import push.inbox.notification.InboxMessage;
import push.inbox.notification.NotificationPayload;

import com.moengage.pushbase.MoEPushReceiver;

/**
 * Fills the views of a rich push template: header, texts, background, large icon, action button
 * and close button.
 */
public class TemplateViewHelper {

    /** App name (coloured as the header says) and the current time. */
    public void setHeader(RemoteViews remoteViews, HeaderStyle header, String appName) {
        remoteViews.setTextViewText(IdRes.appName, appName);
        if (header != null && !AttributeParser.isEmptyString(header.appNameColor)) {
            // Color.parseColor throws IllegalArgumentException on text it cannot read as a colour,
            // so a malformed appNameColor fails the whole call.
            remoteViews.setTextColor(IdRes.appName, Color.parseColor(header.appNameColor));
        }
        // The time is taken when this runs, in 24-hour form and the default locale; for example,
        // 9:05 pm shows as "21:05".
        remoteViews.setTextViewText(IdRes.time, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
    }

    /** Title, message and (expanded only) summary from the template's texts. */
    public void setContentText(RemoteViews remoteViews, RichPushTemplate template, NotificationPayload payload, boolean isExpanded) {
        DefaultText text = template.defaultText;
        // Compact HTML mode lets tags in the template texts, such as bold, show as styled text
        // instead of raw markup.
        remoteViews.setTextViewText(IdRes.title, HtmlCompat.fromHtml(text.title, HtmlCompat.FROM_HTML_MODE_COMPACT));
        remoteViews.setTextViewText(IdRes.message, HtmlCompat.fromHtml(text.message, HtmlCompat.FROM_HTML_MODE_COMPACT));
        // The summary is shown only in the expanded view and only when it is non-empty. Every
        // other case sets it to GONE explicitly.
        if (isExpanded && !AttributeParser.isNullOrEmpty(text.summary)) {
            remoteViews.setTextViewText(IdRes.summaryText, HtmlCompat.fromHtml(text.summary, HtmlCompat.FROM_HTML_MODE_COMPACT));
            remoteViews.setViewVisibility(IdRes.summaryText, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(IdRes.summaryText, View.GONE);
        }
    }

    public void setNotificationContent(RemoteViews remoteViews, RichPushTemplate template, NotificationPayload payload, boolean isExpanded) {
        setContentText(remoteViews, template, payload, isExpanded);
    }

    /** The large icon, downloaded from the payload's url; hidden when there is none. */
    public void addAssets(RemoteViews remoteViews, RichPushTemplate template, NotificationPayload payload) {
        // An empty url skips the download, and a failed download giving null is treated the same
        // way. Both hide the icon.
        Bitmap icon = AttributeParser.isNullOrEmpty(payload.largeIconUrl) ? null : Prefs.downloadBitmap(payload.largeIconUrl);
        if (icon != null) {
            remoteViews.setImageViewBitmap(IdRes.largeIcon, icon);
            remoteViews.setViewVisibility(IdRes.largeIcon, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(IdRes.largeIcon, View.GONE);
        }
    }

    /** A background colour, when the style has one. */
    public void setText(LayoutStyle style, RemoteViews remoteViews, int viewId) {
        if (style != null && !AttributeParser.isEmptyString(style.color)) {
            // setInt calls the view's setBackgroundColor by name. A style that is null or has no
            // colour leaves the layout's own background.
            remoteViews.setInt(viewId, "setBackgroundColor", Color.parseColor(style.color));
        }
    }

    public void setDefaultText(RemoteViews remoteViews, DefaultText text, String appName) {
        remoteViews.setTextViewText(IdRes.appName, appName);
        remoteViews.setTextViewText(IdRes.title, HtmlCompat.fromHtml(text.title, HtmlCompat.FROM_HTML_MODE_COMPACT));
        remoteViews.setTextViewText(IdRes.message, HtmlCompat.fromHtml(text.message, HtmlCompat.FROM_HTML_MODE_COMPACT));
    }

    /** The first action button of the payload, if any; the button is hidden otherwise. */
    public void setActions(RemoteViews remoteViews, RichPushTemplate template, NotificationPayload payload) {
        if (payload.actions == null || payload.actions.isEmpty()) {
            remoteViews.setViewVisibility(IdRes.actionButton1, View.GONE);
            return;
        }
        // Only the first action is shown, and the rest of the list is not read here. Only its
        // title is set; no click intent is attached in this method.
        InboxMessage action = payload.actions.get(0);
        remoteViews.setTextViewText(IdRes.actionButton1, action.title);
        remoteViews.setViewVisibility(IdRes.actionButton1, View.VISIBLE);
    }

    /** A close button that removes the notification (its id is the request code). */
    public void addCloseButton(RemoteViews remoteViews, Context context, ActionIntent metaData) {
        Intent intent = new Intent(context, MoEPushReceiver.class);
        intent.setAction("MOE_ACTION_NOTIFICATION_AUTO_DISMISS");
        // The request code is used both as the extra and as the PendingIntent's request code.
        // Distinct notifications therefore get distinct intents, and FLAG_UPDATE_CURRENT replaces
        // the extras of an existing one with the same code. FLAG_IMMUTABLE is required on Android
        // 12 and later, where every PendingIntent must state its mutability.
        intent.putExtra("MOE_ACTION_NOTIFICATION_AUTO_DISMISS", metaData.requestCode);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, metaData.requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(IdRes.closeButton, pendingIntent);
        remoteViews.setViewVisibility(IdRes.closeButton, View.VISIBLE);
    }

    public void setDismissClick(RemoteViews remoteViews, Context context, ActionIntent metaData) {
        addCloseButton(remoteViews, context, metaData);
    }
}
