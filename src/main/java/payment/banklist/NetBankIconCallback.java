/*
 * Displays a downloaded bank icon on the net-banking list row that requested it. The adapter
 * supplies the Context, and its Resources wrap the bitmap. The holder supplies the ImageView, and
 * both callback paths set the bitmap identically.
 */
package payment.banklist;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import sdk.payment.graphics.BitmapCallback;

public class NetBankIconCallback implements BitmapCallback {

    public final NetBankListAdapter adapter;
    public final NetBankListAdapter.NetBankViewHolder holder;

    public NetBankIconCallback(NetBankListAdapter adapter, NetBankListAdapter.NetBankViewHolder holder) {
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
