/*
 * Records the tapped upsell as the selected one, by position and SKU, in UpsellAdapter's static
 * fields. It then shows that item's sale price on the apply button and rebinds every row so the
 * checkbox moves to it.
 */
package app.banners.pager;

import android.view.View;

import app.model2.CartProduct;

public class UpsellClickListener implements View.OnClickListener {
    public final UpsellAdapter adapter;
    public final int position;
    public final CartProduct item;

    public UpsellClickListener(UpsellAdapter adapter, int position, CartProduct item){
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        UpsellAdapter.selectedPosition = position;
        UpsellAdapter.selectedCode = this.item.sku;
        adapter.applyButton.setText(adapter.currency + this.item.salePrice);
        adapter.notifyDataSetChanged();
    }
}
