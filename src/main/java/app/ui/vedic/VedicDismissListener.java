/*
 * Dismiss listener that shows a failure toast when VedicHoroscope's lastResponse is the text
 * "null".
 */
package app.ui.vedic;

import android.content.DialogInterface;
import android.widget.Toast;

import com.alvorio.dailyhoroscope.view.vedic.VedicHoroscope;

public class VedicDismissListener implements DialogInterface.OnDismissListener
{
    public final VedicHoroscope horoscope;

    public VedicDismissListener(VedicHoroscope horoscope)
    {
        this.horoscope = horoscope;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // This compares with the four-letter string, not a null reference; lastResponse itself
        // must not be null, or equals throws.
        if (horoscope.lastResponse.equals("null"))
        {
            Toast.makeText(horoscope, "Horoscope generation failed!", Toast.LENGTH_LONG).show();
        }
    }
}
