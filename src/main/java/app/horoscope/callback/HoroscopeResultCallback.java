/*
 * Turns a server response that holds moonsign and sunsign arrays into two lists of OrderDetail
 * rows and hands them to the loader's showPredictions. Each array element is an object keyed by
 * date. Its entry becomes a JSON string that carries the sign value given at construction, the
 * date and the prediction text, and the row is tagged with the server user id and a category. The
 * end date is saved first. Any parse or lookup failure clears requestState and reports failed to
 * the listener instead of showing anything.
 */
package app.horoscope.callback;

import android.app.Activity;
import android.view.View;

import app.model2.OrderDetail;
import app.util.AppState;
import app.util.AppUtils;

import app.prefs.Prefs;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class HoroscopeResultCallback implements ResultCallback {
    public final HoroscopeLoader callback;
    public final Activity activity;
    public final String endDate;
    public final String sunValue;
    public final String moonValue;
    public final View view;

    public HoroscopeResultCallback(HoroscopeLoader callback, Activity activity, String endDate,
                                   String sunValue, String moonValue, View view) {
        this.callback = callback;
        this.activity = activity;
        this.endDate = endDate;
        this.sunValue = sunValue;
        this.moonValue = moonValue;
        this.view = view;
    }

    @Override
    public void onResult(String result) throws ParseException {
        // Saved before parsing, so the end date is stored even when the response turns out to be
        // malformed.
        Prefs.putString(activity, "endDate", endDate);
        try {
            ArrayList<OrderDetail> moonList = new ArrayList<>();
            ArrayList<OrderDetail> sunList = new ArrayList<>();
            JSONObject object = new JSONObject(result);
            JSONArray moonArray = object.getJSONArray("moonsign");
            JSONArray sunArray = object.getJSONArray("sunsign");
            // Read once and shared by every row of both lists.
            String userId = AppUtils.getServerUserId(activity);
            for (int i = 0; i < moonArray.length(); i++) {
                JSONObject prediction = new JSONObject();
                JSONObject item = moonArray.getJSONObject(i);
                prediction.put("Value", moonValue);
                Iterator<String> keys = item.keys();
                String date = "";
                // Each item maps a date to its prediction text
                while (keys.hasNext()) {
                    // If an item has several keys, each pass overwrites date and Prediction, so
                    // the last key in iteration order wins: {"a":"x","b":"y"} yields date b and
                    // Prediction y. An empty item leaves date as "" and the prediction with only
                    // Value.
                    date = keys.next();
                    prediction.put("date", date);
                    prediction.put("Prediction", item.getString(date));
                }
                OrderDetail detail = new OrderDetail();
                detail.date = date;
                detail.category = "moon_sign_prediction";
                detail.predictionData = prediction.toString();
                detail.userId = userId;
                moonList.add(detail);
            }
            // Same shape as the moon loop, but tagged sun_sign_prediction and carrying sunValue.
            for (int i = 0; i < sunArray.length(); i++) {
                JSONObject item = sunArray.getJSONObject(i);
                JSONObject prediction = new JSONObject();
                prediction.put("Value", sunValue);
                Iterator<String> keys = item.keys();
                String date = "";
                while (keys.hasNext()) {
                    date = keys.next();
                    prediction.put("date", date);
                    prediction.put("Prediction", item.getString(date));
                }
                OrderDetail detail = new OrderDetail();
                detail.date = date;
                detail.category = "sun_sign_prediction";
                detail.predictionData = prediction.toString();
                detail.userId = userId;
                sunList.add(detail);
            }
            callback.showPredictions(activity, view, sunList, moonList);
        } catch (Exception e) {
            AppState.requestState = "";
            ((HoroscopeListener) callback.listener).onStatus("failed");
        }
    }
}
