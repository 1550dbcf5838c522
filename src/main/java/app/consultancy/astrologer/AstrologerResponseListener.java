/*
 * Handles the reply to the request sent by AstrologerFragment.fetchAstrologers and decides whether
 * the local copy must be rewritten through saveAstrologers. In every outcome the progress dialog
 * is dismissed, and the retry prompt appears only when the table has no rows.
 */
package app.consultancy.astrologer;

import android.view.View;

import app.account.auth.ResponseListener;
import app.util.AppState;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class AstrologerResponseListener implements ResponseListener {
    public final AstrologerFragment fragment;

    public AstrologerResponseListener(AstrologerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject result = new JSONObject(response);
            String versionCode = result.getJSONArray("version_code").getString(0);

            // Makes sure versionPref is set even when no save follows.
            if (fragment.versionPref == null) {
                fragment.versionPref = fragment.context.getSharedPreferences("version_check", 0);
            }
            // Example: stored version 7, reply version 7, userLang and englishCode both equal to
            // languageTag gives no save; any one differing, or a null userLang, triggers a full
            // save.
            if (!fragment.databaseHelper.getAstrologerVersion().equals(versionCode) || fragment.session.userLang == null ||
                    (!fragment.session.userLang.equals(AppState.languageTag) || !AppState.englishCode.equals(AppState.languageTag))) {
                AstrologerFragment.saveAstrologers(fragment, response);
            }
        } catch (Exception e) {
            // A malformed reply only shows an error when there is no cached list to fall back on.
            if (!fragment.databaseHelper.hasAstrologers()) {
                showError();
            }
        }
        // After a save, updateAdapter has already dismissed the dialog, so this call then does
        // nothing.
        fragment.dismissProgress();
    }

    @Override
    public void onError(VolleyError error) {
        fragment.dismissProgress();
        if (!fragment.databaseHelper.hasAstrologers()) {
            showError();
        }
    }

    private void showError() {
        AstrologerFragment.noResultText.setVisibility(View.VISIBLE);
        AstrologerFragment.getAstrologerButton.setVisibility(View.VISIBLE);
    }
}
