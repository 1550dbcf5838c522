/*
 * Manages device-trigger campaigns as a lazily created singleton over TriggerCampaignDao. On
 * creation it caches the event names that have campaigns and prunes expired ones.
 * getCampaignToShow then picks the first stored campaign for an event that passes
 * DTConditionEvaluator and any JSON "condition". Offline messages are shown at once or scheduled
 * through AlarmManager, go through a GMT do-not-disturb check, and reach
 * showPushAndUpdateCounter2, which hands a Bundle to InboxManager and records the show. Show
 * counts and times are written both to the campaign row through the content resolver and to the
 * shared "dt_last_show_time" preference used for throttling. Most methods log exceptions instead
 * of throwing them.
 */
package app.dt.trigger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.condition.ConditionEvaluator;
import app.dispatch.EventPayload;
import app.dispatch.AttributeParser;
import app.dispatch.Logger;
import app.dispatch.PrivacyStore;
import app.prefs.Prefs;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.addon.trigger.DTIntentService;
import com.moengage.addon.trigger.TriggerMessage;

import push.inbox.InboxManager;

import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class to manage device trigger campaigns-<br/>
 * handles caching, persistence, evaluating different conditions.
 */
public class DTController {
    /**
     * Event names that have device-trigger campaigns, refreshed by updateDTCache2; null when the
     * store returned none, and read directly by CheckAndShowDtCampaignTask.
     */
    public HashSet<String> deviceTriggerEvents;
    /**
     * Created lazily by getInstance and kept for the process, so it holds the Context passed on
     * the first call.
     */
    public static DTController instance;
    public TriggerCampaignDao dataStore;
    public Context context;
    public DTConditionEvaluator conditionEvaluator;

    /**
     * dataStore must be assigned before updateDTCache2, which reads it; a failure there is logged
     * and leaves the cache null rather than aborting construction.
     */
    public DTController(Context context) {
        this.context = context;
        this.dataStore = TriggerCampaignDao.getInstance(context);
        updateDTCache2();
        conditionEvaluator=new DTConditionEvaluator();
    }

    /* Singleton method */
    public static DTController getInstance(Context context) {
        if (instance == null) {
            instance = new DTController(context);
        }
        return instance;
    }

    /**
     * method to get the campaign matching the rule configurations.
     *
     * @param event name of the tracked event.
     * @return TriggerMessage including payload and rules.
     */
    public TriggerMessage getCampaignToShow(String event, JSONObject eventData) {
        // Returns the first campaign, in the store's list order, that passes
        // canShowTriggerMessage2 and either has no "condition" key in n or has a condition that
        // evaluates true against eventData. Returns null when none qualifies or the store lookup
        // fails.
        try {
            LinkedList<TriggerMessage> campaigns = dataStore.getCampaignsForEvent(event);
            if (campaigns == null) {
                return null;
            }
            for (TriggerMessage campaign : campaigns) {
                // Per-campaign try: an exception while evaluating one campaign is logged and the
                // loop moves on to the next.
                try {
                    Logger.debug("RTT_3.2.01_DTController" + "getCampaignToShown() : evaluating conditions for campaign id: " + campaign.k);
                    campaign.a();
                    if (conditionEvaluator.canShowTriggerMessage2(campaign, PrivacyStore.getInstance(context).getUpdateInterval(), System.currentTimeMillis())) {
                        // A campaign with a null n is never chosen, even though it passed the
                        // eligibility checks.
                        if (campaign.n == null) {
                            continue;
                        }
                        if (!campaign.n.has("condition")) {
                            return campaign;
                        }
                        JSONObject json = campaign.n.getJSONObject("condition");
                        // This local evaluator shadows the field; eventData is turned into a map
                        // by Prefs.toMap for the condition's lookups.
                        ConditionEvaluator conditionEvaluator = new ConditionEvaluator(json, Prefs.toMap(eventData));
                        boolean result = conditionEvaluator.evaluate();
                        Logger.debug("RTT_3.2.01_DTController" + "getCampaignToShown() : Evaluation result: " + result);
                        if (result) {
                            return campaign;
                        }
                    }
                } catch (Exception e) {
                    Logger.errorWithThrowable("RTT_3.2.01_DTController" + "getCampaignToShown() : inside for loop ", e);
                }
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("RTT_3.2.01_DTController" + "getCampaignToShown() : ", e);
        }
        return null;
    }

    /**
     * to be used to schedule the alarm, using android's alarm manager, input pending intent.
     */
    public void schedulePushNotification2(TriggerMessage trigger, boolean isShownOffline) {
        try {
            Logger.debug("RTT_3.2.01_DTController" + "schedulePushNotification() : will schedule notification for campaign id: " + trigger.k);
            Intent intent = new Intent(context, DTIntentService.class);
            intent.putExtra("isOffline", isShownOffline);
            intent.putExtra("NOTIFICATION_EXTRA", trigger.k);
            intent.putExtra("NOTIFICATION_PAYLOAD", trigger.m.toString());
            intent.setAction("ACTION_SHOW_NOTIFICATION");
            // The request code comes from the current time, truncated to int. Separate schedulings
            // therefore get separate PendingIntents, instead of FLAG_UPDATE_CURRENT rewriting the
            // extras of an earlier one with an equal intent.
            int id = (int) System.currentTimeMillis();
            PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // Fires at wall-clock now plus o.b milliseconds and wakes the device; if the alarm
                // service is unavailable nothing is scheduled, but the scheduled event is still
                // tracked.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + trigger.o.b, pendingIntent);
            }
            EventPayload properties = new EventPayload();
            properties.put("campaign_id", trigger.k);
            properties.commit();
            MoEHelper.getInstance(context).trackEvent("DT_CAMPAIGN_SCHEDULED", properties);

        } catch (Exception e) {
            Logger.errorWithThrowable("RTT_3.2.01_DTController" + "schedulePushNotification() : ", e);
        }

    }

    /**
     * display the message offline, right away or after its delay.
     */
    public void showOfflineMessage(TriggerMessage trigger) throws JSONException {
        // Does nothing unless o.d is set and m has data. m is then marked shownOffline; an o.b of
        // 0 shows at once, while any other value schedules an alarm whose isOffline extra is true.
        if (trigger.o.d) {
            if (conditionEvaluator.hasNoCustomData(trigger)) {
                return;
            }
            trigger.m.put("shownOffline", true);
            if (trigger.o.b == 0) {
                tryShowingNotificationOffline2(trigger);
            } else {
                schedulePushNotification2(trigger, true);
            }

        }
    }

    /**
     * display the message here after schedule method call.
     */
    public void showPushAndUpdateCounter2(final TriggerMessage trigger) {
        try {
            // Requires o.f to be no earlier than now at show time, so an alarm firing after that
            // point is dropped. The counter is updated only after InboxManager.show returns.
            if (trigger.o.f >= System.currentTimeMillis() && !conditionEvaluator.hasNoCustomData(trigger)) {
                Bundle messageBundle = AttributeParser.toBundle(trigger.m);
                if (messageBundle == null) {
                    Logger.error("RTT_3.2.01_DTController" + "showPushAndUpdateCounter() : could not convert json to bundle, cannot show campaign for campaign id: " + trigger.k);
                    return;
                }

                InboxManager.getInstance().show(context, messageBundle);
                updateShowCounter(trigger);
            } else {
                Logger.error("RTT_3.2.01_DTController" + "showPushAndUpdateCounter() : cannot show trigger message for campaign id: " + trigger.k);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("RTT_3.2.01_DTController" + "showPushAndUpdateCounter() : ", e);
        }
    }

    /**
     * method to show a message scheduled with the alarm manager
     */
    public void showScheduledNotification2(String campaignId, boolean isOffline, String payload) {
        try {
            TriggerMessage trigger = dataStore.getCampaignById(campaignId);
            if (trigger != null) {
                // The payload carried in the alarm replaces the stored m, so flags added before
                // scheduling, such as shownOffline, reach the show path.
                trigger.m = new JSONObject(payload);
                if (!isOffline) {
                    showPushAndUpdateCounter2(trigger);
                } else {
                    tryShowingNotificationOffline2(trigger);
                }
            } else {
                Logger.error("RTT_3.2.01_DTController" + "showScheduledNotification() : did not find campaign with id: " + campaignId);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("RTT_3.2.01_DTController" + "showScheduledNotification() : ", e);
        }

    }

    /**
     * method to show the in-app if dnd is off or is allowed to for campaigns marked in that mode.
     */
    public void tryShowingNotificationOffline2(TriggerMessage trigger) {
        try {
            // The current hour and minute in GMT are compared against the stored HHmm values.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            int hour24hrs = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);
            // dnd start and end are stored as HHmm, -1 when not set
            long dndStart = PrivacyStore.getInstance(context).getPreferences().getLong("dt_dnd_start", -1L);
            long dndEnd = PrivacyStore.getInstance(context).getPreferences().getLong("dt_dnd_end", -1L);
            boolean isDndOn = true;
            // DND counts only when both ends are set, are not both zero, and differ; otherwise
            // isDndOn is cleared.
            if (dndEnd != -1L && dndStart != -1L && (dndStart != 0L || dndEnd != 0L) && dndEnd != dndStart) {
                int startHour = 0;
                int startMinute = 0;
                if (dndStart != 0L) {
                    // An HHmm value splits into hour and minute: 2230 gives 22 and 30.
                    startHour = (int) dndStart / 100;
                    startMinute = (int) dndStart % 100;
                }
                int endHour = 0;
                int endMinute = 0;
                if (dndEnd != 0L) {
                    endHour = (int) dndEnd / 100;
                    endMinute = (int) dndEnd % 100;
                }
                boolean outsideDnd;
                // Window crossing midnight: with start 2200 and end 0700, 12:00 is outside (22 >=
                // 12 and 7 <= 12), while 23:00, 03:00, 22:00 and 07:00 count as inside.
                if (startHour > endHour) {
                    outsideDnd = startHour >= hour24hrs && endHour <= hour24hrs
                            && (startHour == hour24hrs ? minutes < startMinute : endHour != hour24hrs || minutes > endMinute);
                } else if (startHour < endHour) {
                    // Same-day window: with start 0100 and end 0500, 03:00 is inside, while 00:00
                    // and 12:00 are outside.
                    outsideDnd = (hour24hrs <= startHour || hour24hrs >= endHour)
                            && (startHour == hour24hrs ? minutes < startMinute : endHour != hour24hrs || minutes > endMinute);
                } else {
                    // Equal hours: with 1310 to 1350, only minutes 10 through 50 of hour 13 are
                    // inside.
                    outsideDnd = startHour != endHour || hour24hrs != startHour || minutes < startMinute || minutes > endMinute;
                }
                if (outsideDnd) {
                    isDndOn = false;
                }
            } else {
                isDndOn = false;
            }
            // An active DND blocks the show unless o.h is set.
            if (isDndOn && !trigger.o.h) {
                Logger.error("RTT_3.2.01_DTController" + "tryShowingNotificationOffline() : dnd is active cannot show notification");
                return;
            }

            String campaignId = trigger.m.getString("gcm_campaign_id");
            EventPayload properties = new EventPayload();
            properties.put("gcm_campaign_id", campaignId);
            properties.commit();
            MoEHelper.getInstance(context).trackEvent("NOTIFICATION_OFFLINE_MOE", properties);

            // The original id is tracked first. The shown copy then gets "DTSDK" plus the current
            // millis appended, so its id differs from the campaign's and between shows.
            trigger.m.put("gcm_campaign_id", campaignId + "DTSDK" + System.currentTimeMillis());
            showPushAndUpdateCounter2(trigger);
        } catch (Exception e) {
            Logger.errorWithThrowable("RTT_3.2.01_DTController" + "tryShowingNotificationOffline() : ", e);
        }
    }

    /**
     * to update the show stats of for each campaign.
     */
    public final void updateShowCounter(TriggerMessage trigger) {

        // Updates the in-memory counters first. It then writes the global dt_last_show_time that
        // CheckAndShowDtCampaignTask throttles on, and finally updates the campaign row addressed
        // by j under campaignsUri, notifying that row's observers.
        trigger.p.b++;
        trigger.p.a = System.currentTimeMillis();
        PrivacyStore.getInstance(context).getPreferences().edit().putLong("dt_last_show_time", trigger.p.a).apply();
        TriggerCampaignDao dao = dataStore;
        Uri uri = dao.campaignsUri.buildUpon().appendPath(String.valueOf(trigger.j)).build();
        ContentValues values = new ContentValues();
        values.put("last_show_time", trigger.p.a);
        values.put("show_count", trigger.p.b);
        dao.context.getContentResolver().update(uri, values, null, null);
        dao.context.getContentResolver().notifyChange(uri, null);
    }

    /**
     * cache device trigger events.
     */
    public void updateDTCache2() {
        try {
            deviceTriggerEvents = dataStore.getTriggerEventsIfAny();
            if (deviceTriggerEvents != null) {
                Logger.debug("RTT_3.2.01_DTController" + "updateDTCache() : device trigger event " + deviceTriggerEvents.toString());
            } else {
                Logger.debug( "RTT_3.2.01_DTController" + "updateDTCache() : no device trigger events");
            }
            // Runs after the events are read, so expired campaigns are pruned each time the cache
            // is rebuilt, including at construction.
            dataStore.removeExpiredCampaigns();
        } catch (Exception e) {
            Logger.errorWithThrowable("RTT_3.2.01_DTController" + "updateDTCache() : ", e);
        }
    }

    public enum EventSource {
        SYNC_API,
        USER_IN_SEGMENT
    }

}
