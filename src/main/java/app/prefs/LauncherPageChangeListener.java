package app.prefs;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.moe.pushlibrary.MoEHelper;

/**
 * On each page change, saves the current tab and records which category was last viewed.
 */
public class LauncherPageChangeListener implements ViewPager.OnPageChangeListener {
    public final LauncherActivity activity;

    public LauncherPageChangeListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing here
    }
    @Override
    public void onPageSelected(int position) {

        // Saves getCurrentItem(), not the position argument. apply() updates memory at once and
        // writes to disk in the background.
        activity.getSharedPreferences("PagerPosition",Context.MODE_PRIVATE).edit().putInt("tabPosition",activity.viewPager.getCurrentItem()).apply();
        if (position == 4) {
            activity.appBarLayout.d(true,true,true);
        }
        // filterFab gets p() only on page 6 and h() on every other page.
        if (position==6){
            LauncherActivity.filterFab.p();
        }
        else{
            LauncherActivity.filterFab.h();
        }
        LauncherActivity thisContext = activity;

        if (position == 1) {
            MoEHelper.a(thisContext).h("Last Viewed Category","In-Depth Horoscope");
        }  else if (position == 2) {
            MoEHelper.a(thisContext).h("Last Viewed Category","Products");
        }
        else if (position == 3) {
            MoEHelper.a(thisContext).h("Last Viewed Category","Consultancy");
        }
        else if (position == 4) {
            MoEHelper.a(thisContext).h("Last Viewed Category","Blog");
        }
        else {
            MoEHelper.a(thisContext).h("Last Viewed Category","Your Today");
        }



    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing here
    }
}
