/*
 * A background task that asks the server for one stored in-app campaign through the in-app
 * repository. When the reply says the campaign is gone, it deletes the campaign from the local
 * store. The task result reports whether the fetch itself succeeded. Each instance handles only
 * the campaign id it was built with.
 */
package app.sdk.inapp.tasks;

import android.content.Context;

import com.moengage.core.executor.TaskResult;

import app.dispatch.Logger;
import app.inapp.actions.InAppRepositoryHolder;
import app.inapp.actions.repository.InAppRepository;
import app.task.BaseTask;
import sdk.push.inapp.model.CampaignResult;

/**
 * Checks one stored in-app campaign with the server: a campaign the server no longer has live
 * (404 or 410) is dropped from the device.
 */
public class CampaignSyncTask extends BaseTask {
    public final String campaignId;

    public CampaignSyncTask(Context context, String campaignId) {
        super(context);
        this.campaignId = campaignId;
    }

    @Override
    public TaskResult execute() {
        InAppRepository repository = InAppRepositoryHolder.getInstance().getRepository(context);
        CampaignResult campaignResult = repository.fetchCampaignPayload(campaignId);
        // Only 404 and 410 remove the campaign. Any other failure, such as a 500 or a network
        // error, keeps it for a later check.
        if (campaignResult.responseCode == 404 || campaignResult.responseCode == 410) {
            Logger.debug("InApp_4.2.01_CampaignSyncTask execute() : Campaign no longer live, removing: " + campaignId);
            repository.localDataSource.removeCampaign(campaignId);
        }
        // result comes from BaseTask. Its j flag holds the fetch's success, so a successful fetch
        // removes nothing, while a 404 that removed the campaign still reports failure.
        result.j = campaignResult.isSuccess;
        return result;
    }

    @Override
    public String getTag() {
        return "INAPP_CAMPAIGN_SYNC_TASK";
    }

    @Override
    public boolean isUnique() {
        return false;
    }
}
