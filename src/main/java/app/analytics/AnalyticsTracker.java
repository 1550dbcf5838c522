package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.model2.AnalyticsEvent;
import app.model2.NotificationRecord;
import app.util.AppUtils;

import app.dispatch.c0;
import app.dispatch.w;
import app.dispatch.x;
import app.dispatch.y;

import com.alvorio.horoscope.malayalam.R;
import com.moe.pushlibrary.MoEHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Static helpers that attach a property set to one named event or user attribute. Most events end
 * with "User Name" and "Application Name"; trackProfileScreen and trackApiCall send no user name.
 */
public final class AnalyticsTracker {

    public static final void trackBlogAction(Context context, String blogName, String timeSpent) {
        x properties = new x();
        properties.a("Blog Name", blogName);
        properties.a("Time Spend", timeSpent);
        properties.a("User Name", AppUtils.getUserName(context));
        properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Blog Action", properties);
    }

    public static final void trackButtonAction(Context context, String buttonName, String screenName, String targetScreenName, String productName) {
        x properties = new x();
        properties.a("Button Name", buttonName);
        properties.a("Screen Name", screenName);
        properties.a("Target Screen Name", targetScreenName);
        properties.a("Product Name", productName);
        properties.a("User Name", AppUtils.getUserName(context));
        properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Button Action", properties);
    }

    /**
     * The cached product price is used, or "0" when none is cached. A cached value that is not a
     * number makes Double.parseDouble throw, and the catch then drops the whole event.
     */
    public static final void trackBuyNowAction(Context context, String sku, String buyNow) {
        String price;
        try {
            if (AppUtils.getProductPrice(sku) != null) {
                price = AppUtils.getProductPrice(sku);
            } else {
                price = "0";
            }
            x properties = new x();
            properties.a("Buy Now", buyNow);
            properties.a("SKU", sku);
            properties.a("Price", Double.parseDouble(price));
            properties.a("User Name", AppUtils.getUserName(context));
            properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(context).trackEvent("Buy Now Action", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method has no try block, so a non-numeric cached price throws NumberFormatException to
     * the caller instead of dropping the event.
     */
    public static final void trackDownloadSample(Context context, String sku, String showDetails) {
        String price = AppUtils.getProductPrice(sku) != null ? AppUtils.getProductPrice(sku) : "0";
        x properties = new x();
        properties.a("Show Details", showDetails);
        properties.a("SKU", sku);
        properties.a("Price", Double.parseDouble(price));
        properties.a("User Name", AppUtils.getUserName(context));
        properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Download Sample Action", properties);
    }

    public static final void trackLanguageChange(Context context, String language) {
        x properties = new x();
        properties.a("Language Selected", language);
        properties.a("User Name", AppUtils.getUserName(context));
        properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Language Change Action", properties);
    }

    public static final void trackLogin(Context context, String screenName, String productName, String loginType) {
        x properties = new x();
        properties.a("Screen Name", screenName);
        properties.a("Product Name", productName);
        properties.a("Login Type", loginType);
        properties.a("User Name", AppUtils.getUserName(context));
        properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Login Action", properties);
    }

    public static final void trackLoveMatch(Context context, String maleZodiacSign, String femaleZodiacSign, String gender) {
        x properties = new x();
        properties.a("Male Zodiac Sign", maleZodiacSign);
        properties.a("Female Zodiac Sign", femaleZodiacSign);
        properties.a("Gender", gender);
        properties.a("User Name", AppUtils.getUserName(context));
        properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Love Match Action", properties);
    }

    /**
     * Same price handling as trackBuyNowAction, with the language added.
     */
    public static final void trackProductDetails(Context context, String sku, String buyNow, String language) {
        String price;
        try {
            if (AppUtils.getProductPrice(sku) != null) {
                price = AppUtils.getProductPrice(sku);
            } else {
                price = "0";
            }
            x properties = new x();
            properties.a("Buy Now", buyNow);
            properties.a("SKU", sku);
            properties.a("Price", Double.parseDouble(price));
            properties.a("Language", language);
            properties.a("User Name", AppUtils.getUserName(context));
            properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(context).trackEvent("Product Details Action", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void trackPaymentFailure(Context context, String sku, String buyNow, String language, String gateway, String transactionId) {
        String price;
        try {
            if (AppUtils.getProductPrice(sku) != null) {
                price = AppUtils.getProductPrice(sku);
            } else {
                price = "0";
            }
            x properties = new x();
            properties.a("Buy Now", buyNow);
            properties.a("SKU", sku);
            properties.a("Payement gateway", gateway);
            properties.a("Transaction ID", transactionId);
            properties.a("Price", Double.parseDouble(price));
            properties.a("Language", language);
            properties.a("User Name", AppUtils.getUserName(context));
            properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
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
            x properties = new x();
            properties.a("Product", product.productName);
            properties.a("Product Subtitle", product.productSubtitle);
            properties.a("SKU", product.sku);
            String price = product.price;
            properties.a("Price", kotlin.text.StringsKt.toDoubleOrNull(price));
            String discount = product.discount;
            properties.a("Discount", kotlin.text.StringsKt.toDoubleOrNull(discount));
            properties.a("Language", product.language);
            properties.a("Status", status);
            properties.a("User Name", AppUtils.getUserName(context));
            properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(context).trackEvent("Product View Action", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * profile may be null. Every profile field is then sent as null rather than the event being
     * skipped.
     */
    public static final void trackProfileScreen(Context context, String action, String sourceScreen, NotificationRecord profile) {
        x properties = new x();
        properties.a("Action", action);
        properties.a("Source Screen", sourceScreen);
        properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
        String horoscopeStyle = null;
        properties.a("Name", profile != null ? profile.name : null);
        properties.a("Gender", profile != null ? profile.defaultValue : null);
        properties.a("Date of Birth", profile != null ? profile.dateOfBirth : null);
        properties.a("Time of Birth", profile != null ? profile.getTimeOfBirth() : null);
        properties.a("Place of Birth", profile != null ? profile.placeOfBirth : null);
        if (profile != null) {
            horoscopeStyle = profile.getHoroscopeStyle();
        }
        properties.a("Horoscope Style", horoscopeStyle);
        MoEHelper.getInstance(context).trackEvent("Profile Screen Action", properties);
    }

    /**
     * numberOfItems, price and discount must be numeric strings, or the catch drops the event.
     */
    public static final void trackPurchase(Context context, String gateway, String sku, String price, String discount, String couponData, String numberOfItems, String couponName, String couponDiscount) {
        String status;
        try {
            x properties = new x();
            properties.a("Gateway", gateway);
            properties.a("SKU", sku);
            properties.a("Coupon", couponData);
            properties.a("Coupon Discount", couponDiscount);
            properties.a("Coupon Name", couponName);
            properties.a("ItemCount", Integer.parseInt(numberOfItems));
            properties.a("Price", Double.parseDouble(price));
            properties.a("Discount", Double.parseDouble(discount));
            // Instant-report SKUs always report a successful payment. For other SKUs the
            // "consultancyPurchase" value chooses between submitted and delivery pending. A null
            // value there throws on unboxing and the event is dropped.
            if (AppUtils.getInstantReportSkus(context).contains(sku)) {
                status = context.getResources().getString(R.string.succeesful_payment);
            } else {
                Boolean consultancyPurchase = e.b0.u.A0(context, "consultancyPurchase");
                if (consultancyPurchase.booleanValue()) {
                    status = context.getResources().getString(R.string.submitted);
                } else {
                    status = context.getResources().getString(R.string.delivery_pending);
                }
            }
            properties.a("Status", status);
            properties.a("User Name", AppUtils.getUserName(context));
            properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(context).trackEvent("Purchase Action", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void trackRating(Context context, float rating) {
        x properties = new x();
        properties.a("Rating", rating);
        properties.a("User Name", AppUtils.getUserName(context));
        properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Rating Action", properties);
    }

    /**
     * Exceptions are swallowed without a stack trace, unlike the other guarded methods.
     */
    public static final void trackScreenView(Context context, String screenName, String timeSpent, String sourceScreenName) {
        try {
            x properties = new x();
            properties.a("Screen Name", screenName);
            properties.a("Time Spend", timeSpent);
            properties.a("Source Screen Name", sourceScreenName);
            properties.a("User Name", AppUtils.getUserName(context));
            properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(context).trackEvent("Screen View Action", properties);
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses the event name "Profile Screen Action", the same as trackProfileScreen, so both share
     * one event name with different properties.
     */
    public static final void trackBlogView(Context context, String screenName, String blog) {
        x properties = new x();
        properties.a("Screen Name", screenName);
        properties.a("Blog", blog);
        properties.a("User Name", AppUtils.getUserName(context));
        properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("Profile Screen Action", properties);
    }

    public static final void trackApiCall(Context context, String screenName, String apiName, String apiStatus, String timeTaken) {
        x properties = new x();
        properties.a("Screen Name", screenName);
        properties.a("API Name", apiName);
        properties.a("Api Status", apiStatus);
        properties.a("Time taken", timeTaken);
        properties.a("Application Name", context.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(context).trackEvent("API call values", properties);
    }

    /**
     * The mobile number is set only when non-empty, but the FindAstro flag is set on every call.
     */
    public static final void setMobileNumber(String mobileNumber, Context context, boolean findAstro) {
        MoEHelper helper = MoEHelper.getInstance(context);
        if (!TextUtils.isEmpty(mobileNumber)) {
            helper.setUserAttribute("USER_ATTRIBUTE_USER_MOBILE", mobileNumber);
        }
        MoEHelper.getInstance(context).setUserAttribute("FindAstro", findAstro);
    }

    /**
     * When w.v rejects the id, only a log line is written and no attribute is set.
     */
    public static final void setUniqueId2(Context context, String uniqueId) {
        MoEHelper helper = MoEHelper.getInstance(context);
        if (w.v(uniqueId)) {
            b.c.c.a.a.f0("Core_MoEHelper", " setUniqueId() : Cannot set null unique id.");
        } else {
            helper.setUserAttribute("USER_ATTRIBUTE_UNIQUE_ID", uniqueId);
        }
    }

    public static final void setLanguage(Context context, String language) {
        MoEHelper.getInstance(context).setUserAttribute("Language", language);
    }

    /**
     * A null price throws at the first equals. Both "" and the text "null" become 0, and any other
     * non-numeric text throws from parseDouble without a catch.
     */
    public static final void setLastPurchase(Context context, String price, String date) {
        if (price.equals("") || price.equals("null") || price.equals(null)) {
            price = "0";
        }
        MoEHelper helper = MoEHelper.getInstance(context);
        double parseDouble = Double.parseDouble(price);
        if (w.v("Last Purchased Amount")) {
            b.c.c.a.a.f0("Core_MoEHelper", " User attribute value cannot be null");
        } else {
            JSONObject attribute = new JSONObject();
            try {
                attribute.put("Last Purchased Amount", parseDouble);
                helper.setUserAttribute("Last Purchased Amount", parseDouble);
            } catch (Exception e) {
                b.k.b.n_2.c("Core_MoEHelper setUserAttribute", e);
            }
        }
        MoEHelper helper2 = MoEHelper.getInstance(context);
        try {
            // Reformats from "EEE d MMMM yyyy h:mm a" to "dd MMM yyyy, hh:mm a", so 3:07 PM
            // becomes 03:07 PM. If parsing fails, the date string is stored unchanged.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE d MMMM yyyy h:mm a", Locale.ENGLISH);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
            String format = simpleDateFormat2.format(Objects.requireNonNull(simpleDateFormat.parse(date)));
            date = format;
        } catch (Exception ignored) {
        }
        helper2.setUserAttribute("Last Purchased Date", date);
    }

    public static final void setLastViewedProduct(Context context, String sku) {
        MoEHelper.getInstance(context).setUserAttribute("Last Viewed Product", sku);
    }

    /**
     * moonSign is a 1-based index as text: "1" gives "Meesha" and "12" gives "Meena". Values
     * outside 1..12 throw ArrayIndexOutOfBoundsException, non-numeric text throws
     * NumberFormatException, and nothing catches either.
     */
    public static final void setMoonSign(Context context, String moonSign) {
        MoEHelper helper = MoEHelper.getInstance(context);
        helper.setUserAttribute("Moon Sign", new String[]{"Meesha", "Vrishabha", "Mithuna", "Karkata", "Simha", "Kanya", "Tula", "Vrishchika", "Dhanu", "Makara", "Kumbha", "Meena"}[Integer.valueOf(moonSign).intValue() - 1]);
    }

    public static final void setZodiacSign(Context context, String zodiacSign) {
        MoEHelper helper = MoEHelper.getInstance(context);
        // Same 1-based mapping: "1" gives "Aries" and "12" gives "Pisces", with the same
        // exceptions outside that range.
        helper.setUserAttribute("Zodiac Sign", new String[]{"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Saggitarius", "Capricorn", "Aquarius", "Pisces"}[Integer.valueOf(zodiacSign).intValue() - 1]);
    }

    /**
     * An empty alias only logs. Otherwise the trimmed alias goes under USER_ATTRIBUTE_UNIQUE_ID,
     * and the c0 task is queued only while y.b().e_4 is true.
     */
    public static final void setAlias2(Context context, String alias) {
        MoEHelper helper = MoEHelper.getInstance(context);
        try {
            if (TextUtils.isEmpty(alias)) {
                b.k.b.n_2.b("Core_MoEHelperUpdated id cannot be null");
            } else {
                JSONObject attribute = new JSONObject();
                attribute.put("USER_ATTRIBUTE_UNIQUE_ID", alias.trim());
                b.k.b.u controller = helper.a_5;
                if (y.b().e_4) {
                    b.k.b.j0.e_2.e().a(new c0(controller.j, attribute));
                }
            }
        } catch (Exception e) {
            b.k.b.n_2.c("Core_MoEHelper setAlias() ", e);
        }
    }

    public static final void trackEvent(Context context, String eventname, String url) {
        // One "isfirstlaunch" flag, true when absent, is sent for both the logged-in status and
        // the first visit. "App Version" is always empty.
        SharedPreferences sharedPreferences = context.getSharedPreferences("FindAstroSharedPref", 0);
        boolean firstLaunch = sharedPreferences.getBoolean("isfirstlaunch", true);
        x properties = new x();
        properties.a("Event Time", AppUtils.getCurrentDateTime());
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        properties.a("SDK Version", sdkVersion);
        properties.a("App Version", "");
        properties.a("URL", url);
        properties.a("moe_logged_in_status", String.valueOf(firstLaunch));
        properties.a("moe_first_visit", String.valueOf(firstLaunch));
        MoEHelper.getInstance(context).trackEvent(eventname, properties);
    }
}
