/*
 * Shows the terms of service, which are stored as HTML in a string resource and rendered as styled
 * text. The toolbar back arrow closes the screen with a custom exit animation.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.activity.BaseActivity;

import com.alvorio.horoscope.malayalam.R;

public class TermsServices extends BaseActivity{

    public TextView termsText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_services);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.terms_of_services));
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    TermsServices.this.finish();
                    // Called right after finish so the scale and translate animations replace the
                    // default transition when the screen closes.
                    TermsServices.this.overridePendingTransition( R.anim.activity_open_scale,R.anim.activity_close_translate);
            }
        });

        termsText = (TextView) findViewById(R.id.terms);
        // The string resource holds HTML markup, and Html.fromHtml turns its tags into styled
        // spans for the TextView.
        termsText.setText(Html.fromHtml(getString(R.string.terms)));
    }
}
