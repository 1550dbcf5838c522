/*
 * Background task that decides whether a tracked event should show a device-trigger campaign and,
 * if so, queues a TriggerNetworkTask for it. The event name is held in the campaignId field and
 * passed on as the event. It first applies a global throttle from the "dt_last_show_time" and
 * "dt_minimum_delay" preferences. It then checks the name against DTController's cached trigger
 * events and asks the controller for the first qualifying campaign. Every path returns null, and
 * exceptions are logged rather than thrown.
 */
package app.dt.trigger;

import android.content.Context;

import app.dispatch.Dispatcher;
import app.dispatch.Logger;
import app.dispatch.PrivacyStore;
import app.task.BaseTask;
import app.task.TaskManager;

import com.moe.pushlibrary.models.Event;
import com.moengage.addon.trigger.TriggerMessage;
import com.moengage.core.executor.TaskResult;

import java.util.HashSet;

import org.json.JSONObject;

public class CheckAndShowDtCampaignTask extends BaseTask {

    public String campaignId;
    public JSONObject eventData;

    public CheckAndShowDtCampaignTask(Context context, String campaignId, JSONObject eventData){
        super(context);
        this.campaignId = campaignId;
        this.eventData = eventData;
    }

    @Override
    public boolean isUnique() {
        return false;
    }

    @Override
    public String getTag() {
        return "CHECK_AND_SHOW_DT";
    }

    @Override
    public TaskResult execute() {
        Logger.debug("RTT_3.2.01_CheckAndShowDTCampaignTask" + "executing :");
        try {
            DTController controller = DTController.getInstance(context);
            long lastShowTime = PrivacyStore.getInstance(controller.context).getPreferences().getLong("dt_last_show_time", 0L);
            long minimumDelay = PrivacyStore.getInstance(controller.context).getPreferences().getLong("dt_minimum_delay", 0L);
            // Global throttle shared by all campaigns: with last show at 1,000 ms and delay 500
            // ms, a call at 1,400 ms is skipped (1,500 >= 1,400) and one at 1,600 ms proceeds;
            // with both preferences unset the sum is 0 and the check passes.
            if(lastShowTime + minimumDelay >= System.currentTimeMillis()){
                Logger.debug("RTT_3.2.01_CheckAndShowDTCampaignTask" + "execute() : device trigger was shown recently cannot show now.");
                return null;
            }
            HashSet<String> deviceTriggerEvents = controller.deviceTriggerEvents;
            // deviceTriggerEvents is null when the store reported no trigger events, so the null
            // check treats that case as not a trigger.
            if (deviceTriggerEvents != null && deviceTriggerEvents.contains(campaignId)) {
                Logger.debug("RTT_3.2.01_CheckAndShowDTCampaignTask" + "execute() : " + campaignId + " is a device trigger");
                final TriggerMessage campaignToShow = DTController.getInstance(context).getCampaignToShow(campaignId, eventData);//get live campaign
                if (campaignToShow != null) {
                    Logger.debug("RTT_3.2.01_CheckAndShowDTCampaignTask" + "execute() : Will try to show campaign, id: " + campaignToShow.k);
                    campaignToShow.a();
                    Dispatcher.getInstance(context);
                    // The queued task carries the chosen campaign, USER_IN_SEGMENT as its source,
                    // and an Event built from the trimmed name and the same event data.
                    TriggerNetworkTask task = new TriggerNetworkTask(context, DTController.EventSource.USER_IN_SEGMENT, new Event(campaignId.trim(), eventData), campaignToShow);
                    TaskManager.getInstance().addTaskToQueue(task);
                } else {
                    Logger.error("RTT_3.2.01_CheckAndShowDTCampaignTask" + "execute() : Did not find any suitable device trigger campaign to show");
                }
            } else {
                Logger.debug("RTT_3.2.01_CheckAndShowDTCampaignTask execute() : Tracked event is not a device trigger, event: " + campaignId);
            }
        }catch (Exception e){
            Logger.errorWithThrowable("RTT_3.2.01_CheckAndShowDTCampaignTask" + "execute() : ", e );
        }
        Logger.debug("RTT_3.2.01_CheckAndShowDTCampaignTask" + "completed execution : ");
        return null;
    }
}
