/*
 * Hosts a tabbed blog pager and a promo banner inside the home screen's main pager, and turns
 * deep-link bundles into page changes or activity launches. A static pendingTab, set through
 * setTab, chooses which blog page onViewCreated selects, so it takes effect only when the view is
 * next created. Tapping the banner either opens its offer URL in BannerWebView or, when the URL
 * contains category_id, parses its query into a bundle and passes it to openFragment with the main
 * pager. onResume starts a stopwatch that onPause stops and reports as a screen view.
 */
package app.horoscope.ui.prediction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.Stopwatch;
import app.banners.pager.HoroscopePagerAdapter;
import app.consultancy.astrologer.AstrologerFragment;
import app.horoscope.career.CareerFragment;
import app.horoscope.career.IndepthFragment;
import app.horoscope.career.WealthFragment;
import app.prefs.Prefs;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.consultancy.activity.AstrologerDetails;
import com.alvorio.dailyhoroscope.view.consultancy.activity.StartConsultation;
import com.alvorio.dailyhoroscope.view.helper.CustomViewPager;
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
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AstrologyFragment extends Fragment {
    /**
     * Static, so it is shared by every instance and outlives view recreation; values 0 and 1 also
     * trigger a getInstance call in onViewCreated, while any value is passed to setCurrentItem.
     */
    public static int pendingTab = 0;

    /**
     * Set in onAttach and used for analytics, preferences and starting activities; it is null
     * until the fragment is attached.
     */
    public Context context;
    /**
     * Static copy of the last value passed to setMenuVisibility by whichever instance received it.
     */
    public static boolean menuVisible = false;

    public CustomViewPager blogPager;
    /**
     * Started in onResume and stopped in onPause, so each reported duration covers one visible
     * stretch of the screen.
     */
    public Stopwatch screenTimer = new Stopwatch(new Handler());
    public AnalyticsHelper analytics = new AnalyticsHelper();
    public ImageView bannerImage;
    /**
     * Assigned in onViewCreated from the blogBanner config; the click listener reads
     * bannerOfferUrl at tap time, not at setup time.
     */
    public String bannerOfferUrl, bannerImageUrl;
    public ViewPager mainPager;

    /**
     * Most recently attached instance, assigned in onAttach; it stays null until some instance
     * attaches.
     */
    public static AstrologyFragment instance;
    /**
     * Synchronized on the class; it records the requested blog tab in pendingTab and returns the
     * current instance, which may be null.
     */
    public static synchronized AstrologyFragment setTab(String deepLinkAction, String deepLinkData, Integer tab) {
        pendingTab = tab;
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Publishing the instance here lets static callers such as setTab return this fragment
        // before its view exists.
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_astrology_fragment, container, false);
    }


    @Override
    public void onPause() {
        super.onPause();
        // stopAndFormat supplies the time since the start in onResume, since the lifecycle pairs
        // each onPause with a preceding onResume.
        AnalyticsTracker.trackScreenView(context,"Astrology", screenTimer.stopAndFormat(),"Home Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        screenTimer.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TabLayout tabLayout = view.findViewById(R.id.tabs_blog);
        blogPager = view.findViewById(R.id.viewPagerBlog);

        // Linking the tabs before the adapter is set lets the TabLayout rebuild its tabs from the
        // adapter when setAdapter runs.
        tabLayout.setupWithViewPager(blogPager);

        HoroscopePagerAdapter pagerAdapter = new HoroscopePagerAdapter(getChildFragmentManager(), 1,context);
        blogPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive, so switching between nearby blog
        // tabs does not recreate their fragments.
        blogPager.setOffscreenPageLimit(2);

        // Only tabs 0 and 1 get a getInstance call with empty action and data; any other
        // pendingTab value just selects that page.
        switch (pendingTab) {
            case 0:
                BlogFragment.getInstance("","");
                break;
            case 1:
                CelebrityFragment.getInstance("","");
                break;
        }
        // pendingTab is not reset here, so the same tab is selected again on every later view
        // creation until setTab changes it.
        blogPager.setCurrentItem(pendingTab);

        bannerImage = view.findViewById(R.id.bannerimgblog);
        // The home screen's pager that holds this page; deep-link routing moves it.
        mainPager = requireActivity().findViewById(R.id.viewPager);

        // getJSONObject and getString throw JSONException when a key is missing, so assignment
        // stops at the first missing key among blogBanner, sku, imageUrl and offer_url, and the
        // image is then not loaded.
        JSONObject horoscope = AppUtils.getHoroscopeConfig();
        try {
            JSONObject bannerCfg = horoscope.getJSONObject("blogBanner");
            // Checked only for presence: a missing sku throws before either URL is read.
            bannerCfg.getString("sku");
            bannerImageUrl = bannerCfg.getString("imageUrl");
            bannerOfferUrl = bannerCfg.getString("offer_url");
            // Picasso loads the image asynchronously into bannerImage.
            Picasso.get().load(bannerImageUrl).into(bannerImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bannerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = bannerOfferUrl;
                // The test is a substring search over the whole URL, so category_id anywhere in it
                // takes the deep-link branch.
                if (url.contains("category_id")) {
                    Uri uri = Uri.parse(url);
                    String category;
                    String deepLinkAction = "";
                    String list_position = "";
                    String deepLinkData = "";
                    // Uri.getQueryParameter returns null when a key is not a query parameter,
                    // while the optional keys keep empty strings only when their names do not
                    // appear in the URL at all. Example: "?category_id=21&list_position=3" yields
                    // category "21", list_position "3" and empty action and data, so openFragment
                    // configures HoroscopeFragment with 1 and 3 and selects main page 5.
                    category = uri.getQueryParameter("category_id");
                    if (url.contains("deepLinkAction")) {
                        deepLinkAction = uri.getQueryParameter("deepLinkAction");
                    }
                    if (url.contains("list_position")) {
                        list_position = uri.getQueryParameter("list_position");
                    }
                    if (url.contains("deepLinkData")) {
                        deepLinkData = uri.getQueryParameter("deepLinkData");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("category_id",category);
                    bundle.putString("deepLinkAction",deepLinkAction);
                    bundle.putString("deepLinkData",deepLinkData);
                    bundle.putString("list_position",list_position);
                    // Routing uses the activity's main pager, not blogPager, so category targets
                    // are indices among the home screen's pages.
                    openFragment(bundle,mainPager);
                } else {
                    // Any offer URL without category_id opens in BannerWebView under the "URL"
                    // extra.
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", url);
                    Intent intent = new Intent(context, BannerWebView.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        });
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Assigns the static field, so the value reflects whichever instance last had its menu
        // visibility changed.
        this.menuVisible = menuVisible;
    }


    // Routes a deep link category to a pager tab or to the matching activity.
    public void openFragment(Bundle bundle,ViewPager view){
        // Without category_id the method falls back to the profile-switch preferences; with
        // category_id present but null or empty it does nothing. Tab categories hand the deep-link
        // values to the target fragment's static hooks and then change the main pager's page,
        // while activity categories start an activity with deepLinkAction and deepLinkData as
        // extras; both values default to empty strings when their keys are missing.
        String category = "";
        String deepLinkAction = "";
        String deepLinkData = "";
        int list_position = 0;

        if (bundle.containsKey("category_id")) {
            category = bundle.getString("category_id");
            if (bundle.containsKey("deepLinkAction")) {
                deepLinkAction = bundle.getString("deepLinkAction");
            }
            if (bundle.containsKey("deepLinkData")) {
                deepLinkData = bundle.getString("deepLinkData");
            }

            if(category != null && !category.equals("")){
                switch (category) {
                    case "1":
                    case "4":
                        // Categories 1 and 4 both show main page 0; the action reaches
                        // PredictionFragment only when non-empty, and 4 also logs a click and a
                        // consumed event for the daily notification.
                        if (deepLinkAction != null && !deepLinkAction.equals("")) {
                            PredictionFragment.handleDeepLink(deepLinkAction, deepLinkData);
                        }
                        view.setCurrentItem(0);
                        if (category.equals("4")) {
                            String[] action = {"app","click","","daily_notification"};
                            AnalyticsHelper.logEvent(context, "mca_notification", action);
                            String[] action1 = {"app","consumed","","daily_notification"};
                            AnalyticsHelper.logEvent(context, "mca_notification", action1);
                        }
                        break;
                    case "0":
                        // Category 0 logs a promotion click and consumed pair, then configures
                        // HoroscopeFragment with 0 as the third argument and the parsed list
                        // position before showing page 5.
                        String[] action2 = {"fcm","click","","promotion"};
                        AnalyticsHelper.logEvent(context, "mca_notification", action2);
                        String[] action3 = {"fcm","consumed","","promotion"};
                        AnalyticsHelper.logEvent(context, "mca_notification", action3);
                        // An empty or absent list_position gives 0, while a non-numeric one makes
                        // Integer.parseInt throw NumberFormatException.
                        HoroscopeFragment.configure(deepLinkAction, deepLinkData,
                                0,
                                bundle.containsKey("list_position")
                                        && !bundle.getString("list_position").equals("")
                                        ? Integer.parseInt(Objects.requireNonNull(bundle.getString("list_position")))
                                        : 0);
                        view.setCurrentItem(5);
                        break;
                    case "21":
                        list_position = 0;
                        // Categories 21 and 22 differ from 0 only in passing 1 or 2 as the third
                        // argument and logging no events; all three land on page 5.
                        if (bundle.containsKey("list_position")
                                && !bundle.getString("list_position").equals("")) {
                            list_position = Integer.parseInt(Objects.requireNonNull(bundle.getString("list_position")));
                        }
                        HoroscopeFragment.configure(deepLinkAction, deepLinkData, 1, list_position);
                        view.setCurrentItem(5);
                        break;
                    case "22":
                        list_position = 0;
                        if (bundle.containsKey("list_position")
                                && !bundle.getString("list_position").equals("")) {
                            list_position = Integer.parseInt(Objects.requireNonNull(bundle.getString("list_position")));
                        }
                        HoroscopeFragment.configure(deepLinkAction, deepLinkData, 2, list_position);
                        view.setCurrentItem(5);
                        break;
                    case "26":
                        if (deepLinkAction != null && !deepLinkAction.equals("")) {
                            // setTab only stores the blog tab (1 here, 0 for category 5) for this
                            // fragment's next onViewCreated, so a view that already exists keeps
                            // its current blog page when page 7 is shown.
                            AstrologyFragment.setTab(deepLinkAction, deepLinkData, 1);
                        }
                        view.setCurrentItem(7);
                        break;
                    case "5":
                        if (deepLinkAction != null && !deepLinkAction.equals("")) {
                            AstrologyFragment.setTab(deepLinkAction, deepLinkData, 0);
                        }
                        view.setCurrentItem(7);
                        break;
                    case "17":
                        // Categories 17, 19 and 20 call getInstance even with empty values, and
                        // map to pages 1, 2 and 3 respectively.
                        IndepthFragment.getInstance(deepLinkAction,deepLinkData);
                        view.setCurrentItem(1);
                        break;
                    case "19":
                        CareerFragment.getInstance(deepLinkAction,deepLinkData);
                        view.setCurrentItem(2);
                        break;
                    case "20":
                        WealthFragment.getInstance(deepLinkAction,deepLinkData);
                        view.setCurrentItem(3);
                        break;
                    case "18":
                        if (deepLinkAction != null && !deepLinkAction.equals("")) {
                            // CouplesMatchingFragment receives the values only when the action is
                            // non-empty; page 4 is shown either way.
                            CouplesMatchingFragment.setPendingCart(deepLinkAction, deepLinkData);
                        }
                        view.setCurrentItem(4);
                        break;
                    case "7":
                        if (deepLinkAction != null && !deepLinkAction.equals("")) {
                            AstrologerFragment.getInstance(deepLinkAction, deepLinkData);
                        }
                        view.setCurrentItem(6);
                        break;
                    case "2":
                        // From here on each category opens an activity instead of moving the
                        // pager, so view is not touched.
                        Intent naIntent = new Intent(context, PurchaseHistory.class);
                        naIntent.putExtra("deepLinkAction", deepLinkAction);
                        naIntent.putExtra("deepLinkData", deepLinkData);
                        context.startActivity(naIntent);
                        break;
                    case "24":
                    case "25":
                    case "16":
                        // Categories 24, 25 and 16 all open the cart screen.
                        Intent cartIntent = new Intent(context, CartActivity.class);
                        cartIntent.putExtra("deepLinkAction", deepLinkAction);
                        cartIntent.putExtra("deepLinkData", deepLinkData);
                        context.startActivity(cartIntent);
                        break;
                    case "8":
                        Intent profileIntent = new Intent(context, LanguageActivity.class);
                        profileIntent.putExtra("deepLinkAction", deepLinkAction);
                        profileIntent.putExtra("deepLinkData", deepLinkData);
                        context.startActivity(profileIntent);
                        break;
                    case "9":
                        Intent useIntent = new Intent(context, UserListAll.class);
                        useIntent.putExtra("deepLinkAction", deepLinkAction);
                        useIntent.putExtra("deepLinkData", deepLinkData);
                        context.startActivity(useIntent);
                        break;
                    case "10":
                        Intent consultIntent = new Intent(context, AstrologerDetails.class);
                        consultIntent.putExtra("deepLinkAction", deepLinkAction);
                        consultIntent.putExtra("deepLinkData", deepLinkData);
                        context.startActivity(consultIntent);
                        break;
                    case "11":
                        Intent startIntent = new Intent(context, StartConsultation.class);
                        startIntent.putExtra("deepLinkAction", deepLinkAction);
                        startIntent.putExtra("deepLinkData", deepLinkData);
                        context.startActivity(startIntent);
                        break;
                    case "12":
                        Intent confirmIntent = new Intent(context, ConfirmProfileActivity.class);
                        confirmIntent.putExtra("deepLinkAction", deepLinkAction);
                        confirmIntent.putExtra("deepLinkData", deepLinkData);
                        context.startActivity(confirmIntent);
                        break;
                    case "14":
                        Intent featuresIntent = new Intent(context, FeaturesActivity.class);
                        featuresIntent.putExtra("deepLinkAction", deepLinkAction);
                        featuresIntent.putExtra("deepLinkData", deepLinkData);
                        context.startActivity(featuresIntent);
                        break;
                    case "15":
                        Intent downloadIntent = new Intent(context, DownloadSampleActivity.class);
                        downloadIntent.putExtra("deepLinkAction", deepLinkAction);
                        downloadIntent.putExtra("deepLinkData", deepLinkData);
                        context.startActivity(downloadIntent);
                        break;
                    case "28":
                        Intent gameIntent = new Intent(context, GameActivity.class);
                        gameIntent.putExtra("deepLinkAction", deepLinkAction);
                        gameIntent.putExtra("deepLinkData", deepLinkData);
                        context.startActivity(gameIntent);
                        break;
                    default:
                        // Any unlisted non-empty category starts LauncherActivity with no
                        // deep-link extras.
                        Intent intent = new Intent(context, LauncherActivity.class);
                        context.startActivity(intent);
                }
            }
        }else if (Prefs.getBoolean(context, "profileSwitchHoroscope")
                || Prefs.getBoolean(context, "profileSwitchCareer")
                || Prefs.getBoolean(context, "profileSwitchWealth")) {
            // Career wins over wealth, and wealth over the horoscope flag; with only
            // profileSwitchHoroscope set, the in-depth page 1 opens. The flags are read but not
            // cleared here, and with none set nothing happens.
            if (Prefs.getBoolean(context, "profileSwitchCareer")) {
                CareerFragment.getInstance("", "");
                view.setCurrentItem(2);
            } else if (Prefs.getBoolean(context, "profileSwitchWealth")) {
                WealthFragment.getInstance("", "");
                view.setCurrentItem(3);
            } else {
                IndepthFragment.getInstance("", "");
                view.setCurrentItem(1);
            }
        }

    }

}
