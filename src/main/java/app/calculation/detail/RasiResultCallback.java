/*
 * Handles the reply from SubscriptionChecker for the chart request. It URL-decodes the reply,
 * parses it as JSON, takes the "RasiChart" string and passes it to
 * RasiChartFragment.showChartResult.
 */
package app.calculation.detail;

import java.net.URLDecoder;

import org.json.JSONObject;

import app.subscription.SubscriptionChecker;

public class RasiResultCallback implements SubscriptionChecker.SubscriptionCallback {
    public final RasiChartFragment fragment;

    public RasiResultCallback(RasiChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        try {
            // Decoding happens before parsing; a malformed reply or a missing key is caught below,
            // and then the progress dialog is not dismissed.
            JSONObject joCalcData  = new JSONObject(URLDecoder.decode(result, "UTF-8"));
            String chartResult = joCalcData.getString("RasiChart");
            RasiChartFragment.showChartResult(this.fragment, chartResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
