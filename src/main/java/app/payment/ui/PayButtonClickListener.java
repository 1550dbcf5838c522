/*
 * Handles pay-button taps on the CVV screen: it drops taps within a second of the last accepted
 * one and logs a click event. If the device is online and the CVV validates against the card
 * number, it starts a card payment; otherwise it hides progress and shows an error.
 */
package app.payment.ui;

import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;

import app.prefs.Prefs;
import common.helper.CommonHelper;
import payment.flow.PaymentRequestManager;
import payment.flow.util.CardUtils;
import app.payment.Strings;
import app.payment.activity.NetworkAwareActivity;

public class PayButtonClickListener implements View.OnClickListener {
    public final CvvFragment fragment;

    public PayButtonClickListener(CvvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With lastClickTime 5000, a tap at 5600 is dropped (600 < 1000) and a tap at 6100 passes
        // (1100), because rejected taps never move lastClickTime.
        long now = SystemClock.elapsedRealtime();
        // ignore repeated taps within one second
        if (now - this.fragment.lastClickTime < 1000) {
            return;
        }
        this.fragment.lastClickTime = SystemClock.elapsedRealtime();
        HashMap<String, String> param = CommonHelper.hashMapOf("EventSource", "SDK", "page", "CVVEntry");
        Prefs.trackEvent(this.fragment.getContext(), "PayNowButtonClicked", param, "clevertap");
        // The cast needs the fragment to be attached to a NetworkAwareActivity. Connectivity is
        // checked before the CVV, so an offline user sees the no-internet error even when the CVV
        // is also invalid.
        if (((NetworkAwareActivity) this.fragment.getActivity()).isNetworkConnected(this.fragment.getActivity())) {
            CvvFragment cvvFragment = this.fragment;
            if (CardUtils.validateCvv(cvvFragment.getCvv(), cvvFragment.cardDetails.cardNumber)) {
                HashMap<String, String> hashMap = CommonHelper.hashMapOf("EventSource", "SDK");
                Prefs.trackEvent(this.fragment.getContext(), "SavedCard CVV Entered", hashMap, "clevertap");
                // The CVV goes into cardDetails only once it validates, and before startPayment
                // receives that same cardDetails object.
                this.fragment.cardDetails.cvv = this.fragment.getCvv();
                PaymentRequestManager.INSTANCE.startPayment(this.fragment.paymentConfig, this.fragment.cardDetails, true, this.fragment.getActivity(), "CARD_PAYMENT_REQUEST_API_TAG");
                return;
            }
            this.fragment.hideProgress();
            CvvFragment cvvFragment2 = this.fragment;
            cvvFragment2.showError(cvvFragment2.getString(Strings.payu_invalid_cvv));
            return;
        }
        this.fragment.hideProgress();
        CvvFragment cvvFragment3 = this.fragment;
        cvvFragment3.showError(cvvFragment3.getString(Strings.no_internet_connection));
    }
}
