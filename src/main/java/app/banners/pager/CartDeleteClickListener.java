/*
 * Asks the user to confirm removing a cart row, naming it by the title shown in the row. Remove
 * hands the captured position to CartRemoveItemListener, and Cancel only dismisses the dialog.
 */
package app.banners.pager;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alvorio.horoscope.malayalam.R;

public class CartDeleteClickListener implements View.OnClickListener {

    public final CartAdapter adapter;
    public final CartAdapter.CartViewHolder holder;
    public final int position;

    public CartDeleteClickListener(CartAdapter adapter, CartAdapter.CartViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The title comes from the view, so a title rewritten by CartProfileUpdateListener shows
        // up in the message.
        String title = holder.titleText.getText().toString();
        // The resource text is joined directly to the title, so any space between them has to be
        // in the resource.
        String message = adapter.activity.getResources().getString(R.string.cart_delete_title) + title + "?";
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setMessage(message);
        builder.setPositiveButton(adapter.activity.getResources().getString(R.string.str_remove), new CartRemoveItemListener(adapter, position));
        builder.setNegativeButton(adapter.activity.getResources().getString(R.string.cancel), new DismissDialogListener(adapter));
        Dialog dialog = builder.create();
        // A touch outside no longer closes the dialog; this call leaves the back key's behaviour
        // unchanged.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
