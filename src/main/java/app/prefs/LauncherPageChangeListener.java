/*
 * Handles page changes in the launcher's ViewPager. onPageSelected saves the current item to
 * preferences, expands the app bar on page 4, switches the filter button, and records a last
 * viewed category through MoEHelper. The scroll callbacks do nothing.
 */
package app.prefs;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.moe.pushlibrary.MoEHelper;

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

        // The saved value is viewPager.getCurrentItem(), not the position argument. It is stored
        // as tabPosition in the private PagerPosition file with apply().
        activity.getSharedPreferences("PagerPosition",Context.MODE_PRIVATE).edit().putInt("tabPosition",activity.viewPager.getCurrentItem()).apply();
        if (position == 4) {
            activity.appBarLayout.setExpanded(true,true);
        }
        // buttonFilter is shown only on page 6 and hidden on every other page.
        if (position==6){
            LauncherActivity.buttonFilter.show();
        }
        else{
            LauncherActivity.buttonFilter.hide();
        }
        LauncherActivity thisContext = activity;

        // Only pages 1, 5, 6 and 7 have their own category; every other page, for example 0, 3 or
        // 4, is recorded as Your Today.
        if (position == 1) {
            MoEHelper.getInstance(thisContext).setUserAttribute("Last Viewed Category","In-Depth Horoscope");
        }  else if (position == 5) {
            MoEHelper.getInstance(thisContext).setUserAttribute("Last Viewed Category","Products");
        }
        else if (position == 6) {
            MoEHelper.getInstance(thisContext).setUserAttribute("Last Viewed Category","Consultancy");
        }
        else if (position == 7) {
            MoEHelper.getInstance(thisContext).setUserAttribute("Last Viewed Category","Blog");
        }
        else {
            MoEHelper.getInstance(thisContext).setUserAttribute("Last Viewed Category","Your Today");
        }



    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing here
    }
}
