/*
 * Loads the address passed in the intent's "URL" extra into a CustomWebView; without extras or
 * without that key, nothing is loaded and the view stays empty.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.os.Bundle;

import app.ui.activity.BaseActivity;

import com.alvorio.dailyhoroscope.view.helper.CustomWebView;
import com.alvorio.horoscope.malayalam.R;

public class BannerWebView extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web_view);
        Bundle b = getIntent().getExtras();
        if(b != null) {
            if (b.containsKey("URL")) {
                String url = b.getString("URL");
                CustomWebView mWebView = (CustomWebView) findViewById(R.id.webviewforbanner);
                mWebView.loadUrl(url);
            }
        }
    }
}
