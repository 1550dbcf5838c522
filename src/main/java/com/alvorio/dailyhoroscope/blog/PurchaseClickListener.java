/*
 * Click listener for the purchase dialog that switches on mode: 0 opens FeaturesActivity for the
 * sku, 1 opens profile confirmation through BlogDetailsPage with the page's stored price. Host,
 * sku and dialog are held as Object and cast on each click, so host must be a BlogDetailsPage and
 * dialog a Dialog.
 */
package com.alvorio.dailyhoroscope.blog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.FeaturesActivity;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;
    public final Object sku;
    public final Object dialog;

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                try {
                    Intent myIntent = new Intent(((BlogDetailsPage) host), FeaturesActivity.class);
                    myIntent.putExtra("sku", (String) sku);
                    // The sku is sent as both the sku and the title extra.
                    myIntent.putExtra("title", (String) sku);
                    ((BlogDetailsPage) host).startActivity(myIntent);
                    ((Dialog) dialog).dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            case 1:
                try {
                    // With a null sku no screen opens, but the dialog is still dismissed.
                    if (sku != null) {
                        BlogDetailsPage.openConfirmProfile(((BlogDetailsPage) host), ((String) sku), ((BlogDetailsPage) host).price);
                    }
                    ((Dialog) dialog).dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
        }
        // Any mode other than 0 or 1 reaches throw null, which raises a NullPointerException.
        throw null;
    }

    public PurchaseClickListener(int i, Object obj, Object obj2, Object obj3) {
        mode = i;
        host = obj;
        sku = obj2;
        dialog = obj3;
    }
}
