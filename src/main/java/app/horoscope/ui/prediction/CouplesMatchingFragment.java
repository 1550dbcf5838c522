/*
 * Lets the user pick their own birth profile and a partner of the opposite gender, then fetches a
 * compatibility result or opens a couples report for the pair, optionally sending the request to
 * the cart instead. Profile pickers read all users from the local database on a background task,
 * keep the full list in the static profileList and show the matching records in a bottom sheet.
 * selectProfile fills the side named by AppConstants.pendingText. Each side's view refresh calls
 * fillBirthData, which keeps one male and one female birth JSON that buildRequestJson merges with
 * the report fields. Anonymous Firebase users go through Google sign-in first, and
 * onActivityResult resumes the action saved in pendingAction. isMenuVisible, set by lifecycle and
 * menu-visibility callbacks, decides whether progress dialogs and the picker sheet appear.
 */
package app.horoscope.ui.prediction;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.HoroscopeFetcher;
import app.account.auth.SignInHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.CartStore;
import app.analytics.Stopwatch;
import app.banners.pager.ProfileSelectAdapter;
import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.util.AppConstants;
import app.util.AppUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.alvorio.dailyhoroscope.data.components.CircleImageView;
import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.compatibility.CompatibilityWebView;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.dailyhoroscope.view.prediction.activity.CartActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.CouplesReportActivity;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.auth.FirebaseAuth;

import androidx.appcompat.app.AppCompatActivity;
import app.prefs.Prefs;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Couples matching fragment for selecting partner profiles and viewing compatibility reports.
 *
 * <p>Allows users to select self and partner profiles, choose chart styles and languages,
 * and view compatibility and couples reports.
 */
public class CouplesMatchingFragment extends Fragment implements View.OnClickListener
{
    /** Reference to the current activity for UI operations. */
    public AppCompatActivity activity;
    
    /** Progress dialog for loading indicators. */
    public ProgressDialog progressDialog;
    
    /** Static instance reference for quick access. */
    public static CouplesMatchingFragment instance;

    /** Static cached profile list. */
    public static List<NotificationRecord> profileList;
    
    /** List of profiles shown in the profile picker. */
    public List<NotificationRecord> profiles;
    
    /** Complete list of all available profiles. */
    public List<NotificationRecord> allProfiles;

    /** Current user's profile record. */
    public NotificationRecord selfProfile;
    
    /** Partner's profile record. */
    public NotificationRecord partnerProfile = null;

    /** Android context for resources and UI operations. */
    public Context context;
    
    /** Source type identifier from cart (if applicable). */
    public static String sourceType = "";

    /** Pending cart JSON string (if applicable). */
    public static String pendingCartJson = "";

    /** Formatter for 24-hour time format. */
    public SimpleDateFormat timeFormat24 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    
    /** Formatter for 12-hour time format. */
    public SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    
    /** Image views for self and partner profile pictures. */
    public CircleImageView selfPic, partnerPic;
    
    /** Text views for self profile details. */
    public TextView selfName, selfDob, selfTob, selfPlace;
    
    /** Text views for partner profile details. */
    public TextView partnerName, partnerDob, partnerTob, partnerPlace;

    /** Frame layout for tap-to-select partner section. */
    public FrameLayout tapToSelectLayout;
    
    /** Linear layout holder for partner selection section. */
    public LinearLayout partnerHolder;

    /** Spinner for selecting chart style. */
    public Spinner chartStyleSpinner,/** Spinner for selecting report language. */ languageSpinner;
    
    /** Button for couples horoscope. */
    public Button coupleHoroButton,/** Button for compatibility report. */ compatibilityButton;

    /** JSON object for male birth details. */
    public JSONObject maleBirthJson;
    
    /** JSON object for female birth details. */
    public JSONObject femaleBirthJson;

    /** Index code identifying the self profile when filling birth data. */
    public int selfCode = 0;
    
    /** Pending action code (0 for couples report, 1 for compatibility). */
    public int pendingAction = 0;

    /** Selected report porutham type code. */
    public int reportPorutham = 0;
    
    /** Selected match porutham type code. Default is 2. */
    public int matchPorutham = 2;

    /** Selected report language. */
    public String language = "English";
    
    /** Initial of a gender (M/F) for API requests. */
    public String genderInitial = "";
    
    /** JSON request string for API calls. */
    public String  requestJson = "";

    /** Porutham type codes matching the chart style options. */
    public String styleCodeA = "1", styleCodeB = "2", styleCodeC = "3", styleCodeD = "4";

    /** Profile indexes and pending cart details stored as strings. */
    public String selfProfileIndexText = "", partnerProfileIndexText = "", productId = "", sku = "", reportLanguage = "", poruthamType = "";

    /** Stopwatch for tracking screen time. */
    public Stopwatch screenTimeTracker = new Stopwatch(new Handler());
    
    /** Profile index for self profile. */
    public static String selfProfileIndex = "";
    
    /** Profile index for partner profile. */
    public static String partnerProfileIndex = "";
    
    /** Flag to track menu visibility state. */
    public boolean isMenuVisible = false;

    /**
     * Reloads the profiles when some were already loaded.
     */
    public void reloadProfiles() {

        // Only reloads when allProfiles already holds records; with it null or empty nothing runs.
        // ProfileLoadTask gets true here, while onViewCreated starts it with false.
        if(allProfiles!=null && allProfiles.size()>0) {
            new ProfileLoadTask(this,true).execute();
        }
    }

    /**
     * Loads profiles for the picker based on filtering criteria.
     * Used for both self and partner profile selection.
     * 
     * @param filterType Filter type (0=All, 1=Male, 2=Female)
     */
    public final void loadProfilesForPicker(final int filterType) {
        // The database read runs in doInBackground, off the main thread; the sheet is built in
        // onPostExecute on the main thread, after closing the progress dialog opened in
        // onPreExecute.
        new AsyncTask<Void, Void, List<NotificationRecord>>() {
            @Override
            protected List<NotificationRecord> doInBackground(Void... voids) {
                // A new database helper is created on each load, and getAllUsers runs on the
                // background thread.
                DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(context);
                List<NotificationRecord> allUsers = db.getAllUsers();
                // The unfiltered list goes into the static profileList, so indexOfProfile returns
                // positions in the full user list, not in the filtered list shown by the picker.
                profileList = allUsers;

                // Apply filtering based on type
                switch (filterType) {
                    // A filterType other than 0, 1 or 2 matches no case, so profiles keeps
                    // whatever list it held before and that list is returned.
                    case 0:
                        // Self selection - show all profiles
                        profiles = allUsers;
                        break;
                    case 1:
                        // Partner selection for female self - show male profiles
                        profiles = CouplesMatchingFragment.filterByGender(CouplesMatchingFragment.this, allUsers,"Male");
                        break;
                    case 2:
                        // Partner selection for male self - show female profiles
                        profiles = CouplesMatchingFragment.filterByGender(CouplesMatchingFragment.this, allUsers,"Female");
                        break;
                }

                return profiles;
            }

            @Override
            protected void onPostExecute(List<NotificationRecord> filteredProfiles) {
                super.onPostExecute(filteredProfiles);
                // Dismissed before the visibility check, so the progress dialog closes even when
                // no sheet is shown.
                dismissProgress();
                // Any exception while building or showing the sheet is swallowed, and no sheet
                // appears.
                try {
                    // If the fragment was paused or hidden while loading, isMenuVisible is false
                    // and no sheet is shown; the loaded list stays in profiles.
                    if (isMenuVisible) {
                        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);

                        View layout = LayoutInflater.from(context).inflate(R.layout.profilelist_layout, null);
                        FrameLayout nodataLayout = layout.findViewById(R.id.nodataLayout);
                        Button addNewBtn = layout.findViewById(R.id.addnew);
                        RecyclerView recyclerProfile = layout.findViewById(R.id.recycler_profile);

                        // Setup RecyclerView
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerProfile.getContext(), LinearLayoutManager.VERTICAL);

                        recyclerProfile.addItemDecoration(dividerItemDecoration);
                        recyclerProfile.setLayoutManager(layoutManager);
                        recyclerProfile.setHasFixedSize(true);

                        // The same filterType is wrapped in a Choice with this fragment and
                        // handed, with the dialog, to the Add New button's listener.
                        addNewBtn.setOnClickListener(new PartnerChoiceClickListener(new Choice(filterType, CouplesMatchingFragment.this),dialog));


                        // An empty result, for example when no stored profile has the required
                        // gender, shows the no-data layout instead of an empty list.
                        if (filteredProfiles.size() == 0) {
                            nodataLayout.setVisibility(View.VISIBLE);
                            recyclerProfile.setVisibility(View.GONE);
                        } else {
                            nodataLayout.setVisibility(View.GONE);
                            recyclerProfile.setVisibility(View.VISIBLE);
                            // The adapter receives the dialog and filterType as well as the
                            // filtered records and this fragment.
                            ProfileSelectAdapter adapter = new ProfileSelectAdapter(context, filteredProfiles, CouplesMatchingFragment.this,dialog,filterType);
                            recyclerProfile.setAdapter(adapter);
                        }

                        // Show dialog
                        dialog.setContentView(layout);
                        dialog.show();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Progress is shown only while the fragment is visible, the same condition under
                // which onPostExecute builds the sheet.
                if(isMenuVisible) {
                    showProgress(context);
                }
            }
        }.execute();
    }

    /**
     * Selects a profile and updates the appropriate view.
     * 
     * @param instance The fragment showing the profiles
     * @param profile The selected profile
     */
    public static void selectProfile(CouplesMatchingFragment instance, NotificationRecord profile) {
        // pendingText is a shared static that onClick sets to "Self" or "Partner"; "Self" fills
        // the self side, any other non-empty value fills the partner side, and null or empty fills
        // neither.
        String pendingText = app.util.AppConstants.pendingText;
        
        if (pendingText != null && pendingText.equals("Self")) {
            instance.selfProfile = profile;
            // updateSelfView may also clear a partner of the same gender before the self index is
            // stored.
            instance.updateSelfView();
            // The index is looked up in the static profileList from the last picker load; a
            // profile not found there gives an empty string, which later callers treat as unknown
            // and look up again.
            instance.selfProfileIndex = instance.indexOfProfile(instance.selfProfile);
        } else if (pendingText != null && !pendingText.equals("")) {
            instance.partnerProfile = profile;
            instance.updatePartnerView();
            instance.partnerProfileIndex = instance.indexOfProfile(instance.partnerProfile);
        }
        
        // Clear pending state after selection
        app.util.AppConstants.pendingText = "";
    }
    /**
     * Returns a new list of the records whose defaultValue equals the given string exactly,
     * keeping their original order; the fragment argument is not read. An empty input gives an
     * empty list, and a record with a null defaultValue throws.
     */
    public static List<NotificationRecord> filterByGender(CouplesMatchingFragment fragment, List<NotificationRecord> allProfiles, String string)
    {
        List<NotificationRecord> males=new ArrayList<>();
        males.clear();
        if(allProfiles.size()>0) {
            for(int i=0;i<allProfiles.size();i++) {
                NotificationRecord p=allProfiles.get(i);
                if(p.defaultValue.equals(string)) {
                    males.add(p);
                }
            }
        }
        return males;
    }

    /**
     * Finds the index of a profile in the profile list.
     * 
     * @param profile The profile to find
     * @return Index as string, or empty string if not found
     */
    public final String indexOfProfile(NotificationRecord profile) {
        // Records are compared by their timestamp field and the scan stops at the first match, so
        // a match at position 2 returns "2"; an empty profileList also returns the empty string.
        String index = "";
        for (int i = 0; i < profileList.size(); i++) {
            if (profileList.get(i).timestamp==profile.timestamp) {
                index = String.valueOf(i);
                break;
            }
        }
        return index;
    }
    /**
     * Closes only the dialog kept in progressDialog by showProgress; the shared
     * AppUtils.progressDialog is not touched. Any error while dismissing is printed and ignored.
     */
    public void  dismissProgress() {
        try {
        if (progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats time from 24-hour to 12-hour format.
     * 
     * @param time Time string in HH:mm format
     * @return Formatted time string in hh:mm a format
     */
    public final String formatTime(String time) {
        String newTime = "";
        try {
            // An empty time returns the empty string without parsing; otherwise "14:30" becomes
            // "02:30 PM". A string that does not parse as HH:mm prints the error and also returns
            // the empty string, while a null time throws because only ParseException is caught.
            if (!time.equals("")) {
                Date _24HourDt = timeFormat24.parse(time);
                newTime = (timeFormat12.format(_24HourDt));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newTime;
    }

    /**
     * Builds JSON request object for API calls.
     * 
     * @param str Report type string ("CU" for couples report, otherwise compatibility)
     * @return JSON object with request parameters
     */
    public final JSONObject buildRequestJson(String str) {
        JSONObject json = null;

        // Any failure, including a side whose birth JSON was never built, is swallowed, so the
        // returned object may hold only the keys put before the failure.
        try {
            json = new JSONObject();
            // CU requests carry the self gender initial and reportPorutham with the fixed language
            // "ENG"; every other value uses matchPorutham and the first three letters of language
            // upper-cased, so "English" gives "ENG".
            if (str.equals("CU")) {
                json.put("reportrequestby", genderInitial);
                json.put("poruthamType", reportPorutham);
                json.put("language", "ENG");
            } else {
                json.put("poruthamType", matchPorutham);
                json.put("language", language.substring(0, 3).toUpperCase(Locale.ENGLISH));
            }

            // Birth keys from both sides are copied flat into one object; male keys start with B
            // and female keys with G, so neither side overwrites the other or the report fields.
            Iterator<String> keysMale = maleBirthJson.keys();
            Iterator<String> keysFemale = femaleBirthJson.keys();

            while (keysMale.hasNext()) {
                String key = keysMale.next();
                json.put(key, maleBirthJson.get(key));
            }
            while (keysFemale.hasNext()) {
                String key = keysFemale.next();
                json.put(key, femaleBirthJson.get(key));
            }
        } catch (Exception ignore) {}

        return json;
    }

    /**
     * Handles Google sign-in result from activity.
     * 
     * @param requestCode Request code from activity result
     * @param resultCode Result code from activity result
     * @param data Intent containing sign-in result
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Google sign-in result with request code 9001 is handled, and only while
        // AppConstants.cachedHoroscope is "couplesHoroscope", the same tag string this fragment
        // passes to showGoogleSignInDialog.
        if (requestCode == 9001 && AppConstants.cachedHoroscope.equals("couplesHoroscope")) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Google Sign In was successful
                GoogleSignInAccount account = result.getSignInAccount();
                if (account != null) {
                    // The shared AppUtils dialog is created if missing and replaced by a new
                    // visible one if not showing, so SignInHelper always receives a dialog.
                    if (AppUtils.progressDialog==null) {
                        AppUtils.initProgressDialog(context);
                    }
                    if (!AppUtils.progressDialog.isShowing()) {
                        ProgressDialog dialog = ProgressDialog.show(context, null, context.getResources().getString(R.string.please_wait), false, true);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        AppUtils.progressDialog = dialog;
                    }
                    // When sign-in reports a result, the action the user first tried resumes:
                    // pendingAction 0 reopens the couples report and any other value the
                    // compatibility check. Both open methods set pendingAction before starting
                    // sign-in.
                    SignInHelper SignInHelper = new SignInHelper(new SignInHelper.AuthCallback() {
                        @Override
                        public void onResult(String fragName) {
                            if (pendingAction == 0) {
                                openCouplesReport();
                            } else {
                                openCompatibility();
                            }
                        }
                    }, activity);
                    // signInWithGoogle receives the account and the shared dialog; the callback
                    // above runs when it reports back.
                    SignInHelper.signInWithGoogle(account, AppUtils.progressDialog);
                }
            } else {
                // A failed sign-in only closes the shared dialog; the pending action is not
                // resumed.
                if (AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing()) {
                    AppUtils.progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both context and activity are kept for the fragment's lifetime; activity stays null when
        // the host is not an AppCompatActivity, and the network, toast and cart callbacks use it.
        this.context=context;

        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
        // The static instance is what setPendingCart returns; it points to the most recently
        // attached fragment.
        instance = this;
    }


    @Override
    public void onClick(View v) {
        // Each case maps one of the views given this listener in onViewCreated to an action; any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.tap_to_profile:
                // Self profile selection - show all profiles
                loadProfilesForPicker(0);
                AnalyticsTracker.trackButtonAction(context, "Choose Profile", "Couple's Horoscope", "N/A", "N/A");
                break;

            // Reads selfProfile.defaultValue directly, so a self profile must be set; a self whose
            // value is anything but "Male" is offered male partners.
            case R.id.tap_to_parner:
                // Partner profile selection - show profiles based on self profile gender
                if (selfProfile.defaultValue.equals("Male")) {
                    // If self is male, show female profiles for partner
                    loadProfilesForPicker(2);
                } else {
                    // If self is female, show male profiles for partner
                    loadProfilesForPicker(1);
                }

                AnalyticsTracker.trackButtonAction(context, "Choose Profile", "Couple's Horoscope", "N/A", "N/A");
                break;

            // pendingText marks the self side as the target for selectProfile.
            case R.id.chooseprofile1:
                // Open add profile for self profile
                AppConstants.pendingText = "Self";

                // Determine gender for add profile form
                String requiredGender;
                // The new profile must be the opposite gender of the chosen partner, so a "Male"
                // partner asks for "Female"; with no partner an empty string is passed.
                if (partnerProfile != null) {
                    requiredGender = partnerProfile.defaultValue.equals("Male") ? "Female" : "Male";
                } else {
                    requiredGender = "";
                }

                openAddProfile(requiredGender);
                break;

            case R.id.chooseprofile2:
                // Open add profile for partner profile
                AppConstants.pendingText = "Partner";

                // Determine gender for add profile form
                String partnerGender;
                // Same rule for the partner form, based on the self profile's gender.
                if (selfProfile != null) {
                    partnerGender = selfProfile.defaultValue.equals("Male") ? "Female" : "Male";
                } else {
                    partnerGender = "";
                }

                openAddProfile(partnerGender);
                break;
            // Both report buttons rely on the sign-in and partner checks inside their open
            // methods.
            case R.id.btngetcompatibility:
                openCompatibility();
                break;
            case R.id.btngetcouplehoro:
                openCouplesReport();
                break;
        }
    }

    /**
     * Opens UserAddNew with from set to "Matching" and the required gender. For an anonymous
     * Firebase user it first sets AppConstants.cachedHoroscope to "matchingProfileAdd", a value
     * different from the "couplesHoroscope" that onActivityResult checks.
     */
    public final void openAddProfile(String requiredGender) {
        // Open add profile form
        AnalyticsTracker.trackButtonAction(context, "Add Profile", "Couple's Horoscope", "UserAddNew", "N/A");

        if (FirebaseAuth.getInstance().getCurrentUser()!=null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
            AppConstants.cachedHoroscope = "matchingProfileAdd";
        }

        Intent intent = new Intent(context, UserAddNew.class);
        intent.putExtra("from", "Matching");
        intent.putExtra("required", requiredGender);
        startActivity(intent);
    }

    /**
     * Only inflates the layout; views are found and wired in onViewCreated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.couples_matching_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the flag cleared, a picker task that finishes later dismisses its progress but
        // shows no sheet.
        isMenuVisible=false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marked invisible while paused so background results open no dialogs.
        isMenuVisible=false;

        // The stopwatch started in onResume supplies the formatted duration logged for this screen
        // view.
        AnalyticsTracker.trackScreenView(
                context,
                "CouplesHoroscopeTab",
                screenTimeTracker.stopAndFormat(),
                "Home Screen"
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        screenTimeTracker.start();
        isMenuVisible = true;
        // reloadProfiles runs only when allProfiles already holds records.
        reloadProfiles();
        // Outside cart mode the compatibility button and the normal couples label are restored,
        // undoing the cart layout that updateSelfView may have applied.
        if (!LauncherActivity.cart) {
            compatibilityButton.setVisibility(View.VISIBLE);
            coupleHoroButton.setText(getResources().getString(R.string.get_couple_horoscope));
        }
    }

    /**
     * The flag set here gates showProgress, the picker's progress dialog and its sheet.
     */
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        isMenuVisible = menuVisible;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Order matters: every view is bound before updateSelfView and updatePartnerView write to
        // them, and updateSelfView runs before the spinners are set up because it fills sku,
        // poruthamType and reportLanguage from a pending cart.
        super.onViewCreated(view, savedInstanceState);

        // Initialize data
        selfProfile = AppUtils.getCurrentUser(context);

        // UI Elements for self
        ImageButton selfPicBtn = view.findViewById(R.id.chooseprofile1);
        ImageButton partnerPicBtn = view.findViewById(R.id.chooseprofile2);
        selfPic = view.findViewById(R.id.selfpic);
        partnerPic = view.findViewById(R.id.nxtprofilepic);

        // Self profile details
        selfName = view.findViewById(R.id.selfname);
        selfDob = view.findViewById(R.id.selfdob);
        selfTob = view.findViewById(R.id.selftob);
        selfPlace = view.findViewById(R.id.selfplace);

        // Partner profile details
        partnerName = view.findViewById(R.id.nxtprofilename);
        partnerDob = view.findViewById(R.id.nxtprofiledob);
        partnerTob = view.findViewById(R.id.nxtprofiletob);
        partnerPlace = view.findViewById(R.id.nxtprofileplace);

        // Buttons
        compatibilityButton = view.findViewById(R.id.btngetcompatibility);
        coupleHoroButton = view.findViewById(R.id.btngetcouplehoro);
        chartStyleSpinner = view.findViewById(R.id.spnChartStyle);
        languageSpinner = view.findViewById(R.id.sprLangStyle);

        tapToSelectLayout = view.findViewById(R.id.taptoselect);
        partnerHolder = view.findViewById(R.id.partnerHolder);
        LinearLayout tapToPartnerLayout=view.findViewById(R.id.tap_to_parner);
        LinearLayout tapToProfileLayout = view.findViewById(R.id.tap_to_profile);

        // One handler, onClick, serves all six views and switches on their ids.
        tapToPartnerLayout.setOnClickListener(this);
        tapToProfileLayout.setOnClickListener(this);
        selfPicBtn.setOnClickListener(this);
        partnerPicBtn.setOnClickListener(this);
        compatibilityButton.setOnClickListener(this);

        coupleHoroButton.setOnClickListener(this);
        // Both lists start empty so indexOfProfile can scan profileList before any picker has
        // loaded.
        profiles = new ArrayList<>();
        profileList=new ArrayList<>();


        // selfProfile comes from AppUtils.getCurrentUser; while partnerProfile is null,
        // updatePartnerView only shows the tap-to-select prompt.
        updateSelfView();
        new ProfileLoadTask(this,false).execute();
        updatePartnerView();

        // Chart styles and languages both come from array resources and share the same spinner
        // text layout.
        ArrayAdapter<CharSequence> chartStyleAdapter = ArrayAdapter.createFromResource(context, R.array.chartstyles, R.layout.horoscope_style_spinner_text_view);
        chartStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        chartStyleSpinner.setAdapter(chartStyleAdapter);
        // A pending cart restores the chart style. For sku "CU" the codes "0" to "3" map to
        // positions 0 to 3; otherwise the order is "2", "3", "4", "1", so poruthamType "1" selects
        // position 3 and "2" selects position 0. No match leaves the default position.
        if (!poruthamType.equals("") && !sku.equals("")) {
            List<String> styleCodes;
            if (sku.equals("CU")) {
                styleCodes = new ArrayList<>(Arrays.asList("0","1","2","3"));
            } else {
                styleCodes = new ArrayList<>(Arrays.asList(styleCodeB, styleCodeC, styleCodeD, styleCodeA));
            }

            for (String code: styleCodes) {
                if(code.equals(poruthamType)) {
                    chartStyleSpinner.setSelection(styleCodes.indexOf(code));
                    break;
                }
            }
        }
        chartStyleSpinner.setOnItemSelectedListener(new SpinnerItemListener(this));
        List<String> languages = Arrays.asList(getResources().getStringArray(R.array.languagesForMatch));
        ArrayAdapter<CharSequence> horoLanguages = ArrayAdapter.createFromResource(context, R.array.languagesForMatch, R.layout.horoscope_style_spinner_text_view);
        horoLanguages.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(horoLanguages);

        // A cart language such as "ENG" is compared with the first three letters of each entry
        // upper-cased, so "English" matches; no match leaves the spinner at its default position.
        if (!reportLanguage.equals(""))
        {
            for(String validLang:languages)
            {
                if(validLang.substring(0,3).toUpperCase().equals(reportLanguage))
                {
                    languageSpinner.setSelection(languages.indexOf(validLang));
                    break;
                }
            }
        }
        else
        {
            // Without a cart language, the current user's userLang is selected when it appears
            // exactly in the list, otherwise the first entry.
            String currentLanguage=AppUtils.getCurrentUser(context).userLang;
            if (languages.contains(currentLanguage)){
                languageSpinner.setSelection(languages.indexOf(currentLanguage));
            } else {
                languageSpinner.setSelection(0);
            }
        }

        languageSpinner.setOnItemSelectedListener(new SpinnerNameListener(this));
    }
    /**
     * Stores the cart source and JSON in statics that updateSelfView reads, and returns the last
     * attached fragment, or null if none has attached yet. purchaseReport clears pendingCartJson
     * after a successful cart update; sourceType is not reset there.
     */
    public static synchronized CouplesMatchingFragment setPendingCart(final String sType,final String pendingCart)
    {
        sourceType=sType;pendingCartJson=pendingCart;
        return instance;
    }
    /**
     * Shows the tap-to-select prompt while no partner is set. A partner with the same defaultValue
     * as self is set back to null, so after this call a partner is kept only if its gender
     * differs; otherwise its details are shown and its birth JSON is built with code 1.
     */
    public final void updatePartnerView()
    {
        if(partnerProfile==null) {
            // No partner selected yet; show the tap-to-select prompt
            tapToSelectLayout.setVisibility(View.VISIBLE);
        } else {
            if(!selfProfile.defaultValue.equals(partnerProfile.defaultValue)) {
                tapToSelectLayout.setVisibility(View.GONE);
            } else {
                partnerProfile=null;
                tapToSelectLayout.setVisibility(View.VISIBLE);
            }
        }

        // Checked again because the branch above may have cleared a same-gender partner.
        if(partnerProfile!=null) {
            partnerName.setText(partnerProfile.userName);
            partnerDob.setText(partnerProfile.userDob);
            partnerTob.setText((formatTime(partnerProfile.userTob)));
            partnerPlace.setText(partnerProfile.userPlace);
            // With the selfCode field at its default 0, code 1 does not match, so the partner does
            // not overwrite genderInitial.
            fillBirthData(partnerProfile, 1);
        }
    }

    /**
     * Refreshes the self side: applies cart mode, sets both pictures by the self gender, clears a
     * partner of the same gender, shows the self details and rebuilds the self birth JSON with
     * selfCode, which also sets genderInitial.
     */
    public final void updateSelfView()
    {
        // Cart mode needs source "3" and a non-empty cart JSON. It is entered when the cart holds
        // the listed keys or when LauncherActivity.cart is set. It hides compatibility and
        // turns the couples button into the continue-to-cart action. Parse failures are printed.
        if(sourceType.equals("3") && !pendingCartJson.equals("")) {
            try {
                JSONObject pendingCart=new JSONObject(pendingCartJson);
                if(
                        (
                                (pendingCart.has("profileindex") && pendingCart.has("poruthamType") && pendingCart.has("productId") && pendingCart.has("sku") && pendingCart.has("reportLanguage")
                                        && pendingCart.has("reportLanguage")))|| LauncherActivity.cart) {
                    // Keys are read in order, so a missing key throws after the earlier fields
                    // were already set, and the exception is only printed.
                    productId=pendingCart.getString("productId");
                    sku=pendingCart.getString("sku");
                    reportLanguage=pendingCart.getString("reportLanguage");
                    poruthamType=pendingCart.getString("poruthamType");

                    selfProfileIndexText=pendingCart.getString("profileindex");
                    partnerProfileIndexText=pendingCart.getString("partnerProfileIndex");
                    // The cart's indexes go into the static fields that openCouplesReport,
                    // startMatchActivity and purchaseReport use in place of a fresh indexOfProfile
                    // lookup.
                    selfProfileIndex=selfProfileIndexText;
                    partnerProfileIndex=partnerProfileIndexText;
                    compatibilityButton.setVisibility(View.GONE);
                    coupleHoroButton.setText(getResources().getString(R.string.continue_to_cart));
                } else {
                    compatibilityButton.setVisibility(View.VISIBLE);
                    coupleHoroButton.setText(getResources().getString(R.string.get_couple_horoscope));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Any self value other than "Male" is treated as female for the pictures and the partner
        // check.
        if(selfProfile.defaultValue.equals("Male")) {
            selfPic.setImageResource(R.drawable.boy_ac);
            partnerPic.setImageResource(R.drawable.girl_ac);
            //check gender
            if(partnerProfile!=null) {
                // A same-gender partner is cleared here, and updatePartnerView then shows the
                // prompt again.
                if(partnerProfile.defaultValue.equals("Male")) {
                    partnerProfile=null;
                    updatePartnerView();
                }
            }
        } else {
            selfPic.setImageResource(R.drawable.girl_ac);
            partnerPic.setImageResource(R.drawable.boy_ac);
            //check gender
            if(partnerProfile!=null) {
                if(partnerProfile.defaultValue.equals("Female")) {
                    partnerProfile=null;
                    updatePartnerView();
                }
            }
        }

        // These reads need a non-null selfProfile; the birth JSON is rebuilt on every refresh so
        // requests use the latest self data.
        selfName.setText(selfProfile.userName);
        selfDob.setText(selfProfile.userDob);
        selfTob.setText(formatTime(selfProfile.userTob));
        selfPlace.setText(selfProfile.userPlace);
        if(selfProfile!=null) {
            fillBirthData(selfProfile,selfCode);
        }
    }

    /**
     * Takes one of three paths: an anonymous Firebase user is sent to Google sign-in with
     * pendingAction 1 so onActivityResult can resume here; with no partner the partner holder
     * shakes; otherwise the request is built from both birth JSON objects and either fetched
     * directly or, when productId is set, sent to the cart.
     */
    public void openCompatibility() {

        if (FirebaseAuth.getInstance().getCurrentUser()!=null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {

            pendingAction=1;
            HandleAnonymousLogin handleAnonymousLogin = new HandleAnonymousLogin(context);

            app.util.AppUtils.showGoogleSignInDialog(context,handleAnonymousLogin, "couplesHoroscope");
        } else if(partnerProfile==null) {

            Animation shake = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.shake);

            partnerHolder.startAnimation(shake);

        }
        else
        {
            showProgress(context);
            AnalyticsTracker.trackButtonAction(context, "Check Horoscope Match", "Couple's Horoscope", "CompatibilityWebView", "SM");
            requestJson = buildRequestJson("compatibility").toString();
            if (productId.equals("")) {
                HashMap<String, String> PackageNames = new HashMap<>();
                // The request map holds "rt", the value AppUtils.md5Hash returns for "PORUTHAM",
                // and "input", the request JSON string.
                PackageNames.put("rt", app.util.AppUtils.md5Hash("PORUTHAM"));
                PackageNames.put("input", requestJson);
                HoroscopeFetcher tAsync = new HoroscopeFetcher(new HoroscopeFetcher.FetchCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The progress dialog shown above is closed on both success and failure;
                        // success passes the raw response and the request JSON to
                        // startMatchActivity.
                        dismissProgress();
                        startMatchActivity(result, requestJson);

                    }
                    @Override
                    public void onFailure(final Exception e) {
                        dismissProgress();
                        // On failure a network error message is shown through showCustomToast with
                        // the couples button, and the user stays on this screen.
                        String msg = activity.getString(R.string.network_error);
                        AppUtils.showCustomToast(activity, coupleHoroButton, msg);
                    }
                }, activity);

                tAsync.fetchHoroscope(activity, PackageNames);
            } else {
                // With a productId from a pending cart nothing is fetched; the request goes to
                // purchaseReport.
                purchaseReport(requestJson);
            }
        }
    }
    /**
     * Uses the same sign-in and partner checks as openCompatibility, with pendingAction 0. An sku
     * of "SM" hands over to openCompatibility; any other or empty sku builds a CU request, stores
     * both place JSON strings and the request in Prefs, then opens CouplesReportActivity or, when
     * productId is set, adds the request to the cart.
     */
    public final void openCouplesReport() {

        if (FirebaseAuth.getInstance().getCurrentUser()!=null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
            pendingAction=0;
            HandleAnonymousLogin handleAnonymousLogin = new HandleAnonymousLogin(context);
            AppUtils.showGoogleSignInDialog(context,handleAnonymousLogin, "couplesHoroscope");

        } else if(partnerProfile==null) {
            Animation shake = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.shake);

            partnerHolder.startAnimation(shake);

        } else {
            if (sku==null || sku.equals("") || !sku.equals("SM")) {
                AnalyticsTracker.trackButtonAction(context, "Check Couples Report", "Couple's Horoscope", "CouplesReportActivity", "CU");
                String requestJson = buildRequestJson("CU").toString();
                // The Prefs keys couplesProfiles, couplesPartnerProfiles and COUPLESDATA are
                // written before either branch, so the cart path stores them too.
                Prefs.putString(context, "couplesProfiles", selfProfile.userPlaceJson);
                Prefs.putString(context, "couplesPartnerProfiles", partnerProfile.userPlaceJson);
                Prefs.putString(context, "COUPLESDATA", requestJson);


                if (productId.equals("")) {
                    Intent CouplesReportActivity = new Intent(context, CouplesReportActivity.class);
                    CouplesReportActivity.putExtra("PROFILEDATA", selfProfile);
                    CouplesReportActivity.putExtra("PARTNERDATA", partnerProfile);
                    // A stored index, for example one from a pending cart, is used as is; an empty
                    // one is looked up in profileList, which may still return the empty string.
                    if (selfProfileIndex.equals("")) {
                        CouplesReportActivity.putExtra("profileIndex", indexOfProfile(selfProfile));
                    } else {
                        CouplesReportActivity.putExtra("profileIndex", selfProfileIndex);
                    }
                    if (partnerProfileIndex.equals("")) {
                        CouplesReportActivity.putExtra("partnerIndex", indexOfProfile(partnerProfile));
                    } else {
                        CouplesReportActivity.putExtra("partnerIndex", partnerProfileIndex);
                    }
                    // The report language is the first three letters of language upper-cased,
                    // while the CU request itself was built with "ENG".
                    CouplesReportActivity.putExtra("LANGUAGE", language.substring(0, 3).toUpperCase(Locale.ENGLISH));
                    startActivity(CouplesReportActivity);
                } else {
                    purchaseReport(requestJson);
                }

            } else {
                openCompatibility();
            }
        }
    }

    /**
     * After clearing the temporary user table and saving the self profile to it, opens
     * CompatibilityWebView with the request, both profiles, their indexes, the report language and
     * the "html" field of the response. The table is written before the response is parsed, so a
     * response that is not JSON or lacks "html" opens nothing, and the JSONException is only
     * printed.
     */
    private void startMatchActivity(String jsonString, String requestJson) {
        try {
            DailyHoroscopeDatabase db=new DailyHoroscopeDatabase(context);
            db.clearTempUserTable();
            db.saveTempUser(selfProfile);
            JSONObject inputJson = new JSONObject(jsonString);

            Intent intent = new Intent(context, CompatibilityWebView.class);
            intent.putExtra("input", requestJson);
            if (selfProfileIndex.equals("")) {
                intent.putExtra("profileIndex", indexOfProfile(selfProfile));
            } else {
                intent.putExtra("profileIndex", selfProfileIndex);
            }

            if (partnerProfileIndex.equals("")) {
                intent.putExtra("partnerIndex", indexOfProfile(partnerProfile));
            } else {
                intent.putExtra("partnerIndex", partnerProfileIndex);
            }

            intent.putExtra("PROFILEDATA", selfProfile);
            intent.putExtra("PARTNERDATA", partnerProfile);
            intent.putExtra("rptLang", language.substring(0, 3).toUpperCase(Locale.ENGLISH));
            // Concatenating with "" turns any JSON value, including non-string ones, into text.
            intent.putExtra("data", "" + inputJson.get("html"));

            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a dialog only while the fragment is visible and keeps it in progressDialog,
     * replacing the reference to any earlier one, so dismissProgress closes only the latest. The
     * dialog can be cancelled with back but not by touching outside it.
     */
    public void showProgress(Context c) {
        if(isMenuVisible) {
            progressDialog = new ProgressDialog(c);
            progressDialog = ProgressDialog.show(c, null, c.getResources().getString(R.string.please_wait), false, true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }

    }

    /**
     * Adds the report request to the cart and opens the cart screen.
     *
     * @param requestJson JSON request string for the report
     */
    public final void purchaseReport(String requestJson) {
        // The timestamp uses the device locale in day/month/year order, followed by a 12-hour
        // clock with seconds.
        String timeStamp = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.getDefault()).format(new Date());
        // Indexes come from the static fields filled by selectProfile or a pending cart, not from
        // a fresh lookup, so they may be empty.
        String profileIndex=CouplesMatchingFragment.selfProfileIndex;
        String partnerIndex=CouplesMatchingFragment.partnerProfileIndex;

        // Nothing happens unless productId is non-empty and not the text "null"; both callers in
        // this class reach here only with a non-empty productId.
        if(!productId.equals("null")&& !productId.equals("")) {
            new CartStore(new CartStore.CartCallback() {
                @Override
                public void onSuccess(String result) {
                    // Only the success callback is handled: it opens CartActivity with a custom
                    // transition and clears pendingCartJson and productId, so later report
                    // requests take the direct fetch path.
                    Intent cartActivity = new Intent(context, CartActivity.class);
                    startActivity(cartActivity);
                    activity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                    pendingCartJson="";
                    productId="";
                }
            }).updateCart(
                    context,
                    selfProfile.userPlaceJson,
                    requestJson,
                    language.substring(0, 3).toUpperCase(Locale.ENGLISH),
                    timeStamp,
                    productId,
                    "1",
                    profileIndex,
                    partnerIndex
                    );

        }

    }

    /**
     * Builds the birth JSON for the record's gender and replaces any earlier object for that
     * gender, so a pair needs one male and one female record. genderInitial is set to the first
     * letter of defaultValue, such as "M", only when the code passed equals the selfCode field.
     */
    public final void fillBirthData(NotificationRecord data, int selfCode) {

        if(selfCode==this.selfCode) {
            genderInitial = new StringBuilder("").append(data.defaultValue.charAt(0)).toString();
        }
        boolean isMale=data.defaultValue.equals("Male");


        // Any parse failure is swallowed; the new object for that gender then keeps only the keys
        // put before the failure, and the earlier object is already gone.
        try {
            // Dates are split on "-" and read as day, month and year in that order; times are
            // split on ":" into hour and minute, so "14:30" gives 14 and 30.
            if(isMale) {
                maleBirthJson = new JSONObject();

                String[] dobDate=data.userDob.split("-");
                maleBirthJson.put("BBirthday", Integer.parseInt(dobDate[0]));
                maleBirthJson.put("BBirthMonth", Integer.parseInt(dobDate[1]));
                maleBirthJson.put("BBirthYear", Integer.parseInt(dobDate[2]));

                String[] tobTime=data.userTob.split(":");
                maleBirthJson.put("BBirthHour", Integer.parseInt(tobTime[0]));
                maleBirthJson.put("BBirthMinute", Integer.parseInt(tobTime[1]));
                maleBirthJson.put("BBirthPlace", data.userPlace);
                maleBirthJson.put("BName", data.userName);


                // Location values are read from the record's place JSON as strings and parsed to
                // integers, so a degree or minute string with non-digit characters throws.
                JSONObject dataJson=new JSONObject(data.userPlaceJson);
                maleBirthJson.put("BCorrection", Integer.parseInt(dataJson.getString("timeCorrection")));
                maleBirthJson.put("BLatDegree", Integer.parseInt(dataJson.getString("latitude_deg")));
                maleBirthJson.put("BLatMinute", Integer.parseInt(dataJson.getString("latitude_min")));
                maleBirthJson.put("BLatDir", dataJson.getString("lat_dir"));
                maleBirthJson.put("BLongDegree", Integer.parseInt(dataJson.getString("longitude_deg")));
                maleBirthJson.put("BLongMinute", Integer.parseInt(dataJson.getString("longitude_min")));
                maleBirthJson.put("BLongDir", dataJson.getString("long_dir"));


                // time_zone is split on a literal dot: with a value like "5.30E" the hour is 5,
                // the first two characters after the dot give minute 30 and the rest, "E", becomes
                // the direction.
                String[] zoneTime=(dataJson.getString("time_zone")).split("\\.");
                maleBirthJson.put("BTZHour", Integer.parseInt(zoneTime[0]));
                maleBirthJson.put("BTZMinute", Integer.parseInt(zoneTime[1].substring(0, 2)));
                maleBirthJson.put("BTZDir", zoneTime[1].substring(2));
            } else  {
                // Mirrors the male branch with G-prefixed keys; any defaultValue other than "Male"
                // lands here.
                femaleBirthJson = new JSONObject();

                String[] dobDate=data.userDob.split("-");
                femaleBirthJson.put("GBirthday", Integer.parseInt(dobDate[0]));
                femaleBirthJson.put("GBirthMonth", Integer.parseInt(dobDate[1]));
                femaleBirthJson.put("GBirthYear", Integer.parseInt(dobDate[2]));

                String[] tobTime=data.userTob.split(":");
                femaleBirthJson.put("GBirthHour", Integer.parseInt(tobTime[0]));
                femaleBirthJson.put("GBirthMinute", Integer.parseInt(tobTime[1]));
                femaleBirthJson.put("GBirthPlace", data.userPlace);
                femaleBirthJson.put("GName", data.userName);


                JSONObject dataJson=new JSONObject(data.userPlaceJson);
                femaleBirthJson.put("GCorrection", Integer.parseInt(dataJson.getString("timeCorrection")));
                femaleBirthJson.put("GLatDegree", Integer.parseInt(dataJson.getString("latitude_deg")));
                femaleBirthJson.put("GLatMinute", Integer.parseInt(dataJson.getString("latitude_min")));
                femaleBirthJson.put("GLatDir", dataJson.getString("lat_dir"));
                femaleBirthJson.put("GLongDegree", Integer.parseInt(dataJson.getString("longitude_deg")));
                femaleBirthJson.put("GLongMinute", Integer.parseInt(dataJson.getString("longitude_min")));
                femaleBirthJson.put("GLongDir", dataJson.getString("long_dir"));


                String[] zoneTime=(dataJson.getString("time_zone")).split("\\.");
                femaleBirthJson.put("GTZHour", Integer.parseInt(zoneTime[0]));
                femaleBirthJson.put("GTZMinute", Integer.parseInt(zoneTime[1].substring(0, 2)));
                femaleBirthJson.put("GTZDir", zoneTime[1].substring(2));
            }
        } catch (Exception ignore) {
        }
    }

    /** The picker a tap came from: index 0 picks the self profile, any other the partner's. */
    public static final class Choice {
        /**
         * Same value as the filterType given to loadProfilesForPicker: 0, 1 or 2.
         */
        public final int index;
        /**
         * The fragment that opened the picker.
         */
        public final CouplesMatchingFragment fragment;

        public Choice(int index, CouplesMatchingFragment fragment) {
            this.index = index;
            this.fragment = fragment;
        }
    }
}
