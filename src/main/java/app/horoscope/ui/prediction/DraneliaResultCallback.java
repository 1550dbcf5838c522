/*
 * Handles the server answer for a Dranelia request. When a network is available, it decodes the
 * period list from the Muhurtham field and bundles it with the chosen dates, profiles, occasion
 * and items into a JSON string saved as MHDATA. It then stores the self profile through
 * saveTempUser and opens DraneliaReportActivity with the raw answer. Without a network it only
 * shows a toast. The self profile, date fields and partner profile are read from static fields of
 * DraneliaFragment, so they must be set before the answer arrives.
 */
package app.horoscope.ui.prediction;

import android.content.Intent;
import android.util.Base64;

import app.content.DailyHoroscopeDatabase;
import app.subscription.SubscriptionChecker;
import app.dranelia.DraneliaReportActivity;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;

import app.prefs.Prefs;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DraneliaResultCallback implements SubscriptionChecker.SubscriptionCallback {
    public final DraneliaFragment fragment;
    public final ArrayList draneliaItems;

    public DraneliaResultCallback(DraneliaFragment fragment, ArrayList draneliaItems) {
        this.fragment = fragment;
        this.draneliaItems = draneliaItems;
    }

    @Override
    public void onResult(String result) {
        // Dismissed first, so the progress indicator closes on every path, including the offline
        // toast and failures.
        fragment.dismissProgress();
        JSONArray array = null;
        if (AppUtils.isNetworkConnected(DraneliaFragment.appContext)) {
            try {
                String muhurtham = new JSONObject(result).getString("Muhurtham");
                // The decoded values are not used; decoding errors are only logged
                // (the periods are decoded from the answer below)
                try {
                    byte[] decoded = Base64.decode(URLDecoder.decode(muhurtham, "UTF-8"), 0);
                    String decodedText = new String(decoded, StandardCharsets.UTF_8);
                    byte[] lagnaRasi = Base64.decode(new JSONObject(decodedText).getJSONArray("DraneliaPeriod").getJSONObject(0)
                            .getString("MHPD_LagnaRasi"), 0);
                    new String(lagnaRasi, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // selfProfile must be non-null here; otherwise the outer catch ends the method and
                // no report opens.
                Prefs.putString(DraneliaFragment.appContext, "MUHURTHAMPROFILEDATA", DraneliaFragment.selfProfile.userPlaceJson);
                JSONObject object = new JSONObject();
                object.put("muhurthafrom", DraneliaFragment.fromDate.getText().toString());
                object.put("muhurthato", DraneliaFragment.toDate.getText().toString());
                object.put("profile", DraneliaFragment.selfProfile.userPlaceJson);
                // Without a partner, the field is an empty string rather than missing.
                if (DraneliaFragment.partnerProfile == null) {
                    object.put("partnerprofile", "");
                } else {
                    object.put("partnerprofile", DraneliaFragment.partnerProfile.userPlaceJson);
                }
                // The server's periods are stored as the output data, each value decoded from
                // base64.
                try {
                    // Each period object is rewritten in place: every field's base64 text is
                    // replaced by its decoded UTF-8 string, so outputdata holds readable values.
                    array = new JSONObject(new String(Base64.decode(URLDecoder.decode(muhurtham, "UTF-8"), 0), StandardCharsets.UTF_8))
                            .getJSONArray("DraneliaPeriod");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject period = array.getJSONObject(i);
                        JSONArray keys = period.names();
                        for (int k = 0; keys != null && k < keys.length(); k++) {
                            period.put(keys.getString(k), new String(Base64.decode(period.getString(keys.getString(k)), 0), StandardCharsets.UTF_8));
                        }
                    }
                } catch (Exception e) {
                    e.toString();
                }
                // outputdata depends on array. If the Muhurtham text could not be parsed above,
                // array stays null, this line throws, and the outer catch skips saving MHDATA and
                // opening the report.
                object.put("outputdata", array.toString());
                object.put("occassion", fragment.occasions.getSelectedItem().toString());
                object.put("draneliaItems", draneliaItems);
                Prefs.putString(DraneliaFragment.appContext, "MHDATA", object.toString());
                DailyHoroscopeDatabase database = new DailyHoroscopeDatabase(fragment.activity);
                // Clearing before inserting leaves the self profile as the only row in the profile
                // table that the report reads (the temporary user table).
                database.saveTempUser(DraneliaFragment.selfProfile);
                // draneliaGridTitles needs at least 18 entries for index 17.
                String[] titles = fragment.getResources().getStringArray(R.array.draneliaGridTitles);
                Intent intent = new Intent(DraneliaFragment.appContext, DraneliaReportActivity.class);
                // The report gets the full server answer under htmlData, not the decoded periods,
                // along with type 0.
                intent.putExtra("htmlData", result);
                intent.putExtra("title", titles[17]);
                intent.putExtra("type", "0");
                fragment.startActivity(intent);
                fragment.activity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline, nothing is saved and no report opens; the toast is anchored to the
            // getDranelia view.
            AppUtils.showCustomToast(fragment.activity, fragment.getDranelia,
                    DraneliaFragment.appContext.getResources().getString(R.string.snackbar_text));
        }
    }
}
