package app.analytics;

import app.account.auth.HoroscopeFetcher;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements the FetchCallback interface to handle the response
 * for fetching product details. It processes the result when the product
 * details are successfully fetched.
 */
public class ProductDetailsCallback implements HoroscopeFetcher.FetchCallback {
    public final String itemId;

    public final ProductDetailsHelper owner;

    public ProductDetailsCallback(ProductDetailsHelper owner, String itemId) {
        this.owner = owner;
        this.itemId = itemId;
    }

    @Override
    public void onSuccess(String result) {
        // Hidden before parsing so the progress indicator is dismissed even when the response
        // cannot be parsed.
        owner.view.hideProgress2();
        try {
            JSONObject json = new JSONObject(result);
            // The raw response is parsed twice, once here for the title and once inside
            // buildProductJson. A missing title skips the dialog.
            owner.view.showPurchaseDialog(itemId, owner.buildProductJson(owner, result), json.getString("title"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        owner.view.hideProgress2();
        AppUtils.showCustomToast(owner.view.activity, owner.view.scrollView, owner.view.context.getString(R.string.network_error));
    }
}
