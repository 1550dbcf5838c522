/*
 * Click handler that calls exitToLauncher on the AstrologerDetails screen it was given.
 */
package app.consultancy.astrologer;

import android.view.View;

import com.alvorio.dailyhoroscope.view.consultancy.activity.AstrologerDetails;

public class DetailsClickListener implements View.OnClickListener {
    public final AstrologerDetails details;

    public DetailsClickListener(AstrologerDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.exitToLauncher();
    }
}
