/*
 * Shows one chapter of the stored Vedic horoscope and offers the in-depth report for purchase.
 * onCreate takes the chapter index from the SUB-ITEM extra, picks a localized title, and parses
 * the user's stored horoscope JSON into a list of ContentItem rows for the RecyclerView. When
 * online, it also shows a progress dialog while a subscription-status request runs, and
 * handleSubscriptionStatus closes that dialog. The Buy Now button runs startPurchase, which
 * fetches pricing and then either opens profile confirmation with the computed price or asks an
 * anonymous user to sign in with Google. sectionFlag decides for each sub item whether its
 * "content" or its "default" text is shown.
 */
package com.alvorio.dailyhoroscope.view.vedic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.DailyHoroscopeDatabase;
import app.account.auth.ApiRequester;
import app.model2.NotificationRecord;
import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.ui.activity.BaseActivity;
import app.horoscope.callback.HoroscopeLoader;
import app.ui.vedic.HoroscopeLinkCompleteListener;
import app.ui.vedic.HoroscopeResponseListener;
import app.ui.vedic.SampleReportActivity;
import app.horoscope.ui.SubviewAdapter;
import app.horoscope.model.ContentItem;
import app.util.AppState;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoroscopeSubView extends BaseActivity {

    /**
     * Rows shown by the adapter, rebuilt from the stored horoscope JSON in onCreate; the first row
     * is the section body except for S8 sections, which list only sub items.
     */
    public List<ContentItem> sections;
    public Button buyNowButton, sampleReportButton;
    public RecyclerView recyclerView;
    public SubviewAdapter adapter;
    /**
     * Position of the chosen menu item, taken from the SUB-ITEM extra; it indexes the three title
     * arrays and sectionOrder, so it must be within 0..7.
     */
    public int subViewIndex;

    public FirebaseRemoteConfig remoteConfig;
    /**
     * Static, so the sample report URL built by the first instance is kept for the life of the
     * process and reused by later instances of this screen.
     */
    public static String reportUrl;
    public ProgressDialog progressDialog;
    public LinearLayoutManager linearLayoutManager;
    public NotificationRecord currentUser;
    public HandleAnonymousLogin anonymousLogin;
    public FirebaseAnalytics analytics;


    /**
     * The title arrays are indexed by subViewIndex and must keep the same order as the grid items
     * that launch this screen, eight entries each.
     */
    public String[] titles_english = {"Birth Details", "Favourable Periods",
            "Bhava Predictions", "Dasa Predictions", "Kuja Dosha", "Remedies",
            "Yogas", "Transit Predictions"};

    public String[] titles_hindi = {
            "जन्म विवरण",
            "शुभ काल",
            "भाव भविष्यवाणी",
            "दशा भविष्यवाणी",
            "कुज दोष",
            "उपाय",
            "योग",
            "पारगमन पूर्वानुमान"
    };

    public String[] titles_tamil = {
            "பிறந்த விவரங்கள்",
            "உகந்த காலங்கள்",
            "பாவ பலன்கள்",
            "தசை கணிப்புகள்",
            "செவ்வாய் தோஷம்",
            "பரிகாரங்கள்",
            "\u0baf\u0bc7\u0bbe\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
            "கோச்சார பலன்கள்"
    };

    /**
     * Maps the menu position to an index in the horoscope's "section" array; for example, position
     * 1 (Favourable Periods) reads section 7 and position 7 (Transit Predictions) reads section 6.
     */
    public int[] sectionOrder = {0, 7, 3, 4, 1, 5, 2, 6};

    /**
     * Request id read from the horoscope's "reqid" field; it stays empty if parsing fails, and it
     * is passed on to the sample report screen.
     */
    public String reqId = "";

    // Dismisses the progress dialog once the subscription status response arrives
    public static void handleSubscriptionStatus(HoroscopeSubView view, String response) {
        try {
            Integer.parseInt(response.trim());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        // progressDialog is null when onCreate ran offline, and checking isShowing also covers a
        // dialog that was not shown because the activity was finishing.
        ProgressDialog dialog = view.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            view.progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.horoscopesubview);
        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        // Set screen name.
        analytics.setCurrentScreen(this, getString(R.string.vedic_horoscope), null /* class override */);
        MyApplication application = (MyApplication) getApplication();
        application.getDefaultTracker();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            }
        });

        // getExtras() must be non-null, so this screen has to be started with extras, as
        // openSubView does; the default 0 applies only when the bundle lacks the SUB-ITEM key.
        subViewIndex = getIntent().getExtras().getInt("SUB-ITEM", 0);

        // Hindi is checked first, then Tamil; any other language code falls back to the English
        // titles.
        boolean Hind_flg = AppUtils.getAppLanguage(this).equals("HIN");
        boolean Tam_flg = AppUtils.getAppLanguage(this).equals("TAM");

        if (Hind_flg) {
            setTitle(titles_hindi[subViewIndex]);

        } else {
            if (Tam_flg) {
                setTitle(titles_tamil[subViewIndex]);
            } else {
                setTitle(titles_english[subViewIndex]);
            }


        }

        sections = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.cardList);

        recyclerView.setHasFixedSize(false);
        // This linear manager is replaced by a one-column GridLayoutManager once the adapter is
        // attached further down.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);


        currentUser = AppUtils.getCurrentUser(this);
        DailyHoroscopeDatabase database = new DailyHoroscopeDatabase(this);
        // The horoscope is the JSON string saved by VedicHoroscope.saveHoroscope; any parse error
        // or missing field below is caught by the outer catch, leaving the list empty or only
        // partly filled.
        String horoscope = currentUser.userHoroscope;
        database.close();

        try {
            JSONObject content1 = new JSONObject(horoscope);
            reqId = content1.getString("reqid");
            JSONArray sectionArray = content1.getJSONArray("section");
            // getJSONObject throws if the array is shorter than the mapped index, and the outer
            // catch absorbs that exception.
            JSONObject section = sectionArray.getJSONObject(sectionOrder[subViewIndex]);
            sections.clear();
            String tag = section.get("sectionId").toString();
            // An S4 section shows its body and then every sub item using the "default" text,
            // without consulting sectionFlag.
            if (tag.equals("S4")) {
                String cont = section.get("content").toString();
                String tle = section.get("title").toString();
                ContentItem item = new ContentItem();
                item.content = cont;
                item.title = tle;
                sections.add(item);

                JSONObject subsections = section.getJSONObject("subsections");
                JSONArray subItemsArray = subsections.getJSONArray("item");
                for (int i = 0; i < subItemsArray.length(); i++) {
                    JSONObject subItem = subItemsArray.getJSONObject(i);
                    String contNw = (String) subItem.get("default").toString();
                    String tleNw = (String) subItem.get("title").toString();
                    ContentItem itemNw = new ContentItem();
                    itemNw.content = contNw;
                    itemNw.title = tleNw;
                    sections.add(itemNw);
                }

            } else if (tag.equals("S8")) {

                JSONObject subsections = section.getJSONObject("subsections");
                JSONArray subItemsArray = subsections.getJSONArray("item");
                for (int i = 0; i < subItemsArray.length(); i++) {
                    JSONObject subItem = subItemsArray.getJSONObject(i);
                    String tagNw = subItem.get("sectionId").toString();
                    int pos = sectionFlag(tagNw);
                    // flag is true for tags outside sectionFlag's list, and those show "content";
                    // tags in the list show "default".
                    boolean flag = pos == 2 ? true : false;
                    String contNw = (String) (flag ? subItem.get("content") : subItem.get("default")).toString();
                    String tleNw = (String) subItem.get("title").toString();
                    ContentItem itemNw = new ContentItem();
                    itemNw.content = contNw;
                    itemNw.title = tleNw;
                    sections.add(itemNw);
                }

            } else {
                // Any other section shows its body and then its sub items; "subsections.item" may
                // be either an array or a single object.
                String cont = section.get("content").toString();
                String tle = section.get("title").toString();
                ContentItem item = new ContentItem();
                item.content = cont;
                item.title = tle;
                sections.add(item);

                // If "item" is a single object, getJSONArray throws JSONException and the catch
                // reads it with getJSONObject instead; a section with no subsections also throws
                // inside that catch, and the exception reaches the outer catch, so only the body
                // row is kept.
                try {
                    JSONObject subsections = section.getJSONObject("subsections");
                    JSONArray subItemsArray = subsections.getJSONArray("item");
                    for (int i = 0; i < subItemsArray.length(); i++) {
                        JSONObject subItem = subItemsArray.getJSONObject(i);
                        String tagNw = subItem.get("sectionId").toString();
                        int pos = sectionFlag(tagNw);
                        boolean flag = pos == 2 ? true : false;
                        String contNw = (String) (flag ? subItem.get("content") : subItem.get("default")).toString();
                        String tleNw = (String) subItem.get("title").toString();
                        ContentItem itemNw = new ContentItem();
                        itemNw.content = contNw;
                        itemNw.title = tleNw;
                        sections.add(itemNw);
                    }
                } catch (JSONException ex) {
                    // A single sub item comes as an object instead of an array
                    JSONObject subItem = section.getJSONObject("subsections").getJSONObject("item");
                    String tagNw = subItem.get("sectionId").toString();
                    int pos = sectionFlag(tagNw);
                    boolean flag = pos == 2 ? true : false;
                    String contNw = (String) (flag ? subItem.get("content") : subItem.get("default")).toString();
                    String tleNw = (String) subItem.get("title").toString();
                    ContentItem itemNw = new ContentItem();
                    itemNw.content = contNw;
                    itemNw.title = tleNw;
                    sections.add(itemNw);
                }

            }

            adapter.notifyDataSetChanged();
            recyclerView.requestLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Remote config is fetched with a 900-second cache expiration;
        // HoroscopeLinkCompleteListener handles completion, and any exception thrown synchronously
        // is only logged.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();

        remoteConfig.setConfigSettingsAsync(configSettings);

        try {
            remoteConfig.fetch(900L).addOnCompleteListener(this, new HoroscopeLinkCompleteListener(this));
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception ex_) {
                ex_.printStackTrace();
            }
        }

        // The adapter wraps the same sections list filled above, so the rows parsed earlier appear
        // once it is attached.
        adapter = new SubviewAdapter(HoroscopeSubView.this, sections);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(HoroscopeSubView.this, 1));

        // When offline, no dialog is created and no status request is sent, so progressDialog
        // stays null.
        if (AppUtils.isNetworkConnected(this)) {
            progressDialog = new ProgressDialog(HoroscopeSubView.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            // The dialog is not shown if the activity is already finishing, but the status request
            // is still sent.
            if (!isFinishing())
                progressDialog.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("sku", "in_depth_horoscope_report.749");
            // rt is AppUtils.md5Hash applied to a fixed request name; sku names the report whose
            // status is checked.
            params.put("rt", AppUtils.md5Hash("CHECK_SUBSCRIPTION_STATUS"));
            ApiRequester requester = new ApiRequester(new HoroscopeResponseListener(this));
            requester.request(this, "https://apps.horoscope-service.example/horo/appcontroller.php", params);
        }

        buyNowButton = (Button) findViewById(R.id.buynow);
        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPurchase();
            }
        });

        String languageTag = AppState.languageTag;

        // Build the sample report url only once
        String url = reportUrl;
        // Null or empty means no earlier instance has built the URL yet; it uses
        // AppState.languageTag at that moment, so a later language change does not rebuild it.
        if (url == null || url.equals("")) {
            reportUrl = SampleReportActivity.buildSampleUrl(languageTag);
        }

        sampleReportButton = (Button) findViewById(R.id.sample_report);
        sampleReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] actionParameters = new String[] {"Horoscope sample report"};
                AnalyticsHelper.logEvent(getBaseContext(), "fh_click", actionParameters);

                // Open the language list with the sample report url and request id
                Intent intent = new Intent(HoroscopeSubView.this, LanguageList.class);
                // LanguageList receives a fixed sku, the shared reportUrl and reqId, which is
                // empty if the horoscope could not be parsed.
                intent.putExtra("sku", "horo_sample_report");
                intent.putExtra("url", reportUrl);
                intent.putExtra("reqid", HoroscopeSubView.this.reqId);
                startActivity(intent);
            }
        });

        final SharedPreferences sharedPreferences = getSharedPreferences("AppSettings", MODE_PRIVATE);
        // The stored country code replaces the process-wide AppState value only when the key
        // exists; otherwise the current value stays.
        if (sharedPreferences.contains("userCountryCode")) {
            AppState.userCountryCode = sharedPreferences.getString("userCountryCode", "");
        }


    }



    /**
     * Also called again from the snackbar's Retry action while offline, and each retry checks
     * connectivity afresh.
     */
    public void startPurchase() {

        if (AppUtils.isNetworkConnected(this)) {
            String emailFlag = "";

            // The flag is "false" only when the current Firebase user is non-null and anonymous.
            // It is passed to fetchPrice and also selects the branch below.
            if (FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                emailFlag = "false";
            } else {
                emailFlag = "true";
            }

            // Copied into a final local so the anonymous listener below can read it.
            final String loginFlag = emailFlag;

            HoroscopeLoader loader = new HoroscopeLoader(new HoroscopeLoader.ResultListener() {
                @Override
                public void onResult(String result) {

                    try {
                        JSONObject resObj = new JSONObject(result);
                        JSONObject jObj;
                        // Taken when the Firebase user is null or not anonymous. The "pricing"
                        // value is itself a JSON string and is parsed a second time, and "sku"
                        // serves as the product id for the next screen and for analytics.
                        if (loginFlag.equals("true")) {
                            String str = resObj.getString("pricing");
                            String timeStamp = resObj.getString("sku");
                            String item = str;
                            try {
                                jObj = new JSONObject(item);
                                int base_amount = Integer.parseInt(jObj.getString("basePrice"));
                                // The price is base minus the sum of the three discounts; for
                                // example, basePrice 1000, defaultDiscount 200, appDiscount 50 and
                                // couponDiscount 0 give 750. A non-integer field throws
                                // NumberFormatException, which neither catch here handles.
                                int discounted_amount = base_amount - (Integer.parseInt(jObj.getString("defaultDiscount")) + Integer.parseInt(jObj.getString("appDiscount")) +
                                        Integer.parseInt(jObj.getString("couponDiscount")));


                                String[] actionParameters = new String[] {"payment_continue_horoscope", "scr_horoscope", timeStamp};
                                AnalyticsHelper.logEvent(HoroscopeSubView.this, "mca_continue_to_payment_horoscope", actionParameters);

                                // ConfirmProfileActivity receives the source tag, the sku and the
                                // computed price as a string.
                                Intent intent = new Intent(HoroscopeSubView.this, ConfirmProfileActivity.class);
                                intent.putExtra("from", "Indepth");
                                intent.putExtra("sku", timeStamp);
                                intent.putExtra("price", String.valueOf(discounted_amount));
                                startActivity(intent);

                                AnalyticsTracker.trackBuyNowAction(HoroscopeSubView.this, timeStamp, "Vedic");

                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        } else {

                            // Anonymous users are sent to Google sign-in instead of checkout, and
                            // the sign-in handler is kept in the anonymousLogin field.
                            anonymousLogin = new HandleAnonymousLogin(HoroscopeSubView.this);

                            AppUtils.showGoogleSignInDialog(HoroscopeSubView.this, anonymousLogin, "Indepth");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            });
            // loginFlag is forwarded together with fixed values for the other arguments; the
            // result arrives in onResult above.
            loader.fetchPrice(this, "LI", "Flat0", "Flat0", loginFlag);
        } else {
            // The snackbar is anchored to this screen's content view.
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), getResources().getString(R.string.snackbar_text), Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startPurchase();
                        }
                    });
            snackbar.show();
        }

    }

    /**
     * Returns 0 when the tag is in the fixed list and 2 otherwise, and callers show "default" text
     * for 0 and "content" for 2. The appended colon anchors the end of the match, so "S7" finds
     * "S7:" while "S7A" needs "S7A:", and an unlisted tag such as "S4G" returns 2.
     */
    public int sectionFlag(String tag) {
        String sectionList = "{S3A:0,S4A:0,S4B:0,S4C:0,S4D:0,S4E:0,S4F:0,S51:0,S52:0,S53:0,S54:0,S55:0,S56:0,S57:0,S58:0,S59:0,S6A:0,S7:0,S7A:0,S8B:0,S9:0}";
        tag += ":";
        if ((sectionList.indexOf(tag) < 0)) return 2;
        else return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Uses the same exit animation pair as the toolbar's back arrow.
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
