package common.helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Small string, bundle, map, view and log helpers shared by the whole app.
 */
public final class CommonHelper {

    private CommonHelper() {
    }

    public static String concat(String... parts) {
        return newBuilder(parts).toString();
    }

    public static StringBuilder newBuilder(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** Pairs of key and value, in order. */
    public static Bundle bundleOf(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    /** Pairs of key and value, in order. */
    public static HashMap<String, String> hashMapOf(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    public static void setText(Context context, int stringRes, TextView view) {
        view.setText(context.getResources().getString(stringRes));
    }

    /** Adds both strings to the list and returns the context's resources. */
    public static Resources addKeywords(Resources resources, int first, ArrayList<String> list, Context context, int second) {
        list.add(resources.getString(first));
        Resources contextResources = context.getResources();
        list.add(contextResources.getString(second));
        return contextResources;
    }

    /** (a - b) * fraction + c: called as (start, end, f, end) it runs from end at 0 to start at 1. */
    public static float interpolate(float a, float b, float fraction, float c) {
        return (a - b) * fraction + c;
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void logWarning(String message, String detail) {
        Log.w("CommonHelper", message + detail);
    }
}
