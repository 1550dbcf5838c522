/*
 * Opens a place-search web page in a WebView and returns the chosen place to the caller as an
 * activity result. The page calls back through PlaceJsBridge, which is registered under the name
 * "Android". A parsed place returns result 4 with the address and coordinates, a parse failure
 * returns 5, and a page-reported network error returns 7. A main-frame load error, a missing
 * config URL, or a five-second timer ending before the page loads or answers also returns 7. The
 * shared flags placeResponseReceived and pageLoaded decide whether the later error paths still
 * act.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppUtils;
import app.ui.activity.BaseActivity;

import com.alvorio.horoscope.malayalam.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SolarPlacesActivity extends BaseActivity {

    public WebView webView;
    /**
     * Written from the JavaScript bridge and the WebView client and read by the timer. Once either
     * flag is set, the timeout no longer finishes the activity.
     */
    public boolean placeResponseReceived = false, pageLoaded = false;

    // Result codes: 0 back pressed, 4 place chosen, 5 response not parsed, 7 page or network failure.
    public final void finishWithResult(int resultCode) {
        Intent result = new Intent();
        // An empty ADDRESS extra is attached so callers reading it on error results get "" rather
        // than null.
        result.putExtra("ADDRESS", "");
        setResult(resultCode, result);
        finish();
    }

    public static void finishWithCode(SolarPlacesActivity activity, int code) {
        activity.finishWithResult(code);
    }
    public class PlaceJsBridge{
        public PlaceJsBridge(Context context){

        }

        @JavascriptInterface
        public void setPlaceResponse(String response){
            try {
                // Set before parsing, so a later noNetworkError call is ignored even if this
                // response then fails to parse.
                placeResponseReceived = true;
                JSONObject placeResponse = new JSONObject(response);
                JSONArray responseData = placeResponse.getJSONArray("list");
                // Expects list[0] to have at least four address components: index 0 is the place,
                // index 2 the district and index 3 the state. Index 1 is unused. Fewer components
                // throw and the activity ends with code 5.
                JSONObject locationData = responseData.getJSONObject(0);
                JSONArray locationComponents = locationData.getJSONArray("address_components");
                JSONObject geometry = locationData.getJSONObject("geometry");
                String place = locationComponents.getJSONObject(0).getString("long_name");
                String district = locationComponents.getJSONObject(2).getString("long_name");
                String state = locationComponents.getJSONObject(3).getString("long_name");
                // A district of the literal text "null" is left out. For example, components
                // Kochi, x, Ernakulam, Kerala give "Kochi, Ernakulam, Kerala", and a "null"
                // district gives "Kochi, Kerala".
                if(!district.equals("null"))
                    place = place + ", " + district;
                place = place + ", " + state;
                String latitude = geometry.getJSONObject("location").get("lat").toString();
                String longitude = geometry.getJSONObject("location").get("lng").toString();
                Intent result = new Intent();
                result.putExtra("ADDRESS", place);
                // Coordinates are sent as one "lat,lng" string built from the page's number text.
                result.putExtra("LAT_LNG", latitude + "," + longitude);
                setResult(4, result);
                finish();

            } catch (Exception e) {
                finishWithCode(SolarPlacesActivity.this, 5);
            }
        }


        @JavascriptInterface
        public void noNetworkError(){
            if(!placeResponseReceived){
                finishWithResult(7);

            }
        }

        @JavascriptInterface
        public String onPageLoad(){
            return "CAMobileApps";
        }
    }



        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.solar_activity);
            webView = (WebView) findViewById(R.id.wv_places);
            // The cache is cleared only when online. Offline, the cached copy survives for the
            // cache-only mode set below.
            if(AppUtils.isNetworkConnected(this)) {
                webView.clearCache(true);
                webView.clearHistory();
            }
                String CACHE_DIR = getApplicationContext().getCacheDir().getAbsolutePath();
                webView.getSettings().setAppCachePath(CACHE_DIR);

                webView.getSettings().setAppCacheEnabled(true);
                webView.getSettings().setAllowFileAccess(true);
                if(AppUtils.isNetworkConnected(this))
                    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                else
                    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
                webView.getSettings().setJavaScriptEnabled(true);
                PlaceJsBridge jsBridge = new PlaceJsBridge(this);
                webView.addJavascriptInterface(jsBridge, "Android");
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                        super.onPageStarted(webView, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // After each page finishes, it calls the page's focusTbox function and
                        // marks the page as loaded, which disarms the timeout.
                        view.loadUrl("javascript:focusTbox();");
                        pageLoaded = true;
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                            // Only errors on the main document close the screen. Failed
                            // sub-resources are ignored.
                            if (request.isForMainFrame())
                                finishWithCode(SolarPlacesActivity.this, 7);
                        }

                });
                String webViewUrl = "";
                try{
                    // The page URL comes from the "placeSearchView" config key. On failure,
                    // finishing is requested, but execution still reaches loadUrl with the empty
                    // string.
                    webViewUrl = AppUtils.getHoroscopeConfig().getString("placeSearchView");
                }
                catch (Exception e){
                    finishWithResult(7);
                }

                webView.loadUrl(webViewUrl);
                webView.requestFocus(View.FOCUS_DOWN);

                // Runs for five seconds with unused ticks. onFinish acts only if the page has
                // neither loaded nor sent a response.
                CountDownTimer timer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if(!pageLoaded){
                            if(!placeResponseReceived){
                                finishWithResult(7);
                            }
                        }
                    }
                };
                timer.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back sends result code 0 with an empty address.
        finishWithResult(0);
    }

}
