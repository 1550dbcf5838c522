/*
 * Shows upsell products as selectable cards with the sale price, a struck-through MRP, percent
 * off, the payable price and optional app and coupon discount lines. The chosen row lives in the
 * static selectedPosition and selectedCode, which every instance shares for the life of the
 * process. UpsellClickListener updates them and the apply button text, then rebinds all rows so
 * that only the chosen card's checkbox is ticked. Row 0 starts selected, but selectedCode stays
 * empty until a card is tapped.
 */
package app.banners.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.CartProduct;

import common.helper.CommonHelper;

import com.alvorio.horoscope.malayalam.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UpsellAdapter extends RecyclerView.Adapter<UpsellAdapter.UpsellViewHolder> {
    public ArrayList<CartProduct> items;
    /**
     * Prefix for every amount shown here and on the apply button.
     */
    public String currency = "₹";
    public Button applyButton;
    /**
     * The static default of 0 shows the first row as checked until a tap, and a value left over
     * from an earlier list carries over.
     */
    public static int selectedPosition = 0;
    public static String selectedCode = "";


    public UpsellAdapter(Context context, Button button, ArrayList<CartProduct> upselling) {
        this.applyButton = button;
        this.items = upselling;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public UpsellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final UpsellViewHolder result;
        View v = CommonHelper.inflate(parent,R.layout.upselling_item, parent,false);
        result = new UpsellViewHolder(v);
        return result;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull UpsellViewHolder holder, int position) {
        CartProduct item = items.get(position);

        holder.titleText.setText(item.title);
        holder.priceText.setText(currency + item.salePrice);
        holder.offerText.setText(currency + item.mrp);
        holder.offerText.setPaintFlags(holder.offerText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The percentage is computed in integer arithmetic before the cast, so it is truncated:
        // MRP 999 and sale 499 give 50000 / 999 = 50, shown as 50% off. MRP must be nonzero.
        double calc = (Integer.parseInt(item.mrp)-Integer.parseInt(item.salePrice))*100/(Integer.parseInt(item.mrp));
        holder.offText.setText(Math.round(calc)+"% off");
        holder.discountPriceText.setText(currency + item.payablePrice);

        // Only the exact string "0" hides a discount line; any other text shows it with the
        // currency prefix.
        if (item.appDiscount.equals("0")) {
            holder.discountLayout.setVisibility(View.GONE);
        } else {
            holder.discountLayout.setVisibility(View.VISIBLE);
            holder.appDiscountText.setText(currency + item.appDiscount);
        }

        if (item.couponDiscount.equals("0")) {
            holder.couponLayout.setVisibility(View.GONE);
        } else {
            holder.couponLayout.setVisibility(View.VISIBLE);
            holder.couponPriceText.setText(currency + item.couponDiscount);
        }

        // Image load errors are logged so that a bad image URL does not stop the bind.
        try {
            Picasso.get().load(item.imageUrl).into(holder.productImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.checkBox.setTag(position);

        holder.cardView.setOnClickListener(new UpsellClickListener(this, position, item));

        // The checked state is set on every bind because holders are recycled; only the row at
        // selectedPosition is ticked.
        if (selectedPosition == position)
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);


    }

    public class UpsellViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, offText, priceText, couponPriceText, discountPriceText, offerText, appDiscountText;
        public ImageView productImage;
        public AppCompatCheckBox checkBox;
        public CardView cardView;
        public LinearLayout discountLayout, couponLayout;

        public UpsellViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.layout);
            checkBox = itemView.findViewById(R.id.checkBox_addprdt);
            titleText = itemView.findViewById(R.id.product_title);
            offText = itemView.findViewById(R.id.offtext);
            offerText = itemView.findViewById(R.id.offer);
            priceText = itemView.findViewById(R.id.price);
            productImage = itemView.findViewById(R.id.product_image);
            discountLayout = itemView.findViewById(R.id.appdiscountlayout);
            couponLayout = itemView.findViewById(R.id.couponlayout);
            discountPriceText = itemView.findViewById(R.id.discountPrice);
            appDiscountText = itemView.findViewById(R.id.appdiscountPrice);
            couponPriceText = itemView.findViewById(R.id.couponPrice);
        }
    }
}
