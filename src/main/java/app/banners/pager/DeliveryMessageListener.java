package app.banners.pager;

import android.view.View;

import app.model2.DailyItem;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * A tap on a purchased-report row. A delivered downloadable report opens (or downloads) as from its
 * icon; a pending one says it is being prepared; any other row shows its status.
 */
public class DeliveryMessageListener implements View.OnClickListener {
    public final ReportAdapter adapter;
    public final DailyItem item;
    public final int position;
    public final String[] fileNames;

    public DeliveryMessageListener(ReportAdapter adapter, DailyItem item, int position, String[] fileNames) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.fileNames = fileNames;
    }

    @Override
    public void onClick(View v) {
        if (item.status.equals("Delivery Pending")) {
            Snackbar.make(adapter.recyclerView, adapter.context.getResources().getString(R.string.your_report_prepared_please_wait), Snackbar.LENGTH_LONG).show();
        } else if (AppUtils.getDownloadableProducts(adapter.context).contains(item.productCode)) {
            ReportAdapter.onDownloadClicked(adapter, position, fileNames);
        } else {
            Snackbar.make(adapter.recyclerView, item.status, Snackbar.LENGTH_LONG).show();
        }
    }
}
