/*
 * Dialog that lists the parts of a combo report as rows of a RecyclerView. The constructor only
 * stores the activity, a localized-string key and a comma-separated code list. onCreate builds the
 * view, pairs each code with the matching '+'-separated part of the localized title, and hands the
 * pairs to ReportListAdapter along with this dialog. The cancel button, routed through onClick,
 * dismisses it.
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banners.pager.ReportListAdapter;
import app.model2.NamePair;

import com.alvorio.horoscope.malayalam.R;

import java.util.ArrayList;
import java.util.List;

public class ComboDialog extends androidx.appcompat.app.AppCompatDialog implements View.OnClickListener {

    public RecyclerView recyclerView;
    public ReportListAdapter comboAdapter;
    public String titleKey = "";
    public Activity activity;
    public TextView titleView;
    public Button cancelButton;
    public List<NamePair> combos;
    public String comboCodes;

    public ComboDialog(Activity activity, String key, String codes) {
        super(activity, 0);
        this.activity = activity;
        titleKey = key;
        comboCodes = codes;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btncancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_combo);

        recyclerView = findViewById(R.id.recycler_combo);
        cancelButton = findViewById(R.id.btncancel);
        titleView = findViewById(R.id.dialog_title);

        cancelButton.setOnClickListener(this);
        titleView.setText(AppUtils.getLocalizedString(activity, titleKey));


        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // Codes and title parts are paired by index, so the localized title needs at least as many
        // '+' parts as there are codes, or keyValues[i] throws. The codes must not be null. For
        // example, codes "A,B" and title "Combo X + Combo Y" give ("X ", "A") and ("Y", "B"),
        // because only leading whitespace is stripped.
        String[] codeValues = comboCodes.split(",");
        String[] keyValues = (AppUtils.getLocalizedString(activity, titleKey)).split("\\+");
        if (codeValues.length > 0) {
            String reportName;
            combos = new ArrayList<>();

            for (int i = 0; i < codeValues.length; i++) {
                reportName = keyValues[i].replaceAll("Combo", "").replaceFirst("^\\s*", "");
                NamePair pair = new NamePair(reportName, codeValues[i]);
                combos.add(pair);
            }
        }
        comboAdapter = new ReportListAdapter(activity, recyclerView, combos, this);
        recyclerView.setAdapter(comboAdapter);
    }


}
