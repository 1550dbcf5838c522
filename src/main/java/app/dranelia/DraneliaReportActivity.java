/*
 * Decodes the dranelia report passed in the "htmlData" extra, shows how many periods it holds, and
 * starts a purchase of the "dranelia" product from Buy now. onCreate URL-decodes the text, takes
 * the base64 Muhurtham field and decodes it into a DraneliaPeriod array. Each value of that array
 * is base64-decoded into a DraneliaReportItem, and the items feed the list adapter.
 * updateCountView then replaces the list with a count line. onClick checks the network before
 * purchasing.
 */
package app.dranelia;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvorio.horoscope.malayalam.R;

import app.dranelia.model.DraneliaReportItem;
import app.ui.activity.BaseActivity;
import app.util.AppUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the dranelia report, shows how many periods it holds, and starts the purchase when Buy
 * now is tapped.
 */
public class DraneliaReportActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Product and tab keys passed to AppUtils for the coupon and purchase calls.
     */
    public String productKey = "dranelia";
    public String tabKey = "draneliaTab";
    public RecyclerView recyclerView;
    public WebView webView;
    public TextView countView;
    public Button buyNowButton;
    /**
     * Raw extra text; stays "" when the extra is missing, and then the JSON parse in the try below
     * fails.
     */
    public String htmlData = "";
    public String encodedHtml = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muhurha_report_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Dranelia details");
        }
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new DraneliaReportBackListener(this));
        countView = (TextView) findViewById(R.id.muhurthacount_view);
        recyclerView = (RecyclerView) findViewById(R.id.muhurthareportrecycler);
        webView = (WebView) findViewById(R.id.detailstext);
        buyNowButton = (Button) findViewById(R.id.buynow);
        buyNowButton.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                htmlData = extras.getString("htmlData", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            encodedHtml = htmlData;
            // Runs before URLDecoder.decode: a % not followed by two hex digits becomes %25 so
            // decoding does not throw, e.g. "50%" becomes "50%25" and decodes back to "50%".
            encodedHtml = encodedHtml.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            // A literal + would decode to a space, so it becomes %2B first and base64 text keeps
            // its + characters, e.g. "a+b" becomes "a%2Bb" and decodes to "a+b".
            encodedHtml = encodedHtml.replaceAll("\\+", "%2B");
            // The server's report: Muhurtham holds base64 JSON of the DraneliaPeriod list, whose
            // values are base64 too. Its length becomes the count shown.
            String muhurtham = new JSONObject(URLDecoder.decode(encodedHtml, "UTF-8")).getString("Muhurtham");
            // The decoded text is wrapped under a Muhurtham key, so the parse below needs it to be
            // an object holding DraneliaPeriod.
            String json = "{\"Muhurtham\": " + decode(muhurtham) + "}";

            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("Muhurtham");
            JSONArray jsonArray = jsonObject.getJSONArray("DraneliaPeriod");
            ArrayList<DraneliaReportItem> itemList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                // The argument order must match the DraneliaReportItem constructor. It differs
                // from the period-first order used for DraneliaHistory.
                DraneliaReportItem item = new DraneliaReportItem(
                        decode(jsonObject.getString("MHPD_LagnaRasi")),
                        decode(jsonObject.getString("MHPD_Star")),
                        decode(jsonObject.getString("MHPD_Period")),
                        decode(jsonObject.getString("MHPD_Rasi")),
                        decode(jsonObject.getString("MHPD_NithyaYoga")),
                        decode(jsonObject.getString("MHPD_Karanam")),
                        decode(jsonObject.getString("MHPD_Thidhi")));
                itemList.add(item);
            }
            // The activity is passed as context; DraneliaItemClickListener uses it to inflate and
            // show the detail dialog.
            DraneliaReportAdapter adapter = new DraneliaReportAdapter(itemList, this);
            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Showing the count hides the list that was just attached.
            updateCountView(jsonArray.length());
        } catch (Exception e) {
            // Any failure skips updateCountView, so the count view, list and Buy button keep their
            // layout visibility, and e.toString() drops the error.
            e.toString();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buynow) {
            if (AppUtils.isNetworkConnected(this)) {
                // The order id joins the current time in milliseconds and the server user id, e.g.
                // 1234 and "42" give "1234-42".
                String orderId = System.currentTimeMillis() + "-" + AppUtils.getServerUserId(this);
                // Both coupon values are stored under productKey before purchaseProduct runs.
                AppUtils.setCouponAmount(productKey, "101");
                AppUtils.setCouponMeta(productKey, "101");
                AppUtils.purchaseProduct(this, productKey, orderId, AppUtils.getServerUserId(this),
                        "Muhurthas", tabKey, 0);
            } else {
                // Without a network only a snackbar anchored to the Buy button appears, and
                // nothing is stored.
                AppUtils.showSnackbar(this, buyNowButton,
                        getResources().getString(R.string.snackbar_text));
            }
        }
    }

    /**
     * Decodes with Base64.DEFAULT, then reads the bytes as UTF-8, e.g. "SGk=" gives "Hi". Invalid
     * base64 throws IllegalArgumentException, which the catch in onCreate takes.
     */
    public static String decode(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    // Shows the dranelia count text in place of the list
    public final void updateCountView(int count) {
        String text = "";
        countView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // A zero count shows the no-dranelia text and hides Buy. Any other count formats the
        // number into the count text and shows Buy.
        if (count == 0) {
            text = getResources().getString(R.string.txt_no_dranelia);

            buyNowButton.setVisibility(View.GONE);
        } else {
            // The count goes in as a string, e.g. 3 becomes "3", so the resource text needs a
            // string placeholder such as %s.
            text = String.format(
                    getResources().getString(R.string.txt_muhurthacounttxt),
                    String.valueOf(count));

            buyNowButton.setVisibility(View.VISIBLE);
        }

        countView.setText(text);
    }
}
