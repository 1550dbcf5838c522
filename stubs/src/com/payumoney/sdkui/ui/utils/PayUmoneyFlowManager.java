// Stand-in for the PayUmoney SDK's PayUmoneyFlowManager: opens the payment screen, which answers the activity with REQUEST_CODE_PAYMENT.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.PayUmoneySdkInitializer.PaymentParam;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;

public class PayUmoneyFlowManager {
    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";
    public static final String ARG_RESULT = "result";

    /**
     * Ignores theme and overrideResultScreen, which the SDK applies to styling and its result
     * screen.
     */
    public static void startPayUMoneyFlow(PaymentParam paymentParam, Activity activity, int theme, boolean overrideResultScreen) {
        activity.startActivityForResult(new Intent(activity, PayUmoneyActivity.class)
                .putExtra(PayUmoneyActivity.EXTRA_PARAMS, paymentParam.getParams()), REQUEST_CODE_PAYMENT);
    }
}
