// Stand-in for the PayUmoney SDK's payment screen: PayU is not reachable from here, so every payment comes back cancelled, never paid.
package com.payumoney.sdkui.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.core.response.PayumoneyError;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import org.json.JSONObject;

import java.util.Map;

public class PayUmoneyActivity extends Activity {
    public static final String EXTRA_PARAMS = "payment_params";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String txnId = String.valueOf(((Map<?, ?>) getIntent().getSerializableExtra(EXTRA_PARAMS)).get("txnid"));
        TransactionResponse response = new TransactionResponse(TransactionResponse.TransactionStatus.CANCELLED, "Transaction cancelled", txnId);
        try {
            response.setPayuResponse(new JSONObject().put("status", "cancelled")
                    .put("result", new JSONObject().put("txnid", txnId).put("status", "userCancelled")).toString());
        } catch (Exception ignored) {
        }
        setResult(RESULT_OK, new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, response)
                .putExtra(PayUmoneyFlowManager.ARG_RESULT, new ResultModel(new PayumoneyError("Transaction cancelled"), response)));
        finish();
    }
}
