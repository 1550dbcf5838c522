/*
 * Reacts to the occasion spinner by storing a 1-based occasion id on the fragment and showing the
 * partner views only for occasion 23.
 */
package app.horoscope.ui.prediction;

import android.view.View;
import android.widget.AdapterView;

import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;

public class PartnerSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final DraneliaFragment fragment;

    public PartnerSpinnerListener(DraneliaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        // Spinner positions start at 0 while ids start at 1, so position 22 becomes "23".
        int occasion = i + 1;
        fragment.occasionId = Integer.toString(occasion);

        // Occasion 23 needs a partner profile
        if (occasion == 23) {
            fragment.partnerView.setVisibility(View.VISIBLE);
            fragment.marriageIcon.setVisibility(View.VISIBLE);
            // The views are still shown; the toast only prompts for a partner when none has been
            // chosen yet.
            if (DraneliaFragment.partnerProfile == null) {
                AppUtils.showCustomToast(DraneliaFragment.hostActivity,
                        fragment.occasions,
                        DraneliaFragment.appContext.getResources().getString(R.string.str_proceed_with_partner));
            }
        } else {
            fragment.partnerView.setVisibility(View.GONE);
            fragment.marriageIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
