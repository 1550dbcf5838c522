package app.model2;

import android.app.Activity;

import java.util.ArrayList;

/**
 * One product of the report shop (also used for the report tabs and subscription plans in product
 * events). Prices and discounts are text as the server sends them: discount is the promotional,
 * appDiscount the special and couponDiscount today's discount. activity opens the product's screens.
 */
public class AnalyticsEvent {
    public String title, description, discount, appDiscount, couponDiscount, sku, price, imageUrl, comboSetDetails;
    public Activity activity;
    public ArrayList<String> languages;

    public AnalyticsEvent(String title, String description, String discount, String appDiscount, String couponDiscount,
                          String sku, String price, String imageUrl, Activity activity, ArrayList<String> languages) {
        this.title = title;
        this.description = description;
        this.discount = discount;
        this.appDiscount = appDiscount;
        this.couponDiscount = couponDiscount;
        this.sku = sku;
        this.price = price;
        this.imageUrl = imageUrl;
        this.activity = activity;
        this.languages = languages;
    }

    public AnalyticsEvent(String title, String description, String discount, String appDiscount, String couponDiscount,
                          String sku, String price, String imageUrl, Activity activity, ArrayList<String> languages,
                          String comboSetDetails) {
        this(title, description, discount, appDiscount, couponDiscount, sku, price, imageUrl, activity, languages);
        this.comboSetDetails = comboSetDetails;
    }
}
