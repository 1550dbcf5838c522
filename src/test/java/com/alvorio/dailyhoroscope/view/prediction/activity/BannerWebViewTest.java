/*
 * Checks that BannerWebView loads the URL given in its URL extra into the webviewforbanner
 * WebView; the test reads it back as the last loaded URL from Robolectric's shadow.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alvorio.horoscope.malayalam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Banner page loads the given URL. */
@RunWith(RobolectricTestRunner.class)
public class BannerWebViewTest {

    @Test
    public void loadsTheBannerUrl() {
        String url = "https://www.partner-site.example/offers/diwali";
        BannerWebView page = Robolectric.buildActivity(BannerWebView.class, new Intent().putExtra("URL", url)).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webviewforbanner)).getLastLoadedUrl());
    }
}
