package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.os.Bundle;
import android.text.Html;

import com.alvorio.horoscope.malayalam.R;

/** The privacy policy: the terms screen with the policy's title and text. */
public class PrivacyPolicy extends TermsServices {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getString(R.string.privacyfindastro));
        termsText.setText(Html.fromHtml(getString(R.string.privacy)));
    }
}
