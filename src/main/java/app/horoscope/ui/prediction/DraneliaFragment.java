/*
 * Collects a date range, an occasion, a self profile, an optional partner profile and optional
 * time filters, then builds a JSON request and hands it to SubscriptionChecker with a
 * DraneliaResultCallback. onViewCreated binds the views, sets defaults and starts a
 * DraneliaLoadTask, and onClick sends each tap to date picking, the settings panel, profile
 * selection or request generation. generateDranelia checks sign-in state, blank dates, the partner
 * rule for occasion 23 and date order before it computes dayCount and calls requestDranelia. The
 * selected profiles, the date fields, activeDateField, appContext and instance are static, so
 * whichever fragment was created or attached last sets the values that every instance reads.
 */
package app.horoscope.ui.prediction;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.NotificationRecord;
import app.util.AppConstants;
import app.util.AppState;
import app.util.AppUtils;
import app.analytics.AnalyticsTracker;
import app.dranelia.DraneliaListActivity;
import app.dranelia.DraneliaSettingsActivity;
import app.dranelia.adapter.DraneliaListAdapter;
import app.dranelia.adapter.ProfileAdapter;
import app.content.DailyHoroscopeDatabase;
import app.account.auth.SignInHelper;
import app.subscription.SubscriptionChecker;
import app.dranelia.model.DraneliaRequest;
import app.dranelia.model.SettingsHeader;
import app.dranelia.model.SettingsOption;
import app.dranelia.item.DraneliaListItem;

import com.alvorio.dailyhoroscope.data.components.CircleImageView;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearSmoothScroller;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Screen for choosing a dranelia date range, an occasion, self and partner profiles, and optional
 * time filters, then requesting the result through the subscription check. Many fields are static,
 * so their state is shared by every instance and outlives the view.
 */
public class DraneliaFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and used for resources, dialogs, the database and intents throughout; it is
     * null until a fragment has been attached once.
     */
    public static Context appContext;
    /**
     * showProfileList reassigns this on its background thread; onViewCreated starts it as an empty
     * list, so a profile type the switch does not match returns that empty list.
     */
    public List<NotificationRecord> profileList;

    public Button getDranelia;
    /**
     * The text is kept in dd-MM-yyyy form, because pickDate splits it on "-" and generateDranelia
     * parses it with sdf.
     */
    public static TextView fromDate, toDate;
    public Spinner occasions;
    public RecyclerView recyclerView;
    public ArrayList<DraneliaListItem> items;

    /**
     * Parsed with Integer.parseInt in both generateDranelia and requestDranelia, so it must stay
     * numeric text. The value 23 turns on the partner requirement and the merged-JSON path.
     */
    public String occasionId = "0";
    /**
     * Whole days between the from and to dates, written by generateDranelia just before
     * requestDranelia reads it. For example, dates ten days apart give "10", and equal dates give
     * "0".
     */
    public String dayCount = "0";

    public HandleAnonymousLogin handleAnonymousLogin;

    public static String dateFormat = "dd-MM-yyyy";
    public static String timeFormat = "hh:mm a";
    /**
     * Locale.ENGLISH fixes how the dd-MM-yyyy text is formatted and parsed, whatever the device
     * locale is.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    /**
     * Tracks whether the settings panel is expanded. The settings click handler flips it and uses
     * it to choose the arrow rotation of 90 or 270.
     */
    public boolean showRecycler = false;
    public static AppCompatActivity hostActivity;
    public DraneliaListAdapter draneliaListAdapter;
    /**
     * Sent as the first non-flag value in both branches of requestDranelia. Nothing in this class
     * changes it from true.
     */
    public boolean selfSelected = true;
    /**
     * Holds the last JSON passed to the subscription check; it is empty if building the JSON
     * failed.
     */
    public String requestPayload = "";
    /**
     * Becomes true the first time the settings panel opens and is never reset. After that,
     * requestDranelia reads the ticks from draneliaListAdapter even when the panel is collapsed
     * again.
     */
    public boolean selfSettings = false;
    /**
     * Written in onAttach, so it refers to the most recently attached fragment and is null before
     * any attach.
     */
    public static DraneliaFragment instance;
    public LinearLayout settings;
    public AppCompatActivity activity;
    public ImageView arrow;

    public CircleImageView selfPic, partnerPic;
    public TextView selfName, selfDob, selfTob, selfPlace, partnerName, partnerDob, partnerTob, partnerPlace;
    public FrameLayout selectProfile;
    /**
     * Static, so partnerProfile survives view recreation and new instances. selfProfile and
     * defaultProfile are reset to the current user on every onViewCreated.
     */
    public static NotificationRecord selfProfile, partnerProfile = null, defaultProfile;
    public ImageButton chooseSelf, choosePartner;

    public DraneliaFragment() {
        new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    }

    /**
     * Both arguments are ignored; the method just returns the last attached fragment, or null.
     */
    public static synchronized DraneliaFragment getInstance(String type, String from) {
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context and activity are stored only when the host is an AppCompatActivity.
        // Otherwise activity stays null, and that null is what the showCustomToast calls receive.
        appContext = context;
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
            hostActivity = this.activity;
        }
        instance = this;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.menuVisible = menuVisible;
    }

    public boolean menuVisible = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // The chained assignment makes selfProfile and defaultProfile the same object.
        // refreshProfileViews reads selfProfile.defaultValue without a null check, so a null
        // current user fails there.
        selfProfile = defaultProfile = AppUtils.getCurrentUser(appContext);
        items = new ArrayList<>();

        partnerView = view.findViewById(R.id.partnerHolder);
        marriageIcon = view.findViewById(R.id.iconmarriage);
        // The partner block and the marriage icon start hidden. generateDranelia shows them only
        // when occasion 23 is chosen without a partner.
        partnerView.setVisibility(View.GONE);
        marriageIcon.setVisibility(View.GONE);

        fromDate = view.findViewById(R.id.muhurthafrom);
        toDate = view.findViewById(R.id.muhurthato);
        occasions = view.findViewById(R.id.spnDraneliaOccasion);
        recyclerView = view.findViewById(R.id.recyclerview);
        arrow = view.findViewById(R.id.icexpand);
        getDranelia = view.findViewById(R.id.btngetmuhurtha);
        settings = view.findViewById(R.id.iv_dranelia_settings);
        chooseSelf = view.findViewById(R.id.chooseprofile1);
        choosePartner = view.findViewById(R.id.chooseprofile2);
        selfPic = view.findViewById(R.id.selfpic);
        partnerPic = view.findViewById(R.id.nxtprofilepic);
        selfName = view.findViewById(R.id.selfname);
        selfDob = view.findViewById(R.id.selfdob);
        selfTob = view.findViewById(R.id.selftob);
        selfPlace = view.findViewById(R.id.selfplace);
        partnerName = view.findViewById(R.id.nxtprofilename);
        partnerDob = view.findViewById(R.id.nxtprofiledob);
        partnerTob = view.findViewById(R.id.nxtprofiletob);
        partnerPlace = view.findViewById(R.id.nxtprofileplace);
        selectProfile = view.findViewById(R.id.taptoselect);
        partnerView = view.findViewById(R.id.partnerHolder);

        tapToPartner = view.findViewById(R.id.tap_to_parner);
        tapToProfile = view.findViewById(R.id.tap_to_profile);

        tapToPartner.setOnClickListener(this);
        tapToProfile.setOnClickListener(this);
        chooseSelf.setOnClickListener(this);
        choosePartner.setOnClickListener(this);
        settings.setOnClickListener(this);
        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);
        getDranelia.setOnClickListener(this);

        // Only the from field gets a default of today. The to field keeps its layout text, so the
        // user must pick it before generateDranelia passes its blank check.
        if (fromDate.getText().toString().equals(appContext.getResources().getString(R.string.blankdata))
                || fromDate.getText().toString().equals("")) {
            fromDate.setText(AppUtils.getTodayDate());
        }

        profileList = new ArrayList<>();

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(appContext,
                R.array.draneliaOccasionArray, R.layout.horoscope_style_spinner_text_view);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occasions.setAdapter(adapter);
        occasions.setOnItemSelectedListener(new PartnerSpinnerListener(this));
        // This must run after selfProfile is set and after every profile view has been bound,
        // because it writes to those views.
        refreshProfileViews();
        // The first load passes false. onResume passes true, and only once loadedProfiles is
        // non-empty.
        new DraneliaLoadTask(this, false).execute();
    }

    /**
     * Treats defaultValue as the gender. "Male" shows the boy avatar for self and the girl avatar
     * for the partner, and any other value shows the reverse. A partner whose value exactly
     * matches self's "Male" or "Female" is dropped and the partner view is refreshed, so a couple
     * always has opposite values.
     */
    public final void refreshProfileViews() {
        if (selfProfile.defaultValue.equals("Male")) {
            selfPic.setImageResource(R.drawable.boy_ac);
            partnerPic.setImageResource(R.drawable.girl_ac);
            if (partnerProfile != null && partnerProfile.defaultValue.equals("Male")) {
                partnerProfile = null;
                updatePartnerView();
            }
        } else {
            selfPic.setImageResource(R.drawable.girl_ac);
            partnerPic.setImageResource(R.drawable.boy_ac);
            if (partnerProfile != null && partnerProfile.defaultValue.equals("Female")) {
                partnerProfile = null;
                updatePartnerView();
            }
        }
        selfName.setText(selfProfile.userName);
        selfDob.setText(selfProfile.userDob);
        selfTob.setText(selfProfile.userTob);
        selfPlace.setText(selfProfile.userPlace);
    }

    /**
     * Builds one DraneliaRequest from either the panel ticks or the fixed default flags. It copies
     * that request's fields into the birth-chart JSON for the self profile, merges in the
     * partner's JSON for occasion 23, and starts the subscription check with the result.
     */
    public final void requestDranelia(Date strDate) {
        // The date goes through sdf.format so that AppUtils.splitDate always receives dd-MM-yyyy
        // text, whatever Date came in.
        String[] arr = AppUtils.splitDate(sdf.format(strDate));
        // The start time is always fixed at 00:00, so the hour and minute parts come from
        // midnight.
        String[] arr2 = AppUtils.splitTime("00:00");
        ArrayList<DraneliaRequest> apiCall = new ArrayList<>();
        List<String> list = new ArrayList<>();
        if (selfSettings) {
            // only the option rows carry a value, headers are skipped
            for (int i = 0; i < draneliaListAdapter.items.size(); i++) {
                // The constructor below reads list.get(0) to list.get(23), and ten values are
                // appended after the ticks. The option rows must therefore number exactly 14: with
                // fewer, get(23) throws IndexOutOfBoundsException, and with more, every later
                // value shifts one place.
                if (!draneliaListAdapter.items.get(i).isHeader())
                    list.add(Boolean.toString(draneliaListAdapter.items.get(i).isChecked()));
            }
            list.add(Boolean.toString(selfSelected));
            list.add(arr[0]);
            list.add(arr[1]);
            list.add(arr[2]);
            list.add(arr2[0]);
            list.add(arr2[1]);
            list.add(occasionId);
            list.add(dayCount);
            // The fixed "20" goes in the ninth slot of this value block, and occasionId appears
            // both seventh and tenth.
            list.add("20");
            list.add(occasionId);

            apiCall.add(new DraneliaRequest(list.get(0), list.get(1), list.get(2), list.get(3), list.get(4), list.get(5),
                    list.get(6), list.get(7), list.get(8), list.get(9), list.get(10), list.get(11), list.get(12),
                    list.get(13), list.get(14), list.get(15), list.get(16), list.get(17), list.get(18), list.get(19),
                    list.get(20), list.get(21), list.get(22), list.get(23)
            ));
        } else {
            list.add(Boolean.toString(selfSelected));
            list.add(arr[0]);
            list.add(arr[1]);
            list.add(arr[2]);
            list.add(arr2[0]);
            list.add(arr2[1]);
            list.add(occasionId);
            list.add(dayCount);
            list.add("20");
            list.add(occasionId);

            // These 14 fixed flags are four time periods, seven weekdays and three astro times.
            // Here the first two time periods are on, the weekdays at positions 2 and 6 are off,
            // and the first astro time is off. The ten collected values then fill positions 14 to
            // 23.
            apiCall.add(new DraneliaRequest("true", "true", "false", "false", "true", "true", "false", "true", "true", "true",
                    "false", "false", "true", "true", list.get(0), list.get(1), list.get(2), list.get(3), list.get(4),
                    list.get(5), list.get(6), list.get(7), list.get(8), list.get(9)
            ));
        }
        // Opens a new dialog through showProgress and replaces the stored reference, so
        // dismissProgress can close only the latest dialog.
        showProgress(appContext);
        // Falls back to the current user when no self profile is set. The birth chart below is
        // always built for this user.
        NotificationRecord user = selfProfile == null ? AppUtils.getCurrentUser(appContext) : selfProfile;
        // The result is true by default. Only occasion 23 sets it false, which switches the
        // payload to the merged form.
        boolean gotoInput = Integer.parseInt("1") == 1;
        String draneliaJson = "";
        String consultantId;
        if (Integer.parseInt(occasionId) == 23) {
            // Occasion 23 needs a partner; generateDranelia does not reach here for 23 while
            // partnerProfile is null.
            consultantId = partnerProfile.userPlaceJson;
            gotoInput = Integer.parseInt("0") == 1;
        } else {
            consultantId = "";
        }
        // The result is parsed as JSON straight away, so an invalid string here leads to the catch
        // below.
        String placeDetail = AppUtils.buildBirthChartJson(appContext, "Muhurtham", user.userDob, user.userTob, false, user);
        try {
            JSONObject json = new JSONObject(placeDetail);
            // JSONObject.put replaces any key of the same name from the base chart JSON, so these
            // request fields take priority over it.
            json.put("f", "JSON");

            json.put("SunriseToMidnoon", apiCall.get(0).sunriseToMidnoon);
            json.put("MidNoonToSunset", apiCall.get(0).midNoonToSunset);
            json.put("SunsetToMidNight", apiCall.get(0).sunsetToMidNight);
            json.put("MidNightToSunRise", apiCall.get(0).midNightToSunRise);
            json.put("Sunday", apiCall.get(0).sunday);
            json.put("Monday", apiCall.get(0).monday);
            json.put("TuesDay", apiCall.get(0).tuesday);
            json.put("Wednesday", apiCall.get(0).wednesday);
            json.put("ThursDay", apiCall.get(0).thursday);
            json.put("Friday", apiCall.get(0).friday);
            json.put("Saturday", apiCall.get(0).saturday);
            json.put("RahuKala", apiCall.get(0).rahuKala);
            json.put("GulikaKala", apiCall.get(0).gulikaKala);
            json.put("YamakantaKala", apiCall.get(0).yamakantaKala);
            json.put("UseBirthData", apiCall.get(0).useBirthData);

            json.put("Muhurthaday", apiCall.get(0).draneliaDay);
            json.put("MuhootrhaType", apiCall.get(0).draneliaType);
            json.put("DraneliaMonth", apiCall.get(0).draneliaMonth);
            json.put("DraneliaYear", apiCall.get(0).draneliaYear);
            json.put("DraneliaHour", apiCall.get(0).draneliaHour);
            json.put("DraneliaMinute", apiCall.get(0).draneliaMinute);
            json.put("Days", apiCall.get(0).days);
            json.put("Interval", apiCall.get(0).interval);
            json.put("Occasion", apiCall.get(0).occasion);

            // Adds the app-wide language tag, so the payload follows the current UI language.
            json.put("language", AppState.languageTag);
            // When gotoInput is false, which happens only for occasion 23, the payload is the
            // merge of the partner JSON and this object. Otherwise it is this object alone.
            if (!gotoInput) {
                draneliaJson = AppUtils.mergeChartJson(consultantId, json);
            } else {
                draneliaJson = json.toString();
            }
        } catch (Exception e) {
            // If building the JSON fails, draneliaJson stays empty and that empty payload is still
            // passed on to the subscription check.
            e.printStackTrace();
        }
        requestPayload = draneliaJson;
        // The callback receives the fragment and the request list built above, so it can reach
        // both when the check completes.
        new SubscriptionChecker(new DraneliaResultCallback(this, apiCall)).checkSubscription(requestPayload, appContext);

    }

    /**
     * Opens a future-only date picker seeded from the field. For text like "05-03-yyyy" it passes
     * the year part, then 3 - 1 = 2 as the month, then 5 as the day. The month is reduced by one
     * for the picker.
     */
    public final void pickDate(TextView tvDate) {
        if (tvDate.getText().toString().equals(getResources().getString(R.string.blankdata)) ||
                tvDate.getText().toString().equals("")) {
            String[] arr = AppUtils.getTodayDate().split("-");
            AppUtils.showFutureDatePicker(Integer.valueOf(arr[2]), Integer.valueOf(arr[1]) - 1, Integer.valueOf(arr[0]), appContext);
        } else {
            try {
                String[] arr;
                // The field to read is chosen by activeDateField rather than by tvDate. The two
                // agree because onClick sets activeDateField before it calls here.
                if (activeDateField == 0) {
                    arr = fromDate.getText().toString().split("-");
                } else {
                    arr = toDate.getText().toString().split("-");
                }
                AppUtils.showFutureDatePicker(Integer.valueOf(arr[2]), Integer.valueOf(arr[1]) - 1, Integer.valueOf(arr[0]), appContext);
            } catch (Exception e) {
                // Text that does not split into three numeric parts resets the field to blank, and
                // no picker opens.
                tvDate.setText(getResources().getString(R.string.blankdata));
            }
        }
    }

    /**
     * 0 means the from field and 1 means the to field. It is static, so it is shared by every
     * instance.
     */
    public static int activeDateField = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.muhurthafrom: {
                activeDateField = 0;
                pickDate(fromDate);
                break;
            }
            case R.id.muhurthato: {
                activeDateField = 1;
                pickDate(toDate);
                break;
            }
            case R.id.btngetmuhurtha: {
                // The network check comes first, so the analytics event and the request both
                // happen only when a connection exists.
                if (AppUtils.isNetworkConnected(appContext)) {
                    AnalyticsTracker.trackButtonAction(appContext, "Get Dranelia", "Dranelia", "Dranelia reports", "N/A");
                    generateDranelia();
                } else {
                    AppUtils.showCustomToast(activity, getDranelia, appContext.getResources().getString(R.string.snackbar_text));
                }
                break;
            }

            case R.id.iv_dranelia_settings: {
                if (showRecycler) {
                    // Collapsing only hides the panel. The items, the adapter and selfSettings
                    // stay as they are, so the ticks still apply to later requests.
                    recyclerView.setVisibility(View.GONE);
                    arrow.setRotation(270);
                    showRecycler = false;
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.requestFocus();
                    arrow.setRotation(90);
                    showRecycler = true;
                    // Starting ticks: the first two time periods are on; Tuesday-position index 2
                    // and index 6 of the weekdays are off; the first astro time is off. These must
                    // match the fixed flags in requestDranelia.
                    String[] timePeriodArray = getResources().getStringArray(R.array.timePeriodArray);
                    String[] weekDayArray = getResources().getStringArray(R.array.weekDayArray);
                    String[] astroTimeArray = getResources().getStringArray(R.array.astroTimeArray);
                    String[] headers = {getResources().getString(R.string.str_time_period),
                            getResources().getString(R.string.str_week_day),
                            getResources().getString(R.string.str_astro_time)};
                    // Opening the panel always clears and rebuilds the list, so any ticks changed
                    // earlier go back to the defaults and a new adapter replaces the old one.
                    items.clear();
                    SettingsHeader header = new SettingsHeader();
                    header.title = headers[0];
                    items.add(header);
                    // Each section is a SettingsHeader followed by one SettingsOption per array
                    // entry. In requestDranelia, only the options are turned into request values.
                    for (int i = 0; i < timePeriodArray.length; i++) {
                        SettingsOption option = new SettingsOption();
                        option.title = timePeriodArray[i];
                        if (i == 0 || i == 1) {
                            option.checked = true;
                        } else {
                            option.checked = false;
                        }
                        items.add(option);
                    }

                    header = new SettingsHeader();
                    header.title = headers[1];
                    items.add(header);
                    for (int i = 0; i < weekDayArray.length; i++) {
                        SettingsOption option = new SettingsOption();
                        option.title = weekDayArray[i];
                        if (i == 2 || i == 6) {
                            option.checked = false;
                        } else {
                            option.checked = true;
                        }
                        items.add(option);
                    }

                    header = new SettingsHeader();
                    header.title = headers[2];
                    items.add(header);
                    for (int i = 0; i < astroTimeArray.length; i++) {
                        SettingsOption option = new SettingsOption();
                        option.title = astroTimeArray[i];
                        if (i == 0) {
                            option.checked = false;
                        } else {
                            option.checked = true;
                        }
                        items.add(option);
                    }
                    draneliaListAdapter = new DraneliaListAdapter(appContext, items);
                    recyclerView.setAdapter(draneliaListAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));
                    // From now on requestDranelia takes the flags from this adapter instead of the
                    // fixed defaults.
                    selfSettings = true;

                    Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.slide_up);
                    recyclerView.startAnimation(animation);
                    // smoothScroll back to the first item
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // This local variable refers to the same RecyclerView as the field. The layout
                    // manager was set just above, so the cast and the smooth scroll to position 0
                    // can both run.
                    RecyclerView recyclerView = this.recyclerView;
                    RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
                    smoothScroller.setTargetPosition(0);
                    manager.startSmoothScroll(smoothScroller);
                }

                break;
            }

            case R.id.chooseprofile1: {

                AppConstants.pendingText = "Self";
                // Asks the add-profile screen for the gender opposite the partner: a "Male"
                // partner gives "Female", any other partner value gives "Male", and no partner
                // gives "". AppConstants.pendingText records which slot, "Self" or "Partner", the
                // new profile is for.
                openAddProfile(partnerProfile != null ? partnerProfile.defaultValue.equals("Male") ? "Female" : "Male" : "");

                break;
            }

            case R.id.chooseprofile2: {
                AppConstants.pendingText = "Partner";
                // Mirrors the self case: the required gender is the opposite of selfProfile, or ""
                // when there is no self profile.
                openAddProfile(selfProfile != null ? selfProfile.defaultValue.equals("Male") ? "Female" : "Male" : "");

                break;
            }

            case R.id.tap_to_parner: {
                // The partner list shows only the opposite gender. A self value other than "Male"
                // gets the male list.
                if (selfProfile.defaultValue.equals("Male")) {
                    showProfileList(FEMALE_PROFILES);
                } else {
                    showProfileList(MALE_PROFILES);
                }
                AnalyticsTracker.trackButtonAction(appContext, "Choose Profile", "Couple's Horoscope", "N/A", "N/A");
                break;
            }

            case R.id.tap_to_profile: {
                // The self picker lists every profile, whatever the gender.
                showProfileList(ALL_PROFILES);
                AnalyticsTracker.trackButtonAction(appContext, "Choose Profile", "Couple's Horoscope", "N/A", "N/A");
                break;
            }
        }
    }

    /**
     * Opens UserAddNew with "Dranelia" as the source and the required gender, which may be empty.
     */
    public final void openAddProfile(String from) {
        Intent intent = new Intent(appContext, UserAddNew.class);
        intent.putExtra("from", "Dranelia");
        intent.putExtra("required", from);
        startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means the host's earlier menu items are removed, so only this fragment's
        // menu is shown.
        menu.clear();
        inflater.inflate(R.menu.activity_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.settings: {
                Intent intent = new Intent(appContext, DraneliaSettingsActivity.class);
                appContext.startActivity(intent);
                return true;
            }
            case R.id.history: {
                Intent intent = new Intent(appContext, DraneliaListActivity.class);
                appContext.startActivity(intent);
                return true;
            }


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. All view lookups and listeners are set up in onViewCreated.
        return inflater.inflate(R.layout.dranelia_fragment, container, false);
    }

    /**
     * The checks run in this order: anonymous Firebase user, blank dates, occasion 23 without a
     * partner, and end date before start date. Only after all of them pass does it compute
     * dayCount and call requestDranelia. Any exception, such as a ParseException or a
     * NumberFormatException from occasionId, ends in the empty outer catch with nothing shown.
     */
    public void generateDranelia() {
        try {
            // The tag "draneliaData" is the value onActivityResult compares with
            // AppConstants.cachedHoroscope to decide whether to resume here.
            if (FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                handleAnonymousLogin = new HandleAnonymousLogin(appContext);
                AppUtils.showGoogleSignInDialog(appContext, handleAnonymousLogin, "draneliaData");
            } else {
                if (fromDate.getText().toString().equals("") || toDate.getText().toString().equals("") ||
                        fromDate.getText().toString().equals(appContext.getResources().getString(R.string.blankdata))
                        || toDate.getText().toString().equals(appContext.getResources().getString(R.string.blankdata))) {
                    AppUtils.showCustomToast(activity, getDranelia, appContext.getResources().getString(R.string.str_validation));
                } else {
                    Date strDate = sdf.parse(fromDate.getText().toString());
                    Date endDate = sdf.parse(toDate.getText().toString());
                    // The partner rule is checked before date order. For occasion 23 without a
                    // partner, the partner block is revealed and no request is sent.
                    if (Integer.parseInt(occasionId) == 23 && partnerProfile == null) {
                        AppUtils.showCustomToast(activity, getDranelia, appContext.getResources().getString(R.string.str_proceed_with_partner));
                        partnerView.setVisibility(View.VISIBLE);
                        marriageIcon.setVisibility(View.VISIBLE);
                    } else if (endDate.before(strDate)) {
                        AppUtils.showCustomToast(activity, getDranelia, appContext.getResources().getString(R.string.datewarning));
                        toDate.setText(appContext.getResources().getString(R.string.blankdata));
                    } else {
                        try {

                            Date dateBefore = sdf.parse(fromDate.getText().toString());
                            Date dateAfter = sdf.parse(toDate.getText().toString());
                            long difference = dateAfter.getTime() - dateBefore.getTime();
                            // TimeUnit.DAYS.convert truncates, so any leftover part of a day is
                            // dropped from the count.
                            dayCount = Long.toString(TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
                            requestDranelia(dateBefore);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Google sign-in result
        if (requestCode == 9001) {
            // Results are handled only when the cached tag matches the one passed to
            // showGoogleSignInDialog in generateDranelia.
            if (AppConstants.cachedHoroscope.equals("draneliaData")) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                if (result.isSuccess()) {
                    final GoogleSignInAccount acct = result.getSignInAccount();
                    if (acct != null) {
                        // Reuses the dialog shared in AppUtils. A new one is created and stored
                        // there only when none is showing, so signInWithGoogle always receives a
                        // dialog.
                        if (AppUtils.progressDialog == null) {
                            AppUtils.initProgressDialog(appContext);
                        }
                        if (!AppUtils.progressDialog.isShowing()) {
                            ProgressDialog progressDialog;
                            progressDialog = ProgressDialog.show(appContext, null, appContext.getResources().getString(R.string.please_wait), false, true);
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            AppUtils.progressDialog = progressDialog;
                        }

                        SignInHelper signInHelper = new SignInHelper(new SignInHelper.AuthCallback() {
                            @Override
                            public void onResult(String result) {
                                // Whatever result string arrives, generateDranelia runs again from
                                // the top, including its sign-in check.
                                generateDranelia();
                            }
                        }, activity);
                        signInHelper.signInWithGoogle(acct, AppUtils.progressDialog);
                    }
                } else {
                    // On a failed sign-in, any shared dialog that is still showing is dismissed.
                    if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload runs only when loadedProfiles holds at least one profile. A null or empty
        // list skips it.
        if (loadedProfiles != null && loadedProfiles.size() > 0) {
            new DraneliaLoadTask(this, true).execute();
        }
    }

    /**
     * A null partner shows the tap-to-select overlay and leaves the old partner text as it is. A
     * set partner hides the overlay and fills in the four text fields.
     */
    public final void updatePartnerView() {
        if (partnerProfile == null) {
            selectProfile.setVisibility(View.VISIBLE);
        } else {
            selectProfile.setVisibility(View.GONE);
            partnerName.setText(partnerProfile.userName);
            partnerDob.setText(partnerProfile.userDob);
            partnerTob.setText(partnerProfile.userTob);
            partnerPlace.setText(partnerProfile.userPlace);
        }
    }

    /**
     * The database query runs on a background thread between showing and dismissing a progress
     * dialog. The result then fills a bottom sheet, either with the list or with an empty-state
     * layout.
     */
    public final void showProfileList(int selectedProfile) { // selected profile ,0=all, 1=male, 2=female
        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress(appContext);
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                DailyHoroscopeDatabase dailyHoroscopeDatabase = new DailyHoroscopeDatabase(appContext);
                switch (selectedProfile) {
                    case 0: {
                        // A selectedProfile outside 0 to 2 matches no case, so the previous
                        // contents of profileList are returned unchanged.
                        profileList = dailyHoroscopeDatabase.getAllUsers();
                        break;
                    }
                    case 1: {
                        profileList = dailyHoroscopeDatabase.getUsersByGender("Male");
                        break;
                    }
                    case 2: {
                        profileList = dailyHoroscopeDatabase.getUsersByGender("Female");
                        break;
                    }
                }
                return profileList;
            }

            @Override
            protected void onPostExecute(Object o) {
                // The background result is cast back to a list of profiles. It is the same object
                // as the profileList field.
                List<NotificationRecord> profileList = (List<NotificationRecord>) o;
                super.onPostExecute(profileList);
                dismissProgress();
                final BottomSheetDialog dialog = new BottomSheetDialog(
                        appContext, R.style.BottomSheetDialogTheme);
                View view = LayoutInflater.from(appContext).inflate(R.layout.profilelist_layout, null);
                FrameLayout nodataLayout = view.findViewById(R.id.nodataLayout);
                Button addnew = view.findViewById(R.id.addnew);
                RecyclerView recycler_profile = view.findViewById(R.id.recycler_profile);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(appContext);
                recycler_profile.addItemDecoration(new DividerItemDecoration(recycler_profile.getContext(), 1));
                recycler_profile.setLayoutManager(mLayoutManager);
                recycler_profile.setHasFixedSize(true);
                // selectedProfile becomes the holder's viewPosition. ALL_PROFILES, which is 0,
                // therefore routes a new profile to the self slot, and the male or female lists
                // route it to the partner slot.
                addnew.setOnClickListener(new GenderOptionClickListener(new GenderOptionHolder(selectedProfile, DraneliaFragment.this), dialog));
                // An empty list shows the no-data layout instead of the list, but the add-new
                // button is wired up in both cases.
                if (profileList.size() == 0) {
                    nodataLayout.setVisibility(View.VISIBLE);
                    recycler_profile.setVisibility(View.GONE);
                } else {
                    nodataLayout.setVisibility(View.GONE);
                    recycler_profile.setVisibility(View.VISIBLE);
                    // The adapter gets this fragment, the dialog and the profile type, so a tapped
                    // row can reach all three.
                    recycler_profile.setAdapter(new ProfileAdapter(appContext, profileList, DraneliaFragment.this, dialog, selectedProfile));
                }
                dialog.setContentView(view);
                dialog.show();
            }
        }.execute();

    }

    public ProgressDialog progressDialog;

    public void showProgress(Context context) {
        // The dialog built on this line is replaced by the one ProgressDialog.show returns on the
        // next line, so only the shown dialog is kept in the field.
        progressDialog = new ProgressDialog(context);
        progressDialog = ProgressDialog.show(context, null, context.getResources().getString(R.string.please_wait), false, true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Dismisses only the dialog last stored by showProgress. Exceptions from dismissing it are
     * caught and printed.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ImageView marriageIcon;
    public LinearLayout partnerView;

    /**
     * These values match the cases 0, 1 and 2 in showProfileList and the viewPosition rule of
     * GenderOptionHolder.
     */
    public int ALL_PROFILES = 0;
    public int MALE_PROFILES = 1;
    public int FEMALE_PROFILES = 2;
    public LinearLayout tapToPartner, tapToProfile;

    /**
     * onResume reloads through DraneliaLoadTask only while this list is non-null and non-empty.
     */
    public List<NotificationRecord> loadedProfiles;

    /** The picker the add-new tap came from: position 0 picks the self profile, any other the partner's. */
    public static final class GenderOptionHolder {
        /**
         * Holds the profile type passed to showProfileList: 0 for all profiles, 1 for male and 2
         * for female.
         */
        public final int viewPosition;
        public final DraneliaFragment fragment;

        public GenderOptionHolder(int viewPosition, DraneliaFragment fragment) {
            this.viewPosition = viewPosition;
            this.fragment = fragment;
        }
    }
}
