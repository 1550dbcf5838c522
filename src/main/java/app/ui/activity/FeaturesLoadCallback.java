/*
 * Turns a product-details response into the features screen's fields and UI. It reads two response
 * shapes. When activity.from is "COMBOFEATURE", the product sits under productset, keyed by
 * activity.featuresku. Otherwise the fields are at the top level, with title and productDetails in
 * place of name and description. Both paths fill the same activity fields, set the title and call
 * buildSections. When deepLinkData is non-empty, they also pass the whole top-level object to
 * storeDiscountedPrice. A request error hides the content and shows the no-data view.
 */
package app.ui.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.prediction.activity.FeaturesActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.account.auth.ResponseListener;

public class FeaturesLoadCallback implements ResponseListener {
    private final FeaturesActivity activity;

    public FeaturesLoadCallback(FeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (activity.from.equals("COMBOFEATURE")) {
            // The dialog is dismissed before parsing, so it closes even when the response cannot
            // be parsed.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                // productset is read as a string and parsed again, so it can arrive either as a
                // JSON object or as a string holding one.
                JSONObject jsonObjectProductSet = new JSONObject(jsonObject.getString("productset"));
                // If productset has no entry for featuresku, this line throws, and the catch below
                // skips every later step, buildSections included.
                JSONObject jsonObjectProduct = new JSONObject(jsonObjectProductSet.getString(activity.featuresku));
                activity.pendingFeatureSku = jsonObjectProduct.getString("name");
                activity.subtitle = jsonObjectProduct.getString("description");
                // Only the "wide" image path is kept, stored in discription.
                JSONObject jsonObjectImages = new JSONObject(jsonObjectProduct.getString("imagePath"));
                activity.discription = jsonObjectImages.getString("wide");
                // languages is rebuilt on every response from the product's features array;
                // without a features key it stays empty.
                activity.languages = new ArrayList<>();
                if (jsonObjectProduct.has("features")) {
                    JSONArray jsonArrayFeatures = jsonObjectProduct.getJSONArray("features");
                    for (int i = 0; i < jsonArrayFeatures.length(); i++) {
                        activity.languages.add(jsonArrayFeatures.getString(i));
                    }
                }
                if (jsonObject.has("availableLanguages")) {
                    // Each entry adds ", X". The leading comma is then cut and the result trimmed,
                    // e.g. [ENG, HIN] gives ", ENG, HIN" and then "ENG, HIN". An empty array
                    // leaves "".
                    activity.defaultLanguage = "";
                    // availableLanguages is static, so every FeaturesActivity instance shares it,
                    // and each response that has the key replaces it. Without the key, both it and
                    // defaultLanguage keep their earlier values.
                    FeaturesActivity.availableLanguages = new ArrayList<>();
                    JSONArray jsonArrayLanguages = jsonObject.getJSONArray("availableLanguages");
                    for (int i = 0; i < jsonArrayLanguages.length(); i++) {
                        activity.defaultLanguage += ", " + jsonArrayLanguages.getString(i);
                        FeaturesActivity.availableLanguages.add(jsonArrayLanguages.getString(i));
                    }
                    activity.defaultLanguage = activity.defaultLanguage.isEmpty() ? "" : activity.defaultLanguage.substring(1).trim();
                }
                if (jsonObjectProduct.has("sampleReports")) {
                    // sampleReports is wrapped under a "languages" key in a new object; without
                    // it, getLangugages keeps its earlier value.
                    activity.getLangugages = new JSONObject();
                    activity.getLangugages.put("languages", jsonObjectProduct.getJSONObject("sampleReports"));
                }
                // Commas are removed only from the shown title; pendingFeatureSku keeps them.
                activity.btProdTitle.setText(activity.pendingFeatureSku.replaceAll(",", ""));
                // Runs only after every field above has been set.
                activity.buildSections();
                if (FeaturesActivity.deepLinkData != null && !FeaturesActivity.deepLinkData.equals("")) {
                    // Receives the top-level object rather than the product object.
                    activity.storeDiscountedPrice(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                // In this shape, the title, productDetails, features, availableLanguages and
                // sampleReports keys are all read from the one top-level object.
                activity.pendingFeatureSku = jsonObject.getString("title");
                activity.subtitle = jsonObject.getString("productDetails");
                JSONObject jsonObjectImages = new JSONObject(jsonObject.getString("imagePath"));
                activity.discription = jsonObjectImages.getString("wide");
                activity.languages = new ArrayList<>();
                if (jsonObject.has("features")) {
                    JSONArray jsonArrayFeatures = jsonObject.getJSONArray("features");
                    for (int i = 0; i < jsonArrayFeatures.length(); i++) {
                        activity.languages.add(jsonArrayFeatures.getString(i));
                    }
                }
                // The languages are joined the same way as in the combo branch, so [ENG] gives
                // "ENG".
                if (jsonObject.has("availableLanguages")) {
                    activity.defaultLanguage = "";
                    FeaturesActivity.availableLanguages = new ArrayList<>();
                    JSONArray jsonArrayLanguages = jsonObject.getJSONArray("availableLanguages");
                    for (int i = 0; i < jsonArrayLanguages.length(); i++) {
                        activity.defaultLanguage += ", " + jsonArrayLanguages.getString(i);
                        FeaturesActivity.availableLanguages.add(jsonArrayLanguages.getString(i));
                    }
                    activity.defaultLanguage = activity.defaultLanguage.isEmpty() ? "" : activity.defaultLanguage.substring(1).trim();
                }
                if (jsonObject.has("sampleReports")) {
                    activity.getLangugages = new JSONObject();
                    activity.getLangugages.put("languages", jsonObject.getJSONObject("sampleReports"));
                }
                activity.btProdTitle.setText(activity.pendingFeatureSku.replaceAll(",", ""));
                activity.buildSections();
                if (FeaturesActivity.deepLinkData != null && !FeaturesActivity.deepLinkData.equals("")) {
                    activity.storeDiscountedPrice(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        // An IllegalArgumentException from dismiss is printed and does not stop the view changes
        // below.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            try {
                activity.progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Content is swapped for tvNoData on any request error; a response that fails to parse
        // instead leaves the views unchanged.
        activity.featuresContentLayout.setVisibility(View.GONE);
        activity.tvNoData.setVisibility(View.VISIBLE);
    }
}
