/*
 * Receives a bank logo bitmap for one row and puts it into that row's holder as a BitmapDrawable,
 * using the adapter's context resources. onLoaded and onRetrieved both do exactly the same thing.
 */
package payment.banklist;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import sdk.payment.graphics.BitmapCallback;

/**
 * Loads logo to bank view holder object
 */
public class BankLogoCallback implements BitmapCallback {

    /**
     * This is the holder that was bound when the logo was requested.
     */
    public final BankListAdapter2.BankViewHolder holder;
    public final BankListAdapter2 adapter;

    public BankLogoCallback(BankListAdapter2 adapter, BankListAdapter2.BankViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        BitmapDrawable background = new BitmapDrawable(adapter.context.getResources(), bitmap);
        holder.logoView.setImageDrawable(background);
    }

    @Override
    public void onRetrieved(Bitmap bitmap) {

        BitmapDrawable background = new BitmapDrawable(adapter.context.getResources(), bitmap);
        holder.logoView.setImageDrawable(background);
    }
}
