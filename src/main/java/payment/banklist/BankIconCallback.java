/*
 * Displays a downloaded bank icon on the EMI list row that requested it. The adapter supplies the
 * Context, and its Resources wrap the bitmap. The holder supplies the target ImageView, and both
 * callback paths render the bitmap the same way.
 */
package payment.banklist;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import sdk.payment.graphics.BitmapCallback;

public class BankIconCallback implements BitmapCallback {

    public final BankListAdapter adapter;
    public final BankListAdapter.BankViewHolder holder;

    public BankIconCallback(BankListAdapter adapter, BankListAdapter.BankViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        // Passing the context's Resources lets the drawable scale to the screen density.
        BitmapDrawable image = new BitmapDrawable(adapter.context.getResources(), bitmap);
        holder.iconView.setImageDrawable(image);
    }

    @Override
    public void onRetrieved(Bitmap bitmap) {
        BitmapDrawable image = new BitmapDrawable(adapter.context.getResources(), bitmap);
        holder.iconView.setImageDrawable(image);
    }
}
