/*
 * Shows the dranelia records stored in DailyHoroscopeDatabase as a vertical list, or an
 * empty-state text when there are none. onCreate sets up the toolbar with a back arrow and queries
 * getMuhurthas. It turns each ProfileInfo record into a DraneliaHistoryEntry of occasion, "from -
 * to" range and data, then hands the list to DraneliaSummaryAdapter.
 */
package app.dranelia;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvorio.horoscope.malayalam.R;

import app.content.DailyHoroscopeDatabase;
import app.model2.ProfileInfo;
import app.dranelia.adapter.DraneliaSummaryAdapter;
import app.dranelia.model.DraneliaHistoryEntry;
import app.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the dranelia records saved in the local database, using the purchase history layout.
 */
public class DraneliaListActivity extends BaseActivity {

    public DraneliaSummaryAdapter adapter;
    public ArrayList<DraneliaHistoryEntry> listItems;
    public RecyclerView recyclerView;
    public TextView emptyView;

    public SwipeRefreshLayout refreshLayout;
    /**
     * Raw database rows, kept so the loop can read each field by index.
     */
    public List<ProfileInfo> records;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dranelia_purchase_history);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.dranelia_list));
        }

        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new DraneliaListBackListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_purchase);
        emptyView = (TextView) findViewById(R.id.empty_view);


        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);


        DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(this);
        // The empty check decides which of the two views is visible; the adapter is only created
        // when records exist, so with an empty database recyclerView gets no adapter.
        if (db.getMuhurthas().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            listItems = new ArrayList<>();
            records = db.getMuhurthas();
            try {
                for (int i = 0; i < db.getMuhurthas().size(); i++) {

                    // The second argument is the range text, e.g. draneliaFrom "10:00" and
                    // draneliaTo "11:30" give "10:00 - 11:30".
                    DraneliaHistoryEntry item = new DraneliaHistoryEntry(records.get(i).draneliaOccasion, records.get(i).draneliaFrom + " - " + records.get(i).draneliaTo, records.get(i).draneliaData);

                    listItems.add(item);
                }
            } catch (Exception e) {
                // Any exception stops the loop and is only printed; the entries built before it
                // are still shown.
                e.printStackTrace();
            }

            adapter = new DraneliaSummaryAdapter(this, listItems);
            recyclerView.setAdapter(adapter);
        }
    }
}
