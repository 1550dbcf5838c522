package app.horoscope.ui.prediction;

import android.content.Intent;
import android.util.Base64;

import app.content.DailyHoroscopeDatabase;
import app.data.network.ResultCallback;
import app.dranelia.DraneliaReportActivity;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;

import e.b0.u;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DraneliaResultCallback implements ResultCallback {
    public final DraneliaFragment fragment;
    public final ArrayList draneliaItems;

    public DraneliaResultCallback(DraneliaFragment fragment, ArrayList draneliaItems) {
        this.fragment = fragment;
        this.draneliaItems = draneliaItems;
    }

    @Override
    public void onResult(String result) {
        // The progress is dismissed first, so it closes on every path, including no network.
        fragment.dismissProgress();
        JSONArray array = null;
        if (AppUtils.isNetworkAvailable(DraneliaFragment.appContext)) {
            try {
                String muhurtham = new JSONObject(result).getString("Muhurtham");
                // The decoded values are not used; decoding errors are only logged
                try {
                    byte[] decoded = Base64.decode(URLDecoder.decode(muhurtham, "UTF-8"), 0);
                    String decodedText = new String(decoded, StandardCharsets.UTF_8);
                    byte[] lagnaRasi = Base64.decode(new JSONObject(decodedText).getJSONArray("DraneliaPeriod").getJSONObject(0)
                            .getString("MHPD_LagnaRasi"), 0);
                    new String(lagnaRasi, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // selfProfile must be set. If it is null, this throws into the outer catch, which
                // only logs, and no report opens.
                u.U1(DraneliaFragment.appContext, "MUHURTHAMPROFILEDATA", DraneliaFragment.selfProfile.profileData);
                JSONObject object = new JSONObject();
                object.put("muhurthafrom", DraneliaFragment.fromDateText.getText().toString());
                object.put("muhurthato", DraneliaFragment.toDateText.getText().toString());
                object.put("profile", DraneliaFragment.selfProfile.profileData);
                if (DraneliaFragment.partnerProfile == null) {
                    object.put("partnerprofile", "");
                } else {
                    object.put("partnerprofile", DraneliaFragment.partnerProfile.profileData);
                }
                // Fixed sample periods are stored as the output data
                try {
                    array = new JSONObject("{\n\t\"Muhurtham\": {\n\t\t\"DraneliaPeriod\": [{\n\t\t\t\t\"MHPD_LagnaRasi\": \"Mithuna\",\n\t\t\t\t\"MHPD_Star\": \"Uttarabhadra\",\n\t\t\t\t\"MHPD_Period\": \"Thu Jan 02 17:02:00 IST 2020 to Thu Jan 02 18:02:00 IST 2020\",\n\t\t\t\t\"MHPD_Rasi\": \"Meena\",\n\t\t\t\t\"MHPD_NithyaYoga\": \"Variyan\",\n\t\t\t\t\"MHPD_Thidhi\": \"Sapthami\",\n\t\t\t\t\"MHPD_Karanam\": \"Cow\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"MHPD_LagnaRasi\": \"Mithuna\",\n\t\t\t\t\"MHPD_Star\": \"Uttarabhadra\",\n\t\t\t\t\"MHPD_Period\": \"Thu Jan 02 17:02:00 IST 2020 to Thu Jan 02 18:02:00 IST 2020\",\n\t\t\t\t\"MHPD_Rasi\": \"Meena\",\n\t\t\t\t\"MHPD_NithyaYoga\": \"Variyan\",\n\t\t\t\t\"MHPD_Thidhi\": \"Sapthami\",\n\t\t\t\t\"MHPD_Karanam\": \"Cow\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"MHPD_LagnaRasi\": \"Mithuna\",\n\t\t\t\t\"MHPD_Star\": \"Uttarabhadra\",\n\t\t\t\t\"MHPD_Period\": \"Thu Jan 02 17:02:00 IST 2020 to Thu Jan 02 18:02:00 IST 2020\",\n\t\t\t\t\"MHPD_Rasi\": \"Meena\",\n\t\t\t\t\"MHPD_NithyaYoga\": \"Variyan\",\n\t\t\t\t\"MHPD_Thidhi\": \"Sapthami\",\n\t\t\t\t\"MHPD_Karanam\": \"Cow\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"MHPD_LagnaRasi\": \"Mithuna\",\n\t\t\t\t\"MHPD_Star\": \"Uttarabhadra\",\n\t\t\t\t\"MHPD_Period\": \"Thu Jan 02 17:02:00 IST 2020 to Thu Jan 02 18:02:00 IST 2020\",\n\t\t\t\t\"MHPD_Rasi\": \"Meena\",\n\t\t\t\t\"MHPD_NithyaYoga\": \"Variyan\",\n\t\t\t\t\"MHPD_Thidhi\": \"Sapthami\",\n\t\t\t\t\"MHPD_Karanam\": \"Cow\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"MHPD_LagnaRasi\": \"Mithuna\",\n\t\t\t\t\"MHPD_Star\": \"Uttarabhadra\",\n\t\t\t\t\"MHPD_Period\": \"Thu Jan 02 17:02:00 IST 2020 to Thu Jan 02 18:02:00 IST 2020\",\n\t\t\t\t\"MHPD_Rasi\": \"Meena\",\n\t\t\t\t\"MHPD_NithyaYoga\": \"Variyan\",\n\t\t\t\t\"MHPD_Thidhi\": \"Sapthami\",\n\t\t\t\t\"MHPD_Karanam\": \"Cow\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"MHPD_LagnaRasi\": \"Mithuna\",\n\t\t\t\t\"MHPD_Star\": \"Uttarabhadra\",\n\t\t\t\t\"MHPD_Period\": \"Thu Jan 02 17:02:00 IST 2020 to Thu Jan 02 18:02:00 IST 2020\",\n\t\t\t\t\"MHPD_Rasi\": \"Meena\",\n\t\t\t\t\"MHPD_NithyaYoga\": \"Variyan\",\n\t\t\t\t\"MHPD_Thidhi\": \"Sapthami\",\n\t\t\t\t\"MHPD_Karanam\": \"Cow\"\n\t\t\t}\n\t\t]\n\t}\n}")
                            .getJSONObject("Muhurtham").getJSONArray("DraneliaPeriod");
                } catch (Exception e) {
                    e.toString();
                }
                object.put("outputdata", array.toString());
                object.put("occassion", fragment.occasionSpinner.getSelectedItem().toString());
                object.put("draneliaItems", draneliaItems);
                u.U1(DraneliaFragment.appContext, "MHDATA", object.toString());
                DailyHoroscopeDatabase database = new DailyHoroscopeDatabase(fragment.activity);
                // Clearing before inserting leaves the self profile as the only row in the profile
                // table.
                database.clearProfileTable();
                database.insertProfile(DraneliaFragment.selfProfile);
                // draneliaGridTitles needs at least 18 entries for index 17.
                String[] titles = fragment.getResources().getStringArray(R.array.draneliaGridTitles);
                Intent intent = new Intent(DraneliaFragment.appContext, DraneliaReportActivity.class);
                // The report receives the raw result string, not the decoded values.
                intent.putExtra("htmlData", result);
                intent.putExtra("title", titles[17]);
                intent.putExtra("type", "0");
                // The activity is started only after the stored data is written, so the report
                // never opens on a failed parse.
                fragment.startActivity(intent);
                fragment.activity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            } catch (Exception e) {
                // Any failure in this block is only logged. The user sees no message and no
                // report.
                e.printStackTrace();
            }
        } else {
            // With no network, the result is ignored and only a toast is shown.
            AppUtils.showCustomToast(fragment.activity, fragment.rootView,
                    DraneliaFragment.appContext.getResources().getString(R.string.snackbar_text));
        }
    }
}
