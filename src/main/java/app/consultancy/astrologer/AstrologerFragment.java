/*
 * Shows a list of astrologers held in the local tbl_astrologer table and keeps that table in step
 * with the server. When the view is created, any cached rows are shown at once, and a network
 * request is always sent. AstrologerResponseListener receives the reply and calls saveAstrologers
 * only when the version or language has changed. saveAstrologers rewrites the table and the filter
 * lists in the version_check preferences, then rebuilds the adapter through updateAdapter. The
 * list and no-result widgets are static so the listener and FilterDialog can reach the most
 * recently created view, and a progress dialog covers the request until dismissProgress closes it.
 */
package app.consultancy.astrologer;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.auth.ApiRequester;
import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.Stopwatch;
import app.content.DailyHoroscopeDatabase;
import app.horoscope.ui.prediction.ConsultancyFragment;
import app.model2.NotificationRecord;
import app.resources2.host.ActivityHost;
import app.util.AppState;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.consultancy.model.AstrologerModel;
import com.alvorio.horoscope.malayalam.R;

import consultancy.astrologer.AstrologerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AstrologerFragment extends Fragment {
    /**
     * Progress dialog for the current request; it stays null, or keeps an earlier dialog, when
     * fetchAstrologers runs while ConsultancyFragment.isVisibleToUser is false, which is why
     * dismissProgress checks it.
     */
    public ProgressDialog pd;
    public SwipeRefreshLayout swipeContainer;
    public AppCompatTextView no_internet_textview;
    /**
     * Preferences named version_check, filled by saveAstrologers with the version code and the
     * three filter lists that FilterDialog reads back.
     */
    public SharedPreferences versionPref;
    /**
     * Host context stored in onAttach; every method here uses it, so none may run before the
     * fragment is attached.
     */
    public Context context;
    /**
     * These widgets are static so FilterDialog and AstrologerResponseListener can swap the adapter
     * or toggle visibility; each onViewCreated overwrites them with the newest view's widgets.
     */
    public static RecyclerView astrologerList;
    public DailyHoroscopeDatabase databaseHelper;
    public static TextView noResultText;
    public static AppCompatButton noResultButton, getAstrologerButton;
    /**
     * Current user record; AstrologerResponseListener compares its userLang with
     * AppState.languageTag to decide whether to save again.
     */
    public NotificationRecord session;
    public ActivityHost activity;
    /**
     * Times the visible period: it is started in onResume and read in onPause for the screen-view
     * report.
     */
    public Stopwatch observer = new Stopwatch(new Handler());

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.consultancy_fragment, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        astrologerList = view.findViewById(R.id.recycler_gridView_consultancy);
        no_internet_textview = view.findViewById(R.id.iv_no_internet);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        // Uses the context saved in onAttach, which the fragment lifecycle calls before the view
        // is created.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        astrologerList.setLayoutManager(mLayoutManager);
        databaseHelper = new DailyHoroscopeDatabase(context);
        noResultButton = view.findViewById(R.id.btn_noresult_consult);
        noResultText = view.findViewById(R.id.text_noresult);
        getAstrologerButton = view.findViewById(R.id.btn_get_astrologer);
        // The no-result widgets start hidden; only a failed load with an empty table, or an empty
        // filter result, shows them.
        noResultText.setVisibility(View.GONE);
        noResultButton.setVisibility(View.GONE);
        session = AppUtils.getCurrentUser(context);

        // An empty stored version means the table has never been filled, so the cached list is
        // shown only after a first successful save; the fetch below runs in both cases.
        if (!databaseHelper.getAstrologerVersion().equals("")) {
            updateAdapter();
        }
        fetchAstrologers(view);
        noResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops a filter result by reloading the full table without a network call, then
                // hides the no-result prompt.
                refreshList(AstrologerFragment.this);
                noResultText.setVisibility(View.GONE);
                noResultButton.setVisibility(View.GONE);
            }
        });
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                no_internet_textview.setVisibility(View.GONE);
                fetchAstrologers(view);
                // The swipe spinner is cleared right after the request is issued, without waiting
                // for the reply; the progress dialog, if shown, covers the wait.
                swipeContainer.setRefreshing(false);
            }
        });
        getAstrologerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry after a failed first load: hides the error prompt and sends the request
                // again.
                hideNoResult(AstrologerFragment.this);
                fetchAstrologers(view);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the screen along with the stopwatch value gathered since the last onResume.
        AnalyticsTracker.trackScreenView(getContext(),"Consultancy",
                observer.stopAndFormat(),"Home Screen");
    }
    @Override
    public void onResume() {
        super.onResume();
        // Logs mca_visit with the values none and scr_consultancy each time the screen returns to
        // the foreground, then restarts the stopwatch.
        String[] values = new String[2];
        values[0] ="none";
        values[1]="scr_consultancy";
        AnalyticsHelper.logEvent(context,"mca_visit",values);
        observer.start();
    }
    public static synchronized AstrologerFragment getInstance(String name, String eid) {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host is kept only when it implements ActivityHost; otherwise activity stays null.
        if (context instanceof ActivityHost) {
            activity = (ActivityHost) context;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Parses the full server reply and replaces the local data. The version code and the language,
     * specialization and area lists go into version_check as JSON text. Every row of
     * tbl_astrologer is deleted, and only entries whose status is exactly active are inserted. Any
     * missing key or parse error is printed and stops the work at that point, so rows already
     * inserted stay and updateAdapter is not reached.
     */
    public static void saveAstrologers(AstrologerFragment fragment, String response) {
        try {
            JSONObject result = new JSONObject(response);
            JSONArray astrologers = result.getJSONArray("astrologer");
            // The version is the first element of version_code, so a reply holding the array with
            // "12" gives "12"; it is stored in preferences and in every row's version column.
            String version = result.getJSONArray("version_code").getString(0);
            fragment.versionPref = fragment.context.getSharedPreferences("version_check", 0);
            SharedPreferences.Editor versionEditor = fragment.versionPref.edit();
            versionEditor.putString("versionCode", version);
            versionEditor.putString("languageList", result.getJSONArray("languageList").toString());
            versionEditor.putString("specialization", result.getJSONArray("specialization").toString());
            versionEditor.putString("areaExpertize", result.getJSONArray("areaExpertize").toString());
            // apply updates the in-memory preferences at once, so FilterDialog can read the lists
            // before the disk write ends.
            versionEditor.apply();

            DailyHoroscopeDatabase databaseHelper = new DailyHoroscopeDatabase(fragment.context);
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // The table is emptied first so that entries removed or deactivated on the server also
            // disappear locally.
            db.execSQL("delete from tbl_astrologer");
            db.close();
            for (int i = 0; i < astrologers.length(); i++) {
                JSONObject astrologerUpdated = astrologers.getJSONObject(i);
                if (astrologerUpdated.getString("status").equals("active")) {
                    String id = null;
                    String name = null;
                    String status = null;
                    String imgUrl = null;
                    String description = null;
                    String detailDescription = null;
                    String experience = null;
                    String education = null;
                    String achievement = null;
                    String expertise = null;
                    String language = null;
                    String service = null;
                    String category = null;
                    String area = null;
                    String consultation_type = null;
                    id = astrologerUpdated.getString("id");
                    name = astrologerUpdated.getString("name");
                    status = astrologerUpdated.getString("status");
                    imgUrl = astrologerUpdated.getString("img_url");
                    description = astrologerUpdated.getString("description");
                    experience = astrologerUpdated.getString("experience");
                    consultation_type = astrologerUpdated.getString("consultation_type");
                    detailDescription = astrologerUpdated.getString("detail_description");
                    education = astrologerUpdated.getString("education");
                    achievement = astrologerUpdated.getString("achievements");
                    // List fields are stored as their JSON array text so FilterDialog can match a
                    // value inside them with LIKE.
                    expertise = astrologerUpdated.getJSONArray("expertise").toString();
                    language = astrologerUpdated.getJSONArray("languages").toString();
                    service = astrologerUpdated.getJSONArray("services").toString();
                    category = astrologerUpdated.getJSONArray("category").toString();
                    area = astrologerUpdated.getJSONArray("area").toString();
                    // Each insert opens and closes its own writable handle.
                    db = databaseHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("astroId", id);
                    cv.put("name", name);
                    cv.put("version", version);
                    cv.put("status", status);
                    cv.put("imageUrl", imgUrl);
                    cv.put("description", description);
                    cv.put("detailDescription", detailDescription);
                    cv.put("expertise", expertise);
                    cv.put("education", education);
                    cv.put("achievement", achievement);
                    cv.put("language", language);
                    cv.put("service", service);
                    cv.put("category", category);
                    cv.put("area", area);
                    cv.put("experience", experience);
                    cv.put("consultation_type", consultation_type);
                    db.insert("tbl_astrologer", null, cv);
                    db.close();

                }

            }
            // Records the language these rows were saved under; AstrologerResponseListener saves
            // again when it no longer equals AppState.languageTag.
            AppState.englishCode = AppState.languageTag;
            fragment.updateAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the list from the table alone, with no request.
     */
    public static void refreshList(AstrologerFragment fragment) {
        fragment.updateAdapter();
    }

    /**
     * Builds a fresh adapter over every row from getAstrologers, replacing any filtered adapter
     * FilterDialog set, then closes the progress dialog.
     */
    public final void updateAdapter() {
        DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(context);
        ArrayList<AstrologerModel> updatedList = db.getAstrologers();
        AstrologerAdapter adapter = new AstrologerAdapter(context, updatedList);
        astrologerList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        dismissProgress();
    }
    /**
     * Sends the astrologer request when a network is available and otherwise shows an offline
     * state; the view argument only anchors the snackbar.
     */
    public final void fetchAstrologers(View view) {
        if (AppUtils.isNetworkConnected(context)) {
            astrologerList.setVisibility(View.VISIBLE);
            if (ConsultancyFragment.isVisibleToUser) {
                pd = new ProgressDialog(context);
                pd = ProgressDialog.show(context, null, context.getResources().getString(R.string.please_wait), false, true);
                // The back button cancels the dialog, but a touch outside it does not.
                pd.setCancelable(true);
                pd.setCanceledOnTouchOutside(false);
            }
            HashMap<String, String> param = new HashMap<>();
            // The request type rt is sent as the md5Hash of ASTROLOGER_DETAILS, and the reply goes
            // to AstrologerResponseListener.
            param.put("rt", AppUtils.md5Hash("ASTROLOGER_DETAILS"));
            ApiRequester requester = new ApiRequester(new AstrologerResponseListener(this));
            requester.request(context, "https://apps.horo-app.example/horo/appcontroller.php", param);
        } else {
            // Offline with nothing cached, the list is hidden behind the no-internet text; offline
            // with cached rows, the list stays and only a snackbar appears.
            if (databaseHelper.getAstrologerVersion().equals("")) {
                no_internet_textview.setVisibility(View.VISIBLE);
                astrologerList.setVisibility(View.GONE);
            } else {
                noResultText.setVisibility(View.GONE);
                getAstrologerButton.setVisibility(View.GONE);
                AppUtils.showNoInternetSnackbar(context, view);
            }
        }
    }

    /**
     * Any exception from dismissing is printed and swallowed, so callers always carry on.
     */
    public void dismissProgress() {
        try {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the error text and retry button through the static widgets before a new fetch.
     */
    public static void hideNoResult(AstrologerFragment fragment) {
        noResultText.setVisibility(View.GONE);
        getAstrologerButton.setVisibility(View.GONE);
    }
}
