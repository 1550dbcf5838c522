package com.moengage.inapp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.models.Event;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dispatch.EventPayload;
import app.dispatch.Logger;
import app.inapp.actions.ClosedCallbackTask;
import app.inapp.actions.InAppEvaluator;
import app.inapp.actions.InAppRepositoryHolder;
import app.inapp.actions.ShownCallbackTask;
import app.inapp.actions.ViewEngine;
import app.inapp.actions.model.meta.Campaign;
import app.inapp.actions.repository.InAppRepository;
import app.sdk.inapp.model.CampaignEvent;
import app.sdk.inapp.model.InAppCampaign;
import app.task.TaskManager;
import inapp.fetch.FetchMetaTask;
import sdk.push.inapp.model.CampaignPayload;
import sdk.push.inapp.model.CampaignResult;

/**
 * In-app display: the screen currently in front, the campaign sync on the first screen of a
 * session, the choice and display of an eligible campaign, and its removal with the closed
 * callback.
 */
public class InAppController {
    public static InAppController instance;
    /** Class name of the resumed activity; null while none is resumed. */
    public String currentActivityName;
    /** Main-thread handler: views are added and removed and listeners called on it. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The campaigns were synced in this session. */
    public boolean c;
    /** Events that arrived while the campaigns were syncing. */
    public final List<Event> h = new CopyOnWriteArrayList<>();
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static InAppController getInstance() {
        if (instance == null) {
            synchronized (InAppController.class) {
                if (instance == null) {
                    instance = new InAppController();
                }
            }
        }
        return instance;
    }

    /** The resumed screen's class name. */
    public String f() {
        return currentActivityName;
    }

    /** A screen came to the front: sync the campaigns first in a session, else look for one to show. */
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        currentActivityName = activity.getClass().getName();
        if (!c) {
            TaskManager.getInstance().addTaskToQueue(new FetchMetaTask(activity.getApplicationContext()));
        } else {
            showInAppIfPossible(activity.getApplicationContext());
        }
    }

    public void onActivityPaused(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
        currentActivityName = null;
    }

    /** The campaigns were synced: show one on the current screen if one is eligible. */
    public void o(Context context) {
        c = true;
        showInAppIfPossible(context);
    }

    /** An event that waited for the sync: the current screen is checked again. */
    public void t(Context context, Event event) {
        Logger.debug("InApp_4.2.01_InAppController showTriggerInAppIfPossible() : Event: " + event.eventName);
        showInAppIfPossible(context);
    }

    /** Picks the first eligible stored campaign for the current screen, fetches its page and shows it. */
    public void showInAppIfPossible(final Context context) {
        TaskManager.getInstance().runOnExecutor(() -> {
            try {
                final Activity activity = currentActivity.get();
                if (activity == null) {
                    return;
                }
                InAppRepository repository = InAppRepositoryHolder.getInstance().getRepository(context);
                Campaign campaign = new InAppEvaluator().findEligibleCampaign(repository.localDataSource.getCampaigns(),
                        repository.localDataSource.getCampaignTimings(), null);
                // the screen may have changed while the campaigns were evaluated against its name
                if (campaign == null || currentActivity.get() != activity) {
                    return;
                }
                CampaignResult result = repository.fetchCampaignPayload(campaign.meta.campaignId);
                if (!result.isSuccess || result.payload == null) {
                    Logger.error("InApp_4.2.01_InAppController showInAppIfPossible() : Could not fetch campaign " + campaign.meta.campaignId);
                    return;
                }
                final CampaignPayload payload = result.payload;
                handler.post(() -> {
                    if (activity.isFinishing()) {
                        return;
                    }
                    repository.localDataSource.updateShown(payload.campaignId);
                    new ViewEngine(activity, payload).show(activity);
                    new ShownCallbackTask(this, new CampaignEvent(payload.campaignId, payload.campaignName)).run();
                    EventPayload properties = new EventPayload().addAttribute("campaign_id", payload.campaignId)
                            .addAttribute("campaign_name", payload.campaignName);
                    MoEHelper.getInstance(context).trackEvent("MOE_IN_APP_SHOWN", properties);
                });
            } catch (Exception e) {
                Logger.errorWithThrowable("InApp_4.2.01_InAppController showInAppIfPossible() : ", e);
            }
        });
    }

    /** Takes the in-app's view off the screen, if it is still attached. */
    public void removeInAppView(final InAppCampaign campaign, Context context, final View view) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    Logger.debug("InApp_4.2.01_InAppController removeInAppView() : Removed in-app " + campaign);
                }
            }
        });
    }

    /** Tells the in-app listener that the campaign was closed. */
    public void handleDismiss(InAppCampaign campaign) {
        handler.post(new ClosedCallbackTask(this, new CampaignEvent(campaign.campaignId, campaign.campaignName)));
    }

    /** The in-app was closed with the back key. */
    public void h(CampaignPayload payload) {
        handleDismiss(new InAppCampaign(payload.campaignId, payload.campaignName));
    }
}
