/*
 * Shows the periods of one dranelia record as a list. onCreate reads the "details" extra as a JSON
 * array string and builds a DraneliaHistory from seven MHPD_ string fields of each object. It then
 * gives the list to DraneliaHistoryAdapter. The empty view is hidden from the start, so a record
 * with no periods shows an empty list.
 */
package app.dranelia;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvorio.horoscope.malayalam.R;

import app.dranelia.adapter.DraneliaHistoryAdapter;
import app.dranelia.model.DraneliaHistory;
import app.ui.activity.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the dranelia periods passed in the "details" extra as a JSON array string.
 */
public class DraneliaPurchaseHistoryActivity extends BaseActivity {
    public DraneliaHistoryAdapter adapter;
    public ArrayList<DraneliaHistory> purchaseItems;
    public RecyclerView recyclerView;
    public TextView emptyView;
    /**
     * Stays "" when the extra is missing; the JSONArray parse below then throws and the list stays
     * empty.
     */
    public String detailsJson = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dranelia_purchase_history);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.dranelia_details));
        }

        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new PurchaseHistoryBackListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_purchase);
        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                detailsJson = extras.getString("details", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        purchaseItems = new ArrayList();

        try {
            JSONArray jSONArray = new JSONArray(detailsJson);
            for (int i = 0; i < jSONArray.length(); i++) {
                // Each element is turned to text and parsed again, so an element that is not a
                // JSON object throws here and ends the loop.
                JSONObject jSONObject = new JSONObject(jSONArray.get(i).toString());
                // The local shares the field's name; this.purchaseItems below is the list. The
                // arguments go in period-first order.
                DraneliaHistory purchaseItems =
                        new DraneliaHistory(jSONObject.getString("MHPD_Period"),
                                jSONObject.getString("MHPD_LagnaRasi"),
                                jSONObject.getString("MHPD_Star"),
                                jSONObject.getString("MHPD_Rasi"),
                                jSONObject.getString("MHPD_NithyaYoga"),
                                jSONObject.getString("MHPD_Karanam"),
                                jSONObject.getString("MHPD_Thidhi"));
                this.purchaseItems.add(purchaseItems);
            }
        } catch (Exception e2) {
            // A parse error or missing key stops the loop, but entries added before it still reach
            // the adapter.
            e2.printStackTrace();
        }

        adapter = new DraneliaHistoryAdapter(this, purchaseItems);
        recyclerView.setAdapter(adapter);
    }
}
