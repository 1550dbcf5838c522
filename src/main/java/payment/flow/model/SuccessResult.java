package payment.flow.model;

import org.json.JSONObject;

/**
 * A response the server accepted; result is its "result" object, or the whole response without one.
 */
public class SuccessResult extends ApiResult {
    public JSONObject result;
}
