/*
 * Shows the current profile's daily predictions and the entry points to chart calculations.
 * onViewCreated binds the views, builds the banners and the grid, then calls retryLoad, which asks
 * HoroscopeLoader for predictions. The loader calls back onResult with today's texts and onStatus
 * with "success", "chart" or "failed". onStatus always clears progress before acting.
 * loadPredictions stores a grid cell in pendingPosition and fetches the chart; the "chart" status
 * then opens CalculationDetails at that cell. instance, progressDialog and the deep-link fields
 * are static, so the latest attached fragment wins, and a deep link persists until a successful
 * load consumes it.
 */
package app.horoscope.ui.prediction;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.analytics.PredictionDateHelper;
import app.analytics.ProductDetailsHelper;
import app.banners.pager.BannerPagerAdapter;
import app.content.DailyHoroscopeDatabase;
import app.data.status.StatusEntry;
import app.horoscope.callback.HoroscopeListener;
import app.horoscope.callback.HoroscopeLoader;
import app.horoscope.ui.grid.GridAdapter;
import app.model2.NotificationRecord;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.calculations.view.CalculationDetails;
import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.horoscope.malayalam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home page 0: the day's sookshma prana, sun sign, moon sign and numerology predictions of the
 * current profile (loaded through HoroscopeLoader), a banner pager with dots and the calculation
 * grid that opens CalculationDetails.
 */
public class PredictionFragment extends Fragment implements HoroscopeLoader.ResultListener, HoroscopeListener {
    /**
     * This is set on each onAttach, so it points to the most recently attached fragment. It stays
     * null until the first attach.
     */
    public static PredictionFragment instance;
    /**
     * Only one dialog is tracked, so showing another replaces the reference. dismissProgress reads
     * it statically.
     */
    public static ProgressDialog progressDialog;
    /** Deep link for this page: action "1" to "4" scrolls to that card once predictions show. */
    public static String deepLinkAction = "";
    public static String deepLinkData = "";

    public Context context;
    public AppCompatActivity activity;
    /**
     * retryLoad sets this before a prediction request, and hideProgress2 clears it.
     */
    public boolean isLoading = false;
    public DailyHoroscopeDatabase adHelper;
    /**
     * dotCount equals the number of banners. dotViews holds one dot per banner, with the same
     * index as the pager page.
     */
    public int dotCount;
    public ImageView[] dotViews = new ImageView[0];
    public int selectedIndex = 0;
    public ViewPager bannerViewPager;
    public TextView predictionSummaryText;
    public ScrollView scrollView;
    public View fieldLayout;
    public View numerologyCard;
    public View moonSignCard;
    public View sunSignCard;
    public View sookshmaPranaCard;
    public TextView profileText, sunSignName, sunSignText, moonSignText, sookshmaPranaText, numerologyText;
    public ImageView sunSignIcon;
    public ProgressBar progressBar;
    public RecyclerView calculationGrid;
    public HoroscopeLoader loader;
    public ProductDetailsHelper detailsHelper;
    /**
     * A timer is created in onResume only when there are two or more banners, and it is cancelled
     * in onPause. A cancelled Timer cannot be reused, so each resume needs a new one.
     */
    public Timer slideTimer;
    /** Grid position waiting for the chart calculations. */
    public int pendingPosition = -1;

    /**
     * Stores the deep link first, then returns the shared instance, which is null if no fragment
     * has attached yet.
     */
    public static synchronized PredictionFragment getInstance(String action, String data) {
        handleDeepLink(action, data);
        return instance;
    }

    /**
     * Same as getInstance; no new fragment is created.
     */
    public static synchronized PredictionFragment newInstance(String action, String data) {
        return getInstance(action, data);
    }

    /** Keeps a non-empty deep link for the next time predictions are shown. */
    public static void handleDeepLink(String action, String data) {
        // A null or empty action leaves any previously stored deep link in place. data is stored
        // only together with a non-empty action.
        if (action != null && !action.equals("")) {
            deepLinkAction = action;
            deepLinkData = data;
        }
    }

    /** Report deep links (categories 0, 21, 22) are meant for the reports tab. */
    public static void setDeepLink(String action, String data, int tab, int listPosition) {
        // Everything is passed to HoroscopeFragment.configure; this page stores nothing.
        HoroscopeFragment.configure(action, data, tab, listPosition);
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // dismiss throws IllegalArgumentException when the dialog's window is no longer
            // attached, for example after its activity has finished. The exception is printed and
            // ignored.
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        this.activity = (AppCompatActivity) context;
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prediction, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(R.id.prediction_scroll);
        bannerViewPager = view.findViewById(R.id.banner_pager);
        fieldLayout = view.findViewById(R.id.prediction_fields);
        profileText = view.findViewById(R.id.prediction_profile);
        predictionSummaryText = view.findViewById(R.id.prediction_summary);
        sookshmaPranaCard = view.findViewById(R.id.sookshma_prana_card);
        sookshmaPranaText = view.findViewById(R.id.sookshma_prana_text);
        sunSignCard = view.findViewById(R.id.sun_sign_card);
        sunSignIcon = view.findViewById(R.id.sun_sign_icon);
        sunSignName = view.findViewById(R.id.sun_sign_name);
        sunSignText = view.findViewById(R.id.sun_sign_text);
        moonSignCard = view.findViewById(R.id.moon_sign_card);
        moonSignText = view.findViewById(R.id.moon_sign_text);
        numerologyCard = view.findViewById(R.id.numerology_card);
        numerologyText = view.findViewById(R.id.numerology_text);
        progressBar = view.findViewById(R.id.prediction_progress);
        calculationGrid = view.findViewById(R.id.calculation_grid);
        // detailsHelper is built before setupBanners, because the banner adapter receives it.
        detailsHelper = new ProductDetailsHelper(this, activity, context);
        // The loader must see this fragment as a HoroscopeListener too, because its status calls
        // cast listener to that type.
        loader = new HoroscopeLoader(this);

        setupBanners((LinearLayout) view.findViewById(R.id.banner_dots));

        List<StatusEntry> cells = new ArrayList<>();
        for (String title : getResources().getStringArray(R.array.calGridTitles)) {
            StatusEntry entry = new StatusEntry();
            entry.value = title;
            // Dasa and Bhava get their own icons, and every other title shares the yoga icon. code
            // holds the drawable id, not a status code.
            entry.code = title.equals("Dasa") ? R.drawable.dasa_predi : title.equals("Bhava") ? R.drawable.bhava_predi : R.drawable.yogashoro;
            cells.add(entry);
        }
        // The grid has three columns. A cell's position is also its index into calGridTitles,
        // which openCalculationDetails uses.
        calculationGrid.setLayoutManager(new GridLayoutManager(context, 3));
        calculationGrid.setAdapter(new GridAdapter(context, cells, new DotClickListener(this)));

        // The first load starts only after all views are bound, because retryLoad writes to
        // profileText and progressBar.
        retryLoad();
    }

    /** Banners from the config key homeBanners: [{imageUrl, offer_url}], one dot per banner. */
    public void setupBanners(LinearLayout dotsLayout) {
        List<String> imageUrls = new ArrayList<>();
        ArrayList<String> links = new ArrayList<>();
        // A missing homeBanners gives null, so the loop runs zero times and no banners or dots are
        // added.
        JSONArray banners = AppUtils.getHoroscopeConfig().optJSONArray("homeBanners");
        for (int i = 0; banners != null && i < banners.length(); i++) {
            JSONObject banner = banners.optJSONObject(i);
            imageUrls.add(banner.optString("imageUrl"));
            links.add(banner.optString("offer_url"));
        }
        // The home pager is passed only when the host is LauncherActivity; otherwise the adapter
        // gets null.
        ViewPager homePager = activity instanceof LauncherActivity ? ((LauncherActivity) activity).viewPager : null;
        bannerViewPager.setAdapter(new BannerPagerAdapter(activity, imageUrls, links, detailsHelper, homePager));
        dotCount = imageUrls.size();
        dotViews = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new ImageView(context);
            // Only the first dot starts active, matching the pager's initial page 0.
            dotViews[i].setImageDrawable(ContextCompat.getDrawable(context, i == 0 ? R.drawable.active_dot : R.drawable.non_active_dot));
            dotsLayout.addView(dotViews[i]);
        }
        bannerViewPager.addOnPageChangeListener(new DotPageChangeListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        PredictionDateHelper.updateSookshmaDate(context);
        // With 0 or 1 banner no timer is started, and slideTimer keeps whatever it held before.
        if (dotCount > 1) {
            slideTimer = new Timer();
            // The first tick comes after 4000 ms, then one every 4000 ms. Timer runs its tasks on
            // a background thread, so a main-looper Handler is supplied for the view work.
            slideTimer.schedule(new SlideTimerTask(this, new Handler(Looper.getMainLooper()), new DotSlideRunnable(this)), 4000, 4000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-sliding stops while the page is hidden; onResume builds a new Timer.
        if (slideTimer != null) slideTimer.cancel();
    }

    /** Loads the day's predictions of the current profile again (also after a Google sign-in). */
    public void retryLoad() {
        NotificationRecord user = AppUtils.getCurrentUser(context);
        // Without a birth date no request is made and the page is left as it is.
        if (user.userDob == null || user.userDob.equals("")) {
            return;
        }
        profileText.setText(user.userName);
        // When offline, only a snackbar is shown; no progress appears and isLoading stays false.
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtils.showNoInternetSnackbar(context, scrollView);
            return;
        }
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        // splitDate must yield the day and then the month in its first two parts, and
        // Integer.parseInt throws on non-numeric text. The moon sign is sent empty.
        String[] dob = AppUtils.splitDate(user.userDob);
        loader.fetchPredictions(activity, scrollView, sunSignOf(Integer.parseInt(dob[0]), Integer.parseInt(dob[1])), "");
    }

    /** Sun sign number, 1 = Aries to 12 = Pisces, of a birth day and month. */
    public static String sunSignOf(int day, int month) {
        // Taking day 25, month 3: lastDays[2] is 20, and 25 > 20 picks signs[3] = 1 (Aries). Day
        // 25, month 12 picks signs[12] = 10, which is why signs has 13 entries. A month outside
        // 1..12 throws ArrayIndexOutOfBoundsException.
        int[] signs = {10, 11, 12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        // lastDays[m] is the last day of month m+1 that still belongs to the earlier sign.
        int[] lastDays = {19, 18, 20, 19, 20, 20, 22, 22, 22, 22, 21, 21};
        return String.valueOf(day <= lastDays[month - 1] ? signs[month - 1] : signs[month]);
    }

    /** The grid cell needs the chart calculations first: fetch them, then open the cell. */
    public void loadPredictions(int position) {
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtils.showNoInternetSnackbar(context, scrollView);
            return;
        }
        // The cell is remembered so that onStatus("chart") can open it after the asynchronous
        // fetch.
        pendingPosition = position;
        // The dialog can be cancelled with back, but cancelling does not stop the fetch, so the
        // cell can still open when the chart arrives.
        progressDialog = ProgressDialog.show(context, null, context.getString(R.string.please_wait), false, true);
        loader.fetchChart(activity, scrollView);
    }

    /** Opens the calculation tabs at the grid cell (cell 1 is tab 0); ignored while loading. */
    public void openCalculationDetails(int position, boolean isLoading) {
        // The flag tested is the argument, not the isLoading field.
        if (isLoading) return;
        Intent intent = new Intent(context, CalculationDetails.class);
        intent.putExtra("calculationTitle", getResources().getStringArray(R.array.calGridTitles)[position]);
        // The title is taken at the grid position, while the tab is one less: cell 3 opens tab 2
        // under the third title.
        intent.putExtra("selectedPosition", position - 1);
        startActivity(intent);
    }

    /** Colours the trailing "Read More" and makes it scroll to the sookshma prana card. */
    public Spanned appendMoreLink(Spanned text, int linkColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String more = context.getString(R.string.read_more);
        // lastIndexOf targets the final occurrence, so an earlier "Read More" inside the text
        // stays plain. If it is absent, the text is returned unstyled.
        int start = builder.toString().lastIndexOf(more);
        if (start >= 0) {
            // Section 1 uses the same numbering as the deep-link actions; here it is the sookshma
            // prana card.
            builder.setSpan(new ScrollToSectionListener(this, true, context, 1), start, start + more.length(), 0);
            builder.setSpan(new ForegroundColorSpan(linkColor), start, start + more.length(), 0);
        }
        return builder;
    }

    /**
     * Clears both indicators: the inline bar of a prediction load and the static dialog of a chart
     * fetch.
     */
    public void hideProgress2() {
        isLoading = false;
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        dismissProgress();
    }

    /** Today's texts {sunsign, moonsign: {Value, date, Prediction}, sookshmaprana, numerology}. */
    @Override
    public void onResult(String result) {
        // A reply that arrives after the view is destroyed is dropped, because the bound fields
        // refer to the old layout.
        if (getView() == null) return;
        try {
            JSONObject today = new JSONObject(result);
            JSONObject sun = today.getJSONObject("sunsign");
            String sunValue = sun.optString("Value");
            if (!sunValue.equals("")) {
                sunSignName.setText(detailsHelper.getZodiacName(sunValue));
                // Single-digit values are zero-padded only for the icon lookup: "5" becomes "05",
                // while the name lookup gets "5".
                sunSignIcon.setImageResource(detailsHelper.getZodiacIconRes(sunValue.length() == 1 ? "0" + sunValue : sunValue));
            }
            sunSignText.setText(sun.optString("Prediction"));
            // getJSONObject throws when sunsign or moonsign is missing, and the catch then skips
            // every text not yet set.
            moonSignText.setText(today.getJSONObject("moonsign").optString("Prediction"));
            sookshmaPranaText.setText(today.optString("sookshmaprana"));
            numerologyText.setText(today.optString("numerology"));
            predictionSummaryText.setText(today.optString("sookshmaprana"));
            predictionSummaryText.getViewTreeObserver().addOnGlobalLayoutListener(new ReadMoreLayoutListener(this, 3,
                    context.getString(R.string.read_more), ContextCompat.getColor(context, R.color.colorAccent)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String status) {
        if (getView() == null) return;
        // Progress is cleared for every status, failures included.
        hideProgress2();
        if (status.equals("success")) {
            // A stored deep link is consumed only after a successful load. It is cleared even when
            // its action is not a number.
            if (!deepLinkAction.equals("")) {
                try {
                    new ScrollToSectionListener(this, false, context, Integer.parseInt(deepLinkAction)).onClick(scrollView);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                deepLinkAction = "";
            }
        } else if (status.equals("chart")) {
            // Only positions above 0 open. Cell 0, which would be tab -1, and the -1 default do
            // nothing, and the pending cell is always reset.
            if (pendingPosition > 0) openCalculationDetails(pendingPosition, false);
            pendingPosition = -1;
        } else {
            // Any other status, such as "failed" from a network error, shows a toast.
            AppUtils.showCustomToast(context, scrollView, context.getString(R.string.network_error));
        }
    }

    /**
     * Card of a report offered from this page (ProductDetailsCallback): its text, features and net
     * price. Buy goes to the birth-details confirmation for the sku, after the Google sign-in when
     * the user is still anonymous.
     */
    public void showPurchaseDialog(final String sku, String productJson, String title) {
        // activity is set in onAttach, so nothing is shown before the fragment attaches.
        if (activity == null) return;
        String message = "";
        try {
            JSONObject product = new JSONObject(productJson);
            // The message is the details, a blank line, the features, then the price after "INR".
            // A malformed productJson leaves the message empty, but the dialog still shows.
            message = product.optString("productDetails") + "\n\n" + product.optString("features") + "\nINR " + product.optString("price");
        } catch (Exception e) {
            e.printStackTrace();
        }
        new androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.buy, (dialog, which) -> {
                    com.google.firebase.auth.FirebaseUser user = com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser();
                    // Anonymous accounts go to Google sign-in first. A signed-in user, or no user
                    // at all, goes straight to the confirmation screen.
                    if (user != null && user.isAnonymous()) {
                        AppUtils.showGoogleSignInDialog(activity, new com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin(activity), "Prediction");
                    } else {
                        Intent intent = new Intent(activity, com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity.class);
                        intent.putExtra("from", "prediction");
                        intent.putExtra("sku", sku);
                        activity.startActivity(intent);
                    }
                }).show();
    }
}
