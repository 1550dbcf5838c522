/*
 * Deletes a confirmed cart row from cartDataTable by its id, removes it from the adapter's
 * in-memory list and has the hosting CartActivity refresh the cart.
 */
package app.banners.pager;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.alvorio.dailyhoroscope.view.prediction.activity.CartActivity;

import app.content.DailyHoroscopeDatabase;

public class CartRemoveItemListener implements DialogInterface.OnClickListener {

    public final CartAdapter adapter;
    public final int position;

    public CartRemoveItemListener(CartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(adapter.activity);
        String productId = adapter.cartItems.get(position).id;

        SQLiteDatabase sqldb = db.getWritableDatabase();
        // The delete count is ignored, so the row leaves the list even when no database row had
        // that id.
        sqldb.delete("cartDataTable", "id = ?", new String[]{productId});

        sqldb.close();
        // Removing by index shifts later items down, so positions held by other row listeners
        // follow the old order until refreshCart rebinds; the cast needs adapter.activity to be a
        // CartActivity.
        adapter.cartItems.remove(position);
        ((CartActivity)adapter.activity).refreshCart();
    }
}
