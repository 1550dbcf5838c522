package app.inapp.actions.repository;

import org.json.JSONException;

import app.dispatch.AttributeParser;
import app.dispatch.Logger;
import app.prefs.Prefs;
import inapp.fetch.InAppFetchService;
import sdk.push.inapp.model.CampaignMetaRequest;
import sdk.push.inapp.model.CampaignRequest;
import sdk.push.inapp.model.CampaignResult;
import sdk.push.inapp.model.MetaResult;

/**
 * The in-app campaigns: fetched from the server and kept on the device.
 */
public class InAppRepository {
    public final LocalDataSource localDataSource;
    /** The same store, under the name the fetch task reads it by. */
    public final LocalDataSource localRepository;
    public final InAppFetchService fetchService;
    public final InAppConfig config;
    /** The last successful fetch, saved by saveMeta. */
    public MetaResult lastMeta;

    public InAppRepository(LocalDataSource localDataSource, InAppFetchService fetchService, InAppConfig config) {
        this.localDataSource = localDataSource;
        this.localRepository = localDataSource;
        this.fetchService = fetchService;
        this.config = config;
    }

    /** Fetches the live campaigns; on success keeps them and the server's sync interval and global delay. */
    public boolean syncMeta() {
        android.content.Context context = localDataSource.storageProvider.context;
        MetaResult result = fetchService.fetchCampaignMeta(new CampaignMetaRequest(Prefs.getBaseRequest(context),
                AttributeParser.getSavedUniqueId(context)));
        if (!result.isSuccess) {
            return false;
        }
        lastMeta = result;
        localDataSource.storageProvider.getPreference().edit()
                .putLong("inapp_last_sync_time", AttributeParser.currentTime())
                .putLong("inapp_api_sync_delay", result.syncInterval > 0 ? result.syncInterval : config.defaultSyncDelay)
                .putLong("inapp_global_delay", result.globalDelay >= 0 ? result.globalDelay : config.defaultGlobalDelay)
                .apply();
        return true;
    }

    /** Stores the campaigns of the last successful fetch. */
    public void saveMeta() {
        if (lastMeta == null || lastMeta.campaigns == null) {
            return;
        }
        try {
            localDataSource.saveCampaigns(lastMeta.campaigns);
        } catch (JSONException e) {
            Logger.errorWithThrowable("InApp_4.2.01_InAppRepository saveMeta() : ", e);
        }
    }

    /** The payload of one live campaign. */
    public CampaignResult fetchCampaignPayload(String campaignId) {
        android.content.Context context = localDataSource.storageProvider.context;
        return fetchService.fetchCampaign(new CampaignRequest(Prefs.getBaseRequest(context), campaignId,
                AttributeParser.getSavedUniqueId(context)));
    }
}
