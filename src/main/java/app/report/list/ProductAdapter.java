/*
 * Lists combo products as cards in a RecyclerView and routes their two buttons and card taps to
 * details, purchase and analytics. onBindViewHolder passes each AnalyticsEvent to the holder's
 * bindProduct, which fills the text, image and price views and tags both buttons and the card with
 * the product. The two click listeners read that tag back, so they act on whichever product the
 * view was last bound to. Buying needs a network connection; an anonymous Firebase user gets a
 * Google sign-in dialog with the sku left on the ComboReportsFragment, while other users go
 * straight to ConfirmProfileActivity.
 */
package app.report.list;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.model2.AnalyticsEvent;
import app.product.reports.ComboReportsFragment;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.dailyhoroscope.view.prediction.reports.ComboListActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.Picasso;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    public AppCompatActivity activity;
    public ComboReportsFragment detailsListener;
    public List<AnalyticsEvent> products;
    /**
     * loginHelper and languages are set only when an anonymous user taps buy.
     */
    public HandleAnonymousLogin loginHelper;
    public ArrayList<String> languages;

    public ProductAdapter(
            List<AnalyticsEvent> analyticsProducts,
            AppCompatActivity activity,
            ComboReportsFragment listener) {
        // The list reference is stored as given, so the caller's later changes appear after a
        // notify call.
        this.products = analyticsProducts;
        this.activity = activity;
        this.detailsListener = listener;
        new ArrayList<>();
    }

    @Override
    @NonNull
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(
            @NonNull ProductViewHolder holder, final int listPosition) {

        AnalyticsEvent product = this.products.get(listPosition);
        holder.bindProduct(product);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Inflates product_entry_item and looks up all views once; bindProduct refills them for each
     * product, and the two listener fields are shared by every bind of this holder.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public final Button actionButton;
        public final Button sampleReportButton;
        public final TextView titleText;
        public final TextView subTitleText;
        public final ProgressBar progressBar;
        public final ImageView productImage;
        public final TextView offerText;
        public final TextView saveText;
        public final TextView offPriceText;
        public final TextView promotionText;
        public final TextView specialText;
        public final TextView todayText;

        public LinearLayout offerLayout;
        public LinearLayout discountLayout;

        public ProductViewHolder(ViewGroup container) {
            super(LayoutInflater.from(container.getContext()).inflate(
                    R.layout.product_entry_item, container, false));

            actionButton = (Button) itemView.findViewById(R.id.action_button);
            sampleReportButton = (Button) itemView.findViewById(R.id.sample_report_button);
            titleText = (TextView) itemView.findViewById(R.id.product_title);
            subTitleText = (TextView) itemView.findViewById(R.id.product_sub_title);
            progressBar = (ProgressBar) itemView.findViewById(R.id.productItemProgressBar);
            productImage = (ImageView) itemView.findViewById(R.id.product_image);
            offerText = (TextView) itemView.findViewById(R.id.offer);
            saveText = (TextView) itemView.findViewById(R.id.save);
            offPriceText = (TextView) itemView.findViewById(R.id.offpricetxt);
            promotionText = (TextView) itemView.findViewById(R.id.promotiontext);
            specialText = (TextView) itemView.findViewById(R.id.specialtxt);
            todayText = (TextView) itemView.findViewById(R.id.todaytxt);
            offerLayout = (LinearLayout) itemView.findViewById(R.id.offlayout);
            discountLayout = (LinearLayout) itemView.findViewById(R.id.dislayout);

        }

        /**
         * A product with both title and sku null is shown as a placeholder: texts hidden and
         * buttons disabled, with no tags or listeners set in this bind.
         */
        void bindProduct(AnalyticsEvent product) {
            if (product.title == null && product.sku == null) {
                titleText.setVisibility(View.INVISIBLE);
                subTitleText.setVisibility(View.INVISIBLE);
                actionButton.setEnabled(false);
                sampleReportButton.setEnabled(false);
            } else {
                // The same product tag on both buttons and the card lets the shared listeners find
                // the clicked product from the view alone.
                sampleReportButton.setTag(R.id.tag_product_entry, product);
                itemView.setTag(R.id.tag_product_entry, product);
                actionButton.setTag(R.id.tag_product_entry, product);
                actionButton.setEnabled(true);
                sampleReportButton.setEnabled(true);
                titleText.setVisibility(View.VISIBLE);
                subTitleText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

                // An exception from this call is printed and ignored so the rest of the card still
                // binds.
                try {
                    Picasso.get().load(product.imageUrl).into(productImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                titleText.setText(product.title);
                // description is rendered as HTML markup.
                subTitleText.setText(Html.fromHtml(product.description));

                // The plain price shows only when all three discount strings are exactly "0"; any
                // other text takes the discounted branch, where price, discount, appDiscount and
                // couponDiscount must each parse as an int or Integer.parseInt throws, uncaught
                // here.
                if (product.discount.equals("0")
                        && product.appDiscount.equals("0")
                        && product.couponDiscount.equals("0")) {
                    offerText.setText(product.price);
                    offerLayout.setVisibility(View.GONE);
                    discountLayout.setVisibility(View.GONE);
                    promotionText.setVisibility(View.GONE);
                    specialText.setVisibility(View.GONE);
                    todayText.setVisibility(View.GONE);
                } else {
                    // Worked example: price 1000, discount 100, appDiscount 50, couponDiscount 0
                    // give intDis 150 and intOffDis 150, so offerText reads Rs. 1000 and saveText
                    // reads Rs. 850, the price after every discount.
                    String price = "Rs. " + product.price;
                    int intDis = Integer.parseInt(product.discount)
                            + Integer.parseInt(product.appDiscount);
                    int intOffDis = intDis + Integer.parseInt(product.couponDiscount);
                    String dis = "Rs. " + (Integer.parseInt(product.price) - intOffDis);

                    // promotionText follows discount, specialText appDiscount and todayText
                    // couponDiscount, each shown only when its amount is not "0".
                    if (product.discount.equals("0")) {
                        promotionText.setVisibility(View.GONE);
                    } else {
                        promotionText.setVisibility(View.VISIBLE);
                    }

                    offerLayout.setVisibility(View.VISIBLE);
                    discountLayout.setVisibility(View.VISIBLE);
                    offerText.setText(price);
                    // The original price is struck through by adding the flag to the current paint
                    // flags.
                    offerText.setPaintFlags(offerText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    saveText.setText(dis);
                    // The percentage is computed in int arithmetic before the cast, so it is
                    // already truncated: 150 off 1000 gives 15, and 150 off 999 also gives 15,
                    // leaving Math.round nothing to round. price is the divisor and must be
                    // nonzero.
                    Double percentage =
                            (double) (intOffDis * 100 / Integer.parseInt(
                                    product.price));
                    offPriceText.setText("Total " +
                            (long) Math.round(percentage) + "% OFF");

                    if (!product.appDiscount.equals("0")) {
                        specialText.setVisibility(View.VISIBLE);
                    } else {
                        specialText.setVisibility(View.GONE);
                    }

                    if (!product.couponDiscount.equals("0")) {
                        todayText.setVisibility(View.VISIBLE);
                    } else {
                        todayText.setVisibility(View.GONE);
                    }
                }
                // Listeners are set on every non-placeholder bind; the card itself uses the buy
                // listener, which logs such taps as image_click.
                sampleReportButton.setOnClickListener(sampleReportClickListener);
                actionButton.setOnClickListener(buyClickListener);
                itemView.setOnClickListener(buyClickListener);
            }
        }

        /**
         * Opens ComboListActivity for the tagged product and logs the tap to Firebase, the app's
         * own analytics and the product-view tracker.
         */
        public final View.OnClickListener sampleReportClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsEvent product = (AnalyticsEvent) v.getTag(R.id.tag_product_entry);

                Bundle bundle = new Bundle();
                bundle.putString("item_id", product.title);
                bundle.putString("item_name", product.sku);
                bundle.putString("content_type", "Sample Report");

                // The event name is sample_report_ plus the sku with spaces turned into
                // underscores, cut to 26 characters and then to the part before the first dot: sku
                // "gold pack.v2" gives sample_report_gold_pack. The cut keeps the name within 40
                // characters, Firebase's event-name limit.
                FirebaseAnalytics.getInstance(product.activity).logEvent(
                        "sample_report_" +
                                product.sku.replace(" ", "_").substring(
                                        0, Math.min((
                                                product.sku.replace(" ", "_").length()), 26)).split(
                                "\\.")[0],
                        bundle);

                // A failure to start the activity is printed, and the analytics calls below still
                // run.
                try {
                    Intent i = new Intent(product.activity, ComboListActivity.class);
                    i.putExtra("sku", product.sku);
                    i.putExtra("title", product.title);
                    i.putExtra("imageUrl", product.imageUrl);
                    i.putExtra("combosetdetails", product.comboSetDetails);
                    i.putExtra("availablelanguages", product.languages);
                    i.putExtra("description", product.description);
                    product.activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String[] values = {"show_details", "tab_combos"};
                AnalyticsHelper.logEvent(v.getContext(), "mca_click", values);

                AnalyticsTracker.trackProductView(activity, product, "Show Details");
            }
        };

        /**
         * Logs a pay attempt with the install referrer, then, if online, either starts sign-in for
         * anonymous users or opens ConfirmProfileActivity with the sku and languages.
         */
        public final View.OnClickListener buyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent product = (AnalyticsEvent) v.getTag(R.id.tag_product_entry);

                String[] values = {
                        AnalyticsHelper.getInstallReferrer(activity),
                        "scr_combos",
                        product.sku};
                AnalyticsHelper.logEvent(activity,
                        "mca_pay_attempt", values);

                if (AppUtils.isNetworkConnected(product.activity)) {
                    // Anonymous users must sign in with Google before buying
                    if (FirebaseAuth.getInstance().getCurrentUser() != null
                            && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                        // The sku goes onto the ComboReportsFragment and the languages onto this
                        // adapter before the dialog, tagged comboReport, opens; no purchase screen
                        // starts in this branch.
                        detailsListener.sku = product.sku;
                        languages = product.languages;
                        loginHelper = new HandleAnonymousLogin(activity);
                        AppUtils.showGoogleSignInDialog(
                                activity, loginHelper, "comboReport");
                    } else {
                        AnalyticsTracker.trackBuyNowAction(
                                product.activity, product.sku, "Combo Products");
                        Intent intent = new Intent(product.activity, ConfirmProfileActivity.class);
                        intent.putExtra("sku", product.sku);
                        intent.putExtra("language", product.languages);
                        try {
                            product.activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String action = "buy_now";
                        // Only the action button counts as buy_now; a tap on the card view is
                        // logged as image_click.
                        if (v.getId() != R.id.action_button) {
                            action = "image_click";
                        }

                        String[] values1 = {action, "tab_combos"};
                        AnalyticsHelper.logEvent(v.getContext(), "mca_click", values1);

                        AnalyticsTracker.trackProductView(
                                activity, product, "Buy now");
                    }
                    // Recorded for both anonymous and signed-in users, but never when offline.
                    AnalyticsTracker.setLastViewedProduct(activity, product.sku);
                } else {
                    AppUtils.showNoInternetSnackbar(
                            product.activity, LauncherActivity.internetErrorView);
                }
            }
        };
    }
}
