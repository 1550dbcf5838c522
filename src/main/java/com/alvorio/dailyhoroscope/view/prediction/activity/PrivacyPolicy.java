package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.activity.BaseActivity;

import com.alvorio.horoscope.malayalam.R;

public class PrivacyPolicy extends BaseActivity{

    public TextView privacyText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_services);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.privacyfindastro));
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    PrivacyPolicy.this.finish();
                    PrivacyPolicy.this.overridePendingTransition( R.anim.activity_open_scale,R.anim.activity_close_translate);
            }
        });

        privacyText = (TextView) findViewById(R.id.terms);
        privacyText.setText(Html.fromHtml(getString(R.string.privacy)));
    }
}
