/*
 * Supplies a two-page pager: position 0 shows an AstrologerFragment titled with the consultancy
 * string, and position 1 a FindastroFragment titled with the findastro string. The caller picks
 * the FragmentPagerAdapter behavior passed to the constructor.
 */
package app.banners.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.consultancy.astrologer.AstrologerFragment;
import app.webview.FindastroFragment;

import com.alvorio.horoscope.malayalam.R;

public class FindAstroPagerAdapter extends FragmentPagerAdapter {

    /**
     * Only used to resolve the two tab title strings.
     */
    public Context context;

    public FindAstroPagerAdapter(FragmentManager fm, int behavior, Context context) {
        super(fm, behavior);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.consultancy);
            case 1:
                return context.getResources().getString(R.string.findastro);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AstrologerFragment();
            case 1:
                return new FindastroFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must match the cases in getPageTitle and getItem, which both return null for any other
        // position.
        return 2;
    }
}
