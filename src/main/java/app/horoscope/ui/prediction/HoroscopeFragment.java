/*
 * Hosts the tabbed reports screen, a TabLayout linked to a CustomViewPager that TabsPagerAdapter
 * fills. A sign, date, tab and sign id live in static fields. configure writes them, and
 * HoroscopeTabListener also writes the tab on each selection. onResume reads them, forwards them
 * to the static position setter of that tab's reports fragment, and moves the pager to the tab. A
 * Stopwatch runs from onResume to onPause, and its reading goes with the Reports screen view
 * event.
 */
package app.horoscope.ui.prediction;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsTracker;
import app.analytics.Stopwatch;
import app.banners.pager.TabsPagerAdapter;
import app.product.reports.ComboReportsFragment;
import app.product.reports.PremiumReportsFragment;
import app.product.reports.TransitReportsFragment;

import com.alvorio.dailyhoroscope.view.helper.CustomViewPager;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.tabs.TabLayout;

public class HoroscopeFragment extends Fragment {
    /**
     * The fragment attached most recently; configure returns it, so it is null until some
     * HoroscopeFragment has been attached.
     */
    public static HoroscopeFragment instance;
    public Context context;

    /**
     * Static, so values set before the fragment exists still apply when it next resumes.
     */
    public static String selectedSign = "";
    public static String selectedDate = "";
    public static int selectedTab = 0;
    public static int selectedSignId = 0;
    public CustomViewPager contentPager;
    public Stopwatch tracker = new Stopwatch(new Handler());

    /**
     * tab and signId are unboxed into int fields, so both must be non-null; sign and date may be
     * null and are stored as given.
     */
    public static synchronized HoroscopeFragment configure(@Nullable String sign, @Nullable String date, @Nullable Integer tab, @Nullable Integer signId) {
        HoroscopeFragment.selectedSign = sign;
        HoroscopeFragment.selectedDate = date;
        HoroscopeFragment.selectedTab = tab;
        HoroscopeFragment.selectedSignId = signId;
        return HoroscopeFragment.instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        HoroscopeFragment.instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.content_horoscope, container, false);
        return content;
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopAndFormat ends the timing begun in onResume, so the reported duration covers one
        // visible stretch of the screen.
        AnalyticsTracker.trackScreenView(this.context, "Reports", tracker.stopAndFormat(), "Home Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tabs 0, 1 and 2 each forward the selection to their reports fragment; any other value
        // forwards nothing but still goes to setCurrentItem.
        switch (HoroscopeFragment.selectedTab) {
            case 0 : PremiumReportsFragment.setPosition(HoroscopeFragment.selectedSignId, HoroscopeFragment.selectedSign, HoroscopeFragment.selectedDate); break;
            case 1 : ComboReportsFragment.setPosition(HoroscopeFragment.selectedSignId, HoroscopeFragment.selectedSign, HoroscopeFragment.selectedDate); break;
            case 2 : TransitReportsFragment.selectPosition(HoroscopeFragment.selectedSignId, HoroscopeFragment.selectedSign, HoroscopeFragment.selectedDate); break;
        }
        // contentPager is assigned in onViewCreated, which runs before onResume.
        this.contentPager.setCurrentItem(HoroscopeFragment.selectedTab);
        tracker.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = view.findViewById(R.id.tabs_horoscope);
        this.contentPager = view.findViewById(R.id.viewPagerHoro);
        tabLayout.setupWithViewPager(contentPager);

        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(getChildFragmentManager(), context);
        this.contentPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching among the
        // tabs does not rebuild them.
        this.contentPager.setOffscreenPageLimit(3);

        HoroscopeTabListener tabListener = new HoroscopeTabListener(this);
        // A new listener is created on every call, so the duplicate check in
        // addOnTabSelectedListener skips only that exact object.
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
    }

}
