/*
 * Extends a base request with the campaign id and the user's unique id, plus fixed SDK version and
 * OS values, to fetch one campaign's payload.
 */
package sdk.push.inapp.model;

import sdk.push.core.model.BaseRequest;

/** Request for one in-app campaign's payload (live or test). */
public class CampaignRequest extends BaseRequest {
    public final String campaignId;
    public final String uniqueId;
    public final int sdkVersion;
    public final String os;

    public CampaignRequest(BaseRequest request, String campaignId, String uniqueId) {
        super(request);
        this.campaignId = campaignId;
        this.uniqueId = uniqueId;
        this.sdkVersion = 10401;
        this.os = "ANDROID";
    }
}
