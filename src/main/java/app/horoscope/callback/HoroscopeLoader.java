package app.horoscope.callback;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.account.auth.ApiRequester;
import app.account.auth.ResponseListener;
import app.calculation.AstroCalculation;
import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.model2.OrderDetail;
import app.prefs.Prefs;
import app.util.AppState;
import app.util.AppUtils;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Server calls of the daily prediction screen and the report tabs: prices, sun/moon sign
 * predictions, the sookshma prana period and the chart calculations. Each reply goes to a
 * ResultCallback; the prediction chain ends in listener (a HoroscopeListener) with "success",
 * "chart" or "failed".
 */
public class HoroscopeLoader {
    public static final String URL = "https://api.example/app/appcontroller.php";
    /** Days of sun/moon sign predictions asked for at once, today included. */
    public static final int PREDICTION_DAYS = 7;

    public Context context;
    public View resultView;
    public ResultListener listener;

    public HoroscopeLoader(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onResult(String result);
    }

    /** yyyyMMdd */
    public static String todayDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String currentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /** dd-MM-yyyy of today plus the given days. */
    public static String dayAfter(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(calendar.getTime());
    }

    /** POSTs rt=md5(action) plus params; the body goes to callback, a network error to "failed". */
    public void post(Context context, String action, HashMap<String, String> params, final ResultCallback callback) {
        params.put("rt", AppUtils.md5Hash(action));
        new ApiRequester(new ResponseListener() {
            @Override
            public void onResponse(String response) throws Exception {
                callback.onResult(response);
            }

            @Override
            public void onError(VolleyError error) {
                AppState.requestState = "";
                AppState.chartState = "";
                if (listener instanceof HoroscopeListener) {
                    ((HoroscopeListener) listener).onStatus("failed");
                }
            }
        }).request(context, URL, params);
    }

    /** Price of sku after the coupon; reply {sku, pricing:"{basePrice, ...Discount}"} goes to listener. */
    public void fetchPrice(Activity activity, String sku, String couponCode, String defaultCoupon, String signedUser) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sku", sku);
        params.put("couponCode", couponCode);
        params.put("defaultCoupon", defaultCoupon);
        params.put("signedUser", signedUser);
        post(activity, "PRODUCT_PRICE", params, new ResultCallback() {
            @Override
            public void onResult(String result) {
                listener.onResult(result);
            }
        });
    }

    /** Sun and moon sign predictions from today on; HoroscopeResultCallback goes on with showPredictions. */
    public void fetchPredictions(Activity activity, View view, String sunValue, String moonValue) {
        context = activity;
        resultView = view;
        AppState.requestState = "loading";
        String endDate = dayAfter(PREDICTION_DAYS - 1);
        HashMap<String, String> params = birthParams(activity);
        params.put("sunsign", sunValue);
        params.put("moonsign", moonValue);
        params.put("startDate", dayAfter(0));
        params.put("endDate", endDate);
        post(activity, "DAILY_PREDICTION", params, new HoroscopeResultCallback(this, activity, endDate, sunValue, moonValue, view));
    }

    /** With the sign lists parsed, asks for today's sookshma prana; SookshmaPranaCallback ends in loadPredictions. */
    public void showPredictions(Activity activity, View view, ArrayList<OrderDetail> sunList, ArrayList<OrderDetail> moonList) {
        resultView = view;
        String startDate = dayAfter(0);
        String endDate = dayAfter(1);
        HashMap<String, String> params = birthParams(activity);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        post(activity, "SOOKSHMA_PRANA", params, new SookshmaPranaCallback(this, activity, startDate, endDate, moonList, sunList));
    }

    /**
     * Stores the sign rows and the sookshma reply {prediction, numerology}, then hands today's texts
     * to listener as {sunsign, moonsign, sookshmaprana, numerology} and reports "success".
     */
    public static void loadPredictions(HoroscopeLoader loader, String result, Activity activity, ArrayList moonList, ArrayList sunList) throws Exception {
        JSONObject sookshma = new JSONObject(result);
        DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(activity);
        db.insertDailyHoroscopes(moonList);
        db.insertDailyHoroscopes(sunList);
        Prefs.putString(activity, "sookshmaPranaData", result);
        JSONObject today = new JSONObject();
        today.put("sunsign", todayPrediction(sunList));
        today.put("moonsign", todayPrediction(moonList));
        today.put("sookshmaprana", sookshma.optString("prediction"));
        today.put("numerology", sookshma.optString("numerology"));
        AppState.requestState = "";
        loader.listener.onResult(today.toString());
        ((HoroscopeListener) loader.listener).onStatus("success");
    }

    /** The prediction JSON {Value, date, Prediction} dated today, else the first one, else {}. */
    public static JSONObject todayPrediction(ArrayList list) throws Exception {
        String today = dayAfter(0);
        for (Object row : list) {
            if (today.equals(((OrderDetail) row).date)) return new JSONObject(((OrderDetail) row).predictionData);
        }
        return list.isEmpty() ? new JSONObject() : new JSONObject(((OrderDetail) list.get(0)).predictionData);
    }

    /** Chart calculations of the current profile; ChartDataCallback stores them and calls loadChart. */
    public void fetchChart(Activity activity, View view) {
        context = activity;
        resultView = view;
        AppState.chartState = "loading";
        post(activity, "SCME_CALCULATIONS", birthParams(activity), new ChartDataCallback(this));
    }

    /** Saves the stored crjData {rasi, navamsa, ... sublord} as one calculation row and reports "chart". */
    public void loadChart(Context context, View view) throws Exception {
        JSONObject chart = new JSONObject(Prefs.getString(context, "crjData"));
        AstroCalculation calculation = new AstroCalculation();
        calculation.rasi = chart.getString("rasi");
        calculation.navamsa = chart.optString("navamsa");
        calculation.bhava = chart.optString("bhava");
        calculation.spudam = chart.optString("spudam");
        calculation.strength = chart.optString("strength");
        calculation.prasna = chart.optString("prasna");
        calculation.dasa = chart.optString("dasa");
        calculation.astrotime = chart.optString("astrotime");
        calculation.astroday = chart.optString("astroday");
        calculation.papapoints = chart.optString("papapoints");
        calculation.bhavabala = chart.optString("bhavabala");
        calculation.shadbala = chart.optString("shadbala");
        calculation.ashtavarga = chart.optString("ashtavarga");
        calculation.shodasavarga = chart.optString("shodasavarga");
        calculation.yoga = chart.optString("yoga");
        calculation.sublord = chart.optString("sublord");
        new DailyHoroscopeDatabase(context).insertCalculation(calculation);
        Prefs.putBoolean(context, "liveDataLoaded", true);
        ((HoroscopeListener) listener).onStatus("chart");
    }

    /** The current profile as "input" (birth chart JSON) and "profileData". */
    public static HashMap<String, String> birthParams(Context context) {
        NotificationRecord user = AppUtils.getCurrentUser(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("input", AppUtils.buildBirthChartJson(context, "DailyPrediction", user.userDob, user.userTob, false, user));
        params.put("profileData", user.userPlaceJson == null ? "" : user.userPlaceJson);
        return params;
    }
}
