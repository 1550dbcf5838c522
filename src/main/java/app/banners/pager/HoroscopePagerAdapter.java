/*
 * Supplies the pages of a two-tab pager. Page 0 is a BlogFragment titled with the astrology label,
 * and page 1 is a CelebrityFragment titled with the celebrity label.
 */
package app.banners.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.horoscope.ui.prediction.BlogFragment;
import app.horoscope.ui.prediction.CelebrityFragment;

import com.alvorio.horoscope.malayalam.R;

public class HoroscopePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public Context context;

    public HoroscopePagerAdapter(androidx.fragment.app.FragmentManager fragmentManager, int behavior, Context context) {
        super(fragmentManager, behavior);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each call reads the title from the context's resources, so the context must stay usable
        // while the pager lives. A position other than 0 or 1 gets a null title.
        String label = null;
        switch (position) {
            case 0:
                label = context.getResources().getString(R.string.label_astrology);
                break;
            case 1:
                label = context.getResources().getString(R.string.label_celebrity);
                break;
        }
        return label;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call. FragmentPagerAdapter only asks for one when it holds
        // none for that position.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new BlogFragment();
                break;
            case 1:
                fragment = new CelebrityFragment();
                break;
        }
        return fragment;
    }


    @Override
    public int getCount() {
        // Must match the cases handled in getItem and getPageTitle. A larger count would give the
        // pager null fragments and titles.
        return 2;
    }
}
