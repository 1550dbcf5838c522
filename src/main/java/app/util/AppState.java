/*
 * Global mutable state kept in static fields: preference key names, the device token and session
 * key, user identity and profile, language and locale defaults, location, lookup caches, and
 * pending date, place, name and time strings. Nothing here synchronizes access or persists values,
 * so they last only as long as the process.
 */
package app.util;

import com.google.android.gms.maps.model.LatLng;

import app.model2.NotificationRecord;

import java.util.HashMap;
import java.util.Locale;

public class AppState {

    public static String prefsName = "alvoRioApp";
    public static String skuTitleKey = "skuTitle";
    public static String highlightKey = "highlightText";
    public static String playStoreRateKey = "playstorerate";
    public static String sookshmaPredictionKey = "sookshmaPrediction";
    public static String couponCodeKey = "couponcode";
    public static String deviceToken = "";

    public static String userId;

    public static String sessionKey = "";

    public static String englishCode = "ENG";

    public static NotificationRecord userProfile;
    public static String deviceLanguage;
    public static String currentUser;
    public static String timeZoneId = "Asia/Kolkata";
    public static String languageTag = "MAL";
    public static String languageName = "Malayalam";
    // Must follow languageTag so that the tag is already set
    public static Locale locale = new Locale(AppUtils.languageCodeFor(languageTag));
    public static String appVersion;

    public static LatLng userLocation;
    public static String cityName;
    public static String stateName;
    public static String countryName;

    public static String lastRoute = "";
    public static String lastTitle = "";

    /**
     * The four caches are declared without a map and hold null until code assigns one, so any read
     * before that needs a null check.
     */
    public static HashMap<String, String> horoscopeCache;
    public static HashMap<String, String> predictionCache;
    public static HashMap<String, String> settingsCache;
    public static HashMap<Long, String> timestampCache;
    public static String pendingDate = "";
    public static String pendingPlace = "";
    public static String pendingName = "";
    public static String pendingTime = "";
    public static String pendingSign;
    public static String localeCache;
    public static String chartState = "";
    public static String requestState = "";
    /** Country of the SIM or network, as AppSettings "userCountryCode" stores it. */
    public static String userCountryCode = "";
}
