/*
 * Binds AnalyticsEvent products into product_entry_item rows the way ProductAdapter2 does, with
 * the same discount display and the same lookup of the product through view tags by shared click
 * listeners. The sample-report button logs a tab_transit click and opens FeaturesActivity. The buy
 * flow has no confirmation dialog. For anonymous Firebase users, it stores the SKU in the
 * fragment's selectedSku and the languages in this adapter before showing the Google sign-in
 * dialog. For everyone else, it opens ConfirmProfileActivity directly, and offline taps only show
 * a snackbar.
 */
package app.report.list;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.model2.AnalyticsEvent;
import app.product.reports.TransitReportsFragment;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.FeaturesActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.Picasso;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class TransitAdapter extends RecyclerView.Adapter {

    /**
     * The fragment whose selectedSku is set when an anonymous user taps buy.
     */
    public TransitReportsFragment transitSelection;
    public List<AnalyticsEvent> products;
    public AppCompatActivity activity;
    /**
     * Holds the languages of the product last tapped by an anonymous user, set just before the
     * sign-in dialog opens.
     */
    public ArrayList<String> languages;
    public HandleAnonymousLogin loginHelper;

    /**
     * The list is held by reference and read on each bind and count, so the adapter must be
     * notified after the list changes.
     */
    public TransitAdapter(List<AnalyticsEvent> products, AppCompatActivity activity, TransitReportsFragment transitSelection) {
        this.products = products;
        this.activity = activity;
        this.transitSelection = transitSelection;
        new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row type, so viewType is not consulted.
        return new TransitAdapter.TransitViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is sound because onCreateViewHolder returns only TransitViewHolder instances.
        TransitAdapter.TransitViewHolder upcomingHolder = (TransitAdapter.TransitViewHolder) holder;
        AnalyticsEvent product = products.get(position);
        upcomingHolder.bind(product);

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * An inner class, so its listeners reach the adapter's activity, languages, loginHelper and
     * transitSelection. The listeners are built once per holder and take the current product from
     * the tag of the clicked view.
     */
    public class TransitViewHolder extends RecyclerView.ViewHolder {

        public final Button actionButton;
        public final Button sampleReportButton;
        public final TextView titleView;
        public final TextView subTitleView;
        public final ProgressBar progressBar;
        public final ImageView productImage;
        public final TextView offerView;
        public final TextView saveView;
        public final TextView offPriceView;
        public LinearLayout offLayout;
        public LinearLayout discountLayout;
        public final TextView promotionView;
        public final TextView specialView;
        public final TextView todayView;

        public TransitViewHolder(ViewGroup parent) {
            // RecyclerView attaches the row itself, so it is inflated with attachToRoot false.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_entry_item, parent, false));
            actionButton = itemView.findViewById(R.id.action_button);
            sampleReportButton = itemView.findViewById(R.id.sample_report_button);
            titleView = itemView.findViewById(R.id.product_title);
            subTitleView = itemView.findViewById(R.id.product_sub_title);
            progressBar = itemView.findViewById(R.id.productItemProgressBar);
            productImage = itemView.findViewById(R.id.product_image);
            offerView = itemView.findViewById(R.id.offer);
            saveView = itemView.findViewById(R.id.save);
            offPriceView = itemView.findViewById(R.id.offpricetxt);
            offLayout = itemView.findViewById(R.id.offlayout);
            discountLayout = itemView.findViewById(R.id.dislayout);
            promotionView = itemView.findViewById(R.id.promotiontext);
            specialView = itemView.findViewById(R.id.specialtxt);
            todayView = itemView.findViewById(R.id.todaytxt);
        }

        /**
         * Runs for the sample-report button: it logs a Firebase event named after the SKU, opens
         * the features screen, then logs a tab_transit show_details click.
         */
        public final View.OnClickListener detailsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This is the product that bind stored on the button under tag_product_entry.
                AnalyticsEvent product = (AnalyticsEvent) view.getTag(R.id.tag_product_entry);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.title);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.sku);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sample Report");
                // Spaces become underscores, the text is cut to 26 characters, and the part before
                // the first dot is kept: "Sun Transit 2 Report Extra Long" gives
                // "Sun_Transit_2_Report_Extra".
                String sku = product.sku.replace(" ","_");
                sku = sku.substring(0, Math.min(sku.length(), 26)).split("\\.")[0];
                FirebaseAnalytics.getInstance(product.activity).logEvent("sample_report_"+sku, bundle);


                // If starting the screen fails, the error is printed and the logging below still
                // happens.
                try {
                    Intent i = new Intent(product.activity, FeaturesActivity.class);
                    i.putExtra("sku", product.sku);
                    i.putExtra("title", product.sku);
                    product.activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String[] strArray = {"show_details","tab_transit"};

                AnalyticsHelper.logEvent(view.getContext(), "mca_click", strArray);
                AnalyticsTracker.trackProductView(TransitAdapter.this.activity, product, "Show Details");

            }
        };
        /**
         * Set on both the action button and the row, so the view id tells which one was tapped.
         */
        public final View.OnClickListener buyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsEvent product = (AnalyticsEvent) view.getTag(R.id.tag_product_entry);
                // Logged before the network check, so offline attempts are counted too.
                String[] log = {AnalyticsHelper.getInstallReferrer(TransitAdapter.this.activity), "scr_transit", product.sku};
                AnalyticsHelper.logEvent(TransitAdapter.this.activity, "mca_pay_attempt", log);

                if (AppUtils.isNetworkConnected(product.activity)) {
                    // An anonymous user is sent to sign in instead of buying. The SKU and
                    // languages are stored first, on the fragment and on this adapter.
                    if (FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                        transitSelection.selectedSku = product.sku;
                        languages = product.languages;
                        loginHelper = new HandleAnonymousLogin(TransitAdapter.this.activity);
                        AppUtils.showGoogleSignInDialog(TransitAdapter.this.activity, loginHelper, "transitReport");

                    } else {
                        // Unlike ProductAdapter2, the profile screen is opened inline here under
                        // "Transit Products", with no confirmation step for any SKU.
                        AnalyticsTracker.trackBuyNowAction(product.activity, product.sku, "Transit Products");
                        Intent i = new Intent(product.activity, ConfirmProfileActivity.class);
                        i.putExtra("sku", product.sku);
                        i.putExtra("language", product.languages);
                        try {
                            product.activity.startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // "buy_now" for the action button; any other view, here the row, is logged
                        // as "image_click".
                        String[] log2 = {view.getId() == R.id.action_button ? "buy_now" : "image_click", "tab_transit"};
                        AnalyticsHelper.logEvent(view.getContext(), "mca_click", log2);
                        AnalyticsTracker.trackProductView(TransitAdapter.this.activity, product, "Buy now");
                    }
                    // Runs on both online branches, so the SKU is saved whether or not the user is
                    // sent to sign in.
                    AnalyticsTracker.setLastViewedProduct(TransitAdapter.this.activity, product.sku);

                } else {
                    // When offline, only the snackbar is shown, using LauncherActivity's static
                    // error view.
                    AppUtils.showNoInternetSnackbar(
                            product.activity, LauncherActivity.internetErrorView);
                }
            }
        };

        /**
         * Gives code outside the holder access to the enclosing adapter.
         */
        final TransitAdapter getOuter() {
            return TransitAdapter.this;
        }

        /**
         * When title and sku are both null, the row is a placeholder: its text is hidden and both
         * buttons are disabled. Otherwise the row is filled and its listeners are attached.
         */
        void bind(AnalyticsEvent product) {

            if (product.title == null && product.sku == null) {
                titleView.setVisibility(View.INVISIBLE);
                subTitleView.setVisibility(View.INVISIBLE);
                actionButton.setEnabled(false);
                sampleReportButton.setEnabled(false);
            } else {
                // The product is tagged on all three clickable views because the shared listeners
                // look it up from the clicked view.
                sampleReportButton.setTag(R.id.tag_product_entry, product);
                itemView.setTag(R.id.tag_product_entry, product);
                actionButton.setTag(R.id.tag_product_entry, product);
                actionButton.setEnabled(true);
                sampleReportButton.setEnabled(true);
                titleView.setVisibility(View.VISIBLE);
                subTitleView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                try {
                    Picasso.get().load(product.imageUrl).into(productImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unlike the premium list, the title is shown as given, commas included.
                titleView.setText(product.title);
                subTitleView.setText(product.description);

                // Only the exact string "0" means no discount; any other value is parsed as an
                // integer below and must be one.
                if (product.discount.equals("0")
                        && product.appDiscount.equals("0")
                        && product.couponDiscount.equals("0")) {

                    // The bare price is shown without "Rs. ", and all discount views are hidden.
                    offerView.setText(product.price);
                    offLayout.setVisibility(View.GONE);
                    discountLayout.setVisibility(View.GONE);
                    promotionView.setVisibility(View.GONE);
                    specialView.setVisibility(View.GONE);
                    todayView.setVisibility(View.GONE);
                } else {


                    String offPrice = new StringBuilder("Rs. ").append(product.price).toString();
                    // For example, a price of 999 with discounts of 200, 0 and 100 leaves 699,
                    // shown as "Rs. 699".
                    int save = Integer.parseInt(product.price)
                            - (Integer.parseInt(product.discount) +
                            Integer.parseInt(product.appDiscount) +
                            Integer.parseInt(product.couponDiscount));
                    String price = new StringBuilder("Rs. ").append(String.valueOf(save)).toString();

                    if (product.discount.equals("0")) {
                        promotionView.setVisibility(View.GONE);
                    } else {
                        promotionView.setVisibility(View.VISIBLE);
                    }

                    offLayout.setVisibility(View.VISIBLE);
                    discountLayout.setVisibility(View.VISIBLE);
                    offerView.setText(offPrice);
                    // OR-ing the strike-through flag keeps whatever paint flags the view already
                    // had.
                    offerView.setPaintFlags(offerView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    saveView.setText(price);
                    // Integer division happens before the widening to double: 300 × 100 / 999
                    // gives 30 rather than 30.03. A price of "0" throws ArithmeticException.
                    double total = ((Integer.parseInt(product.discount) + Integer.parseInt(product.appDiscount) + Integer.parseInt(product.couponDiscount)) * 100) / Integer.parseInt(product.price);
                    offPriceView.setText(new StringBuilder("Total ").append(Math.round(total)).append("% OFF").toString());

                    // Each of these labels shows only when its own discount is non-zero.
                    if (!product.appDiscount.equals("0")) {
                        specialView.setVisibility(View.VISIBLE);
                    } else {
                        specialView.setVisibility(View.GONE);
                    }

                    if (!product.couponDiscount.equals("0")) {
                        todayView.setVisibility(View.VISIBLE);
                    } else {
                        todayView.setVisibility(View.GONE);
                    }
                }

                // These are the holder's own listener instances, reattached on every bind.
                sampleReportButton.setOnClickListener(detailsClickListener);
                actionButton.setOnClickListener(buyClickListener);
                itemView.setOnClickListener(buyClickListener);
            }
        }
    }
}
