/*
 * Calls the in-app campaign endpoints and turns the HTTP responses into result objects.
 * fetchCampaignMeta and fetchTestCampaign build their own requests from a base URI and a request
 * builder, send them through RestClient, then parse the body with responseParser. fetchCampaign
 * hands the request to apiClient and only does the parsing. Network exceptions are logged and
 * treated as a null response, and parse exceptions are caught, so bad server data yields an
 * unsuccessful result rather than an exception.
 */
package inapp.fetch;

import android.net.Uri;

import app.dispatch.AttributeParser;
import app.dispatch.Logger;
import b.k.b.network.Request;
import b.k.b.network.RequestBuilder;
import app.network.RestClient;
import b.k.b.network.Response;

import sdk.push.inapp.model.CampaignMetaRequest;
import sdk.push.inapp.model.CampaignRequest;
import sdk.push.inapp.model.CampaignResult;
import sdk.push.inapp.model.MetaResult;
import sdk.push.inapp.model.TestCampaignResult;

import app.prefs.Prefs;

import org.json.JSONObject;

public class InAppFetchService {
    public InAppApiClient apiClient = new InAppApiClient();
    public InAppResponseParser responseParser = new InAppResponseParser();

    public MetaResult fetchCampaignMeta(CampaignMetaRequest request) {
        InAppApiClient inAppApiClient = apiClient;
        InAppResponseParser inAppResponseParser = responseParser;

        // Fails with a NullPointerException before any request if the public apiClient field has
        // been set to null; the client is not otherwise used in this method.
        if (inAppApiClient == null) throw null;
        Response response = null;
        boolean isSuccess = false;
        JSONObject data;
        try {
            Uri.Builder uriBuilder = Prefs.getBaseUriBuilder()
                    .appendEncodedPath("v3/campaigns/inapp/")
                    .appendEncodedPath("live")
                    .appendQueryParameter("unique_id", request.uniqueId)
                    .appendQueryParameter("sdk_ver", String.valueOf(request.sdkVersion))
                    .appendQueryParameter("os", request.os);
            JSONObject payload = new JSONObject();
            // The request's query params go in the POST body under query_params, while unique_id,
            // sdk_ver and os are sent in the URL.
            payload.put("query_params", request.queryParams.params);

            RequestBuilder builder = Prefs.createRequestBuilder(uriBuilder.build(), RequestBuilder.HttpMethod.POST, request.appId);
            builder.body = payload;

            Request req = builder.build();
            RestClient executor = new RestClient(req);
            response = executor.executeRequest();
        } catch (Exception e) {
            Logger.errorWithThrowable("InApp_4.2.01_ApiManager fetchCampaignMeta() : Exception: ", e);
        }
        if (inAppResponseParser == null) throw null;
        MetaResult metaResult;

        try {
            // A missing response, any status other than 200, or a null body each give an
            // unsuccessful MetaResult with no data.
            if (response == null || response.responseCode != 200 || response.responseBody == null) {
                metaResult = new MetaResult(isSuccess);
            } else {
                isSuccess = true;
                data = new JSONObject(response.responseBody);
                // sync_interval is optional and becomes -1 when absent. min_delay_btw_inapps is
                // read with getLong, so a body without it throws and ends in the catch below as a
                // failed result.
                metaResult = new MetaResult(isSuccess, inAppResponseParser.parseMeta(data), data.optLong("sync_interval", -1L), data.getLong("min_delay_btw_inapps"));
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("InApp_4.2.01_ResponseParser parseSyncResponse() : Exception ", e);
            metaResult = new MetaResult(false);
        }


        return metaResult;
    }

    public CampaignResult fetchCampaign(CampaignRequest request) {
        InAppResponseParser inAppResponseParser = responseParser;
        Response response = apiClient.fetchCampaignResponse(request);
        if (inAppResponseParser == null) throw null;
        CampaignResult fetchCampaignResult;
        // Starts at 999, so a null response, or an exception before the real code is read, reports
        // 999.
        int responseCode = 999;
        JSONObject data;
        try {
            if (response == null) {
                fetchCampaignResult = new CampaignResult(999, false);
            } else {
                responseCode = response.responseCode;
                if (response.responseCode == 200 && response.responseBody != null) {
                    data = new JSONObject(response.responseBody);
                    fetchCampaignResult = new CampaignResult(response.responseCode, true, inAppResponseParser.parseCampaign(data));
                } else {
                    fetchCampaignResult = new CampaignResult(response.responseCode, false);
                }
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("InApp_4.2.01_ResponseParser parseCampaignPayload() : Exception: ", e);
            // The three-argument form with true is used only here, where the body could not be
            // parsed; the status code that was received is kept.
            fetchCampaignResult = new CampaignResult(responseCode, false, true);
        }
        return fetchCampaignResult;
    }

    public TestCampaignResult fetchTestCampaign(CampaignRequest request) {
        InAppApiClient inAppApiClient = apiClient;
        InAppResponseParser inAppResponseParser = responseParser;

        if (inAppApiClient == null) throw null;
        Response response = null;
        TestCampaignResult result;
        JSONObject responseJson;
        try {
            // The campaign id is appended as an encoded path segment after test, and the request
            // is a GET with no body.
            Uri.Builder uriBuilder = Prefs.getBaseUriBuilder()
                    .appendEncodedPath("v3/campaigns/inapp/")
                    .appendEncodedPath("test")
                    .appendEncodedPath(request.campaignId)
                    .appendQueryParameter("sdk_ver", String.valueOf(request.sdkVersion))
                    .appendQueryParameter("os", request.os)
                    .appendQueryParameter("unique_id", request.uniqueId);
            Uri base = uriBuilder.build();
            RequestBuilder builder = Prefs.createRequestBuilder(base, RequestBuilder.HttpMethod.GET, request.appId);
            Request rq = builder.build();
            RestClient executor = new RestClient(rq);
            response = executor.executeRequest();
        } catch (Exception e) {
            Logger.errorWithThrowable("InApp_4.2.01_ApiManager fetchTestCampaign() : Exception ", e);
        }
        if (inAppResponseParser == null) throw null;
        try {
            if (response == null) {
                // No response gives a connectivity message, and codes 500 to 599 give a fixed
                // server message. Other non-200 codes give the error field of the JSON error
                // message; if that message is not JSON or lacks error, the catch gives a failed
                // result with no text.
                result = new TestCampaignResult(false, "No Internet Connection.\nPlease connect to internet and try again.");
            } else if (response.responseCode != 200) {
                if (response.responseCode >= 500 && response.responseCode <= 599) {
                    result = new TestCampaignResult(false, "Could not reach MoEngage Server.\n Please try again or contact MoEngage Support.");
                } else {
                    responseJson = new JSONObject(response.errorMessage);
                    result = new TestCampaignResult(false, responseJson.getString("error"));
                }
            } else if (AttributeParser.isNullOrEmpty(response.responseBody)) {
                result = new TestCampaignResult(false);
            } else {
                responseJson = new JSONObject(response.responseBody);
                // template_type is required. SELF_HANDLED campaigns go to parseSelfHandled, every
                // other type goes to parseCampaign, and a missing key falls to the catch.
                if ("SELF_HANDLED".equals(responseJson.getString("template_type"))) {
                    result = new TestCampaignResult(true, inAppResponseParser.parseSelfHandled(responseJson));
                } else {
                    result = new TestCampaignResult(true, inAppResponseParser.parseCampaign(responseJson));
                }
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("InApp_4.2.01_ResponseParser parseTestCampaignResponse() : ", e);
            result = new TestCampaignResult(false);
        }
        return result;
    }
}
