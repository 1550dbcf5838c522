/*
 * Supplies the three report tabs (premium, combo offers and transit), each with a title from
 * resources and a new fragment for its page. The title switch, the fragment switch and getCount
 * must all cover the same positions 0 to 2; any other position returns null.
 */
package app.banners.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.product.reports.ComboReportsFragment;
import app.product.reports.PremiumReportsFragment;
import app.product.reports.TransitReportsFragment;

import com.alvorio.horoscope.malayalam.R;

public class TabsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public Context context;
    public TabsPagerAdapter(androidx.fragment.app.FragmentManager fm,Context context) {
        super(fm);
        this.context=context;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.title_premium);
            case 1:
                return context.getResources().getString(R.string.title_offers);
            case 2:
                return context.getResources().getString(R.string.title_transit);
        }
        return null;
    }

    // fragment for a tab
    @Override
    public Fragment getItem(int index) {

        // FragmentPagerAdapter calls this only when the fragment for that position is not already
        // in the fragment manager.
        switch (index) {
            case 0:
                return new PremiumReportsFragment();
            case 1:
                return new ComboReportsFragment();
            case 2:
                return new TransitReportsFragment();
        }

        return null;
    }


    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 3;
    }

}
