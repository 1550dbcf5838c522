package app.horoscope.ui.grid;

import android.content.Context;

import com.alvorio.horoscope.malayalam.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class CalculationPagerAdapter extends FragmentStatePagerAdapter {

    public Context context;

    public CalculationPagerAdapter(FragmentManager fm, Context context) {
        super(fm, 1);
        this.context = context;
    }

    // Title of the page at the given position
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are shifted by one: page 0 shows entry 1, so 16 pages need at least 17 entries.
        return context.getResources().getStringArray(R.array.calculationGridTitles)[position+1];
    }

    // Position of an item; -2 for every item
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    // Number of pages
    @Override
    public int getCount() {
        return 16;
    }
}
