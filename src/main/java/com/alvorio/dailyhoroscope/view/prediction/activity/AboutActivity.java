/*
 * Shows an about screen with a fixed version label, selected footer and section labels, and links
 * that open the privacy and terms screens. Five taps on the version label subscribe the device to
 * a messaging topic and open a password prompt. A password whose MD5 hash matches the configured
 * value starts DebugDumpTask. That task gathers shared-preference contents and database exports
 * into one text off the main thread, then hands it to showDebugDialog, whose Copy and Close
 * buttons use separate listener objects. The static helpers take the activity explicitly as their
 * context.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import app.content.DailyHoroscopeDatabase;
import app.content.PurchaseDatabase;
import app.util.AppConstants;
import app.util.AppUtils;
import app.ui.activity.BaseActivity;
import app.common.core.view.screen.common.CancelDialogClickListener;
import app.common.core.view.screen.common.CloseDialogClickListener;
import app.common.core.view.screen.common.CopyDebugInfoClickListener;
import app.common.core.view.screen.common.DebugDialogShowListener;
import app.common.core.view.screen.common.DebugPasswordClickListener;
import app.common.core.view.screen.common.DebugTopicCompleteListener;
import app.analytics.AnalyticsHelper;

import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;
import java.util.Map;

public class AboutActivity extends BaseActivity {

    /**
     * Counts taps on versionView since the last trigger; it is not saved, so a recreated activity
     * starts again from 0.
     */
    public int tapCount = 0;
    public TextView versionView;
    public TextView privacyView;
    public TextView termsView;

    /**
     * Hashes the entered text and compares it with the "debugPass" config entry, falling back to
     * the literal default when the key is absent; on a mismatch nothing happens and no message is
     * shown.
     */
    public static void startDebugDump(AboutActivity mContext, String password) {
        String debugPswd = AppUtils.getHoroscopeConfig().optString("debugPass","YOUR_DEBUG_PASSWORD_HASH");
        // String.equals is case-sensitive, so the configured hash must use the same letter case
        // that md5Hash produces.
        if (AppUtils.md5Hash(password).equals(debugPswd))
        {
            Toast.makeText(mContext, "Dumping Debug info...", Toast.LENGTH_LONG).show();
            // DebugDumpTask is a non-static inner class, so it needs the enclosing activity
            // instance, supplied here through mContext.new.
            mContext.new DebugDumpTask().execute();
        }
    }

    /**
     * Puts the view's current text on the clipboard as a plain-text clip labelled "debug_info".
     */
    public static void copyDebugInfo(AboutActivity mContext, TextView tv) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("debug_info", tv.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(mContext, "Copied to clipboard", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns one "key=>value" line per entry in the named preference file, for example "a=>1\n"
     * for a single entry a=1; a file with no entries yields an empty string.
     */
    public static String dumpPreferences(AboutActivity mContext, String preferenceName) {
        SharedPreferences sPref;
        sPref = mContext.getSharedPreferences(preferenceName, mContext.MODE_PRIVATE);
        Map<String, ?> allEntries = sPref.getAll();
        StringBuilder result = new StringBuilder();
        for(int i = 0; i < allEntries.size(); i++) {
            // The key set is turned into an array on every pass and the i-th key taken, so the
            // order follows the map's iteration order rather than being sorted.
            String key = (String) allEntries.keySet().toArray()[i];
            result.append(key +"=>"+allEntries.get(key)+"\n");
        }
        return result.toString();
    }

    /**
     * Builds a scrollable text dialog holding the dump; the show listener gets both the dialog and
     * the TextView.
     */
    public static void showDebugDialog(AboutActivity mContext, String details) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

        alert.setTitle("You did it?");
        float dpi = mContext.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(mContext);
        tv.setMinimumHeight(500);
        tv.setText(details);
        tv.setVerticalScrollBarEnabled(true);
        alert.setPositiveButton("Copy", new CopyDebugInfoClickListener(mContext));
        alert.setNegativeButton("Close", new CloseDialogClickListener(mContext));
        AlertDialog ad_dailog = alert.create();
        ad_dailog.setOnShowListener(new DebugDialogShowListener(mContext, ad_dailog, tv));
        // Padding is given in dp and scaled by density, so at density 2.0 the sides get 32 px and
        // the top and bottom 16 px.
        ad_dailog.setView(tv, (int)(16 * dpi), (int)(8 * dpi), (int)(16 * dpi), (int)(8 * dpi));
        ad_dailog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after super so the transition override on the next line applies to this
        // activity's exit.
        this.finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        FirebaseAnalytics.getInstance(this);

        versionView = (TextView) findViewById(R.id.version);
        versionView.setText("2.0.0.6-Mal");

        // These casts throw ClassCastException if the layout declares a different view class for
        // these ids.
        TextView tv_horo = (AppCompatTextView) findViewById(R.id.tv_horo);
        TextView tv_report = (AppCompatTextView) findViewById(R.id.tv_report);
        TextView tv_prediction = (AppCompatTextView) findViewById(R.id.tv_prediction);
        TextView tv_consultation = (AppCompatTextView) findViewById(R.id.tv_consul);
        TextView htv = (AppCompatTextView) findViewById(R.id.about_footer_text);

        // Selecting a TextView is what lets marquee ellipsizing scroll, when the layout sets it.
        tv_report.setSelected(true);
        tv_prediction.setSelected(true);
        tv_horo.setSelected(true);

        tv_consultation.setSelected(true);
        tv_consultation.setEnabled(true);

        htv.setSelected(true);

        // Five taps on the version label open the hidden debug options
        versionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapCount++;
                // Only the exact fifth tap triggers, and the counter is reset inside this branch.
                if (tapCount == 5) {
                    Toast.makeText(AboutActivity.this, "The bird is flying", Toast.LENGTH_LONG).show();

                    //Subscribe to the debug notification topic
                    FirebaseMessaging.getInstance().subscribeToTopic("debugNotification").addOnCompleteListener(new DebugTopicCompleteListener(AboutActivity.this));

                    //Ask for the debug password
                    AlertDialog.Builder alert = new AlertDialog.Builder(AboutActivity.this);
                    alert.setTitle("How are you doing?");
                    EditText input = new EditText(AboutActivity.this);
                    // The OK listener is given the EditText so it can reach the typed text when
                    // pressed.
                    alert.setPositiveButton("OK", new DebugPasswordClickListener(AboutActivity.this, input));
                    alert.setNegativeButton("Cancel", new CancelDialogClickListener(AboutActivity.this));
                    AlertDialog passwordDialog = alert.create();
                    float dpi = getResources().getDisplayMetrics().density;
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordDialog.setView(input, (int)(16 * dpi), (int)(8 * dpi), (int)(16 * dpi), (int)(8 * dpi));
                    passwordDialog.show();
                    //Reset counter
                    tapCount = 0;

                }
            }
        });
        privacyView = (TextView) findViewById(R.id.privacy);
        termsView = (TextView) findViewById(R.id.terms);
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, PrivacyPolicy.class);
                startActivity(intent);
            }
        });
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, TermsServices.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen logs the visit again.
        AnalyticsHelper.logEvent(AboutActivity.this, "mca_visit", new String[]{"none"
                ,"scr_about"});
    }

    /**
     * Collects the dump in doInBackground and shows it from onPostExecute, which runs on the main
     * thread.
     */
    public class DebugDumpTask extends AsyncTask<Void, Void, String> {

        @Override
        public String doInBackground(Void... voids) {
            StringBuilder debugData = new StringBuilder();
            try {
                debugData.append("DEBUG DUMP\n");
                Calendar c = Calendar.getInstance();
                debugData.append("Time:" + c.getTime().toString() + "\n");
                debugData.append("Device:" + dumpPreferences(AboutActivity.this, "deviceUADetails") + "\n");
                debugData.append("=====================================================\n");
                // These four preference files are appended in this order, each under its own name
                // and a separator line.
                String[] preferences = new String[]{"AppSettings", AppConstants.USER_PREFERENCES, "paymentData", AppConstants.EXTRA_PREFERENCES};
                for (String s : preferences) {
                    debugData.append(s);
                    debugData.append("\n=============================\n");
                    debugData.append(dumpPreferences(AboutActivity.this, s));
                    debugData.append("\n\n");
                }

                debugData.append("\nSookshmaPredciitonDataAll\n");
                debugData.append("\n=============================\n");
                DailyHoroscopeDatabase appDb = new DailyHoroscopeDatabase(AboutActivity.this);
                debugData.append(appDb.exportSookshmaPranaTable());

                debugData.append("\nDailyPredciitonDataAll\n");
                debugData.append("\n=============================\n");
                debugData.append(appDb.exportDailyHoroscopeTable());


                debugData.append("\navailableProfiles\n");
                debugData.append("\n=============================\n");
                debugData.append(appDb.exportUserTable());

                debugData.append("\navailablePurchases\n");
                debugData.append("\n=============================\n");
                PurchaseDatabase billingDB = new PurchaseDatabase(AboutActivity.this);
                debugData.append(billingDB.exportAsText());
            } catch (Exception e) {
                debugData.append("Exception: Unable to dump data completely. Un expected error occurred. " + e.getMessage());
            }
            return debugData.toString();
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            showDebugDialog(AboutActivity.this, s);
        }
    }
}
