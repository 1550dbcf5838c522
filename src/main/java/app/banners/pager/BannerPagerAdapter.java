/*
 * Supplies the pages of a banner carousel: each page is an inflated image view loaded from
 * imageUrls, and tapping it acts on the deep-link string at the same index in deepLinks. Links
 * whose text contains "category_id" are parsed for their query parameters and routed by category
 * ID. Some IDs hand action and data to a static method of a fragment and switch the separate
 * viewPager to a fixed page. Others start an activity through navigator.context with action and
 * data as extras. Any other link is opened in BannerWebView, and all state lives in public fields
 * read at the time of each call.
 */
package app.banners.pager;

import android.app.Activity;
import app.prefs.Prefs;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsHelper;
import app.analytics.ProductDetailsHelper;
import app.horoscope.career.CareerFragment;
import app.horoscope.career.IndepthFragment;
import app.horoscope.career.WealthFragment;
import app.horoscope.ui.prediction.AstrologyFragment;
import app.horoscope.ui.prediction.ConsultancyFragment;
import app.horoscope.ui.prediction.CouplesMatchingFragment;
import app.horoscope.ui.prediction.HoroscopeFragment;
import app.horoscope.ui.prediction.PredictionFragment;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.consultancy.activity.AstrologerDetails;
import com.alvorio.dailyhoroscope.view.consultancy.activity.StartConsultation;
import com.alvorio.dailyhoroscope.view.prediction.activity.BannerWebView;
import com.alvorio.dailyhoroscope.view.prediction.activity.CartActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.DownloadSampleActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.FeaturesActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.GameActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.LanguageActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.PurchaseHistory;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.alvorio.horoscope.malayalam.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * deepLinks is read at the same index as imageUrls, so it must hold at least as many entries as
 * getCount reports, or a tap on a later page throws IndexOutOfBoundsException.
 */
public class BannerPagerAdapter extends PagerAdapter {
    public Activity activity;
    public List<String> imageUrls;
    /**
     * Pager switched by the click handler to fixed page indices from 0 to 8.
     */
    public ViewPager viewPager;
    public ArrayList<String> deepLinks;
    /**
     * Its context field, not activity, is used to start every routed activity and to log
     * analytics; only the plain web-view path uses activity.
     */
    public ProductDetailsHelper navigator;

    public BannerPagerAdapter(Activity mActivity, List<String> imageUrls, ArrayList<String> deepLinks, ProductDetailsHelper navigator, ViewPager viewPager) {
        this.activity = mActivity;
        this.imageUrls = imageUrls;
        this.deepLinks = deepLinks;
        this.navigator = navigator;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // Page count comes from imageUrls alone; deepLinks is not consulted.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity
        // comparison matches a page to its key.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so the returned view is the page itself, which is added to
        // container at the end and returned as its key.
        View view = activity.getLayoutInflater().inflate(R.layout.banneritem, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        try {
            // Any exception thrown while starting the image load is printed and swallowed, so the
            // page is still built and clickable without an image.
            Picasso.get().load(imageUrls.get(position)).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the page this view was created for, captured when the listener was
                // made; the link at that index decides the action.
                String url = deepLinks.get(position);
                // A plain substring test: any link containing the text "category_id" anywhere,
                // even outside the query, takes the routing path; all others open in the web view.
                if (url.contains("category_id")) {
                    Uri deeplinkUrl = Uri.parse(url);
                    // getQueryParameter returns null when the text appears but not as a query key,
                    // for example as a path segment; the null check before the switch then skips
                    // routing entirely.
                    String category_id = deeplinkUrl.getQueryParameter("category_id");
                    String deepLinkAction = "";
                    String list_position = "";
                    String deepLinkData = "";
                    // Each optional parameter stays "" unless its name appears in the link, so
                    // absent parameters reach the fragments and intents as empty strings rather
                    // than null.
                    if (url.contains("deepLinkAction")) {
                        deepLinkAction = deeplinkUrl.getQueryParameter("deepLinkAction");
                    }
                    if (url.contains("list_position")) {
                        list_position = deeplinkUrl.getQueryParameter("list_position");
                    }
                    if (url.contains("deepLinkData")) {
                        deepLinkData = deeplinkUrl.getQueryParameter("deepLinkData");
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("category_id", category_id);
                    bundle.putString("deepLinkAction", deepLinkAction);
                    bundle.putString("deepLinkData", deepLinkData);
                    bundle.putString("list_position", list_position);

                    // Route the deep link category to a pager page or an activity
                    if (bundle.containsKey("category_id")) {
                        String categoryId = bundle.getString("category_id");
                        String action = bundle.containsKey("deepLinkAction") ? bundle.getString("deepLinkAction") : "";
                        String data = bundle.containsKey("deepLinkData") ? bundle.getString("deepLinkData") : "";
                        // An empty or null category ID does nothing: no page change and no
                        // activity.
                        if (categoryId != null && !categoryId.equals("")) {
                            switch (categoryId) {
                                case "1":
                                case "4":
                                    // With an empty action, page 0 is still selected but no deep
                                    // link is passed to PredictionFragment.
                                    if (action != null && !action.equals("")) {
                                        PredictionFragment.getInstance(action, data);
                                    }
                                    viewPager.setCurrentItem(0);
                                    if (categoryId.equals("4")) {
                                        // Only category 4 logs the click and consumed pair, tagged
                                        // as a daily notification; category 1 switches pages
                                        // without logging.
                                        AnalyticsHelper.logEvent(navigator.context, "mca_notification", new String[]{"app", "click", "", "daily_notification"});
                                        AnalyticsHelper.logEvent(navigator.context, "mca_notification", new String[]{"app", "consumed", "", "daily_notification"});
                                    }
                                    break;
                                case "0": {
                                    AnalyticsHelper.logEvent(navigator.context, "mca_notification", new String[]{"fcm", "click", "", "promotion"});
                                    AnalyticsHelper.logEvent(navigator.context, "mca_notification", new String[]{"fcm", "consumed", "", "promotion"});
                                    // An empty list_position defaults to 0; a non-numeric one such
                                    // as "x" makes parseInt throw NumberFormatException inside the
                                    // click handler. Example:
                                    // category_id=0&list_position=3&deepLinkAction=buy yields
                                    // setDeepLink("buy", "", 0, 3) and page 5.
                                    int listPosition = bundle.containsKey("list_position")
                                            && !bundle.getString("list_position").equals("")
                                            ? Integer.parseInt(Objects.requireNonNull(bundle.getString("list_position")))
                                            : 0;
                                    PredictionFragment.setDeepLink(action, data, 0, listPosition);
                                    viewPager.setCurrentItem(5);
                                    break;
                                }
                                case "21": {
                                    int listPosition = bundle.containsKey("list_position")
                                            && !bundle.getString("list_position").equals("")
                                            ? Integer.parseInt(Objects.requireNonNull(bundle.getString("list_position")))
                                            : 0;
                                    // Same handling as category 0 without the analytics events;
                                    // categories 0, 21 and 22 all land on page 5 and differ only
                                    // in the third argument, 0, 1 or 2.
                                    PredictionFragment.setDeepLink(action, data, 1, listPosition);
                                    viewPager.setCurrentItem(5);
                                    break;
                                }
                                case "22": {
                                    int listPosition = bundle.containsKey("list_position")
                                            && !bundle.getString("list_position").equals("")
                                            ? Integer.parseInt(Objects.requireNonNull(bundle.getString("list_position")))
                                            : 0;
                                    PredictionFragment.setDeepLink(action, data, 2, listPosition);
                                    viewPager.setCurrentItem(5);
                                    break;
                                }
                                case "5":
                                    // Categories 5 and 26 both show page 7 and pass 0 or 1 to
                                    // setTab, which is called only when an action is present.
                                    if (action != null && !action.equals("")) {
                                        AstrologyFragment.setTab(action, data, 0);
                                    }
                                    viewPager.setCurrentItem(7);
                                    break;
                                case "26":
                                    if (action != null && !action.equals("")) {
                                        AstrologyFragment.setTab(action, data, 1);
                                    }
                                    viewPager.setCurrentItem(7);
                                    break;
                                case "17":
                                    // Unlike the cases above, the in-depth, career and wealth
                                    // fragments receive action and data even when both are empty.
                                    IndepthFragment.getInstance(action, data);
                                    viewPager.setCurrentItem(1);
                                    break;
                                case "19":
                                    CareerFragment.getInstance(action, data);
                                    viewPager.setCurrentItem(2);
                                    break;
                                case "20":
                                    WealthFragment.getInstance(action, data);
                                    viewPager.setCurrentItem(3);
                                    break;
                                case "7":
                                    // Categories 7 and 27 both show page 6, passing 0 or 1 as the
                                    // last argument.
                                    ConsultancyFragment.getInstance(action, data, 0);
                                    viewPager.setCurrentItem(6);
                                    break;
                                case "27":
                                    ConsultancyFragment.getInstance(action, data, 1);
                                    viewPager.setCurrentItem(6);
                                    break;
                                case "18":
                                    if (action != null && !action.equals("")) {
                                        // A pending cart is set only with a non-empty action; page
                                        // 4 is shown either way.
                                        CouplesMatchingFragment.setPendingCart(action, data);
                                    }
                                    viewPager.setCurrentItem(4);
                                    break;
                                case "23":
                                    if (action != null && !action.equals("")) {
                                    }
                                    // Category 23 changes only the page, to 8; the action and data
                                    // are not passed on.
                                    viewPager.setCurrentItem(8);
                                    break;
                                case "24":
                                case "25":
                                case "16": {
                                    // Categories 24, 25 and 16 share one target. Each activity
                                    // case builds an explicit intent on navigator.context with the
                                    // same two extras, deepLinkAction and deepLinkData, which may
                                    // be empty strings.
                                    Intent intent = new Intent(navigator.context, CartActivity.class);
                                    intent.putExtra("deepLinkAction", action);
                                    intent.putExtra("deepLinkData", data);
                                    navigator.context.startActivity(intent);
                                    break;
                                }
                                case "2": {
                                    Intent intent = new Intent(navigator.context, PurchaseHistory.class);
                                    intent.putExtra("deepLinkAction", action);
                                    intent.putExtra("deepLinkData", data);
                                    navigator.context.startActivity(intent);
                                    break;
                                }
                                case "8": {
                                    Intent intent = new Intent(navigator.context, LanguageActivity.class);
                                    intent.putExtra("deepLinkAction", action);
                                    intent.putExtra("deepLinkData", data);
                                    navigator.context.startActivity(intent);
                                    break;
                                }
                                case "9": {
                                    Intent intent = new Intent(navigator.context, UserListAll.class);
                                    intent.putExtra("deepLinkAction", action);
                                    intent.putExtra("deepLinkData", data);
                                    navigator.context.startActivity(intent);
                                    break;
                                }
                                case "10": {
                                    Intent intent = new Intent(navigator.context, AstrologerDetails.class);
                                    intent.putExtra("deepLinkAction", action);
                                    intent.putExtra("deepLinkData", data);
                                    navigator.context.startActivity(intent);
                                    break;
                                }
                                case "11": {
                                    Intent intent = new Intent(navigator.context, StartConsultation.class);
                                    intent.putExtra("deepLinkAction", action);
                                    intent.putExtra("deepLinkData", data);
                                    navigator.context.startActivity(intent);
                                    break;
                                }
                                case "12": {
                                    Intent intent = new Intent(navigator.context, ConfirmProfileActivity.class);
                                    intent.putExtra("deepLinkAction", action);
                                    intent.putExtra("deepLinkData", data);
                                    navigator.context.startActivity(intent);
                                    break;
                                }
                                case "14": {
                                    Intent intent = new Intent(navigator.context, FeaturesActivity.class);
                                    intent.putExtra("deepLinkAction", action);
                                    intent.putExtra("deepLinkData", data);
                                    navigator.context.startActivity(intent);
                                    break;
                                }
                                case "15": {
                                    Intent intent = new Intent(navigator.context, DownloadSampleActivity.class);
                                    intent.putExtra("deepLinkAction", action);
                                    intent.putExtra("deepLinkData", data);
                                    navigator.context.startActivity(intent);
                                    break;
                                }
                                case "28": {
                                    Intent intent = new Intent(navigator.context, GameActivity.class);
                                    intent.putExtra("deepLinkAction", action);
                                    intent.putExtra("deepLinkData", data);
                                    navigator.context.startActivity(intent);
                                    break;
                                }
                                default: {
                                    // Any unlisted non-empty ID, for example "3" or "99", starts
                                    // LauncherActivity with no extras.
                                    Intent intent = new Intent(navigator.context, LauncherActivity.class);
                                    navigator.context.startActivity(intent);
                                    break;
                                }
                            }
                        }
                    } else if (Prefs.getBoolean(navigator.context, "profileSwitchHoroscope") || Prefs.getBoolean(navigator.context, "profileSwitchCareer") || Prefs.getBoolean(navigator.context, "profileSwitchWealth")
                    ) {
                        if (Prefs.getBoolean(navigator.context, "profileSwitchCareer")) {
                            CareerFragment.getInstance("", "");
                            viewPager.setCurrentItem(2);
                        } else if (Prefs.getBoolean(navigator.context, "profileSwitchWealth")) {
                            WealthFragment.getInstance("", "");
                            viewPager.setCurrentItem(3);
                        } else {
                            IndepthFragment.getInstance("", "");
                            viewPager.setCurrentItem(1);
                        }
                    }

                } else {
                    // Non-routing links are passed unchanged under the key "URL", and this path
                    // starts the activity from activity rather than navigator.context.
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", url);
                    Intent intent = new Intent(activity, BannerWebView.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
        // The page must be added to the container here; the pager does not add it itself.
        container.addView(view);
        return view;


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so removing it undoes the addView there.
        container.removeView((View) object);
    }

}
