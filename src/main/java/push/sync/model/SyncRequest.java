/*
 * A base request extended with the last sync time and whether the sync was started by an app open.
 */
package push.sync.model;

import sdk.push.core.model.BaseRequest;

public class SyncRequest extends BaseRequest {
    public final long lastSyncTime;
    public final boolean fromAppOpen;

    public SyncRequest(BaseRequest requestFactory, long lastSyncTime, boolean fromAppOpen) {
        super(requestFactory);
        this.lastSyncTime = lastSyncTime;
        this.fromAppOpen = fromAppOpen;
    }
}
