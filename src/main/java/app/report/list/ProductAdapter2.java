/*
 * Binds AnalyticsEvent products into product_entry_item rows, showing the plain price or, when any
 * of three discounts is non-zero, the struck-through list price, final price and total percentage
 * off. bind stores each product as a view tag, so the click listeners, built once per view holder,
 * read the product back from whichever view was tapped. The sample-report button logs analytics
 * and opens FeaturesActivity. The buy button and the whole row share a flow that checks the
 * network, sends anonymous Firebase users to a Google sign-in dialog, may ask MR buyers to
 * confirm, and otherwise opens ConfirmProfileActivity.
 */
package app.report.list;

import android.app.AlertDialog;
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
import app.horoscope.callback.HoroscopeLoader;
import app.model2.AnalyticsEvent;
import app.product.reports.PremiumReportsFragment;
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

public class ProductAdapter2 extends RecyclerView.Adapter {

    public PremiumReportsFragment tracker;
    public List<AnalyticsEvent> products;
    public AppCompatActivity activity;
    /**
     * Set anew on each buy tap by an anonymous user and kept here alongside the sign-in dialog
     * that receives it.
     */
    public HandleAnonymousLogin loginHelper;


    /**
     * The product list is kept by reference and read on every bind and count, so callers must
     * notify the adapter after changing it.
     */
    public ProductAdapter2(List<AnalyticsEvent> products, AppCompatActivity activity, PremiumReportsFragment tracker) {
        this.products = products;
        this.activity = activity;
        this.tracker = tracker;
        new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new ProductAdapter2.ProductViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ProductViewHolder instances.
        ProductAdapter2.ProductViewHolder upcomingHolder = (ProductAdapter2.ProductViewHolder) holder;
        AnalyticsEvent product = products.get(position);
        upcomingHolder.bind(product);

    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * This is an inner class so its listeners can use the adapter's activity and loginHelper. Its
     * two listeners are created once per holder and reused across binds, and each finds the
     * current product through the clicked view's tag.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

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

        public ProductViewHolder(ViewGroup parent) {
            // Inflated without attaching to the parent, since RecyclerView attaches rows itself.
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
         * Runs for the sample-report button. It logs a Firebase event, opens the features screen
         * for the SKU, and then logs a show_details click and a "Show Details" product view.
         */
        public final View.OnClickListener detailsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the product that bind stored under tag_product_entry.
                AnalyticsEvent product = (AnalyticsEvent) view.getTag(R.id.tag_product_entry);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.title);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.sku);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sample Report");
                // Builds the event name from the SKU: spaces become underscores, the result is cut
                // to 26 characters, and anything from the first dot on is dropped. For example,
                // "Love Report.v2" becomes "Love_Report", giving "sample_report_Love_Report". The
                // full name is at most 14 + 26 = 40 characters.
                String sku = product.sku.replace(" ", "_");
                sku = sku.substring(0, Math.min(sku.length(), 26)).split("\\.")[0];
                FirebaseAnalytics.getInstance(product.activity).logEvent("sample_report_" + sku, bundle);

                // A failure to open the details screen is printed, and the analytics calls below
                // still run.
                try {
                    Intent i = new Intent(product.activity, FeaturesActivity.class);
                    i.putExtra("sku", product.sku);
                    i.putExtra("title", product.sku);

                    product.activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String[] strArray = {"show_details", "tab_report"};

                AnalyticsHelper.logEvent(view.getContext(), "mca_click", strArray);
                AnalyticsTracker.trackProductView(ProductAdapter2.this.activity, product, "Show Details");

            }
        };
        /**
         * Shared by the action button and the whole row; logBuyClick later tells them apart by
         * view id.
         */
        public final View.OnClickListener buyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsEvent product = (AnalyticsEvent) view.getTag(R.id.tag_product_entry);
                // The pay attempt is logged before the network check, so it is recorded even when
                // the device is offline.
                String[] log = {AnalyticsHelper.getInstallReferrer(ProductAdapter2.this.activity), "scr_reports", product.sku};
                AnalyticsHelper.logEvent(ProductAdapter2.this.activity, "mca_pay_attempt", log);

                if (AppUtils.isNetworkConnected(product.activity)) {
                    // When both conditions on the current FirebaseAuth user hold, the SKU is
                    // stored in the static PremiumReportsFragment.sku. The sign-in dialog
                    // is then shown instead of the profile screen.
                    if (FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                        PremiumReportsFragment.sku = product.sku;
                        loginHelper = new HandleAnonymousLogin(ProductAdapter2.this.activity);
                        AppUtils.showGoogleSignInDialog(ProductAdapter2.this.activity, loginHelper, "premiumReport");
                    } else if (product.sku.equals("MR")) {
                        AppUtils.getCurrentUser(ProductAdapter2.this.activity);
                        if (AppUtils.isPurchaseConfirmationNeeded(ProductAdapter2.this.activity, "LI", HoroscopeLoader.todayDate(), 0)) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProductAdapter2.this.activity);
                            alertDialogBuilder.setTitle(ProductAdapter2.this.activity.getResources().getString(R.string.report_purchase_alert_title));
                            alertDialogBuilder.
                                    setMessage(ProductAdapter2.this.activity.getResources().getString(R.string.report_purchase_confirmation))
                                    .setPositiveButton(ProductAdapter2.this.activity.getResources().getString(R.string.btn_text_continue), new ConfirmPurchaseListener(ProductViewHolder.this, product, view))
                                    .setNegativeButton(ProductAdapter2.this.activity.getResources().getString(R.string.cancel), new CancelPurchaseListener(ProductViewHolder.this, product));
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else {
                            // Without confirmation, the MR path runs the same three steps as every
                            // other SKU.
                            openConfirmProfile(product);
                            logBuyClick(view);
                            AnalyticsTracker.trackProductView(ProductAdapter2.this.activity, product, "Buy now");
                        }
                    } else {
                        openConfirmProfile(product);
                        logBuyClick(view);
                        AnalyticsTracker.trackProductView(ProductAdapter2.this.activity, product, "Buy now");
                    }
                    // Runs after every online branch, including the sign-in and dialog paths, so
                    // the SKU is saved before the purchase is confirmed or cancelled.
                    AnalyticsTracker.setLastViewedProduct(ProductAdapter2.this.activity, product.sku);

                } else {
                    // When offline, no sign-in, dialog or screen is opened; the snackbar uses
                    // LauncherActivity's static error view.
                    AppUtils.showNoInternetSnackbar(
                            product.activity, LauncherActivity.internetErrorView);
                }
            }
        };

        /**
         * Lets the dialog listeners, which live outside this class, reach the adapter's activity.
         */
        final ProductAdapter2 getOuter() {
            return ProductAdapter2.this;
        }

        /**
         * Records a buy-now action under "Premium Products", then opens ConfirmProfileActivity
         * with the SKU and the product's languages. A failure to start it is printed, not
         * rethrown. It is called both from the buy flow and from ConfirmPurchaseListener.
         */
        public final void openConfirmProfile(AnalyticsEvent product) {
            AnalyticsTracker.trackBuyNowAction(product.activity, product.sku, "Premium Products");
            Intent i = new Intent(product.activity, ConfirmProfileActivity.class);
            i.putExtra("sku", product.sku);
            i.putExtra("language", product.languages);
            try {
                product.activity.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Labels the click "buy_now" when the view is the action button and "image_click" for any
         * other view, which in this adapter is the row itself.
         */
        public final void logBuyClick(View view) {
            String[] log = {view.getId() == R.id.action_button ? "buy_now" : "image_click", "tab_report"};
            AnalyticsHelper.logEvent(view.getContext(), "mca_click", log);
        }

        /**
         * A product whose title and sku are both null is shown as a placeholder: its text is
         * hidden and both buttons are disabled.
         */
        void bind(AnalyticsEvent product) {

            if (product.title == null && product.sku == null) {
                titleView.setVisibility(View.INVISIBLE);
                subTitleView.setVisibility(View.INVISIBLE);
                actionButton.setEnabled(false);
                sampleReportButton.setEnabled(false);
            } else {
                // Each clickable view carries the product as a tag because the shared listeners
                // read it from the clicked view.
                sampleReportButton.setTag(R.id.tag_product_entry, product);
                itemView.setTag(R.id.tag_product_entry, product);
                actionButton.setTag(R.id.tag_product_entry, product);
                actionButton.setEnabled(true);
                sampleReportButton.setEnabled(true);
                titleView.setVisibility(View.VISIBLE);
                subTitleView.setVisibility(View.VISIBLE);
                // The progress bar is hidden only in this branch; the placeholder branch leaves it
                // as it was.
                progressBar.setVisibility(View.INVISIBLE);

                try {
                    Picasso.get().load(product.imageUrl).into(productImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Commas are stripped before display; the title must be non-null here, since the
                // check above excludes only the case where both title and sku are null.
                titleView.setText(product.title.replaceAll(",", ""));
                subTitleView.setText(product.description);

                // The discounts are compared as strings and count as absent only when exactly "0".
                // Any other value goes through Integer.parseInt below and must be a plain integer,
                // or the bind throws NumberFormatException.
                if (product.discount.equals("0")
                        && product.appDiscount.equals("0")
                        && product.couponDiscount.equals("0")) {

                    // Without a discount, only the bare price is shown, with no "Rs. " prefix, and
                    // every discount label is hidden.
                    offerView.setText(product.price);
                    offLayout.setVisibility(View.GONE);
                    discountLayout.setVisibility(View.GONE);
                    promotionView.setVisibility(View.GONE);
                    specialView.setVisibility(View.GONE);
                    todayView.setVisibility(View.GONE);
                } else {

                    String offPrice = new StringBuilder("Rs. ").append(product.price).toString();
                    // The final price is the list price less all three discounts: a price of 500
                    // with discounts of 100, 50 and 0 gives 350, shown as "Rs. 350".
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
                    // The strike-through flag is OR-ed in so the view's other paint flags are
                    // kept.
                    offerView.setPaintFlags(offerView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    saveView.setText(price);
                    // The division is done on ints before widening to double, so it truncates:
                    // discounts totalling 150 on a price of 500 give 30, and 100 on 300 give 33
                    // rather than 33.3. Math.round therefore receives a whole number. A price of
                    // "0" here throws ArithmeticException.
                    double total = ((Integer.parseInt(product.discount) + Integer.parseInt(product.appDiscount) + Integer.parseInt(product.couponDiscount)) * 100) / Integer.parseInt(product.price);
                    offPriceView.setText(new StringBuilder("Total ").append(Math.round(total)).append("% OFF").toString());

                    // The special and today labels each show only when their own discount is
                    // non-zero.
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

                // The listeners are set on every bind, but each time they are the same instances
                // owned by this holder.
                sampleReportButton.setOnClickListener(detailsClickListener);
                actionButton.setOnClickListener(buyClickListener);
                itemView.setOnClickListener(buyClickListener);
            }

        }

    }
}
