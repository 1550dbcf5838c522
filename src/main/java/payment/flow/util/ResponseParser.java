package payment.flow.util;

import org.json.JSONObject;

import payment.flow.model.ApiResult;
import payment.flow.model.ErrorResult;
import payment.flow.model.SuccessResult;

/**
 * Sorts a payment API response into success or error. The server marks a refused request with
 * status "-1" or an "error" field; its text is in "message", "error_description" or "error".
 */
public class ResponseParser {

    public ApiResult parse(JSONObject response) {
        if ("-1".equals(response.optString("status")) || response.has("error")) {
            ErrorResult error = new ErrorResult();
            error.message = response.optString("message",
                    response.optString("error_description", response.optString("error", response.toString())));
            return error;
        }
        SuccessResult success = new SuccessResult();
        JSONObject result = response.optJSONObject("result");
        success.result = result != null ? result : response;
        return success;
    }
}
