/*
 * Shows one blog post with its HTML body, clickable highlighted keywords, header image and a
 * promotional banner, and offers product purchases. onCreate builds the keyword list and the
 * banner, then fills the post from intent extras or from a deep link, where action "0" shares text
 * and action "3" fetches a post by id. showDetails renders whatever title, longText and image hold
 * at the time, so they must be set first. Static helpers request product features, reshape product
 * JSON for showPurchaseDialog and open profile confirmation, with the price field carrying the
 * dialog's price to the buy-now listener. onResume and onPause time each visit.
 */
package com.alvorio.dailyhoroscope.blog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;

import app.account.auth.HoroscopeFetcher;
import app.analytics.AnalyticsTracker;
import app.analytics.Stopwatch;
import app.blog.BlogDataListener;
import app.blog.BlogDetailsCallback;
import app.blog.BlogRepository;
import app.blog.HighlightClickListener;
import app.util.AppUtils;
import common.helper.CommonHelper;
import app.widget.text.KeywordLinker;

import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.BannerWebView;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public final class BlogDetailsPage extends AppCompatActivity {
    /**
     * Both are read from the "blogBanner" config entry in onCreate; offerUrl decides where a
     * banner tap goes.
     */
    public String bannerImageUrl;
    public String offerUrl;
    /**
     * showDetails skips the body and keyword linking while longText is still "", and onPause
     * reports the title with the time on screen.
     */
    public String title = "";
    public String longText = "";
    public ImageView imageView;
    public TextView titleView;
    public TextView noDataView;
    /**
     * Header image source handed to Picasso; here it is set only from the "img" extra.
     */
    public String image;
    public TextView detailsText;
    public NestedScrollView parentScroll;
    /**
     * Replaced in onCreate by the built list, so the capacity given here does not bound the list
     * that is used.
     */
    public ArrayList<String> keywords = new ArrayList<>(65);
    public ImageView bannerImage;
    /**
     * Final price from the last product JSON parsed in showPurchaseDialog; the buy-now
     * PurchaseClickListener reads it when tapped, so it stays "" until a dialog has parsed one.
     */
    public String price = "";
    /**
     * Started in onResume and stopped in onPause, so each foreground stretch is measured and
     * reported on its own.
     */
    public Stopwatch tracker = new Stopwatch(new Handler());
    public ProgressDialog progressDialog;
    /**
     * Filled from intent extras; they stay "" when absent, which matches neither handled action.
     */
    public String deepLinkAction = "", deepLinkData = "";

    /**
     * Requests the features of product sku: rt carries an MD5 hash of the request name, and the
     * reply goes to a BlogDataListener holding this page and the sku.
     */
    public static final void fetchProductFeatures(BlogDetailsPage page, String sku) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rt", AppUtils.md5Hash("PREMIUM_PRODUCT_FEATURES"));
        params.put("sku", sku);
        new HoroscopeFetcher(new BlogDataListener(page, sku), page).fetchHoroscope(page, params);
    }

    /**
     * Reshapes a product JSON into an object with the keys productDetails, features, price and
     * image, which are the keys showPurchaseDialog reads.
     */
    public static final String buildProductDetails(BlogDetailsPage page, String productJson) {
        JSONObject outputJson = new JSONObject();
        try {
            StringBuilder features = new StringBuilder();
            JSONObject json = new JSONObject(productJson);
            if (json.has("bulletPoints")) {
                JSONArray bulletPoints = json.getJSONArray("bulletPoints");
                int length = bulletPoints.length();
                for (int i = 0; i < length; i++) {
                    // For a single-line bullet, trimIndent drops the blank first and last lines
                    // and the indent, leaving just the bullet text, so bullets are joined with no
                    // separator.
                    features.append(StringsKt.trimIndent("\n    " + bulletPoints.getString(i) + "\n    "));
                }
            }
            JSONObject imagePaths = new JSONObject(json.getString("imagePath"));
            // Example: price 1000, discount 100, appDiscount 50 and couponDiscount 20 give 1000 -
            // (150 + 20) = 830. These fields must be integer strings; parseInt throws
            // NumberFormatException, which the JSONException catch does not take.
            int basePrice = Integer.parseInt(json.getString("price"));
            int discount = Integer.parseInt(json.getString("discount"));
            int totalDiscount = discount + Integer.parseInt(json.getString("appDiscount"));
            // Final price after the regular, app and coupon discounts
            String finalPrice = String.valueOf(basePrice - (totalDiscount + Integer.parseInt(json.getString("couponDiscount"))));
            String details = json.getString("productDetails");
            outputJson.put("productDetails", details);
            outputJson.put("features", features);
            outputJson.put("price", finalPrice);
            outputJson.put("image", imagePaths.get("square"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outputJson.toString();
    }

    /**
     * Prepares purchase state through AppUtils, then opens ConfirmProfileActivity with the sku and
     * price as extras.
     */
    public static final void openConfirmProfile(BlogDetailsPage page, String sku, String price) {
        AppUtils.prepareForPurchase(page.getBaseContext());
        Intent intent = new Intent(page.getBaseContext(), ConfirmProfileActivity.class);
        intent.putExtra("from", "today");
        intent.putExtra("sku", sku);
        intent.putExtra("price", price);
        // The launch goes through the base context, which is not an Activity, so Android needs the
        // new-task flag to start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        page.getBaseContext().startActivity(intent);
    }

    /**
     * Static entry to showDetails for code that holds a page reference; it renders whatever the
     * fields hold at the call.
     */
    public static final void displayDetails(BlogDetailsPage page) {
        page.showDetails();
    }

    /**
     * Sets the post title that showDetails renders.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_page);
        titleView = findViewById(R.id.titledetails);
        imageView = findViewById(R.id.imagedetails);
        noDataView = findViewById(R.id.tv_no_data);
        detailsText = findViewById(R.id.detailstext);
        parentScroll = findViewById(R.id.nsv_parent);
        bannerImage = findViewById(R.id.bannerimgblogdetails);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backarrow);
        // The toolbar arrow closes the page with the same exit animation pair as onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlogDetailsPage.this.finish();
                BlogDetailsPage.this.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            }
        });
        // Keyword list for KeywordLinker: three fixed entries, then a chain of
        // CommonHelper.addKeywords calls that all share this list and context, each taking the
        // Resources returned by the call before; the last Resources supplies the final string.
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(getResources().getString(R.string.horoscope_hgt));
        stringArrayList.add(getResources().getString(R.string.kundli));
        stringArrayList.add(getResources().getString(R.string.future));
        Resources resources = getResources();
        Context context = this;
        resources = CommonHelper.addKeywords(resources, R.string.life, stringArrayList, context, R.string.favourable);
        resources = CommonHelper.addKeywords(resources, R.string.dasa, stringArrayList, context, R.string.prediction_hgt);
        resources = CommonHelper.addKeywords(resources, R.string.dosha, stringArrayList, context, R.string.parihara);
        resources = CommonHelper.addKeywords(resources, R.string.house, stringArrayList, context, R.string.construction);
        resources = CommonHelper.addKeywords(resources, R.string.direction, stringArrayList, context, R.string.match);
        resources = CommonHelper.addKeywords(resources, R.string.compatible, stringArrayList, context, R.string.love);
        resources = CommonHelper.addKeywords(resources, R.string.loved, stringArrayList, context, R.string.relation);
        resources = CommonHelper.addKeywords(resources, R.string.relationship, stringArrayList, context, R.string.career_hgt);
        resources = CommonHelper.addKeywords(resources, R.string.business_hgt, stringArrayList, context, R.string.job);
        resources = CommonHelper.addKeywords(resources, R.string.salary, stringArrayList, context, R.string.employment);
        resources = CommonHelper.addKeywords(resources, R.string.work, stringArrayList, context, R.string.income);
        resources = CommonHelper.addKeywords(resources, R.string.professionals, stringArrayList, context, R.string.profession);
        resources = CommonHelper.addKeywords(resources, R.string.wealth, stringArrayList, context, R.string.money);
        resources = CommonHelper.addKeywords(resources, R.string.fortune, stringArrayList, context, R.string.growth);
        resources = CommonHelper.addKeywords(resources, R.string.rich, stringArrayList, context, R.string.profit);
        resources = CommonHelper.addKeywords(resources, R.string.invest, stringArrayList, context, R.string.investors);
        resources = CommonHelper.addKeywords(resources, R.string.enterprise, stringArrayList, context, R.string.enterprising);
        resources = CommonHelper.addKeywords(resources, R.string.finance, stringArrayList, context, R.string.finances);
        resources = CommonHelper.addKeywords(resources, R.string.financial, stringArrayList, context, R.string.saturn);
        resources = CommonHelper.addKeywords(resources, R.string.shani, stringArrayList, context, R.string.jupiter);
        resources = CommonHelper.addKeywords(resources, R.string.guru, stringArrayList, context, R.string.rahu);
        resources = CommonHelper.addKeywords(resources, R.string.ketu, stringArrayList, context, R.string.numerology_hgt);
        resources = CommonHelper.addKeywords(resources, R.string.luck, stringArrayList, context, R.string.lucky);
        resources = CommonHelper.addKeywords(resources, R.string.muhurta, stringArrayList, context, R.string.month_hgt);
        resources = CommonHelper.addKeywords(resources, R.string.monthly, stringArrayList, context, R.string.spouse);
        resources = CommonHelper.addKeywords(resources, R.string.husband, stringArrayList, context, R.string.wife);
        resources = CommonHelper.addKeywords(resources, R.string.marriage_hgt, stringArrayList, context, R.string.raahu);
        resources = CommonHelper.addKeywords(resources, R.string.dranelia_hgt, stringArrayList, context, R.string.numerology_link);
        resources = CommonHelper.addKeywords(resources, R.string.prediction_link, stringArrayList, context, R.string.raahu_link);
        resources = CommonHelper.addKeywords(resources, R.string.rahu_link, stringArrayList, context, R.string.married);
        stringArrayList.add(resources.getString(R.string.marry));
        // The built list replaces the field, so every later showDetails links these words.
        keywords = stringArrayList;
        AppUtils.initialize(getBaseContext());
        // The "blogBanner" object needs sku, imageUrl and offer_url; the first missing key skips
        // the rest, leaving the banner URLs null and the image unloaded.
        JSONObject configData = AppUtils.getHoroscopeConfig();
        try {
            JSONObject blogObj = configData.getJSONObject("blogBanner");
            // The banner entry must carry an sku even though it is not used here
            blogObj.getString("sku");
            bannerImageUrl = blogObj.getString("imageUrl");
            offerUrl = blogObj.getString("offer_url");
            Picasso.get().load(bannerImageUrl).into(bannerImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The explicit-content path needs both title and longtext extras; img is optional.
        if (getIntent().hasExtra("title") && getIntent().hasExtra("longtext")) {
            if (getIntent().hasExtra("img")) {
                Intent intent = getIntent();
                Bundle extras = intent.getExtras();
                // A null extra still becomes the four-letter text "null" through String.valueOf.
                image = String.valueOf(extras != null ? extras.getString("img") : null);
            }
            if (getIntent().hasExtra("title")) {
                Intent intent2 = getIntent();
                Bundle extras2 = intent2.getExtras();
                title = String.valueOf(extras2 != null ? extras2.getString("title") : null);
            }
            if (getIntent().hasExtra("longtext")) {
                Intent intent3 = getIntent();
                Bundle extras3 = intent3.getExtras();
                longText = String.valueOf(extras3 != null ? extras3.getString("longtext") : null);
            }
            // Renders at once because every field it needs has been taken from the extras.
            showDetails();
        } else {
            // Otherwise the post comes from a deep link; missing keys leave both values "", which
            // matches neither branch below.
            Intent intent2 = getIntent();
            Bundle extras = intent2.getExtras();

            if (extras != null) {
                if (extras.containsKey("deepLinkAction")) {
                    deepLinkAction = String.valueOf(extras.getString("deepLinkAction"));
                }
                if (extras.containsKey("deepLinkData")) {
                    deepLinkData = String.valueOf(extras.getString("deepLinkData"));
                }
            }

            // Action "0": deepLinkData is JSON whose sharableContent is offered through the system
            // share chooser; an empty or unreadable value shares nothing.
            if (Intrinsics.areEqual(deepLinkAction, "0") && !Intrinsics.areEqual(deepLinkData, "")) {
                String sharableContent = getSharableContent(deepLinkData);
                if (!Intrinsics.areEqual(getSharableContent(deepLinkData), "")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, sharableContent);
                    intent.setType("text/plain");
                    startActivity(Intent.createChooser(intent, null));
                }
            } else if (Intrinsics.areEqual(deepLinkAction, "3") && !Intrinsics.areEqual(deepLinkData, "")) {
                try {
                    JSONObject testObject = new JSONObject(deepLinkData);
                    if (testObject.has("blog_id") && !Intrinsics.areEqual(testObject.getString("blog_id"), "")) {
                        String blogId = testObject.getString("blog_id");
                        // Offline, the no-data text replaces the scroll view and no fetch is made.
                        if (AppUtils.isNetworkConnected(this)) {
                            parentScroll.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            // The progress dialog stays up until dismissProgress is called;
                            // nothing in onCreate dismisses it.
                            showProgress(BlogDetailsPage.this);
                            // Fetches one post by id starting at page 0; the result is handed to a
                            // BlogDetailsCallback holding this page.
                            BlogRepository blogRepository = new BlogRepository(new BlogDetailsCallback(this));
                            blogRepository.postId = blogId;
                            blogRepository.page = 0;
                            BlogRepository.FetchTask loadTask = blogRepository.new FetchTask(1);
                            loadTask.execute();
                        } else {
                            parentScroll.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // Banner tap: an offerUrl containing category_id opens LauncherActivity with its query
        // parameters; any other URL opens in BannerWebView.
        bannerImage.setOnClickListener(view -> {
            Bundle bundle;
            // Example: for "?category_id=5&list_position=2" the bundle gets category_id "5",
            // list_position "2", and "" for deepLinkAction and deepLinkData.
            if (offerUrl.contains("category_id")) {
                Uri uri = Uri.parse(offerUrl);
                String catId = uri.getQueryParameter("category_id");
                String listPositionRedirection = "";
                String deepLinkActionLocal = "";
                String deepLinkDataLocal = "";

                // Optional parameters default to ""; a name that appears in the text but for which
                // getQueryParameter returns null becomes the text "null".
                if (offerUrl.contains("list_position")) {
                    listPositionRedirection = String.valueOf(uri.getQueryParameter("list_position"));
                }
                if (offerUrl.contains("deepLinkAction")) {
                    deepLinkActionLocal = String.valueOf(uri.getQueryParameter("deepLinkAction"));
                }
                if (offerUrl.contains("deepLinkData")) {
                    deepLinkDataLocal = String.valueOf(uri.getQueryParameter("deepLinkData"));
                }
                bundle = CommonHelper.bundleOf("category_id", catId, "deepLinkAction", deepLinkActionLocal);
                bundle.putString("deepLinkData", deepLinkDataLocal);
                bundle.putString("list_position", listPositionRedirection);
                Intent intent2 = new Intent(BlogDetailsPage.this, LauncherActivity.class);
                intent2.putExtras(bundle);
                startActivity(intent2);
            } else {
                bundle = CommonHelper.bundleOf("URL", offerUrl);
                Intent intent2 = new Intent(getApplicationContext(), BannerWebView.class);
                intent2.putExtras(bundle);
                startActivity(intent2);
            }
        });
    }

    /**
     * Renders the current fields: the title as HTML into both the action bar and titleView, the
     * image through Picasso, and the body with keyword links only when longText is non-empty.
     */
    public final void showDetails() {
        getSupportActionBar().setTitle(HtmlCompat.fromHtml(title, 0));
        if (!Intrinsics.areEqual(longText, "")) {
            detailsText.setText(HtmlCompat.fromHtml(longText, 0));
            // The linker gets the keyword list, underlines matches in dark orange and routes taps
            // to a HighlightClickListener for this page; apply runs after every setting is in
            // place.
            KeywordLinker linker = new KeywordLinker(detailsText);
            linker.setKeywords(keywords);
            linker.setUnderlined(true);
            linker.setHighlightColor(ContextCompat.getColor(BlogDetailsPage.this.getBaseContext(), R.color.darkorange));
            HighlightClickListener clickListener = new HighlightClickListener(BlogDetailsPage.this);
            if (linker.clickListener != null) {
                linker.clickListener = null;
            }
            linker.clickListener = clickListener;
            linker.apply();
        }
        titleView.setText(HtmlCompat.fromHtml(title, 0));

        RequestCreator requestCreator = Picasso.get().load(image);
        requestCreator.into(imageView);
    }

    /**
     * The back button cancels the dialog, but touches outside it do not.
     */
    public final void showProgress(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog = ProgressDialog.show(context, null, context.getResources().getString(R.string.please_wait), false, true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing when no dialog exists or it is already hidden; errors from dismiss are only
     * logged.
     */
    public final void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the sharableContent string of jsonData, or "" when the key is absent or the text is
     * not valid JSON.
     */
    public final String getSharableContent(String jsonData) {
        String sharableContent = "";
        try {
            JSONObject testObject = new JSONObject(jsonData);
            if (testObject.has("sharableContent")) {
                sharableContent = testObject.getString("sharableContent");
            }
        } catch (Exception e) {
        }
        return sharableContent;
    }

    /**
     * Closes with the same animation pair as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onPause() {
        // Stops the stopwatch and reports its formatted reading with the post title, and marks the
        // app as out of the foreground.
        super.onPause();
        MyApplication.isInForeground = false;
        AnalyticsTracker.trackBlogAction(BlogDetailsPage.this, title, tracker.stopAndFormat());
    }

    @Override
    public void onResume() {
        // Restarts timing for each foreground stretch.
        super.onResume();
        tracker.start();
        MyApplication.isInForeground = true;
    }

    /**
     * Fills a purchase dialog from productDetails JSON in the shape buildProductDetails returns,
     * with productTitle as the heading.
     */
    public final void showPurchaseDialog(String sku, String productDetails, String productTitle) {
        final Dialog dialog = new Dialog(BlogDetailsPage.this);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_in_depth_horoscope_purchase);
        Button btnknowmore = (Button) dialog.findViewById(R.id.btnknowmore);

        Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
        Button btnbuynow = (Button) dialog.findViewById(R.id.btnbuynow);
        TextView productName = dialog.findViewById(R.id.dialog_title);
        TextView title = dialog.findViewById(R.id.productdetails);
        TextView description = dialog.findViewById(R.id.productfeatures);
        ImageView sharePic = dialog.findViewById(R.id.productimage);
        productName.setText(productTitle);
        // Keys are read in order, so the first missing one stops the rest; price is kept on the
        // page for the buy-now listener.
        try {
            JSONObject productDetailsJson = new JSONObject(productDetails);
            title.setText(productDetailsJson.getString("productDetails"));
            description.setText(productDetailsJson.getString("features"));
            price = productDetailsJson.getString("price");
            Picasso.get().load(productDetailsJson.getString("image")).into(sharePic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Know more uses mode 0 and buy now mode 1 of the same listener class; cancel only
        // dismisses.
        btnknowmore.setOnClickListener(new PurchaseClickListener(0, this, sku, dialog));

        btncancel.setOnClickListener(new DismissClickListener(dialog));

        btnbuynow.setOnClickListener(new PurchaseClickListener(1, this, sku, dialog));
        dialog.show();
    }

}
