/*
 * Builds the collapsed layout of a rich push notification and sets it as the custom content view
 * on the notification builder carried by the action intent. build() first checks the collapsed
 * mode and the default text. It then inflates a RemoteViews layout that depends on the OS version,
 * lets TemplateViewHelper fill in text, content, icon and actions, and attaches a tap intent to
 * the root view. The method returns true only once that content view has been set; each rejected
 * case and any caught exception returns false.
 */
package app.push.rich.collapsed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import common.helper.CommonHelper;
import app.dispatch.AttributeParser;
import app.dispatch.Logger;
import app.dispatch.SdkConfig;
import push.inbox.notification.ActionIntent;
import push.inbox.notification.NotificationPayload;
import app.resources.IdRes;
import app.resources.LayoutIds;
import app.push.rich.template.CollapsedConfig;
import app.push.rich.template.DefaultText;
import app.push.rich.template.RichPushTemplate;
import app.prefs.Prefs;

import com.moengage.pushbase.model.TemplateTrackingMeta;

import org.jetbrains.annotations.NotNull;

public final class CollapsedTemplateBuilder {

    @NotNull
    public final Context context;

    @NotNull
    public final RichPushTemplate template;

    @NotNull
    public final ActionIntent metaData;

    /**
     * Prefix for every log line written by this builder; it is fixed in the constructor.
     */
    @NotNull
    public final String tag;

    public CollapsedTemplateBuilder(@NotNull Context context, @NotNull RichPushTemplate template, @NotNull ActionIntent metaData) {
        this.context = context;
        this.template = template;
        this.metaData = metaData;
        this.tag = "RichPush_1.0.00_CollapsedTemplateBuilder";
    }

    public final boolean build() {
        CollapsedConfig collapsedConfig = this.template.collapsedConfig;
        if (collapsedConfig == null) {
            return false;
        }
        String str = collapsedConfig.mode;
        // Only the stylizedBasic mode is handled; any other value, including an empty string, is
        // logged and rejected before any view is created.
        if (!str.equals("stylizedBasic")) {
            Logger.error(this.tag + " build() : Given collapsed mode not supported. Mode: " + this.template.collapsedConfig.mode);
            return false;
        }
        try {
            Logger.debug(this.tag + " buildStylizedBasic() : Will try to build collapsed stylised basic template");
            DefaultText defaultText = this.template.defaultText;
            // Both title and message must be non-empty: a title with an empty message makes z
            // false and aborts the build.
            boolean z = (AttributeParser.isNullOrEmpty(defaultText.title) || AttributeParser.isNullOrEmpty(defaultText.message)) ? false : true;
            if (!z) {
                Logger.error(this.tag + " buildStylizedBasic() : Does not have minimum text.");
                return false;
            } else if (this.template.collapsedConfig == null) {
                return false;
            } else {
                // Android M and above use a different collapsed layout than older versions
                RemoteViews remoteViews = (Build.VERSION.SDK_INT >= 23 ? new RemoteViews(this.context.getPackageName(), LayoutIds.moe_rich_push_stylized_basic_collapsed) : new RemoteViews(this.context.getPackageName(), LayoutIds.moe_rich_push_stylized_basic_collapsed_below_m));
                TemplateViewHelper templateViewHelper = new TemplateViewHelper();
                // Collapsed content styling is optional and is applied to the root view only when
                // present.
                if (this.template.collapsedConfig.content != null) {
                    templateViewHelper.setText(this.template.collapsedConfig.content, remoteViews, IdRes.collapsedRootView);
                }
                // The default title and message are applied after the optional content, with the
                // app name from Prefs passed along.
                templateViewHelper.setDefaultText(remoteViews, this.template.defaultText, Prefs.getAppName(this.context));
                RichPushTemplate richPushTemplate = this.template;
                NotificationPayload notificationPayload = this.metaData.payload;
                templateViewHelper.setNotificationContent(remoteViews, richPushTemplate, notificationPayload, false);
                // When smallIcon is -1 no image is set, so the layout keeps its own icon resource.
                if (SdkConfig.getInstance().pushConfig.smallIcon != -1) {
                    remoteViews.setImageViewResource(IdRes.smallIcon, SdkConfig.getInstance().pushConfig.smallIcon);
                }
                RichPushTemplate richPushTemplate2 = this.template;
                NotificationPayload notificationPayload2 = this.metaData.payload;
                templateViewHelper.setActions(remoteViews, richPushTemplate2, notificationPayload2);
                // The dismiss click handler is added only for persistent notifications.
                if (this.metaData.payload.isPersistent) {
                    templateViewHelper.setDismissClick(remoteViews, this.context, this.metaData);
                }
                // The same request code is used for the redirect intent and its PendingIntent, so
                // a tap anywhere on the collapsed root opens this redirect.
                Intent createIntent = Prefs.getRedirectIntent(this.context, this.metaData.payload.payload, this.metaData.requestCode);
                // The template name travels with the redirect intent under moe_template_meta; both
                // numeric fields are -1 here.
                createIntent.putExtra("moe_template_meta", new TemplateTrackingMeta(this.template.templateName, -1, -1));
                // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT
                remoteViews.setOnClickPendingIntent(IdRes.collapsedRootView, PendingIntent.getActivity(this.context, this.metaData.requestCode, createIntent, 134217728 | PendingIntent.FLAG_IMMUTABLE));
                this.metaData.builder.setCustomContentView(remoteViews);
                return true;
            }
        } catch (Exception e) {
            // Any exception during inflation or binding is logged under the tag and turns into a
            // false result, so the builder's content view is not set.
            CommonHelper.logError(this.tag, " addColoredCollapsed() : ", e);
            return false;
        }
    }
}
