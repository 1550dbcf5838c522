/*
 * Process-wide mutable statics: display titles for the prediction sections, a day key that starts
 * as "today", cached horoscope and sign text, a tab index that starts at 0, and pending text. None
 * of them are final, so any code can reassign them, and items stays null until something assigns
 * it.
 */
package app.util;

import java.util.ArrayList;

public final class AppConstants {
    public static String dayKey = "today";
    public static String cachedHoroscope = "";
    public static String cachedSign = "";
    public static String sookshmaPranaTitle = "Sookshma-Prana prediction";
    public static String sunsignTitle = "Sunsign prediction";
    public static String moonsignTitle = "Moonsign prediction";
    public static String numerologyTitle = "Numerology prediction";
    public static String manthraTitle = "Manthra";
    public static String muhurthasTitle = "Muhurthas";
    public static String panchangaTitle = "Panchanga";
    public static ArrayList<String> items;
    public static int selectedTab = 0;
    public static String pendingText = "";
    /** Preference files the debug dump lists: the key-value store and the app's own file. */
    public static String USER_PREFERENCES = "sharedPreferenceHoroscope";
    /**
     * Holds the same file name as AppState.prefsName.
     */
    public static String EXTRA_PREFERENCES = "alvoRioApp";

}
