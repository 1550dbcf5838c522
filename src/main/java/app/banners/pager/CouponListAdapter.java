/*
 * Shows coupon entries as rows with a code, a description and an apply button. onCreateViewHolder
 * inflates the coupon_list layout into a CouponViewHolder, and onBindViewHolder fills it from
 * coupons at the row's position. Each bind attaches a CouponApplyClickListener that holds this
 * adapter and reads coupons and context back from it only when the button is tapped.
 */
package app.banners.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.ReportEntry;

import com.alvorio.horoscope.malayalam.R;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter {

    /**
     * Read again at click time by CouponApplyClickListener, so row positions must still index the
     * same entries when a tap arrives.
     */
    public List<ReportEntry> coupons;
    /**
     * Cast to CouponActivity when a coupon is applied, so callers must pass that activity here.
     */
    public Context context;

    public CouponListAdapter(List<ReportEntry> coupons, Context context) {
        this.coupons = coupons;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CouponViewHolder.
        CouponViewHolder couponViewHolder = (CouponViewHolder) holder;

        ReportEntry coupon = coupons.get(position);

        couponViewHolder.codeText.setText(coupons.get(position).code);
        couponViewHolder.descText.setText(coupons.get(position).description);

        // A new listener is made on each bind so a recycled holder carries the position it now
        // shows; the coupon itself is looked up from coupons only when clicked.
        couponViewHolder.applyButton.setOnClickListener(new CouponApplyClickListener(this, position));

    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so RecyclerView can add it and the row
        // keeps the layout params defined in coupon_list.
        View promoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_list, parent, false);

        return new CouponViewHolder(promoView);
    }


    public static class CouponViewHolder extends RecyclerView.ViewHolder {

        public TextView codeText;
        public TextView descText;
        public AppCompatButton applyButton;

        public CouponViewHolder(View view) {
            super(view);

            codeText = view.findViewById(R.id.coupon_code_txt);
            descText = view.findViewById(R.id.coupon_desc_txt);
            applyButton = view.findViewById(R.id.applycoupontxt);
        }
    }

}
