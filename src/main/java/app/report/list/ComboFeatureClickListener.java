/*
 * Opens FeaturesActivity for one combo item when its row is tapped. It passes the adapter's sku,
 * the item's sku as both feature sku and title, and "COMBOFEATURE" as the origin. A failure to
 * start the activity is printed, not rethrown.
 */
package app.report.list;

import android.content.Intent;
import android.view.View;

import app.model2.ReportItem;

import com.alvorio.dailyhoroscope.view.prediction.activity.FeaturesActivity;

public class ComboFeatureClickListener implements View.OnClickListener {

    public final ComboAdapter adapter;
    public final ReportItem comboItem;


    public ComboFeatureClickListener(ComboAdapter adapter, ReportItem comboItem) {
        this.adapter = adapter;
        this.comboItem = comboItem;
    }

    @Override
    public void onClick(View view) {
        try {

            Intent combofeatures = new Intent(adapter.context, FeaturesActivity.class);
            combofeatures.putExtra("sku", adapter.sku);
            combofeatures.putExtra("featuresku", comboItem.sku);
            combofeatures.putExtra("title", comboItem.sku);
            combofeatures.putExtra("from", "COMBOFEATURE");
            // Started from the adapter's context, which the adapter's constructor requires to be
            // an Activity.
            adapter.context.startActivity(combofeatures);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
