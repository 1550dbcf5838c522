package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import app.ui.activity.BaseActivity;

/**
 * Target of an action notification (category 3): its external link (extra "intent") opens in the
 * browser; otherwise its text (extra "info") is shown.
 */
public class NotificationActionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("intent");
        if (url != null && !url.equals("")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            finish();
            return;
        }
        TextView infoView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        infoView.setPadding(padding, padding, padding, padding);
        infoView.setText(getIntent().getStringExtra("info"));
        setContentView(infoView);
    }
}
