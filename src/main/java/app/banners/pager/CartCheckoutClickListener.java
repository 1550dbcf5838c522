/*
 * Handles checkout on a cart row and always leaves the cart screen. SM and CU skus go to
 * LauncherActivity with the same JSON deep-link payload the buy button builds. Other skus go to
 * ConfirmProfileActivity with the row's product fields and the adapter's label as the profile
 * index. Before that, for those other skus, it decides whether label keeps a profile just picked
 * in the profile dialog or is reset from the row's stored profile.
 */
package app.banners.pager;

import android.content.Intent;
import android.view.View;

import app.model2.CartItem;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;

import app.content.DailyHoroscopeDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class CartCheckoutClickListener implements View.OnClickListener {
    public final CartAdapter adapter;
    public final CartItem item;
    public final int position;

    public CartCheckoutClickListener(CartAdapter adapter, CartItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String sku = item.sku;
        DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(adapter.activity);

        if (!sku.equals("SM") && !sku.equals("CU")) {

            // Reads the row's stored profileIndex as a long and takes that user's timestamp; a
            // non-numeric value throws NumberFormatException.
            long profileId = db.getUser(Long.parseLong(adapter.cartItems.get(position).profileIndex)).timestamp;
            // keep a profile that was just picked for this row in the profile dialog
            if (adapter.loaded && adapter.loadedPosition == position) {
                adapter.loaded = false;
            } else {
                adapter.label = Long.toString(profileId);
            }
        }

        Intent i;
        // SM and CU items are opened through the launcher deep link
        if(sku.equals("SM") || sku.equals("CU")) {
            i = new Intent(adapter.activity, LauncherActivity.class);
            i.putExtra("category_id", "18");
            JSONObject jsonObject = new JSONObject();
            try {
                // Parsing comes first, so bad poruthamData sends {}; a missing poruthamType sends
                // only productId and sku.
                JSONObject porutham = new JSONObject(adapter.cartItems.get(position).poruthamData);
                jsonObject.put("productId", adapter.cartItems.get(position).id);
                jsonObject.put("sku", sku);
                jsonObject.put("poruthamType", porutham.getString("poruthamType"));
                jsonObject.put("reportLanguage", adapter.cartItems.get(position).reportLanguage);
                jsonObject.put("profileindex", adapter.cartItems.get(position).profileIndex);
                jsonObject.put("partnerProfileIndex", adapter.cartItems.get(position).partnerProfileIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            i.putExtra("INTENTFROM", "CART");
            i.putExtra("deepLinkAction", "3");
            i.putExtra("deepLinkData", jsonObject.toString());
        } else {
            i = new Intent(adapter.activity, ConfirmProfileActivity.class);
            i.putExtra("sku", adapter.cartItems.get(position).sku);
            i.putExtra("from","cartActivity");
            i.putExtra("timestamp", adapter.cartItems.get(position).timeStamp);
            i.putExtra("productId", adapter.cartItems.get(position).id);
            i.putExtra("reportLanguage", adapter.cartItems.get(position).reportLanguage);
            // label always holds a profile timestamp string here, either set just above or kept
            // from CartProfileUpdateListener.
            i.putExtra("profileindex",adapter.label);
        }
        adapter.activity.startActivity(i);
        // The cart screen is finished after starting the next one on both paths, and the
        // transition override follows so it applies to that switch.
        adapter.activity.finish();
        adapter.activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }
}
