/*
 * Carries out the actions attached to an in-app message. dispatchAction switches on the action
 * type and hands off to one handler per type. Each handler checks that the action is the expected
 * subclass and that its required fields are non-empty, logging and returning when they are not.
 * Otherwise it dismisses the view through InAppController, starts an intent, tracks an event or
 * user attribute through MoEHelper, copies text, or calls the InAppListener held by
 * InAppStateHolder. Condition and user-input actions read the rating of a MoERatingBar inside the
 * in-app's root view and feed their nested actions back into dispatchAction.
 */
package app.inapp.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import common.helper.CommonHelper;
import app.sdk.core.ActionHandler;
import app.dispatch.AttributeParser;
import app.dispatch.EventPayload;
import app.dispatch.Logger;
import app.inapp.actions.listeners.InAppListener;
import app.sdk.inapp.model.CampaignEvent;
import app.sdk.inapp.model.InAppCampaign;
import app.sdk.inapp.model.actions.CallAction;
import app.sdk.inapp.model.actions.ConditionAction;
import app.sdk.inapp.model.actions.ConditionBranch;
import app.sdk.inapp.model.actions.CopyAction;
import app.sdk.inapp.model.actions.CustomAction;
import app.sdk.inapp.model.actions.InAppAction;
import app.sdk.inapp.model.actions.NavigationAction;
import app.sdk.inapp.model.actions.ShareAction;
import app.sdk.inapp.model.actions.SmsAction;
import app.sdk.inapp.model.actions.TrackAction;
import app.sdk.inapp.model.actions.UserInputAction;
import app.sdk.inapp.model.enums.ActionType;
import app.sdk.inapp.model.enums.NavigationType;
import app.sdk.rules.ConditionMatcher;

import app.prefs.Prefs;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.activities.MoEActivity;
import com.moengage.inapp.InAppController;
import com.moengage.widgets.MoERatingBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Performs the actions of the in-app messages, like dismissing, navigation, tracking, sms,
 * call, copy, share, custom, condition and user input actions.
 */
public class InAppActionHandler extends ActionHandler {

    /**
     * Performs actions as defined in the campaign.
     *
     * @param rootViewForBitmap root view of the in-app, used to find its widgets and to
     *                          dismiss it
     */
    public void dispatchAction(final Activity activity, View rootViewForBitmap,
            InAppAction inAppAction, final InAppCampaign campaign) {
        // Any exception from a handler is caught below and only logged, so one failing action does
        // not reach the caller; this includes the ClassNotFoundException that screen-name
        // navigation can throw.
        try {
            switch (inAppAction.actionType) {
                case DISMISS:
                    Logger.debug(
                            "InApp_4.2.01_ActionManager dismissAction() : Will try to dismiss "
                                    + "in-app");
                    // Dismissal removes the view using the application context, then lets the
                    // controller run its dismiss handling for the campaign; AutoDismissTask makes
                    // the same two calls in the same order.
                    Context context = activity.getApplicationContext();
                    InAppController.getInstance()
                            .removeInAppView(campaign, context, rootViewForBitmap);
                    InAppController.getInstance().handleDismiss(campaign);
                    break;
                case NAVIGATE:
                    handleNavigateAction(activity, inAppAction, campaign);
                    break;
                // The track, SMS, copy, call and share handlers get only the campaign id, which
                // they use just for their warning logs.
                case TRACK_DATA:
                    handleTrackAction(activity, inAppAction, campaign.campaignId);
                    break;
                case SMS:
                    handleSmsAction(activity, inAppAction, campaign.campaignId);
                    break;
                case COPY:
                    handleCopyAction(activity, inAppAction, campaign.campaignId);
                    break;
                case CALL:
                    handleCallAction(activity, inAppAction, campaign.campaignId);
                    break;
                case SHARE:
                    handleShareAction(activity, inAppAction, campaign.campaignId);
                    break;
                case CUSTOM:
                    handleCustomAction(inAppAction, campaign);
                    break;
                case CONDITION:
                    handleConditionAction(activity, rootViewForBitmap, inAppAction, campaign);
                    break;
                case USER_INPUT:
                    handleUserInputAction(activity, rootViewForBitmap, inAppAction, campaign);
                    break;
                // Any other action type is logged as invalid and nothing is performed.
                default:
                    Logger.error(
                            "InApp_4.2.01_ActionManager onActionPerformed() : Not a valid action.");
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("InApp_4.2.01_ActionManager onActionPerformed() : ", e);
        }
    }

    /**
     * Runs the nested actions of every branch whose filter matches the current rating. All
     * matching branches run in list order, not just the first, and errors are caught and logged
     * here.
     */
    public final void handleConditionAction(Activity activity, View rootViewForBitmap,
            InAppAction inAppAction, InAppCampaign campaign) {
        try {
            Logger.debug("InApp_4.2.01_ActionManager conditionAction() : Will try to perform "
                    + "actionType based on condition.");
            // The type check guards the cast below; an action tagged CONDITION but of another
            // class is rejected.
            if (!(inAppAction instanceof ConditionAction)) {
                Logger.error("InApp_4.2.01_ActionManager conditionAction() : Not a valid "
                        + "Condition actionType. Will return. Campaign-id: " + campaign.campaignId);
                return;
            }
            ConditionAction conditionAction = (ConditionAction) inAppAction;
            Logger.debug("InApp_4.2.01_ActionManager conditionAction() : Condition Action: "
                    + conditionAction);
            // The rendered widget is found at viewId plus 30000, so viewId 5 looks up the view
            // with id 30005; handleUserInputAction uses the same offset.
            View widgetView = rootViewForBitmap.findViewById(
                    conditionAction.viewId + 30000);
            if (widgetView == null) {
                Logger.error("InApp_4.2.01_ActionManager userInputAction() : Did not find widget "
                        + "with the given id.");
                return;
            }

            if (!(widgetView instanceof MoERatingBar)) {
                Logger.error("InApp_4.2.01_ActionManager userInputAction() : Given view is not a "
                        + "rating widget.");
                return;
            }

            // The rating is wrapped as {"rating": value}, which is the object ConditionMatcher
            // tests each branch's filter against.
            float rating = ((MoERatingBar) widgetView).getRating();
            JSONObject ratingObj = new JSONObject();
            ratingObj.put("rating", rating);
            for (ConditionBranch branch : conditionAction.branches) {
                JSONObject condition = branch.filter;
                // Each branch's single filter is wrapped as
                // {"filter_operator":"and","filters":[filter]} before being passed to
                // ConditionMatcher, so with one filter the branch matches exactly when that filter
                // does.
                JSONObject conditionObj = new JSONObject();
                conditionObj.put("filter_operator", "and");
                JSONArray filters = new JSONArray();
                filters.put(condition);
                conditionObj.put("filters", filters);
                ConditionMatcher conditionMatcher = new ConditionMatcher(conditionObj, ratingObj);
                if (conditionMatcher.matches()) {
                    for (InAppAction action : branch.actions) {
                        // Nested actions go back through dispatchAction, so a branch may hold
                        // further conditions or a dismissal. A failure in one nested action is
                        // caught there and does not stop the remaining actions.
                        dispatchAction(activity, rootViewForBitmap, action, campaign);
                    }
                }
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("InApp_4.2.01_ActionManager conditionAction() : ", e);
        }
    }

    /**
     * Captures user input for the RATING input type only; other input types fall through the
     * switch and nothing happens. Unlike handleConditionAction, it has no try block, so failures
     * such as a null root view propagate to the caller; when it is reached through dispatchAction,
     * they are caught there.
     */
    public final void handleUserInputAction(Activity activity, View rootViewForBitmap,
            InAppAction inAppAction, InAppCampaign campaign) {

        Logger.debug(
                "InApp_4.2.01_ActionManager userInputAction() : Will try to capture user input.");
        if (!(inAppAction instanceof UserInputAction)) {
            Logger.error(
                    "InApp_4.2.01_ActionManager userInputAction() : Not a valid "
                            + "User-Input action returning. Campaign-id:" + campaign);
            return;
        }

        UserInputAction userInputAction = (UserInputAction) inAppAction;
        Logger.debug(
                "InApp_4.2.01_ActionManager userInputAction() : User Input Action: "
                        + userInputAction);
        switch (userInputAction.inputType) {
            case RATING:
                // Same 30000 offset as in handleConditionAction, so widgetId 2 maps to view id
                // 30002.
                View widgetView = rootViewForBitmap.findViewById(
                        userInputAction.widgetId + 30000);
                if (widgetView == null) {
                    Logger.error(
                            "InApp_4.2.01_ActionManager userInputAction() : Did not find widget "
                                    + "with the given id.");
                    return;
                }

                if (!(widgetView instanceof MoERatingBar)) {
                    Logger.error("InApp_4.2.01_ActionManager userInputAction() : Given view is "
                            + "not a rating widget.");
                    return;
                }

                float rating = ((MoERatingBar) widgetView).getRating();
                // Nested actions run in list order. Only TRACK_DATA actions are changed so that
                // the rating is included; all others are dispatched unchanged.
                Iterator<InAppAction> iterator = userInputAction.actions.iterator();
                while (iterator.hasNext()) {
                    InAppAction action = iterator.next();
                    if (action.actionType != ActionType.TRACK_DATA) {
                        //handle all the actions that are not track-data actions in the usual way
                        dispatchAction(activity, rootViewForBitmap, action, campaign);
                        continue;
                    }

                    // The cast relies on every TRACK_DATA action being a TrackAction; an action of
                    // any other class throws ClassCastException here.
                    TrackAction trackAction = (TrackAction) action;
                    switch (trackAction.trackType) {
                        case TRACK_EVENT:
                            //fire the event with rating as an additional parameter
                            if (trackAction.attributes == null) {
                                // A null attribute map is replaced by a new TrackAction built with
                                // an empty HashMap, giving the rating somewhere to go; the action
                                // object in the list is left as it was.
                                trackAction = new TrackAction(trackAction.trackType, trackAction.name, trackAction.value, new HashMap<String, Object>());
                            }
                            // When the action already had attributes, the rating is put into that
                            // same map. It therefore stays on the action for later runs and
                            // overwrites any existing "rating" key.
                            trackAction.attributes.put("rating", rating);
                            trackEvent(activity, trackAction, campaign.campaignId);
                            break;
                        case TRACK_USER_ATTRIBUTE:
                            // The user attribute takes the trimmed action name as its name and the
                            // rating as its value; trackAction.value is not used on this path.
                            MoEHelper.getInstance(activity)
                                    .setUserAttribute(trackAction.name.trim(), rating);
                            break;
                    }
                }
                break;
        }

    }
    /**
     * Tracks a MoEHelper event named by the action's trimmed name. A name that is empty after
     * trimming is rejected with a warning, and a null name throws NullPointerException from trim.
     * Every attribute entry is copied into a fresh EventPayload, and null attributes give an empty
     * payload; for example, name " signup " with {plan: "pro"} tracks "signup" with plan=pro.
     */
    public final void trackEvent(Context context, TrackAction trackAction, String campaignId) {
        Logger.debug(
                "InApp_4.2.01_ActionManager trackEvent() : Will try to track event");
        if (AttributeParser.isEmpty(trackAction.name.trim())) {
            CommonHelper.logWarning(
                    "InApp_4.2.01_ActionManager trackEvent() : Event name is empty cannot "
                            + "track event. Campaign id: ", campaignId);
            return;
        }
        EventPayload eventAttributes = new EventPayload();
        if (trackAction.attributes != null) {
            for (Map.Entry<String, Object> entry : trackAction.attributes.entrySet()) {
                eventAttributes.add(entry.getKey(), entry.getValue());
            }
        }

        MoEHelper moEHelper = MoEHelper.getInstance(context);
        moEHelper.trackEvent(trackAction.name.trim(), eventAttributes);
    }

    /**
     * Dispatches on trackType: TRACK_EVENT goes to trackEvent, TRACK_USER_ATTRIBUTE sets the
     * attribute directly, and any other track type does nothing.
     */
    public final void handleTrackAction(Context context, InAppAction inAppAction, String campaignId) {
        Logger.debug("InApp_4.2.01_ActionManager trackAction() : Will try to track data.");
        if (!(inAppAction instanceof TrackAction)) {
            CommonHelper.logWarning(
                    "InApp_4.2.01_ActionManager trackAction() : Not a valid track action. "
                            + "Campaign-id: ", campaignId);
            return;
        }

        TrackAction trackAction = (TrackAction) inAppAction;
        switch (trackAction.trackType) {
            case TRACK_EVENT:
                trackEvent(context, trackAction, campaignId);
                break;
            case TRACK_USER_ATTRIBUTE:
                Logger.debug("InApp_4.2.01_ActionManager trackUserAttribute() : Will try to "
                        + "track user attribute");
                if (AttributeParser.isEmpty(trackAction.name.trim())) {
                    CommonHelper.logWarning(
                            "InApp_4.2.01_ActionManager trackUserAttribute() : Cannot track user "
                                    + "attribute with empty name. Campaign id: ",
                            campaignId);
                } else {
                    MoEHelper moEHelper = MoEHelper.getInstance(context);
                    // Unlike the rating path, the attribute value here is the action's own value,
                    // stored under the trimmed name.
                    moEHelper.setUserAttribute(trackAction.name.trim(), trackAction.value);
                }
                break;
        }
    }

    /**
     * Only a ShareAction with non-empty text is shared; the sharing itself is done by the
     * inherited shareText.
     */
    public final void handleShareAction(Context context, InAppAction inAppAction, String campaignId) {
        Logger.debug(
                "InApp_4.2.01_ActionManager shareAction() : will try to share text");
        if (!(inAppAction instanceof ShareAction)) {
            CommonHelper.logWarning(
                    "InApp_4.2.01_ActionManager shareAction() : Not a valid share action. "
                            + "Campaign-id: ", campaignId);
            return;
        }

        ShareAction action = (ShareAction) inAppAction;
        Logger.debug(
                "InApp_4.2.01_ActionManager shareAction() : Share Action: " + inAppAction);
        if (AttributeParser.isEmpty(action.text)) {
            CommonHelper.logWarning(
                    "InApp_4.2.01_ActionManager shareAction() : Text to share is empty, "
                            + "aborting action. Campaign id: ",
                    campaignId);
            return;
        }
        shareText(context, action.text);
    }

    public final void handleSmsAction(Context context, InAppAction inAppAction, String campaignId) {
        Logger.debug(
                "InApp_4.2.01_ActionManager smsAction() : will try to trigger sms intent");
        if (!(inAppAction instanceof SmsAction)) {
            CommonHelper.logWarning(
                    "InApp_4.2.01_ActionManager smsAction() : Not a valid sms action returning. "
                            + "Campaign-id: ", campaignId);
            return;
        }

        SmsAction smsAction = (SmsAction) inAppAction;
        Logger.debug("InApp_4.2.01_ActionManager smsAction() : Sms Action: " + smsAction);

        // Both the number and the body are required; if either is empty, no intent is started.
        if (AttributeParser.isEmpty(smsAction.phoneNumber) || AttributeParser
                .isEmpty(smsAction.body)) {
            CommonHelper.logWarning(
                    "InApp_4.2.01_ActionManager smsAction() : Either number or body is null "
                            + "Campaign id: ",
                    campaignId);
            return;
        }
        // An ACTION_SENDTO intent with an smsto: URI and the body in the sms_body extra opens a
        // messaging app with both filled in; for example, number 12345 gives smsto:12345.
        final Uri uri = Uri.parse("smsto:" + smsAction.phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", smsAction.body);
        context.startActivity(intent);
    }

    public final void handleCopyAction(Context context, InAppAction inAppAction, String campaignId) {
        Logger.debug(
                "InApp_4.2.01_ActionManager copyAction() : will try to copy text on clipboard");
        if (!(inAppAction instanceof CopyAction)) {
            CommonHelper.logWarning(
                    "InApp_4.2.01_ActionManager copyAction() : Not a valid copy action. "
                            + "Campaign-id: ", campaignId);
            return;
        }

        CopyAction copyAction = (CopyAction) inAppAction;
        Logger.debug(
                "InApp_4.2.01_ActionManager copyAction() : Copy Action: " + copyAction);
        if (AttributeParser.isEmpty(copyAction.text)) {
            CommonHelper.logWarning(
                    "InApp_4.2.01_ActionManager copyAction() : Text to copy is empty, "
                            + "aborting action. Campaign id: ", campaignId);
            return;
        }

        // Only text has to be non-empty; label is passed through to Prefs.copyToClipboard without
        // a check.
        Prefs.copyToClipboard(context, copyAction.text, copyAction.label);
    }

    /**
     * Handles call action for the in-app.
     */
    public final void handleCallAction(Context context, InAppAction inAppAction, String campaignId) {
        // A number is used only if it is non-empty and passes the inherited isValidPhoneNumber. An
        // empty number and an invalid one both end in the same warning, and no call intent is
        // started.
        Logger.debug(
                "InApp_4.2.01_ActionManager callAction() : will try to trigger call intent");
        if (!(inAppAction instanceof CallAction)) {
            CommonHelper.logWarning(
                    "InApp_4.2.01_ActionManager callAction() : Not a valid call action. "
                            + "Campaign-id: ", campaignId);
            return;
        }

        CallAction callAction = (CallAction) inAppAction;
        Logger.debug(
                "InApp_4.2.01_ActionManager callAction() : Call Action: " + callAction);
        if (!AttributeParser.isEmpty(callAction.phoneNumber)
                && isValidPhoneNumber(callAction.phoneNumber)) {
            triggerCallIntent(context, callAction.phoneNumber);
            return;
        }
        CommonHelper.logWarning(
                "InApp_4.2.01_ActionManager callAction() : Phone number is empty, aborting "
                        + "action. Campaign-id: ", campaignId);
    }

    /**
     * Posts the custom-action callback to the controller's handler, so
     * InAppListener.onCustomAction runs later on that handler's looper thread rather than inside
     * dispatchAction. The listener is read from InAppStateHolder when the action is handled, not
     * when the callback runs.
     */
    public final void handleCustomAction(InAppAction inAppAction, final InAppCampaign campaign) {
        Logger.debug(
                "InApp_4.2.01_ActionManager customAction() : will try to trigger a custom action "
                        + "callback");

        if (!(inAppAction instanceof CustomAction)) {
            Logger.error(
                    "InApp_4.2.01_ActionManager customAction() : Not a valid custom action. "
                            + "Camapaign-id: " + campaign.campaignId);
            return;
        }

        // customAction and campaign are final so that the anonymous Runnable can capture them.
        final CustomAction customAction = (CustomAction) inAppAction;
        final InAppListener listener = InAppStateHolder.getInstance().store;
        InAppController.getInstance().handler.post(new Runnable() {
            @Override public void run() {
                listener.onCustomAction(new CampaignEvent(campaign.campaignId,
                        campaign.campaignName, customAction));
            }
        });
    }

    /**
     * Handles navigation action for the in-app.
     */
    public final void handleNavigateAction(Activity activity, InAppAction inAppAction,
            InAppCampaign campaign)
            throws ClassNotFoundException {
        // Only a NavigationAction with a non-empty url navigates. Screen-name navigation throws
        // ClassNotFoundException when url names no loadable class; the method declares it, and
        // dispatchAction catches it.
        Logger.debug(
                "InApp_4.2.01_ActionManager navigateAction() : Will try to navigate user");
        if (!(inAppAction instanceof NavigationAction)) {
            Logger.error(
                    "InApp_4.2.01_ActionManager navigateAction() : Not a valid navigation "
                            + "action. Campaign-id: " + campaign.campaignId);
            return;
        }

        NavigationAction navigationAction = (NavigationAction) inAppAction;
        Logger.debug(
                "InApp_4.2.01_ActionManager navigateAction() : Navigation Action: "
                        + navigationAction.toString());
        if (AttributeParser.isEmpty(navigationAction.url)) {
            Logger.error(
                    "InApp_4.2.01_ActionManager navigateAction() : Navigation url empty, "
                            + "aborting action. Campaign id: " + campaign.campaignId);
            return;
        }

        InAppListener listener = InAppStateHolder.getInstance().store;
        // Every navigation type except RICH_LANDING is reported to the listener's onNavigation
        // before the intent is built and started; rich landing pages are not reported.
        if (navigationAction.navigationType != NavigationType.RICH_LANDING) {
            listener.onNavigation(new CampaignEvent(campaign.campaignId, campaign.campaignName,
                    navigationAction));
        }

        Intent intent = null;
        switch (navigationAction.navigationType) {
            // A deep link opens whatever handles ACTION_VIEW for the url, with params appended as
            // query parameters by buildUri.
            case DEEP_LINK:
                // deep link navigation
                intent = new Intent(Intent.ACTION_VIEW, buildUri(navigationAction));
                break;
            // For SCREEN_NAME, the url is a class name loaded with Class.forName, and each param
            // is put in the extras as a string via String.valueOf; for example, {id: 7} becomes
            // the extra id="7". Extras are attached only when there is at least one param.
            case SCREEN_NAME:
                // screen name navigation
                intent = new Intent(activity, Class.forName(navigationAction.url));
                Bundle params = new Bundle();
                if (navigationAction.params != null) {
                    for (Map.Entry<String, Object> entry : navigationAction.params.entrySet()) {
                        params.putString(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    if (!params.isEmpty()) {
                        intent.putExtras(params);
                    }
                }
                break;
            // Rich landing opens MoEActivity, passing the url with params appended under
            // gcm_webUrl and setting isEmbeddedWebView to true.
            case RICH_LANDING:
                intent = new Intent(activity, MoEActivity.class);
                intent.putExtra("gcm_webUrl", buildUri(navigationAction).toString());
                intent.putExtra("isEmbeddedWebView", true);
                break;
        }

        // A navigation type with no case above leaves intent null, so nothing is started.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public final Uri buildUri(NavigationAction navigationAction) {
        Uri uri = Uri.parse(navigationAction.url);
        if (navigationAction.params == null) {
            return uri;
        }

        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, Object> entry : navigationAction.params.entrySet()) {
            builder.appendQueryParameter(entry.getKey() , String.valueOf(entry.getValue()));
        }

        return builder.build();
    }
}
