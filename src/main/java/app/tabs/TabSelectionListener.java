package app.tabs;

import com.alvorio.dailyhoroscope.calculations.view.CalculationDetails;
import com.google.android.material.tabs.TabLayout;

/**
 * When b fires, copies the tab's d field into details.selectedPosition. The a and c callbacks do
 * nothing.
 */
public class TabSelectionListener implements TabLayout.c_2 {
    public final CalculationDetails details;

    public TabSelectionListener(CalculationDetails instance) {
        details = instance;
    }

    @Override
    public void b(TabLayout.f_2 tab) {
        details.selectedPosition = tab.d;
    }

    @Override
    public void a(TabLayout.f_2 tab) {

    }

    @Override
    public void c(TabLayout.f_2 tab) {

    }
}
