/*
 * Hosts tabs over a CustomViewPager filled by FindAstroPagerAdapter, opens on the tab held in the
 * static selectedTab, and shows the activity's filter button on tab 0 only while the menu is
 * visible. getInstance stores a requested tab before returning the attached instance, and
 * onViewCreated or onResume applies it. ReportsPageChangeListener applies the same button rule
 * when the user changes pages. onResume and onPause bracket a stopwatch reported to analytics as
 * the "Reports" screen.
 */
package app.horoscope.ui.prediction;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsTracker;
import app.analytics.Stopwatch;
import app.consultancy.astrologer.AstrologerFragment;
import app.banners.pager.FindAstroPagerAdapter;
import app.webview.FindastroFragment;

import com.alvorio.dailyhoroscope.view.helper.CustomViewPager;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

public class ConsultancyFragment extends Fragment {

    public static ConsultancyFragment instance;
    /**
     * Static and set from setMenuVisibility; read here and by ReportsPageChangeListener to decide
     * whether tab 0 may show the button.
     */
    public static boolean isVisibleToUser;

    public FloatingActionButton fab;
    public CustomViewPager viewPager;
    public Context context;
    /**
     * Static, so a tab stored by getInstance is shared across instances; only 0 and 1 change the
     * button.
     */
    public static  int selectedTab=0;

    public AppCompatActivity activity;
    public Stopwatch relay = new Stopwatch(new Handler());


    /**
     * A null tab throws NullPointerException when unboxed into selectedTab.
     */
    public static synchronized ConsultancyFragment getInstance(String day, String language, Integer tab) {
        selectedTab=tab;
        return instance;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if(context instanceof AppCompatActivity){
            activity = (AppCompatActivity) context;
        }
        instance = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabs = view.findViewById(R.id.tabs_consultancywithfindastro);
        viewPager = view.findViewById(R.id.viewPagerconsultancywithfindastro);
        tabs.setupWithViewPager(viewPager);


        new BottomNavigationView(context);
        // The button lives in the activity's layout, so activity must be set by onAttach and
        // contain fab_filter before this runs.
        fab = activity.findViewById(R.id.fab_filter);

        // 1: only the current page is resumed
        FindAstroPagerAdapter adapter = new FindAstroPagerAdapter(getChildFragmentManager(), 1, context);
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ReportsPageChangeListener(this));
        // A selectedTab other than 0 or 1 leaves the button as it was.
        if (selectedTab==0)
        {
            AstrologerFragment.getInstance("","");
            if(isVisibleToUser)
            {
                fab.show();
            }
        }
        else if(selectedTab==1)
        {
            FindastroFragment.newInstance("","");
            fab.hide();
        }

        // Moving to a different page also fires ReportsPageChangeListener, which applies the same
        // show/hide rule.
        viewPager.setCurrentItem(selectedTab);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate( R.layout.fragment_consultancy_with_findastro, container, false);
    }


    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        isVisibleToUser=visible;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeated on every resume because getInstance may have changed selectedTab meanwhile.
        if(selectedTab==0)
        {
            AstrologerFragment.getInstance("","");
            if(isVisibleToUser)
            {
                fab.show();
            }
        }
        else if(selectedTab==1)
        {
            FindastroFragment.newInstance("","");
            fab.hide();
        }
        viewPager.setCurrentItem(selectedTab);

        relay.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.trackScreenView(context, "Reports", relay.stopAndFormat(), "Home Screen");
    }
}
