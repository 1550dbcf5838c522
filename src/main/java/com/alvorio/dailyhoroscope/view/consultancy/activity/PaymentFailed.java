/*
 * Shows the payment-failed feedback screen. The toolbar arrow and the submit button hand this
 * activity to separate listener classes, and a system back press records a cancelled payment
 * before closing.
 */
package com.alvorio.dailyhoroscope.view.consultancy.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;
import app.ui.activity.BaseActivity;
import app.consultancy.astrologer.PaymentFailedBackListener;
import app.consultancy.astrologer.PaymentFailedSubmitListener;
import app.analytics.AnalyticsTracker;

import com.alvorio.horoscope.malayalam.R;

public class PaymentFailed extends BaseActivity {
    public RadioGroup radioGroup;
    public EditText feedbackInput;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultancy_payment_failed);

        Toolbar toolbar = findViewById(R.id.toolbar_pay_fail);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.consult_astrologer));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new PaymentFailedBackListener(PaymentFailed.this));

        radioGroup = findViewById(R.id.radio_group);
        feedbackInput = findViewById(R.id.feedback);
        submitButton = findViewById(R.id.btn_feedback_submit);

        // The submit listener gets this activity, whose public radio group and feedback field are
        // assigned just above, before any click can arrive.
        submitButton.setOnClickListener(new PaymentFailedSubmitListener(PaymentFailed.this));
    }

    @Override
    public void onBackPressed() {
        // Logged before super.onBackPressed closes the screen. The cause is fixed as a user
        // cancellation, "N/A" fills the other fields, and only the app language is read at
        // runtime.
        AnalyticsTracker.trackPaymentFailure(getApplicationContext(),
                "N/A",
                "User Cancelled",
                AppUtils.getAppLanguage(getApplicationContext()),
                "Paytm",
                "N/A"
        );

        super.onBackPressed();
    }
}
