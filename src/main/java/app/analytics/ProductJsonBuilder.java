package app.analytics;

import android.content.Context;

import app.product.reports.ComboReportsFragment;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

/**
 * Builds product JSON objects from combo report data.
 */
public class ProductJsonBuilder {

    public AppCompatActivity activity;

    public Context context;

    public ProductJsonBuilder(ComboReportsFragment fragment, AppCompatActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public ProductJsonBuilder(AppCompatActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Builds a product JSON object from combo data
     * @param comboData the combo JSON data
     * @param reportSKU the SKU stored in the product JSON
     * @param reportKey the key of the report inside the combo data
     * @return a JSONObject containing product details
     */
    public JSONObject buildProductJson(JSONObject comboData, String reportSKU, String reportKey) {
        // On a missing key or a non-integer amount, the partly filled object is returned without
        // any error. It always holds at least "sku".
        JSONObject productJson = new JSONObject();
        try {

            productJson.put("sku", reportSKU);

            JSONObject obj = comboData.getJSONObject(reportKey);

            String name = obj.getString("name");
            String price = obj.getString("price");
            String discount = obj.getString("discount");
            String appdiscount = obj.getString("appDiscount");
            String coupondiscount = obj.getString("couponDiscount");
            // Example: price 1500 with discounts 300, 100 and 0 gives toPay 1100, stored as a
            // string like the other amounts.
            int toPay = Integer.parseInt(price) - (Integer.parseInt(discount) +
                    Integer.parseInt(appdiscount)
                    + Integer.parseInt(coupondiscount));

            String imageWide = obj.getJSONObject("imagePath").getString("wide");

            productJson.put("name", name);
            productJson.put("imageUrl", imageWide);
            productJson.put("price", price);
            productJson.put("discount", discount);
            productJson.put("appDiscount", appdiscount);
            productJson.put("couponDiscount", coupondiscount);
            productJson.put("toPay", String.valueOf(toPay));

        } catch (Exception e) {
        }

        return productJson;
    }
}
