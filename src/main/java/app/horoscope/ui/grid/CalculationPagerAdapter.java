/*
 * Pager adapter for 16 calculation pages. Each position p maps to entry p + 1 of a titles array,
 * which supplies both the page title and the choice of fragment. Six entries get dedicated
 * fragments, and the rest share CalculationFragment, told its entry through arguments.
 */
package app.horoscope.ui.grid;

import android.content.Context;

import app.calculation.detail.CalculationFragment;
import app.calculation.detail.DashaDetailsFragment;
import app.calculation.detail.PlanetDetailsFragment;
import app.calculation.detail.RasiChartFragment;
import app.calculation.detail.ShadBalaFragment;
import app.calculation.detail.SubLordFragment;
import app.calculation.detail.YogaDetailsFragment;

import com.alvorio.horoscope.malayalam.R;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class CalculationPagerAdapter extends FragmentStatePagerAdapter {

    public Context context;

    public CalculationPagerAdapter(FragmentManager fm, Context context) {
        // Behavior 1 is the library's resume-only-current-fragment mode, so only the visible page
        // reaches the resumed state.
        super(fm, 1);
        this.context = context;
    }

    // Title of the page at the given position
    @Override
    public CharSequence getPageTitle(int position) {
        // Entry 0 is skipped, so the array needs at least 17 entries for position 15 to work.
        return context.getResources().getStringArray(R.array.calculationGridTitles)[position+1];
    }

    // Position of an item; -2 for every item
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter's POSITION_NONE, so each notifyDataSetChanged discards and recreates
        // every page.
        return -2;
    }

    // Number of pages
    @Override
    public int getCount() {
        // Positions 0 to 15 cover entries 1 to 16.
        return 16;
    }

    // Page i shows calGridTitles entry i + 1; entries without a screen of their own use
    // CalculationFragment with that entry.
    @Override
    public Fragment getItem(int position) {
        // For example, position 3 gives entry 4 and PlanetDetailsFragment, while position 1 gives
        // entry 2 and a CalculationFragment with index 2.
        switch (position + 1) {
            case 1: return new RasiChartFragment();
            case 4: return new PlanetDetailsFragment();
            case 5: return new YogaDetailsFragment();
            case 12: return new ShadBalaFragment();
            case 14: return new DashaDetailsFragment();
            case 16: return new SubLordFragment();
        }
        CalculationFragment fragment = new CalculationFragment();
        Bundle args = new Bundle();
        // Passes the 1-based entry number under the key "index".
        args.putInt("index", position + 1);
        fragment.setArguments(args);
        return fragment;
    }
}
