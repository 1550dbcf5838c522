/*
 * Backs the home screen pager, building each page's fragment on demand in getItem and its tab
 * label in getPageTitle from string resources. Both methods branch on the same position values 0
 * to 8, and getCount bounds the positions the pager will request.
 */
package app.banners.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.horoscope.career.CareerFragment;
import app.horoscope.career.IndepthFragment;
import app.horoscope.career.WealthFragment;
import app.horoscope.ui.prediction.AstrologyFragment;
import app.horoscope.ui.prediction.ConsultancyFragment;
import app.horoscope.ui.prediction.CouplesMatchingFragment;
import app.horoscope.ui.prediction.DraneliaFragment;
import app.horoscope.ui.prediction.HoroscopeFragment;
import app.horoscope.ui.prediction.PredictionFragment;

import com.alvorio.horoscope.malayalam.R;

/**
 * Nine tabs paired by position. Titles and fragment classes do not share names; e.g. position 1
 * is titled label_horoscope but shows IndepthFragment. Keep both chains aligned and getCount equal
 * to their length.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * Only read to resolve tab title strings from resources.
     */
    public Context context;

    public HomePagerAdapter(FragmentManager fm, Context context) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page in view is resumed;
        // neighbouring pages the pager keeps alive are held at STARTED, so work done in a page's
        // onResume runs only once that page is shown.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0)
            return context.getResources().getString(R.string.label_main_view);

        else if (position == 1)
            return context.getResources().getString(R.string.label_horoscope);

        else if (position == 2)
            return context.getResources().getString(R.string.title_career);

        else if (position == 3)
            return context.getResources().getString(R.string.title_wealth);

        else if (position == 4)
            return context.getResources().getString(R.string.couples_report);

        else if (position == 5)
            return context.getResources().getString(R.string.label_premium_products);

        else if (position == 6)
            return context.getResources().getString(R.string.title_consultancy);

        else if (position == 7)
            return context.getResources().getString(R.string.label_blog);

        // Page 8, the muhurtha finder, is where deep-link category 23 leads.
        else if (position == 8)
            return context.getResources().getString(R.string.label_muhurtha);

        // Only reached for positions above 8, which getCount excludes.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the FragmentManager holds no fragment for this position yet, so swiping
        // back to a page reattaches the existing instance instead of calling this again.
        if (position == 0)
            return new PredictionFragment();

        else if (position == 1)
            return new IndepthFragment();

        else if (position == 2)
            return new CareerFragment();

        else if (position == 3)
            return new WealthFragment();

        else if (position == 4)
            return new CouplesMatchingFragment();

        else if (position == 5)
            return new HoroscopeFragment();

        else if (position == 6)
            return new ConsultancyFragment();

        else if (position == 7)
            return new AstrologyFragment();

        else if (position == 8)
            return new DraneliaFragment();

        // Reached only for positions outside 0 to 8, which getCount keeps the pager from asking
        // for.
        return null;
    }

    @Override
    public int getCount() {
        // Raising this without adding a matching title and fragment branch makes the new positions
        // return null from both methods.
        return 9;
    }
}
