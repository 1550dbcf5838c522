/*
 * Runs on the UI thread after a PostLoader success: closes the progress dialog, shows the posts,
 * stores them with today's date in Prefs unless the load was a scroll-triggered page, then clears
 * isRefreshing.
 */
package app.horoscope.ui.prediction;

import com.google.gson.Gson;

import app.prefs.Prefs;

import java.util.ArrayList;

public class CelebrityLoadTask implements Runnable {
    public final CelebrityFragment.Loader loader;
    public final ArrayList posts;

    public CelebrityLoadTask(CelebrityFragment.Loader loader, ArrayList posts) {
        this.loader = loader;
        this.posts = posts;
    }

    @Override
    public void run() {
        loader.fragment.dismissProgress();
        loader.fragment.showCelebrities(posts);
        String json = new Gson().toJson(posts);
        if (!loader.fragment.isRefreshing) {
            Prefs.putString(loader.fragment.context, "celebrityJsonData", json);
            Prefs.putString(loader.fragment.context, "celebrityLoadedDate", loader.fragment.getTodayDate());
        }
        loader.fragment.isRefreshing = false;
    }
}
