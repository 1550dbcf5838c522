// Stand-in for the PayUmoney SDK's payment screen: it hosts the SDK's checkout screens (payment options, bank and wallet lists, saved cards, CVV, wallet OTP)
// against the payment gateway's stand-in in the backend stand-in, which declines every payment; back cancels. It never reports a payment as made.
package com.payumoney.sdkui.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payumoney.core.entity.CardDetail;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.core.response.BinDetail;
import com.payumoney.core.response.PayumoneyError;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.payment.activity.NetworkAwareActivity;
import app.payment.ui.BankListFragment;
import payment.flow.NetworkRequester;

public class PayUmoneyActivity extends NetworkAwareActivity {
    public static final String EXTRA_PARAMS = "payment_params";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        HashMap<String, String> user = new HashMap<>();
        user.put("phone", params.get("phone"));
        user.put("email", params.get("email"));
        // the user's saved cards, then the payment options screen
        NetworkRequester.getInstance(this).post("op/getSavedCards", user, new NetworkRequester.ResponseCallback() {
            @Override
            public void onError(Throwable t) {
                showOptions(params, null);
            }

            @Override
            public void onSuccess(JSONObject response) {
                showOptions(params, response.optJSONArray("result"));
            }
        });
    }

    private void showOptions(HashMap<String, String> params, JSONArray savedCards) {
        if (isFinishing()) return;
        List<CardDetail> cards = new ArrayList<>();
        HashMap<String, BinDetail> binDetails = new HashMap<>();
        for (int i = 0; savedCards != null && i < savedCards.length(); i++) {
            JSONObject saved = savedCards.optJSONObject(i);
            CardDetail card = new CardDetail();
            card.setCardNumber(saved.optString("cardNumber"));
            card.setCardType(saved.optString("cardType"));
            card.setCardBrand(saved.optString("cardBrand"));
            BinDetail bin = new BinDetail();
            bin.setIssuingBank(saved.optString("issuingBank"));
            bin.setCardCategory(saved.optString("cardType"));
            bin.setCardType(saved.optString("cardBrand"));
            cards.add(card);
            binDetails.put(card.getCardNumber().substring(0, 6), bin);
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, BankListFragment.newInstance(params, cards, binDetails)).commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        String txnId = String.valueOf(((HashMap<?, ?>) getIntent().getSerializableExtra(EXTRA_PARAMS)).get("txnid"));
        TransactionResponse response = new TransactionResponse(TransactionResponse.TransactionStatus.CANCELLED, "Transaction cancelled", txnId);
        try {
            response.setPayuResponse(new JSONObject().put("status", "cancelled")
                    .put("result", new JSONObject().put("txnid", txnId).put("status", "userCancelled")).toString());
        } catch (Exception ignored) {
        }
        deliver(this, new ResultModel(new PayumoneyError("Transaction cancelled"), response));
    }

    /** Ends the payment screen with the transaction as the SDK reports it to the app (REQUEST_CODE_PAYMENT's result). */
    public static void deliver(Activity activity, ResultModel result) {
        activity.setResult(RESULT_OK, new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, result.getTransactionResponse())
                .putExtra(PayUmoneyFlowManager.ARG_RESULT, result));
        activity.finish();
    }
}
