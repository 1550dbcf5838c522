/*
 * This builds the upsell product list off the main thread and then shows it in a bottom dialog on
 * the profile confirmation screen. onPreExecute resets the shared selection in UpsellAdapter and
 * shows a progress dialog. doInBackground reads the products from two stored JSON preferences.
 * onPostExecute dismisses the progress dialog and shows upselling_layout with a price button, a
 * continue button and the product list. The activity's progressDialog field is shared between the
 * first and the last step.
 */
package app.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.CartProduct;
import app.prefs.Prefs;
import app.banners.pager.UpsellAdapter;

import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class ProductLoadTask extends AsyncTask {
    public final ConfirmProfileActivity activity;
    /**
     * These are the SKU keys to look up in comboJsonData, and their products are added in this
     * order.
     */
    public final ArrayList skus;
    public final String defaultSku;

    public ProductLoadTask(ConfirmProfileActivity activity, ArrayList list, String str) {
        this.activity = activity;
        this.skus = list;
        this.defaultSku = str;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // This clears the static selection left by any earlier upsell dialog before the new list
        // is built.
        UpsellAdapter.selectedPosition = 0;
        UpsellAdapter.selectedCode = "";
        activity.progressDialog = new ProgressDialog(activity);
        // The back button can cancel the progress dialog, but touches outside it cannot.
        activity.progressDialog = ProgressDialog.show(activity, null, activity.getResources().getString(R.string.please_wait), false, true);
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public Object doInBackground(Object... objArr) {
        ArrayList arrayList = new ArrayList();
        ArrayList<CartProduct> arrayList2 = arrayList;
        try {
            // A stored default product, when present, goes at index 0, which is the item whose
            // salePrice the price button shows.
            if (!Prefs.getString(activity, "default_selected_product").equals("")) {
                JSONObject jSONObject = new JSONObject(Prefs.getString(activity, "default_selected_product"));
                arrayList.add(new CartProduct(jSONObject.getString("sku"), jSONObject.getString("name"), jSONObject.getString("imageUrl"), jSONObject.getString("price"), jSONObject.getString("toPay"), jSONObject.getString("discount"), jSONObject.getString("appDiscount"), jSONObject.getString("couponDiscount")));
            }
            // For each sku, comboJsonData is parsed again and its keys are scanned for an exact
            // match, and the first match adds one product and ends the scan. For example, skus
            // ["A","B"] with only "B" stored yields one product, for B. A missing appDiscount or
            // couponDiscount defaults to "0", but any other missing field throws.
            for (int i = 0; i < skus.size(); i++) {
                JSONObject jSONObject2 = new JSONObject(Prefs.getString(activity, "comboJsonData"));
                Iterator<String> keys = jSONObject2.keys();
                while (keys.hasNext()) {
                    String str = keys.next();
                    if (str.equals(skus.get(i))) {
                        JSONObject object = jSONObject2.getJSONObject(str);
                        String name = object.getString("name");
                        String price = object.getString("price");
                        String total = object.getString("total");
                        String discount = object.getString("discount");
                        String appDiscount = object.has("appDiscount") ? object.getString("appDiscount") : "0";
                        String couponDiscount = object.has("couponDiscount") ? object.getString("couponDiscount") : "0";
                        arrayList.add(new CartProduct(str, name, object.getJSONObject("imagePath").getString("wide"), price, total, discount, appDiscount, couponDiscount));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A parse error stops the loading early, yet the products added so far are kept,
            // because arrayList2 is the same list that gets returned.
            e.printStackTrace();
        }
        return arrayList2;
    }

    @Override
    public void onPostExecute(Object obj) {
        final ArrayList arrayList = (ArrayList) obj;
        super.onPostExecute(arrayList);
        try {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final Dialog dialog = new Dialog(this.activity);
            dialog.setContentView(R.layout.upselling_layout);
            // The size set here is overwritten by the setLayout call on the window a few lines
            // below.
            dialog.getWindow().setLayout(this.activity.rootLayout.getMeasuredWidth() + 20, this.activity.rootLayout.getMeasuredHeight() / 3);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(-1, -2);
            final Button button = (Button) dialog.findViewById(R.id.pricebtn);
            // The text is the rupee sign followed by the first product's salePrice. An empty list
            // throws here, and the catch below then skips showing the dialog.
            button.setText("₹" + ((CartProduct) arrayList.get(0)).salePrice);
            Button button2 = (Button) dialog.findViewById(R.id.continuebtn);
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerview);
            // The continue handler receives this task and the dialog, so it can reach the activity
            // and close the dialog.
            button2.setOnClickListener(new ConfirmProfileDialogClickListener(this, dialog));
            recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
            recyclerView.setHasFixedSize(true);
            // The adapter receives the price button along with the product list.
            recyclerView.setAdapter(new UpsellAdapter(this.activity, button, arrayList));
            dialog.show();
        } catch (Exception unused) {
        }
    }
}
