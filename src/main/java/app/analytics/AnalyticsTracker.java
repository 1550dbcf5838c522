/*
 * Sends analytics through the MoEHelper SDK: each track method fills a fresh EventPayload with its
 * arguments plus, in most cases, the user name from AppUtils and the English app name from
 * resources, then calls trackEvent under a fixed event name, while the set methods write single
 * user attributes instead. No state is kept between calls, and every call gets
 * MoEHelper.getInstance(context) anew. Price-bearing events read the per-SKU amount that
 * PriceCallback caches through AppUtils.setCouponAmount, and report 0 when getCouponAmount returns
 * null. Some methods catch and print exceptions and drop the event, while others let parse errors
 * reach the caller.
 */
package app.analytics;

import android.content.Context;
import app.prefs.Prefs;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.model2.AnalyticsEvent;
import app.model2.NotificationRecord;
import app.util.AppUtils;

import app.dispatch.EventPayload;
import common.helper.CommonHelper;

import com.alvorio.horoscope.malayalam.R;
import com.moe.pushlibrary.MoEHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public final class AnalyticsTracker {

    /**
     * Time spent arrives as preformatted text and is sent unchanged under the "Time Spend" key; no
     * number parsing happens here, so whatever format the caller uses is recorded as-is.
     */
    public static final void trackBlogAction(Context context, String blogName, String timeSpent) {
        EventPayload properties = new EventPayload();
        properties.addAttribute("Blog Name", blogName);
        properties.addAttribute("Time Spend", timeSpent);
        properties.addAttribute("User Name", AppUtils.getUserName(context));
        // The app name comes from the English string resource rather than a localized one, so
        // events from every UI language carry the same Application Name value.
        properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
        // MoEHelper is looked up from the context on each call; nothing is cached in this class,
        // so these methods can be called from anywhere a Context is at hand.
        MoEHelper.getInstance(context).trackEvent("Blog Action", properties);
    }

    /**
     * Target screen and product name let one event describe navigation and product taps alike;
     * callers pass whatever labels they use, and nothing is validated or defaulted here.
     */
    public static final void trackButtonAction(Context context, String buttonName, String screenName, String targetScreenName, String productName) {
        EventPayload properties = new EventPayload();
        properties.addAttribute("Button Name", buttonName);
        properties.addAttribute("Screen Name", screenName);
        properties.addAttribute("Target Screen Name", targetScreenName);
        properties.addAttribute("Product Name", productName);
        properties.addAttribute("User Name", AppUtils.getUserName(context));
        properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Button Action", properties);
    }

    /**
     * Price is the cached per-SKU amount from AppUtils.getCouponAmount, which PriceCallback fills
     * with the final price after all discounts; a SKU with no cached amount is reported at 0.
     */
    public static final void trackBuyNowAction(Context context, String sku, String buyNow) {
        String price;
        try {
            if (AppUtils.getCouponAmount(sku) != null) {
                price = AppUtils.getCouponAmount(sku);
            } else {
                price = "0";
            }
            EventPayload properties = new EventPayload();
            properties.addAttribute("Buy Now", buyNow);
            properties.addAttribute("SKU", sku);
            // parseDouble throws on non-numeric text such as "12a"; the catch below then prints
            // the trace and the whole event is dropped, not sent without a price.
            properties.addAttribute("Price", Double.parseDouble(price));
            properties.addAttribute("User Name", AppUtils.getUserName(context));
            properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(context).trackEvent("Buy Now Action", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void trackDownloadSample(Context context, String sku, String showDetails) {
        // Same price lookup as trackBuyNowAction but with no try block, so a non-numeric cached
        // amount makes parseDouble throw NumberFormatException out to the caller and no event is
        // sent.
        String price = AppUtils.getCouponAmount(sku) != null ? AppUtils.getCouponAmount(sku) : "0";
        EventPayload properties = new EventPayload();
        properties.addAttribute("Show Details", showDetails);
        properties.addAttribute("SKU", sku);
        properties.addAttribute("Price", Double.parseDouble(price));
        properties.addAttribute("User Name", AppUtils.getUserName(context));
        properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Download Sample Action", properties);
    }

    /**
     * Records the change as an event; setLanguage stores the language as a user attribute instead,
     * so callers wanting both must call both.
     */
    public static final void trackLanguageChange(Context context, String language) {
        EventPayload properties = new EventPayload();
        properties.addAttribute("Language Selected", language);
        properties.addAttribute("User Name", AppUtils.getUserName(context));
        properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Language Change Action", properties);
    }

    public static final void trackLogin(Context context, String screenName, String productName, String loginType) {
        EventPayload properties = new EventPayload();
        properties.addAttribute("Screen Name", screenName);
        properties.addAttribute("Product Name", productName);
        properties.addAttribute("Login Type", loginType);
        properties.addAttribute("User Name", AppUtils.getUserName(context));
        properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Login Action", properties);
    }

    /**
     * Both signs and the gender are passed through as given labels; no mapping from numbers is
     * done here, unlike setZodiacSign.
     */
    public static final void trackLoveMatch(Context context, String maleZodiacSign, String femaleZodiacSign, String gender) {
        EventPayload properties = new EventPayload();
        properties.addAttribute("Male Zodiac Sign", maleZodiacSign);
        properties.addAttribute("Female Zodiac Sign", femaleZodiacSign);
        properties.addAttribute("Gender", gender);
        properties.addAttribute("User Name", AppUtils.getUserName(context));
        properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Love Match Action", properties);
    }

    public static final void trackProductDetails(Context context, String sku, String buyNow, String language) {
        String price;
        try {
            // A null amount falls back to "0", giving Price 0.0; a cached "499" becomes 499.0.
            if (AppUtils.getCouponAmount(sku) != null) {
                price = AppUtils.getCouponAmount(sku);
            } else {
                price = "0";
            }
            EventPayload properties = new EventPayload();
            properties.addAttribute("Buy Now", buyNow);
            properties.addAttribute("SKU", sku);
            properties.addAttribute("Price", Double.parseDouble(price));
            properties.addAttribute("Language", language);
            properties.addAttribute("User Name", AppUtils.getUserName(context));
            properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(context).trackEvent("Product Details Action", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like trackProductDetails with the gateway and transaction id added; a parse failure of
     * the cached price prints the trace and sends nothing.
     */
    public static final void trackPaymentFailure(Context context, String sku, String buyNow, String language, String gateway, String transactionId) {
        String price;
        try {
            if (AppUtils.getCouponAmount(sku) != null) {
                price = AppUtils.getCouponAmount(sku);
            } else {
                price = "0";
            }
            EventPayload properties = new EventPayload();
            properties.addAttribute("Buy Now", buyNow);
            properties.addAttribute("SKU", sku);
            properties.addAttribute("Payement gateway", gateway);
            properties.addAttribute("Transaction ID", transactionId);
            properties.addAttribute("Price", Double.parseDouble(price));
            properties.addAttribute("Language", language);
            properties.addAttribute("User Name", AppUtils.getUserName(context));
            properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(context).trackEvent("Payment Failure", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Price and discount are strings on the model and pass through toDoubleOrNull before being
     * added. A null product or any exception skips the event after printing the stack trace.
     */
    public static final void trackProductView(Context context, AnalyticsEvent product, String status) {
        try {
            EventPayload properties = new EventPayload();
            properties.addAttribute("Product", product.title);
            properties.addAttribute("Product Subtitle", product.description);
            properties.addAttribute("SKU", product.sku);
            String price = product.price;
            // Example: "499" is sent as 499.0, while "" or "free" becomes a null Price rather than
            // an exception.
            properties.addAttribute("Price", kotlin.text.StringsKt.toDoubleOrNull(price));
            String discount = product.discount;
            properties.addAttribute("Discount", kotlin.text.StringsKt.toDoubleOrNull(discount));
            properties.addAttribute("Language", product.languages);
            properties.addAttribute("Status", status);
            properties.addAttribute("User Name", AppUtils.getUserName(context));
            properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(context).trackEvent("Product View Action", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike most events here this one carries no User Name; the profile's own name goes under
     * Name, and with a null profile every profile attribute is sent as null.
     */
    public static final void trackProfileScreen(Context context, String action, String sourceScreen, NotificationRecord profile) {
        EventPayload properties = new EventPayload();
        properties.addAttribute("Action", action);
        properties.addAttribute("Source Screen", sourceScreen);
        properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
        String horoscopeStyle = null;
        properties.addAttribute("Name", profile != null ? profile.userName : null);
        properties.addAttribute("Gender", profile != null ? profile.defaultValue : null);
        properties.addAttribute("Date of Birth", profile != null ? profile.userDob : null);
        properties.addAttribute("Time of Birth", profile != null ? profile.userTob : null);
        properties.addAttribute("Place of Birth", profile != null ? profile.userPlace : null);
        if (profile != null) {
            // getTimeOrZero supplies the Horoscope Style value; it is only called when a profile
            // is present, so a null profile leaves the style null.
            horoscopeStyle = profile.getTimeOrZero();
        }
        properties.addAttribute("Horoscope Style", horoscopeStyle);
        MoEHelper.getInstance(context).trackEvent("Profile Screen Action", properties);
    }

    /**
     * Every numeric argument is parsed before anything is sent; a null or non-numeric price,
     * discount or item count throws inside the try, the trace is printed and the event is dropped.
     */
    public static final void trackPurchase(Context context, String gateway, String sku, String price, String discount, String couponData, String numberOfItems, String couponName, String couponDiscount) {
        String status;
        try {
            EventPayload properties = new EventPayload();
            properties.addAttribute("Gateway", gateway);
            properties.addAttribute("SKU", sku);
            properties.addAttribute("Coupon", couponData);
            properties.addAttribute("Coupon Discount", couponDiscount);
            properties.addAttribute("Coupon Name", couponName);
            // Example: numberOfItems "2", price "499" and discount "100" give ItemCount 2, Price
            // 499.0 and Discount 100.0, while the coupon fields stay text.
            properties.addAttribute("ItemCount", Integer.parseInt(numberOfItems));
            properties.addAttribute("Price", Double.parseDouble(price));
            properties.addAttribute("Discount", Double.parseDouble(discount));
            // Status picks one of three localized strings: instant-report SKUs count as paid
            // straight away, otherwise the consultancyPurchase flag chooses between submitted and
            // delivery pending.
            if (AppUtils.getInstantReportSkus(context).contains(sku)) {
                status = context.getResources().getString(R.string.succeesful_payment);
            } else {
                Boolean consultancyPurchase = Prefs.getBoolean(context, "consultancyPurchase");
                if (consultancyPurchase.booleanValue()) {
                    status = context.getResources().getString(R.string.submitted);
                } else {
                    status = context.getResources().getString(R.string.delivery_pending);
                }
            }
            properties.addAttribute("Status", status);
            properties.addAttribute("User Name", AppUtils.getUserName(context));
            properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(context).trackEvent("Purchase Action", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The float rating is sent as a number, so a 4.5-star value arrives as 4.5 rather than text.
     */
    public static final void trackRating(Context context, float rating) {
        EventPayload properties = new EventPayload();
        properties.addAttribute("Rating", rating);
        properties.addAttribute("User Name", AppUtils.getUserName(context));
        properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Rating Action", properties);
    }

    /**
     * Any exception here is swallowed with no trace printed, so a failing screen-view event leaves
     * no log output.
     */
    public static final void trackScreenView(Context context, String screenName, String timeSpent, String sourceScreenName) {
        try {
            EventPayload properties = new EventPayload();
            properties.addAttribute("Screen Name", screenName);
            properties.addAttribute("Time Spend", timeSpent);
            properties.addAttribute("Source Screen Name", sourceScreenName);
            properties.addAttribute("User Name", AppUtils.getUserName(context));
            properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(context).trackEvent("Screen View Action", properties);
        } catch (Exception ignored) {
        }
    }

    public static final void trackBlogView(Context context, String screenName, String blog) {
        EventPayload properties = new EventPayload();
        properties.addAttribute("Screen Name", screenName);
        properties.addAttribute("Blog", blog);
        properties.addAttribute("User Name", AppUtils.getUserName(context));
        properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Profile Screen Action", properties);
    }

    /**
     * Status and time taken are text and there is no User Name attribute; every API report shares
     * the event name "API call values" and is told apart by the API Name attribute.
     */
    public static final void trackApiCall(Context context, String screenName, String apiName, String apiStatus, String timeTaken) {
        EventPayload properties = new EventPayload();
        properties.addAttribute("Screen Name", screenName);
        properties.addAttribute("API Name", apiName);
        properties.addAttribute("Api Status", apiStatus);
        properties.addAttribute("Time taken", timeTaken);
        properties.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("API call values", properties);
    }

    public static final void setMobileNumber(String mobileNumber, Context context, boolean findAstro) {
        MoEHelper helper = MoEHelper.getInstance(context);
        // An empty or null number leaves the stored mobile attribute unchanged; the FindAstro flag
        // below is written either way.
        if (!TextUtils.isEmpty(mobileNumber)) {
            helper.setUserAttribute("USER_ATTRIBUTE_USER_MOBILE", mobileNumber);
        }
        MoEHelper.getInstance(context).setUserAttribute("FindAstro", findAstro);
    }

    /**
     * When the id is empty, only a log line is written and no attribute is set.
     */
    public static final void setUniqueId2(Context context, String uniqueId) {
        MoEHelper helper = MoEHelper.getInstance(context);
        if (TextUtils.isEmpty(uniqueId)) {
            CommonHelper.logError("Core_MoEHelper", " setUniqueId() : Cannot set null unique id.");
        } else {
            // Writes the same USER_ATTRIBUTE_UNIQUE_ID key as setAlias2, so whichever of the two
            // runs last sets the value.
            helper.setUserAttribute("USER_ATTRIBUTE_UNIQUE_ID", uniqueId);
        }
    }

    public static final void setLanguage(Context context, String language) {
        MoEHelper.getInstance(context).setUserAttribute("Language", language);
    }

    /**
     * A null price, "" and the text "null" become 0, and any other
     * non-numeric text throws from parseDouble without a catch.
     */
    public static final void setLastPurchase(Context context, String price, String date) {
        if (price == null || price.equals("") || price.equals("null")) {
            price = "0";
        }
        MoEHelper helper = MoEHelper.getInstance(context);
        double parseDouble = Double.parseDouble(price);
        if (TextUtils.isEmpty(price)) {
            CommonHelper.logError("Core_MoEHelper", " User attribute value cannot be null");
        } else {
            JSONObject attribute = new JSONObject();
            try {
                attribute.put("Last Purchased Amount", parseDouble);
                helper.setUserAttribute("Last Purchased Amount", parseDouble);
            } catch (Exception e) {
                CommonHelper.logError("Core_MoEHelper", "setUserAttribute", e);
            }
        }
        // The date is reformatted only when it matches the long form (weekday, day, full month,
        // year and 12-hour time), becoming two-digit day, short month, year, a comma and
        // zero-padded time; any other text, or null, makes parse throw and the original string is
        // kept.
        MoEHelper helper2 = MoEHelper.getInstance(context);
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE d MMMM yyyy h:mm a", Locale.ENGLISH);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
            String format = simpleDateFormat2.format(Objects.requireNonNull(simpleDateFormat.parse(date)));
            date = format;
        } catch (Exception ignored) {
        }
        // Last Purchased Date gets the reformatted text on success, or otherwise whatever the
        // caller passed, including null.
        helper2.setUserAttribute("Last Purchased Date", date);
    }

    public static final void setLastViewedProduct(Context context, String sku) {
        MoEHelper.getInstance(context).setUserAttribute("Last Viewed Product", sku);
    }

    public static final void setMoonSign(Context context, String moonSign) {
        MoEHelper helper = MoEHelper.getInstance(context);
        // The sign arrives as a 1-based number in text: "1" selects Meesha and "12" selects Meena.
        // Non-numeric text throws NumberFormatException and numbers outside 1 to 12 throw
        // ArrayIndexOutOfBoundsException, and neither is caught here.
        helper.setUserAttribute("Moon Sign", new String[]{"Meesha", "Vrishabha", "Mithuna", "Karkata", "Simha", "Kanya", "Tula", "Vrishchika", "Dhanu", "Makara", "Kumbha", "Meena"}[Integer.valueOf(moonSign).intValue() - 1]);
    }

    public static final void setZodiacSign(Context context, String zodiacSign) {
        MoEHelper helper = MoEHelper.getInstance(context);
        // Same 1-based lookup as setMoonSign over the western sign names, so "1" stores Aries; the
        // same uncaught exceptions apply to bad input.
        helper.setUserAttribute("Zodiac Sign", new String[]{"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Saggitarius", "Capricorn", "Aquarius", "Pisces"}[Integer.valueOf(zodiacSign).intValue() - 1]);
    }

    /**
     * An empty alias only logs. Otherwise the trimmed alias goes under USER_ATTRIBUTE_UNIQUE_ID,
     * and is set as a user attribute.
     */
    public static final void setAlias2(Context context, String alias) {
        MoEHelper helper = MoEHelper.getInstance(context);
        try {
            if (TextUtils.isEmpty(alias)) {
                CommonHelper.logError("Core_MoEHelper", "Updated id cannot be null");
            } else {
                // Trimming means " ab12 " and "ab12" store the same id; a whitespace-only alias
                // passes the isEmpty check and is stored as an empty string.
                helper.setUserAttribute("USER_ATTRIBUTE_UNIQUE_ID", alias.trim());
            }
        } catch (Exception e) {
            CommonHelper.logError("Core_MoEHelper", "setAlias()", e);
        }
    }

    public static final void trackEvent(Context context, String eventname, String url) {
        // Mode 0 opens the private preference file; isfirstlaunch defaults to true when the key
        // has never been written.
        SharedPreferences sharedPreferences = context.getSharedPreferences("FindAstroSharedPref", 0);
        boolean firstLaunch = sharedPreferences.getBoolean("isfirstlaunch", true);
        EventPayload properties = new EventPayload();
        // Event time is taken from AppUtils at the moment of the call rather than passed in, and
        // App Version is always sent as an empty string.
        properties.addAttribute("Event Time", AppUtils.getCurrentDateTime());
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        properties.addAttribute("SDK Version", sdkVersion);
        properties.addAttribute("App Version", "");
        properties.addAttribute("URL", url);
        // Both attributes carry the same stored isfirstlaunch flag, as the text "true" or "false".
        properties.addAttribute("moe_logged_in_status", String.valueOf(firstLaunch));
        properties.addAttribute("moe_first_visit", String.valueOf(firstLaunch));
        // Unlike the other track methods, the event name comes from the caller, and neither User
        // Name nor Application Name is attached.
        MoEHelper.getInstance(context).trackEvent(eventname, properties);
    }
}
