/*
 * Builds the live-campaign request from a shared base request, adding the user's unique id, fixed
 * SDK version and OS values, and the base's default params as query params.
 */
package sdk.push.inapp.model;

import org.json.JSONObject;

import sdk.push.core.model.BaseRequest;

/** Request for the live in-app campaigns of a user. */
public class CampaignMetaRequest extends BaseRequest {
    public final String uniqueId;
    public final int sdkVersion;
    public final String os;
    public final QueryParams queryParams;

    public CampaignMetaRequest(BaseRequest request, String uniqueId) {
        super(request);
        this.uniqueId = uniqueId;
        this.sdkVersion = 10401;
        this.os = "ANDROID";
        // QueryParams wraps the very JSONObject held by defaultParams, so a change to one shows in
        // the other.
        this.queryParams = new QueryParams(request.defaultParams.json);
    }

    /** The query parameters every request carries. */
    public static class QueryParams {
        public final JSONObject params;

        public QueryParams(JSONObject params) {
            this.params = params;
        }
    }
}
