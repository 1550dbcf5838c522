/*
 * Lets the user switch the app between English and the one language this build's resources name,
 * then routes them onward. Each choice highlights its button, saves the language and its display
 * name, then calls loadLocalCategory, which sends users with no complete profile to UserAddNew and
 * otherwise clears cached chart and report data and opens the launcher. onBackPressed uses the
 * same profile check, and a stopwatch times the visit between onResume and onPause.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.Stopwatch;
import app.model2.NotificationRecord;
import app.ui.activity.BaseActivity;
import app.util.AppState;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.alvorio.horoscope.malayalam.R;

import app.prefs.Prefs;

public class LanguageActivity extends BaseActivity implements View.OnClickListener {


    public AppCompatButton languageEnglish;
    public AppCompatButton languageNext;
    /**
     * Read from resources in onCreate; only the first entry is used, by the English button.
     */
    public String[] languageSuffix;
    /**
     * Set only from the "category_id" extra; when it is set, back opens the launcher.
     */
    public String categoryID = "";
    /**
     * Started in onResume and read in onPause to report how long the screen was shown.
     */
    public Stopwatch observer = new Stopwatch(new Handler());

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs before the redirects, and finish is called again at the end.
        super.onBackPressed();
        if (shouldShowProfSelection()) {
            Intent intent = new Intent(LanguageActivity.this, UserAddNew.class);
            intent.putExtra("from", "start");
            startActivity(intent);
        } else if (!categoryID.equals("")) {
            Intent launchIntent = new Intent(this, LauncherActivity.class);
            startActivity(launchIntent);
        }

        this.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.languageactivity);

        languageEnglish = (AppCompatButton) findViewById(R.id.bt_english);
        languageNext = (AppCompatButton) findViewById(R.id.bt_next);

        Intent intent = getIntent();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (intent.hasExtra("category_id") && extras.getString("category_id") != null) {
                categoryID = extras.getString("category_id");
            }
        }

        final Resources appRes = this.getResources();
        languageSuffix = appRes.getStringArray(R.array.languageSuffix);

        languageEnglish.setOnClickListener(this);
        languageNext.setOnClickListener(this);
        String curlang = AppUtils.getAppLanguage(this);
        // The button for the saved language starts highlighted; after the first launch it is also
        // disabled.
        highlightLanguage(curlang);
        AnalyticsTracker.setLanguage(this, curlang);
    }

    /**
     * True when there is no server user id, the current user's timestamp is 0, or the profile is
     * incomplete.
     */
    public final boolean shouldShowProfSelection() {

        NotificationRecord nr = AppUtils.getCurrentUser(LanguageActivity.this);
        return AppUtils.getServerUserId(LanguageActivity.this).equals("") || nr.timestamp == 0 || !AppUtils.isProfileComplete(nr);
    }

    /**
     * Always finishes this screen. Before the launcher opens, chart data is cleared and Prefs.remove is
     * called for the reports, combo and transit keys.
     */
    public final void loadLocalCategory() {
        if (shouldShowProfSelection()) {
            Intent intent = new Intent(LanguageActivity.this, UserAddNew.class);
            intent.putExtra("from", "start");
            startActivity(intent);
        } else {

            // Cached chart, report, combo and transit data are cleared only on the launcher path.
            AppUtils.clearChartData(LanguageActivity.this);
            Prefs.remove(this, "reportsJsonData");

            Prefs.remove(this, "comboJsonData");
            Prefs.remove(this, "transitJsonData");

            Intent launchIntent = new Intent(this, LauncherActivity.class);
            startActivity(launchIntent);
            this.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        finish();
    }

    /**
     * "ENG" highlights the English button, and any other code highlights the other one. The
     * highlighted button is disabled unless the "isFirstAppLaunch" flag (true when absent) is set.
     */
    public final void highlightLanguage(String languageCode) {

        if (languageCode.equals("ENG")) {
            if (!Prefs.getBoolean(this, "isFirstAppLaunch", true))
                languageEnglish.setEnabled(false);
            languageEnglish.setTextColor(getResources().getColor(R.color.active_yellow));
            languageEnglish.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_selected_language));
            languageNext.setBackgroundDrawable(getApplicationContext().getDrawable(R.drawable.transparent_curved));
            languageNext.setTextColor(getResources().getColor(R.color.color_white));
            languageEnglish.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            languageNext.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
            if (!Prefs.getBoolean(this, "isFirstAppLaunch", true))
                languageNext.setEnabled(false);
            languageNext.setTextColor(getResources().getColor(R.color.active_yellow));
            languageNext.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_selected_language));
            languageEnglish.setBackgroundDrawable(getApplicationContext().getDrawable(R.drawable.transparent_curved));
            languageEnglish.setTextColor(getResources().getColor(R.color.color_white));
            languageNext.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            languageEnglish.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        String languageName = "";
        final Resources appRes = this.getResources();
        final String[] languageNames = appRes.getStringArray(R.array.languages);

        int i;
        switch (v.getId()) {
            case R.id.bt_english:
                highlightLanguage("ENG");
                // Keeps the text before the first '-', e.g. "ab-cd" gives "ab".
                String endLang = languageSuffix[0].split("-")[0];
                AppUtils.setAppLanguage(endLang, LanguageActivity.this);
                languageName = languageNames[0];
                AppState.languageName = languageName;
                Prefs.putString(LanguageActivity.this, "selectedLanguage", languageName);
                // loadLocalCategory finishes the screen, but the analytics calls after it still
                // run.
                loadLocalCategory();
                AnalyticsTracker.setLanguage(this, "ENG");
                AnalyticsTracker.trackLanguageChange(this, "ENGLISH");
                break;
            case R.id.bt_next:
                // The language code comes from resources, so each build has its own second
                // language.
                String inLang = getResources().getString(R.string.languagecode);
                highlightLanguage(inLang);
                AppUtils.setAppLanguage(getResources().getString(R.string.languagecode), LanguageActivity.this);
                languageName = "English";
                // Every languages entry must have at least three characters for substring.
                // The name becomes the first entry whose first three letters, uppercased, equal
                // languagecode, and stays "English" if none matches.
                for (i = 0; i < languageNames.length; i++) {
                        // For example the entry "Abcdef" gives "ABC", which is compared with the
                        // code.
                        String temLangtxt = languageNames[i].substring(0, 3).toUpperCase();
                        if (temLangtxt.equals(inLang)) {
                            languageName = languageNames[i];
                            break;
                        }
                }
                AppState.languageName = languageName;
                Prefs.putString(LanguageActivity.this, "selectedLanguage", languageName);

                loadLocalCategory();
                AnalyticsTracker.setLanguage(this, getResources().getString(R.string.languagecode));
                AnalyticsTracker.trackLanguageChange(this, getResources().getString(R.string.applanguage));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the time since onResume started the stopwatch, under the "Language Selection"
        // screen name.
        AnalyticsTracker.trackScreenView(this, "Language Selection", observer.stopAndFormat(), "Home Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        observer.start();
        final String[] analyticsParams = {"none", "scr_language"};
        AnalyticsHelper.logEvent(this, "mca_visit", analyticsParams);
    }
}
