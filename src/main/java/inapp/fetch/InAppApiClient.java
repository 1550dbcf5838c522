/*
 * Builds and sends the request for one live in-app campaign's payload: the campaign id ends the
 * path, sdk version, os and unique id ride as query parameters, and the default params go in the
 * JSON body under query_params.
 */
package inapp.fetch;

import android.net.Uri;

import org.json.JSONObject;

import app.dispatch.Logger;
import app.network.RestClient;
import app.prefs.Prefs;
import b.k.b.network.RequestBuilder;
import b.k.b.network.Response;
import sdk.push.inapp.model.CampaignRequest;

/**
 * Fetches one live in-app campaign's payload from the engagement server.
 */
public class InAppApiClient {

    /** POST v3/campaigns/inapp/live/{id}; null when the request could not be sent. */
    public Response fetchCampaignResponse(CampaignRequest request) {
        try {
            Uri uri = Prefs.getBaseUriBuilder()
                    .appendEncodedPath("v3/campaigns/inapp/live")
                    .appendEncodedPath(request.campaignId)
                    .appendQueryParameter("sdk_ver", String.valueOf(request.sdkVersion))
                    .appendQueryParameter("os", request.os)
                    .appendQueryParameter("unique_id", request.uniqueId)
                    .build();
            // A POST tied to the app id; the body holds only the query_params object.
            RequestBuilder builder = Prefs.createRequestBuilder(uri, RequestBuilder.HttpMethod.POST, request.appId);
            JSONObject body = new JSONObject();
            body.put("query_params", request.defaultParams.json);
            builder.body = body;
            return new RestClient(builder.build()).executeRequest();
        } catch (Exception e) {
            // Any exception, from building the url to sending, is logged and becomes null, so
            // callers must check the response.
            Logger.errorWithThrowable("InApp_4.2.01_ApiManager fetchCampaignPayload() : Exception ", e);
            return null;
        }
    }
}
