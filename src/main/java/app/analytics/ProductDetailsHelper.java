/*
 * Turns numeric or English-keyword values from prediction data into localized display strings and
 * drawable ids, and reshapes a product-details JSON response into the smaller JSON used by the
 * purchase dialog. Every lookup reads its strings from the stored Context, so that field must be
 * set before any lookup is called. buildProductJson is static but takes the helper as owner, so on
 * a parse failure it can hide the fragment's progress indicator and show a network-error toast
 * through the fragment's own fields.
 */
package app.analytics;

import android.content.Context;

import app.horoscope.ui.prediction.PredictionFragment;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsHelper {
    public AnalyticsHelper holder = new AnalyticsHelper();

    public PredictionFragment view;
    public Context context;

    public androidx.appcompat.app.AppCompatActivity activity;

    public ProductDetailsHelper(PredictionFragment view, androidx.appcompat.app.AppCompatActivity activity, Context context) {
        this.view = view;
        this.activity = activity;
        this.context = context;
    }

    /**
     * The array is rebuilt from resources on every call, so the names follow the current locale.
     */
    public String getRashiName(String value) {
        String[] rashiNames = {context.getString(R.string.meesha), context.getString(R.string.vrishabha), context.getString(R.string.mithuna), context.getString(R.string.karkata),
                context.getString(R.string.simha), context.getString(R.string.kanya), context.getString(R.string.tula), context.getString(R.string.vrishchika),
                context.getString(R.string.dhanu), context.getString(R.string.makara), context.getString(R.string.kumbha), context.getString(R.string.meena)};
        // The value is 1-based, so "1" maps to index 0 (meesha) and "12" to meena; a non-numeric
        // value throws NumberFormatException and a number outside 1..12 throws
        // ArrayIndexOutOfBoundsException.
        return rashiNames[Integer.parseInt(value) - 1];
    }

    public String getDasaName(String value) {
        // Tests run in this order and use contains, so a value naming two planets, such as
        // "Sun-Moon", resolves to the Moon entry; digits must match exactly, so "10" or "01" falls
        // through to the empty string.
        if (value.contains("Moon") || value.equals("1")) {
            return context.getString(R.string.moon_dasa);
        } else if (value.contains("Sun") || value.equals("2")) {
            return context.getString(R.string.sun_dasa);
        } else if (value.contains("Mercury") || value.equals("3")) {
            return context.getString(R.string.mercury_dasa);
        } else if (value.contains("Venus") || value.equals("4")) {
            return context.getString(R.string.venus_dasa);
        } else if (value.contains("Mars") || value.equals("5")) {
            return context.getString(R.string.mars_dasa);
        } else if (value.contains("Jupiter") || value.equals("6")) {
            return context.getString(R.string.jupiter_dasa);
        } else if (value.contains("Saturn") || value.equals("7")) {
            return context.getString(R.string.saturn_dasa);
        } else if (value.contains("Rahu") || value.equals("8")) {
            return context.getString(R.string.rahu_dasa);
        } else if (value.contains("Ketu") || value.equals("9")) {
            return context.getString(R.string.ketu_dasa);
        } else {
            return "";
        }
    }

    public String getZodiacName(String value) {
        String[] zodiacNames = {context.getString(R.string.aries), context.getString(R.string.taurus), context.getString(R.string.gemini), context.getString(R.string.cancer),
                context.getString(R.string.leo), context.getString(R.string.virgo), context.getString(R.string.libra), context.getString(R.string.scorpio),
                context.getString(R.string.saggitarius), context.getString(R.string.capricorn), context.getString(R.string.aquarius), context.getString(R.string.pisces)};
        // Uses the same 1-based scheme as getRashiName, so "5" gives leo, and it fails the same
        // way on bad input.
        return zodiacNames[Integer.parseInt(value) - 1];
    }

    public String formatMonthDate(String date) {
        // Expects at least three hyphen-separated parts with a two-digit month in the middle;
        // fewer parts throw ArrayIndexOutOfBoundsException.
        String[] dateParts = date.split("-");
        String month = "";
        switch (dateParts[1]) {
            case "01":
                month = context.getString(R.string.january_month);
                break;
            case "02":
                month = context.getString(R.string.february_month);
                break;
            case "03":
                month = context.getString(R.string.march_month);
                break;
            case "04":
                month = context.getString(R.string.april_month);
                break;
            case "05":
                month = context.getString(R.string.may_month);
                break;
            case "06":
                month = context.getString(R.string.june_month);
                break;
            case "07":
                month = context.getString(R.string.july_month);
                break;
            case "08":
                month = context.getString(R.string.august_month);
                break;
            case "09":
                month = context.getString(R.string.september_month);
                break;
            case "10":
                month = context.getString(R.string.october_month);
                break;
            case "11":
                month = context.getString(R.string.november_month);
                break;
            case "12":
                month = context.getString(R.string.december_month);
                break;
        }

        // For input "X-03-Y" this yields the March string followed by " X, Y"; an unmatched month
        // such as "3" leaves month empty, so the result starts with a space.
        month = month + " " + dateParts[0] + ", " + dateParts[2];
        return month;
    }

    public int getZodiacIconRes(String zodiacNum) {
        // Only zero-padded two-digit keys match; "1" or "13" falls through and returns 0, which is
        // not a drawable id.
        switch (zodiacNum) {
            case "01":
                return R.drawable.zodiac1;
            case "02":
                return R.drawable.zodiac2;
            case "03":
                return R.drawable.zodiac3;
            case "04":
                return R.drawable.zodiac4;
            case "05":
                return R.drawable.zodiac5;
            case "06":
                return R.drawable.zodiac6;
            case "07":
                return R.drawable.zodiac7;
            case "08":
                return R.drawable.zodiac8;
            case "09":
                return R.drawable.zodiac9;
            case "10":
                return R.drawable.zodiac10;
            case "11":
                return R.drawable.zodiac11;
            case "12":
                return R.drawable.zodiac12;
        }
        return 0;

    }

    /**
     * Reads productDetails, bulletPoints, imagePath and the price fields from the response and
     * writes the keys productDetails, features, price and image.
     */
    public static String buildProductJson(ProductDetailsHelper owner, String productDetailsJson) {

        StringBuilder bulletPointsBuilder = new StringBuilder();
        String price;
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject json = new JSONObject(productDetailsJson);
            // The bulletPoints array is optional; each entry is appended with a trailing newline,
            // so two points "a" and "b" give "a\nb\n".
            if (json.has("bulletPoints")) {
                JSONArray jsonArray = json.getJSONArray("bulletPoints");

                for (int i = 0; i < jsonArray.length(); i++) {
                    bulletPointsBuilder.append(jsonArray.getString(i)).append("\n");
                }
            }

            // imagePath holds a JSON object encoded as a string, so it is parsed a second time
            // before its square entry is read.
            JSONObject imageObject = new JSONObject(json.getString("imagePath"));
            // The net price is the list price minus the sum of the three discounts: price 500 with
            // discount 50, appDiscount 20 and couponDiscount 30 gives "400". A value that is not
            // an integer throws NumberFormatException, which the JSONException handler below does
            // not catch.
            price = String.valueOf(Integer.parseInt(json.getString("price")) - (Integer.parseInt(json.getString("discount"))
                    + Integer.parseInt(json.getString("appDiscount")) + Integer.parseInt(json.getString("couponDiscount"))));
            jsonObject.put("productDetails", json.getString("productDetails"));
            jsonObject.put("features", bulletPointsBuilder);
            jsonObject.put("price", price);
            jsonObject.put("image", imageObject.get("square"));

        } catch (JSONException e) {
            // If parsing fails before any put, the method still returns the empty object "{}", and
            // ProductDetailsCallback passes it on to showPurchaseDialog.
            e.printStackTrace();
            owner.view.hideProgress2();
            AppUtils.showCustomToast(owner.view.activity, owner.view.scrollView, owner.view.context.getString(R.string.network_error));
        }
        return jsonObject.toString();
    }
}
