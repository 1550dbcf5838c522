// Stand-in for Google Analytics' HitBuilders: a screen view hit with the utm_ campaign parameters of a URL.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        private final Map<String, String> params = new HashMap<>();

        public ScreenViewBuilder() { params.put("&t", "screenview"); }

        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                if (name.startsWith("utm_")) params.put(name, uri.getQueryParameter(name));
            }
            return this;
        }

        public Map<String, String> build() { return new HashMap<>(params); }
    }
}
