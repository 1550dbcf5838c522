package app.tabs;

import com.alvorio.dailyhoroscope.calculations.view.CalculationDetails;
import com.google.android.material.tabs.TabLayout;

/**
 * When a tab is selected, copies its position into details.selectedPosition. The unselect and
 * reselect callbacks do nothing.
 */
public class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final CalculationDetails details;

    public TabSelectionListener(CalculationDetails instance) {
        details = instance;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        details.selectedPosition = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
