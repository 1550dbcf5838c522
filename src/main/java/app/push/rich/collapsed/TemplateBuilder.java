/*
 * Builds a custom expanded view for a rich push notification and rewrites the push payload bundle
 * so that the notification's default click follows the template's actions.
 * buildBigTextStyleNotification fills a RemoteViews through TemplateViewHelper, wires a click
 * intent and attaches the view to the ActionIntent's notification builder. setDeleteIntent gives
 * the same builder a dismissal intent that carries the payload. updateDefaultAction clears the
 * navigation and coupon keys, then writes new ones through navigation and couponAction. All of
 * these methods change the ActionIntent's payload bundle and builder in place. Because putExtras
 * copies the bundle when it is called, the delete intent only sees keys that updateDefaultAction
 * wrote before setDeleteIntent ran.
 */
package app.push.rich.collapsed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import app.dispatch.AttributeParser;
import app.dispatch.Logger;
import app.dispatch.SdkConfig;
import push.inbox.notification.ActionIntent;
import app.resources.IdRes;
import app.resources.LayoutIds;
import app.push.rich.template.RichPushTemplate;

import com.moengage.pushbase.model.TemplateTrackingMeta;
import com.moengage.pushbase.model.action.Action;
import com.moengage.pushbase.model.action.CouponAction;
import com.moengage.pushbase.model.action.NavigationAction;
import com.moengage.pushbase.push.MoEPushWorker;

import app.prefs.Prefs;

public final class TemplateBuilder {

    public final String tag = "RichPush_1.0.00_TemplateBuilder";

    public final void buildBigTextStyleNotification(Context context, RichPushTemplate template, ActionIntent
            metaData) {
        try {
            Logger.debug(tag + " buildBigTextStyleNotification() : Building big text " +
                "notification. " + template);
            int layoutId = LayoutIds.moe_rich_push_stylized_basic_big_text;

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
            TemplateViewHelper viewHelper = new TemplateViewHelper();
            // The message view's setMaxLines setter is called by name, which caps the expanded
            // body at 13 lines.
            remoteViews.setInt(IdRes.message, "setMaxLines", 13);

            String color = null;
            // Everything is built only when collapsedConfig is present. If Color.parseColor gets a
            // malformed color string, it throws, the catch logs the error, and no custom view is
            // set.
            if (template.collapsedConfig != null) {
                if (template.collapsedConfig.backgroundColor != null && !(AttributeParser.isEmptyString(
                        template.collapsedConfig.backgroundColor.color))) {
                    color = template.collapsedConfig.backgroundColor.color;
                }
                if (color != null) {
                    remoteViews.setInt(IdRes.expandedRootView, "setBackgroundColor", Color
                            .parseColor(color));
                }
                viewHelper.setHeader(remoteViews, template.header, Prefs.getAppName(context));
                viewHelper.setContentText(remoteViews, template, metaData.payload, true);

                // A configured value of -1 skips the call, so the layout's own small icon image
                // stays in place.
                if (SdkConfig.getInstance().pushConfig.smallIcon != -1) {
                    remoteViews.setImageViewResource(IdRes.smallIcon, SdkConfig.getInstance()
                            .pushConfig.smallIcon);
                }
                viewHelper.addAssets(remoteViews, template, metaData.payload);

                // A close button is added only for persistent payloads.
                if (metaData.payload.isPersistent) {
                    viewHelper.addCloseButton(remoteViews, context, metaData);
                }

                defaultClickIntent(remoteViews, context, metaData);

                // The view is attached to the builder only after every view has been set, so a
                // failure part way through leaves the builder untouched.
                metaData.builder.setCustomBigContentView(remoteViews);
                return;
            }
            // A template without a style is reported through the catch below.
            throw new NullPointerException();
        } catch (Exception e) {
            Logger.error(tag + " buildBigTextStyleNotification() : ", e);
        }
    }

    private void defaultClickIntent(RemoteViews remoteViews, Context context, ActionIntent
            metaData) {
        // Under FLAG_UPDATE_CURRENT, a later notification with the same requestCode replaces this
        // intent's extras instead of creating a second PendingIntent.
        PendingIntent defaultClickIntent = PendingIntent
                .getActivity(context, metaData.requestCode,
                        Prefs.getRedirectIntent(context, metaData.payload.payload,
                                metaData.requestCode), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(IdRes.expandedRootView, defaultClickIntent);
    }


    public final void setDeleteIntent(Context context, RichPushTemplate template,
                         ActionIntent metaData) {
        Intent intent = new Intent(context, MoEPushWorker.class);
        intent.putExtras(metaData.payload.payload);
        // The trailing -1 values are fixed here. Only the template name varies in the tracking
        // meta sent on dismissal.
        TemplateTrackingMeta templateMeta = new TemplateTrackingMeta(template.templateName, -1,
                -1);
        intent.putExtra("moe_template_meta", templateMeta);

        intent.setAction("ACTION_NOTIFICATION_CLEARED");
        // The offset is added, so distinct request codes give distinct delete intents, each
        // keeping its own extras under FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent
                .getService(context, 0x1f5 + metaData.requestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        metaData.builder.setDeleteIntent(pendingIntent);
    }

    /**
     * This throws when the template has no actions. Any IllegalStateException thrown by navigation
     * also passes through to the caller.
     */
    public final void updateDefaultAction(RichPushTemplate metaData, ActionIntent resourceProvider)
            throws IllegalStateException {
        if (!(metaData.actions.length != 0)) {
            throw new IllegalStateException("Default action cannot be empty.");
        }

        // The old navigation and coupon keys are removed first, so values left by an earlier
        // action or an earlier payload can't mix with the new ones. When there are several
        // actions, later ones overwrite the keys that earlier ones wrote.
        Bundle mBundle = resourceProvider.payload.payload;
        mBundle.remove("gcm_notificationType");
        mBundle.remove("gcm_activityName");
        mBundle.remove("gcm_webUrl");
        mBundle.remove("moe_webUrl");
        mBundle.remove("gcm_show_dialog");
        mBundle.remove("gcm_coupon_code");
        for (Action action : metaData.actions) {
            String a = action.j;
            if (a != null) {
                int hashCode = a.hashCode();
                // A hash match is confirmed with equals, so only the exact strings "navigate" and
                // "coupon" are dispatched. If the type matches but the object has the wrong class,
                // the action is skipped without any log.
                if (hashCode != -1354573786) {
                    if (hashCode == 2102494577 && a.equals("navigate")) {
                        if (action instanceof NavigationAction) {
                            navigation(resourceProvider, action);
                        }
                        continue;
                    }
                } else if (a.equals("coupon")) {
                    if (action instanceof CouponAction) {
                        couponAction(resourceProvider, action);
                    }
                    continue;
                }
            }
            // This line is reached for a null type or any other type string. It logs and moves on
            // to the next action.
            Logger.error(tag + " updateDefaultAction() : Not a valid default action.");
        }
    }


    private void navigation(ActionIntent resourceProvider, Action action) {
        Logger.debug(tag + " updateNavigationAction() : Navigation Action: " + action);
        NavigationAction navigationAction = (NavigationAction) action;
        // The URL is validated before the navigation type is checked. An empty URL throws even
        // when the type is null and nothing would be written.
        if (!!AttributeParser.isEmptyString(navigationAction.l)) {
            throw new IllegalStateException("Navigation url cannot be null");
        }

        String str = navigationAction.k;
        // With a null type the method returns after validation, and the bundle keeps the keys
        // cleared by updateDefaultAction.
        if (str == null) {
            return;
        }
        switch (str.hashCode()) {
            case -417556201:
                if (str.equals("screenName")) {
                    resourceProvider.payload.payload
                            .putString("gcm_notificationType",
                                    "normal notification");
                    resourceProvider.payload.payload
                            .putString("gcm_activityName", navigationAction.l);
                    // Extras are merged straight into the payload for screen navigation. For deep
                    // links they become query parameters instead.
                    if (navigationAction.m != null) {
                        resourceProvider.payload.payload
                                .putAll(navigationAction.m);
                    }
                }
                break;
            case 628280070:
                if (str.equals("deepLink")) {
                    resourceProvider.payload.payload.putString(
                            "gcm_notificationType", "gcm_webNotification");
                    Uri uri = Uri.parse(navigationAction.l);
                    Uri.Builder builder = uri.buildUpon();
                    if (navigationAction.m != null) {
                        for (String str2 : navigationAction.m.keySet()) {
                            Object obj = navigationAction.m.get(str2);
                            if (obj != null) {
                                builder.appendQueryParameter(str2, obj.toString());
                            }
                        }
                    }
                    resourceProvider.payload.payload
                            .putString("moe_webUrl", builder.build().toString
                                    ());
                    break;
                }
                break;
            case 1778710939:
                // Rich landing stores the URL under gcm_webUrl and routes to a fixed activity name
                // rather than encoding extras.
                if (str.equals("richLanding")) {
                    Bundle bundle = resourceProvider.payload.payload;
                    bundle.putString("gcm_notificationType",
                            "normal notification");
                    bundle.putString("gcm_webUrl", navigationAction.l);
                    bundle.putString("gcm_activityName",
                            "com.moe.pushlibrary.activities.MoEActivity");
                    break;
                }
                break;
        }

    }


    private void couponAction(ActionIntent resourceProvider, Action action) {
        Logger.debug(tag + " updateCouponActionInPayload() : Coupon Action: " + action);
        Bundle bundle = resourceProvider.payload.payload;
        // The dialog flag is stored as the string "true", not as a boolean, together with the
        // coupon code taken from the action.
        bundle.putString("gcm_show_dialog", "true");
        bundle.putString("gcm_coupon_code", ((CouponAction) action).k);
    }
}
