// Stand-in for the Paytm PG SDK's PaytmPGService: checks the order and opens the payment page (PaytmPGActivity).
package com.paytm.pgsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class PaytmPGService {
    private static final PaytmPGService SERVICE = new PaytmPGService();
    static PaytmPaymentTransactionCallback transactionCallback;
    private PaytmOrder order;

    /**
     * Staging and production give the same instance with no server address, unlike the SDK, which
     * sets each to its own environment.
     */
    public static PaytmPGService getStagingService() { return SERVICE; }
    public static PaytmPGService getProductionService() { return SERVICE; }

    public synchronized void initialize(PaytmOrder order, PaytmClientCertificate certificate) { this.order = order; }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                                     PaytmPaymentTransactionCallback callback) {
        if (order == null || order.getRequestParamMap().isEmpty()) {
            callback.onTransactionCancel("Invalid Params passed", null);
            return;
        }
        Bundle parameters = new Bundle();
        for (Map.Entry<String, String> entry : order.getRequestParamMap().entrySet()) parameters.putString(entry.getKey(), entry.getValue());
        transactionCallback = callback;
        context.startActivity(new Intent(context, PaytmPGActivity.class).putExtra("Parameters", parameters)
                .putExtra("HIDE_HEADER", hideHeader));
    }
}
