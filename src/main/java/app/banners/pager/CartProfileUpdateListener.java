/*
 * Applies a profile picked in the buy-button dialog to a cart row. It rewrites the row's title and
 * records the pick in the adapter's shared loaded, loadedPosition and label fields, which the buy
 * and checkout listeners read. It also sets the in-memory item's profileIndex, then writes a
 * rebuilt copy of the row into cartDataTable, matched by the row's timeStamp. A toast reports
 * whether any database row changed.
 */
package app.banners.pager;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import app.content.DailyHoroscopeDatabase;
import app.model2.CartItem;

import java.util.ArrayList;

public class CartProfileUpdateListener implements DialogInterface.OnClickListener {
    public final CartAdapter adapter;
    public final int position;
    public final CartAdapter.CartViewHolder holder;

    public CartProfileUpdateListener(CartAdapter adapter, int position, CartAdapter.CartViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // item is the index of the chosen entry and is used on the static CartAdapter.profileList,
        // so the dialog's names must be in that list's order.
        final String mainTitle = adapter.cartItems.get(position).productName + " for " + CartAdapter.profileList.get(item).userName;
        holder.titleText.setText(mainTitle);

        DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(adapter.activity);
        String productId = CartAdapter.profileList.get(item).userPlaceJson;

        // These three are set together because checkout keeps label only when loaded is true and
        // loadedPosition equals its own row.
        adapter.loaded = true;
        adapter.loadedPosition = position;
        adapter.label = Long.toString(CartAdapter.profileList.get(item).timestamp);
        // Updating the in-memory item means later clicks parse the new profile from profileIndex
        // instead of the old one.
        adapter.cartItems.get(position).profileIndex = adapter.label;

        // Every field is copied from the current item except three: the fourth argument comes from
        // the chosen profile's userPlaceJson, the profile argument is the chosen profile's
        // timestamp, and the last two are empty strings.
        CartItem cartItem = new CartItem(adapter.cartItems.get(position).productName, adapter.cartItems.get(position).sku, adapter.cartItems.get(position).amount, productId, adapter.cartItems.get(position).poruthamData, adapter.cartItems.get(position).reportLanguage, adapter.cartItems.get(position).basePrice, adapter.cartItems.get(position).defaultDiscount, adapter.cartItems.get(position).appDiscount, adapter.cartItems.get(position).subscriptionDiscount, adapter.cartItems.get(position).couponDiscount, adapter.cartItems.get(position).couponCode, adapter.cartItems.get(position).timeStamp, Long.toString(CartAdapter.profileList.get(item).timestamp), "", "");
        ArrayList<CartItem> cartItems = new ArrayList<>();
        cartItems.add(cartItem);

        // The old row's timeStamp is the update key; the rebuilt item copies the same value, so
        // the key is unchanged by the write.
        String TimeStamp = adapter.cartItems.get(position).timeStamp;

        //update values to SQLite database
        SQLiteDatabase sqldb = db.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("productName", cartItems.get(0).productName);
        values.put("productSku", cartItems.get(0).sku);
        values.put("amount", cartItems.get(0).amount);
        values.put("userProfile", cartItems.get(0).userProfile);
        values.put("poruthamData", cartItems.get(0).poruthamData);
        values.put("reportLanguage", cartItems.get(0).reportLanguage);
        values.put("basePrice", cartItems.get(0).basePrice);
        values.put("defaultDiscount", cartItems.get(0).defaultDiscount);
        values.put("appDiscount", cartItems.get(0).appDiscount);
        values.put("subscriptionDiscount", cartItems.get(0).subscriptionDiscount);
        values.put("couponDiscount", cartItems.get(0).couponDiscount);
        values.put("couponCode", cartItems.get(0).couponCode);
        values.put("timeStamp", cartItems.get(0).timeStamp);
        values.put("profileIndex", cartItems.get(0).profileIndex);
        values.put("partnerProfileIndex", cartItems.get(0).partnerProfileIndex);

        // update returns how many rows matched the timeStamp: 0 means no row had it, and rows
        // sharing a timeStamp would all receive the same values.
        int i = sqldb.update("cartDataTable", values, "timeStamp = ?", new String[]{String.valueOf(TimeStamp)});
        sqldb.close();

        if (i == 0) {
            Toast.makeText(adapter.activity, "Fail", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(adapter.activity, "Success", Toast.LENGTH_SHORT).show();
        }

        // A single-choice list does not close the dialog on its own, so it is dismissed once the
        // pick is handled.
        dialog.dismiss();
    }
}
