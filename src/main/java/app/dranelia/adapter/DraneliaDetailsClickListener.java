package app.dranelia.adapter;

import android.content.Intent;
import android.view.View;

import app.dranelia.DraneliaPurchaseHistoryActivity;
import app.dranelia.model.DraneliaHistoryEntry;

/**
 * Opens DraneliaPurchaseHistoryActivity for one summary entry, passing entry.details under the
 * extra key "details". The target must read that same key.
 */
public class DraneliaDetailsClickListener implements View.OnClickListener {

    public final DraneliaHistoryEntry entry;
    public final DraneliaSummaryAdapter adapter;

    public DraneliaDetailsClickListener(DraneliaSummaryAdapter adapter, DraneliaHistoryEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        try {
            // adapter.context is always an Activity, because the adapter's constructor casts it,
            // so no new-task flag is needed.
            Intent intent = new Intent(adapter.context, DraneliaPurchaseHistoryActivity.class);
            intent.putExtra("details", entry.details);
            adapter.context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
