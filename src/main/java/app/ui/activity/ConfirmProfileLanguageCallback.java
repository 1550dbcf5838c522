/*
 * Fills the confirm-profile language spinner from a server response, chooses its first selection,
 * and then hands on to setupFormControls. The progress dialog is dismissed first, on success and
 * on error. The response's availableLanguages array replaces languageList, and the adapter is then
 * rebuilt from that list. The selection follows a three-step rule. Any exception during parsing or
 * UI setup is caught, and setupFormControls is then skipped for that response.
 */
package app.ui.activity;

import android.widget.ArrayAdapter;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.account.auth.ResponseListener;
import app.util.AppUtils;

public class ConfirmProfileLanguageCallback implements ResponseListener {
    private final ConfirmProfileActivity activity;

    public ConfirmProfileLanguageCallback(ConfirmProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        try {
            JSONObject jsonObject1 = new JSONObject(response);
            // Without availableLanguages, the previous languageList is kept and used for the
            // adapter.
            if (jsonObject1.has("availableLanguages")) {
                activity.languageList = new ArrayList<>();
                JSONArray jsonArray = jsonObject1.getJSONArray("availableLanguages");
                for (int i = 0; i < jsonArray.length(); i++) {
                    activity.languageList.add(jsonArray.getString(i));
                }
            }
            activity.languageAdapter = new ArrayAdapter<>(activity,
                    R.layout.horoscope_style_spinner_text_view,
                    activity.languageList);
            activity.languageAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.languageSpinner.setAdapter(activity.languageAdapter);
            String language = AppUtils.getAppLanguage(activity);
            // A reportLanguage extra takes priority over the app language. It is compared with the
            // first three letters of each entry in upper case, so "English" becomes "ENG". If
            // nothing matches, no selection is made.
            if (activity.launchExtras.containsKey("reportLanguage")) {
                for (String value : activity.languageList) {
                    if (value.substring(0, 3).toUpperCase()
                            .equals(activity.launchExtras.getString("reportLanguage"))) {
                        int index = activity.languageList.indexOf(value);
                        activity.languageSpinner.setSelection(index);
                        break;
                    }
                }
            } else if (activity.languageList.contains(language)) {
                int index = activity.languageList.indexOf(language);
                activity.languageSpinner.setSelection(index);
            } else {
                activity.languageSpinner.setSelection(0);
            }
            // This runs only after the adapter and selection are set, so form setup sees a
            // populated spinner.
            activity.setupFormControls(activity.launchExtras);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // An IllegalArgumentException from dismiss is printed; on error the spinner is left as it
        // was.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            try {
                activity.progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
