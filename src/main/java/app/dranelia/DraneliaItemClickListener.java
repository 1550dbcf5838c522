/*
 * Opens a dialog with the full details of one report row when its card is tapped. The listener
 * holds the adapter and a row position, and it reads that item from adapter.items at click time.
 * It fills the six text views of the inflated dialog layout and wires the OK button to a
 * DialogDismissClickListener that closes this dialog.
 */
package app.dranelia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvorio.horoscope.malayalam.R;

public class DraneliaItemClickListener implements View.OnClickListener {
    public final DraneliaReportAdapter adapter;
    public final int position;

    public DraneliaItemClickListener(DraneliaReportAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Go by the field read, not the local name: the setText calls below send lagnaRasi to the
        // lagna view, star to the view with id star, rasi to rashi, nithyaYoga to nithya, karanam
        // to karma and thidhi to thidhi.
        String karma = adapter.items.get(position).karanam;
        String day = adapter.items.get(position).lagnaRasi;
        String nakshatra = adapter.items.get(position).nithyaYoga;
        String time = adapter.items.get(position).period;
        String tithi = adapter.items.get(position).rasi;
        String purpose = adapter.items.get(position).star;
        String result = adapter.items.get(position).thidhi;
        // With attachToRoot false the parent only supplies layout params, and inflate still works
        // if this lookup under the tapped view gives null.
        ViewGroup viewGroup = (ViewGroup) view.findViewById(android.R.id.content);
        final View inflate = LayoutInflater.from(adapter.context).inflate(
                R.layout.customealertdialogmuhurtha, viewGroup, false);
        TextView lagna = (TextView) inflate.findViewById(R.id.lagna);
        TextView rasi = (TextView) inflate.findViewById(R.id.star);
        TextView word = (TextView) inflate.findViewById(R.id.rashi);
        TextView subWord = (TextView) inflate.findViewById(R.id.nithya);
        TextView subPhrase = (TextView) inflate.findViewById(R.id.karma);
        TextView inflection = (TextView) inflate.findViewById(R.id.thidhi);

        Button ok = (Button) inflate.findViewById(R.id.okbtnmuhurtha);

        lagna.setText(day);
        rasi.setText(purpose);
        word.setText(tithi);
        subWord.setText(nakshatra);
        subPhrase.setText(karma);
        inflection.setText(result);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(adapter.context);
        // Dialog content is the inflated custom view, without a layout resource or custom spacing
        builder.setView(inflate);
        AlertDialog alertDialog = builder.create();
        // The OK listener is attached after show() and captures this dialog instance, so each tap
        // builds a fresh dialog and OK closes only that one.
        alertDialog.show();
        ok.setOnClickListener(new DialogDismissClickListener(adapter, alertDialog));
    }
}
