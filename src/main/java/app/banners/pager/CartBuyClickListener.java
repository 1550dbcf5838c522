/*
 * Handles the buy button on a cart row. For SM and CU skus it builds a JSON deep-link payload from
 * the row's cart item, opens LauncherActivity and finishes the cart screen. For every other sku it
 * first brings the adapter's shared label in line with the row's stored profile, then opens a
 * single-choice dialog of profile names whose pick is handled by CartProfileUpdateListener. The
 * adapter's loaded, label and cartItems fields are shared with that listener and with the checkout
 * listener.
 */
package app.banners.pager;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.horoscope.malayalam.R;

import app.content.DailyHoroscopeDatabase;
import app.model2.CartItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CartBuyClickListener implements View.OnClickListener {

    public final CartAdapter adapter;
    public final CartItem item;
    /**
     * Adapter index captured when the listener was built; every cartItems lookup below uses it
     * rather than item, so it must still point at this row when the click arrives.
     */
    public final int position;
    public final CartAdapter.CartViewHolder holder;

    public CartBuyClickListener(CartAdapter adapter, CartItem item, int position, CartAdapter.CartViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        String sku = item.sku;
        DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(adapter.activity);

        if (!sku.equals("SM") && !sku.equals("CU")) {

            // profileIndex is stored as text and parsed as a long user key, and the user's
            // timestamp becomes the profile id; non-numeric text throws NumberFormatException.
            long profileId = db.getUser(Long.parseLong(adapter.cartItems.get(position).profileIndex)).timestamp;

            // keep a profile that was just picked in the profile dialog
            if (adapter.loaded) {
                // loaded is a one-shot flag set by CartProfileUpdateListener; clearing it keeps
                // the picked label for this click only, and the next click resets label from the
                // stored profile.
                adapter.loaded = false;
            } else {
                adapter.label = Long.toString(profileId);
            }
        }

        // SM and CU items are opened through the launcher deep link
        if (sku.equals("SM") || sku.equals("CU")) {

            Intent intent = new Intent(adapter.activity, LauncherActivity.class);

            JSONObject jsonObject = new JSONObject();
            intent.putExtra("category_id", "18");

            try {
                // Parsing comes first, so bad poruthamData leaves the payload as {}; a missing
                // poruthamType leaves only productId and sku in it.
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
            intent.putExtra("INTENTFROM", "CART");
            intent.putExtra("deepLinkAction", "3");
            intent.putExtra("deepLinkData", jsonObject.toString());

            // The cart activity is finished right after starting the launcher, and the transition
            // override follows so it applies to this switch.
            adapter.activity.startActivity(intent);
            adapter.activity.finish();
            adapter.activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        } else {

            AlertDialog.Builder alert = new AlertDialog.Builder(adapter.activity);
            alert.setTitle(adapter.activity.getResources().getString(R.string.choose_another_profile));
            // The checked index -1 preselects nothing; the index the listener receives is used on
            // CartAdapter.profileList, so profileNames must list profiles in that same order.
            alert.setSingleChoiceItems(adapter.profileNames.toArray(new CharSequence[0]), -1,
                    new CartProfileUpdateListener(adapter, position, holder));

            alert.create().show();
        }
    }
}
