package sdk.push.core.model;

import app.payload.JsonPayload;

/**
 * The app id and the query parameters every engagement request starts from.
 */
public class BaseRequest {
    public final String appId;
    public final JsonPayload defaultParams;

    public BaseRequest(String appId, JsonPayload defaultParams) {
        this.appId = appId;
        this.defaultParams = defaultParams;
    }

    public BaseRequest(BaseRequest request) {
        this(request.appId, request.defaultParams);
    }
}
