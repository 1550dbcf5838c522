/*
 * Collects and confirms the birth details that a report purchase needs, then adds the product to
 * the cart and opens the cart screen. Launch extras, or a deep-link JSON string turned into a
 * bundle, go through initFromBundle. That method stores the product data and builds the language
 * list, then setupFormControls fills the form from the chosen or current profile. Place picks
 * return through onActivityResult and become coordinates in applyPlaceSelection. They then reach
 * TimeZoneTask, either through an online time-zone lookup or through a fixed India time-zone JSON.
 * A payment tap validates the form, rebuilds the profile JSON, may send an edit-user request
 * first, and ends in proceedToPayment and startPayment.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.account.auth.ApiRequester;
import app.account.auth.ResponseListener;
import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.CartStore;
import app.analytics.PricingHelper;
import app.analytics.ProductJsonBuilder;
import common.helper.CommonHelper;
import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.model2.ProfileRecord;
import app.picker.DatePickerSpinnerDialog;
import app.picker.TimePickerDialog2;
import app.prefs.Prefs;
import app.ui.activity.BaseActivity;
import app.ui.activity.ConfirmProfileClickListener;
import app.ui.activity.ConfirmProfileLanguageCallback;
import app.ui.activity.ConfirmProfileLoadCallback;
import app.ui.activity.DateOfBirthWatcher;
import app.ui.activity.GenderSelectedListener;
import app.ui.activity.NameWatcher;
import app.ui.activity.OptionSelectedListener;
import app.ui.activity.PlaceOfBirthWatcher;
import app.ui.activity.ProductLoadTask;
import app.ui.activity.ProfileChooserClickListener;
import app.ui.activity.TimeOfBirthWatcher;
import app.util.AppConstants;
import app.util.AppState;
import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.dailyhoroscope.data.customDatePicker.DatePicker;
import com.alvorio.dailyhoroscope.data.customDatePicker.TimePicker;
import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the payment button, the birth date, the birth time and both
 * place fields. It also receives the date picked in DatePickerSpinnerDialog through onDateSet.
 */
public class ConfirmProfileActivity extends BaseActivity implements View.OnClickListener, DatePickerSpinnerDialog.DatePickerListener {

    /**
     * Profiles read from the local database. The field is static, so a list loaded by one instance
     * of the screen is still visible to the next. setupFormControls searches this list to find the
     * current user's position.
     */
    public static List<NotificationRecord> profileList;
    public AppCompatButton saveButton;
    public ArrayAdapter<String> languageAdapter;
    public AppCompatSpinner languageSpinner, chartStyleSpinner, genderSpinner;
    public CoordinatorLayout rootLayout;
    public ProgressDialog progressDialog;
    /**
     * When true, a successful save in ProfileSaveTask keeps the cached chart data instead of
     * clearing it through AppUtils.clearChartData.
     */
    public boolean isUpdating = false;
    public String serviceName = "";
    /**
     * languageList backs languageSpinner; proceedToPayment turns the selected entry into a code by
     * taking its first three letters in upper case. placeNames is filled by ProfileLoadTask with
     * the user names of the stored profiles, in database order.
     */
    public ArrayList<String> languageList, placeNames = new ArrayList<>();
    /**
     * applyPlaceSelection sets this when the user picks a birth place whose address does not end
     * in India. When it is true, the payment tap sends an edit-user request before continuing to
     * payment.
     */
    public boolean needsUpdate = false;
    /**
     * Birth-details JSON built in onClick and stored on the profile as userPlaceJson. It is
     * static, and ProfileSaveTask writes it back to the profile after a successful edit response.
     */
    public static String profileJson = "";
    public TextInputEditText nameInput, timeInput, dobInput, placeInput, currentLocationInput;
    public NotificationRecord profile;
    /**
     * Birth place shown when the form was filled. While the place field still equals it, onClick
     * reuses the stored place JSON instead of rebuilding it from the profile fields.
     */
    public String originalPlace = "";
    /**
     * Selected gender text. A value that is empty or equal to the select-gender prompt fails
     * validation in onClick.
     */
    public static String gender = "";
    /**
     * Current-location fields built by TimeZoneTask as JSON. For monthly products they are merged
     * into profileJson on payment. The value stays empty until a current location has been
     * resolved.
     */
    public String timezoneJson = "";
    public String placeName = "";
    /**
     * Request codes for SolarPlacesActivity: 101 fills the birth place and 102 fills the current
     * location. The Autocomplete fallback uses 11 and 12 for the same two fields.
     */
    public int placeRequestCode = 101, currentLocationRequestCode = 102;
    /**
     * Position of the shown profile. The database lookup uses it when an index is passed, and the
     * edit-user request sends it as the index.
     */
    public int profileIndex = 0;
    public LinearLayout chartStyleLayout, currentLocationLayout, placeLayout, timeLayout;
    public String timeOrZeroValue;
    public ProgressDialog loadingDialog;
    /**
     * Coordinates of the last place pick. The field is static and is read by TimeZoneTask, which
     * does nothing while it is null.
     */
    public static LatLng selectedLatLng;
    /**
     * Price parts sent with a new cart item. Each keeps "0" unless priceMap holds a non-null value
     * under the matching key when startPayment runs.
     */
    public String basePrice = "0", defaultDiscount = "0", appSpecialDiscount = "0", subscriptionDiscount = "0", couponDiscount = "0";
    public String promoCode = "";
    public String productId = "";
    /**
     * The literal string "null" means no profile index came in the bundle, so setupFormControls
     * looks up the current user instead.
     */
    public String profileIndexArg = "null";
    public String couponDetails = "";
    public String fromSource;
    public String sku = "", skuCopy = "";
    public Bundle launchExtras;
    /**
     * Filled by PricingHelper only when it returns at least one entry. It stays null otherwise,
     * and startPayment then keeps the default zero prices.
     */
    public HashMap<String,String> priceMap;
    public Button paymentButton;
    public ProductJsonBuilder profileHelper;
    /**
     * Chart style written into the profile JSON on payment; it defaults to "0".
     */
    public static String chartStyle = "0";
    /**
     * Raw deep-link JSON. A non-empty value means the screen was opened from a deep link, so
     * navigateBack opens LauncherActivity.
     */
    public static String deepLinkData = "";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmprofile_activity);
        rootLayout = findViewById(R.id.layout);
        nameInput = findViewById(R.id.user_name);
        genderSpinner = findViewById(R.id.sp_user_gender);
        dobInput = findViewById(R.id.user_dob);
        timeInput = findViewById(R.id.user_time);
        placeInput = findViewById(R.id.user_place);
        currentLocationInput = findViewById(R.id.current_location);
        chartStyleSpinner = findViewById(R.id.user_horo_style);
        saveButton = findViewById(R.id.button_user_profile);
        languageSpinner = findViewById(R.id.user_language);
        paymentButton = findViewById(R.id.btnpayment);
        chartStyleLayout = findViewById(R.id.ll_chart_style);
        currentLocationLayout = findViewById(R.id.ll_current_location);
        placeLayout = findViewById(R.id.ll_user_place);
        timeLayout = findViewById(R.id.ll_user_time);
        // The builder receives this activity as both context and activity. Its context and
        // activity fields are used for the preference reads and writes in initFromBundle and
        // proceedToPayment.
        profileHelper = new ProductJsonBuilder(this, this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.confirm_profile));
        }
        toolbar.setNavigationIcon(R.drawable.backarrow);
        // Taps on the navigation icon go to ConfirmProfileClickListener, which receives this
        // activity.
        toolbar.setNavigationOnClickListener(new ConfirmProfileClickListener(this));
        Intent intent = getIntent();
        launchExtras = intent.getExtras();
        // A deep link takes priority over ordinary extras. Its JSON becomes a bundle with sku,
        // price and an optional one-entry language list. For example,
        // {"sku":"MP","price":"10","language":"English"} gives the language list [English].
        if (launchExtras != null && intent.hasExtra("deepLinkData") && launchExtras.getString("deepLinkData") != null) {
            deepLinkData = intent.getExtras().getString("deepLinkData");
            if (deepLinkData != null && !deepLinkData.equals("")) {
                Bundle deepLinkBundle = new Bundle();
                try {
                    JSONObject deepLinkJson = new JSONObject(deepLinkData);
                    // Keys are copied only when both sku and price are present. Otherwise, or when
                    // parsing throws, the bundle stays empty and initFromBundle still receives it.
                    if (deepLinkJson.has("sku") && deepLinkJson.has("price")) {
                        deepLinkBundle.putString("sku", deepLinkJson.getString("sku"));
                        deepLinkBundle.putString("price", deepLinkJson.getString("price"));
                        if (deepLinkJson.has("language")) {
                            deepLinkBundle.putStringArrayList("language", new ArrayList<>(Arrays.asList(deepLinkJson.getString("language"))));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // launchExtras is replaced so that later reads of it see the deep-link bundle
                // rather than the original intent extras.
                launchExtras = deepLinkBundle;
                initFromBundle(deepLinkBundle);
            } else {
                // An empty deep-link string sends the user to the launcher and closes this screen
                // without setting up the form.
                Intent homeIntent = new Intent(ConfirmProfileActivity.this, LauncherActivity.class);
                startActivity(homeIntent);
                finish();
            }
        } else if (launchExtras != null && getIntent().getExtras() != null) {
            // deepLinkData is static, so it is reset here; otherwise a value left by an earlier
            // deep-link visit would change where navigateBack goes.
            deepLinkData = "";
            initFromBundle(launchExtras);
        }
        // Places is initialised on every launch path, before any place picker can be opened.
        AppUtils.initPlaces(this);
    }

    /**
     * Reads the bundle in a fixed order. It clears the temporary user table, starts the background
     * profile load and records the coupon, source, sku and product data. It then chooses one of
     * three ways to build the language list. Two of those branches call setupFormControls
     * directly; the premium-features branch does not call it here. sku must be set before
     * setupFormControls runs, because the product-kind checks read it.
     */
    public final void initFromBundle(Bundle b) {
        new DailyHoroscopeDatabase(this).clearTempUserTable();
        // setupFormControls loads the users itself when it runs before the background load
        // finishes.
        profileList = new ArrayList();
        new ProfileLoadTask().execute(new Void[0]);

        // The coupon text is kept so that proceedToPayment can save it to preferences on the CART
        // path.
        if (b.containsKey("coupondetails")) {
            couponDetails = b.getString("coupondetails");
        }
        // The source defaults to an empty string so later equals checks and AppConstants.dayKey
        // never see null.
        if (b.containsKey("from")) {
            fromSource = b.getString("from");
        }else{
            fromSource = "";
        }

        sku = b.getString("sku");
        skuCopy = sku;

        // Stores the product data of the selected sku, looked up in the reports data first and in the transit data otherwise
        try {
            JSONObject productData = new JSONObject();
            String reportsJson = Prefs.getString(profileHelper.context, "reportsJsonData");
            String transitJson = Prefs.getString(profileHelper.context, "transitJsonData");
            // If the reports string fails to parse, or the transit string fails when it is needed,
            // the catch leaves default_selected_product unchanged. If the sku is found in neither,
            // an empty JSON object is stored.
            JSONObject reports = new JSONObject(reportsJson);
            Iterator<String> reportKeys = reports.keys();
            boolean found = false;
            while (reportKeys.hasNext()) {
                String key = reportKeys.next();
                if (key.equals(sku)) {
                    productData = profileHelper.buildProductJson(reports, sku, key);
                    found = true;
                    break;
                }
            }
            if (!found) {
                JSONObject transits = new JSONObject(transitJson);
                Iterator<String> transitKeys = transits.keys();
                while (transitKeys.hasNext()) {
                    String key = transitKeys.next();
                    if (key.equals(sku)) {
                        productData = profileHelper.buildProductJson(transits, sku, key);
                        break;
                    }
                }
            }
            Prefs.putString(profileHelper.activity, "default_selected_product", productData.toString());
        } catch (Exception ex) {

        }

        if (b.containsKey("price")) {
            b.getString("price");
        }
        // The display name comes from a localized string keyed by the sku, unless a consultation
        // bundle supplies service_name.
        serviceName = AppUtils.getLocalizedString(this,sku);
        if (getIntent().hasExtra("getConsultbundle")) {
            // From here on b is the nested consultation bundle, so timestamp, productId and the
            // language keys are read from it rather than from the outer bundle.
            b = b.getBundle("getConsultbundle");
            serviceName = b.getString("service_name");
            b.getString("astrologer_name");
        }
        AppConstants.dayKey = fromSource;

        if (b.containsKey("timestamp")) {
            b.getString("timestamp");
        }

        // productId "null" marks a new cart item. Any other value makes startPayment update that
        // existing item and skips price loading.
        if (b.containsKey("productId")) {
            productId = b.getString("productId");
        }else{
            productId = "null";
        }

        // An explicit language list from the bundle wins and is shown as given. When the app
        // language is in the list it is preselected; otherwise the first entry is selected.
        if (b.containsKey("language") && Objects.requireNonNull(b.getStringArrayList("language")).size() != 0) {
            languageList = new ArrayList<>();
            languageList.addAll(Objects.requireNonNull(b.getStringArrayList("language")));
            languageAdapter = new ArrayAdapter<>(this, R.layout.horoscope_style_spinner_text_view, languageList);
            languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            languageSpinner.setAdapter(languageAdapter);
            String selectedLang = AppUtils.getAppLanguage(this);
            if (languageList.contains(selectedLang)) {
                languageSpinner.setSelection(languageList.indexOf(selectedLang));
            } else {
                languageSpinner.setSelection(0);
            }
            setupFormControls(b);
        } else if (AppUtils.getInappProducts(this).contains(sku) || !b.containsKey("reportLanguage")) {
            fetchPremiumFeatures();
        } else {
            languageList = new ArrayList<>();
            String language = AppUtils.getAppLanguage(this);
            String[] languages = getResources().getStringArray(R.array.languages);
            for (String lang : languages) {
                // Compares the three-letter upper-case prefix of each configured language with
                // reportLanguage; for example, "MAL" matches "Malayalam". With no match, the app
                // language becomes the only entry.
                if (lang.substring(0, 3).toUpperCase().equals(b.getString("reportLanguage"))) {
                    language = lang;
                    break;
                }
            }
            languageList.add(language);
            languageAdapter = new ArrayAdapter<>(this, R.layout.horoscope_style_spinner_text_view, languageList);
            languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            languageSpinner.setAdapter(languageAdapter);
            setupFormControls(b);
        }
        // Logs a screen visit together with the sku on every path through this method.
        AnalyticsHelper.logEvent(this, "mca_visit", new String[]{"none", "scr_confirm_birth_details", sku});
    }




    /**
     * Reads all users off the main thread into the static profileList. It returns 0 when the table
     * has rows and 1 when it is empty, and only the 0 case changes placeNames.
     */
    public class ProfileLoadTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Replaces the list assigned in initFromBundle. If setupFormControls already read the
            // database itself because the list was still empty, both reads load the same table.
            profileList = new DailyHoroscopeDatabase(ConfirmProfileActivity.this).getAllUsers();
            if (profileList.size() != 0) {
                return 0;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only user names are kept, in database order. An empty table leaves placeNames as it
            // was.
            if (result == 0) {
                List<NotificationRecord> profileList2 = ConfirmProfileActivity.profileList;
                ConfirmProfileActivity.this.placeNames = new ArrayList<>();
                for (int i = 0; i < profileList2.size(); ++i) {
                    final String userName = profileList2.get(i).userName;
                    ConfirmProfileActivity.this.placeNames.add(userName);
                }
            }
        }
    }

    /**
     * Configures the fields for the product kind and picks the profile to show. It then fills the
     * form, attaches the listeners and, for a new cart item, starts loading prices. It relies on
     * sku and productId having been set by initFromBundle.
     */
    public final void setupFormControls(Bundle bundle) {

            // Detailed products (DT and numerology) hide chart style, birth place and time and
            // never get a chart adapter. The place, time and chart listeners further down are
            // likewise skipped for them.
            if(isDetailedProduct()){
                chartStyleLayout.setVisibility(View.GONE);
                placeLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
            }else{
                // Only monthly products show the current-location field; onClick requires it for
                // them.
                if (isMonthlyProduct()) currentLocationLayout.setVisibility(View.VISIBLE);
                ArrayAdapter<CharSequence> chartAdapter = ArrayAdapter.createFromResource(this, R.array.chartstyles, R.layout.horoscope_style_spinner_text_view);
                chartAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                chartStyleSpinner.setAdapter(chartAdapter);
            }


        ArrayList<String> genderOptions = AppUtils.getGenderOptions(this);
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(this, R.layout.horoscope_style_spinner_text_view, genderOptions);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderAdapter);
        // The bundle carries the index as a string, and the default "null" selects the current
        // user.
        profileIndexArg = bundle.getString("profileindex", "null");
        if (profileIndexArg.equals("null")) {
            profile = AppUtils.getCurrentUser(this);
            // Falls back to a synchronous database read when the background ProfileLoadTask has
            // not filled the list yet.
            if (profileList.isEmpty()) {
                DailyHoroscopeDatabase usersDb = new DailyHoroscopeDatabase(this);
                profileList = usersDb.getAllUsers();
                usersDb.close();
            }
            int index = 0;
            // Searches for the stored entry whose name, place, time and date all equal the current
            // user's. If nothing matches, the index stays 0; for example, in a list of three where
            // the second entry matches, the index is 1.
            if (profileList.size() > 0) {
                for (int i = 0; i < profileList.size(); ++i) {
                    if (profileList.get(i).userName.equals(profile.userName) && profileList.get(i).userPlace.equals(profile.userPlace) && profileList.get(i).userTob.equals(profile.userTob) && profileList.get(i).userDob.equals(profile.userDob)) {
                        index = i;
                        break;
                    }
                }
            }
            profileIndex = index;
        } else {
            DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(this);
            // A numeric index reads that user directly from the database.
            profileIndex = Integer.parseInt(profileIndexArg);
            profile = db.getUser(profileIndex);
            db.close();
        }
        // The form is filled before the text watchers are attached, so loading the saved values
        // does not fire them.
        fillFormFromProfile();
        paymentButton.setOnClickListener(this);
        dobInput.setOnClickListener(this);
        timeInput.addTextChangedListener(new TimeOfBirthWatcher(this));
        dobInput.addTextChangedListener(new DateOfBirthWatcher(this));
        nameInput.addTextChangedListener(new NameWatcher(this));
        saveButton.setOnClickListener(new ProfileChooserClickListener(this));

        if(!isDetailedProduct()){
            placeInput.setOnClickListener(this);
            if (isMonthlyProduct()) currentLocationInput.setOnClickListener(this);
            timeInput.setOnClickListener(this);
            chartStyleSpinner.setOnItemSelectedListener(new OptionSelectedListener(this));
            placeInput.addTextChangedListener(new PlaceOfBirthWatcher(this));
        }
        genderSpinner.setOnItemSelectedListener(new GenderSelectedListener(this));

        // Prices are fetched only for a new cart item. An existing productId goes through
        // updateCart, which takes no price parts.
        if(productId==null || productId.equals("null") || productId.equals("")) {

            PricingHelper pricingHelper = new PricingHelper(new PricingHelper.PricingListener() {
                @Override
                public void onPricesReady(HashMap<String,String> prices) {
                    // An empty result leaves priceMap null, so startPayment uses the zero
                    // defaults.
                    if(prices.size()>0){
                        priceMap = prices;
                    }
                }
            });
            pricingHelper.loadPricing(this,sku);
        }
    }

    /**
     * True only for the sku MP. Monthly products additionally ask for a current location and merge
     * its time-zone JSON into the profile.
     */
    public final Boolean isMonthlyProduct() {
        return sku.equals("MP") || sku.equals("MP");
    }

    /**
     * True for DT and numerology, which need only name, gender and birth date.
     */
    public final Boolean isDetailedProduct() {
        return sku.equals("DT") || sku.equals("numerology") ;
    }

    /**
     * pickerType 0 targets the birth place and any other value targets the current location. The
     * request code tells onActivityResult which field to fill. placeInput is disabled until
     * onActivityResult re-enables it, which blocks repeated taps while the picker is open.
     */
    public final void openPlacePicker(View anchorView, int pickerType) {
        if (AppUtils.isNetworkConnected(this)) {

            placeInput.setEnabled(false);
            Intent placeIntent = new Intent(this, SolarPlacesActivity.class);
            if (pickerType == 0) {
                startActivityForResult(placeIntent, placeRequestCode);
            } else {
                startActivityForResult(placeIntent, currentLocationRequestCode);
            }

        } else {
            // Without a network the picker does not open; a snackbar anchored at the tapped view
            // is shown instead.
            AppUtils.showNoInternetSnackbar(this, anchorView);
        }
    }

    /**
     * Code 5 shows the result error and 6 shows the API error. Any other value, such as the 0
     * passed for a cancelled pick, shows the cancelled message.
     */
    public final void showPlaceError(int errorType) {
        if (errorType == 5) {
            Toast.makeText(getApplicationContext(),this.getResources().getString(R.string.place_result_error), Toast.LENGTH_SHORT).show();
        } else if (errorType == 6) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.place_api_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.place_cancelled), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * coordinates is text of the form "lat,lng"; for example, "9.93,76.26" gives latitude 9.93 and
     * longitude 76.26. An address ending in "India" takes the offline fixed time-zone path, and
     * any other address needs the online lookup.
     */
    public final void applyPlaceSelection(String address, String coordinates, int requestCode) {
        if (AppUtils.isNetworkConnected(this)) {
            String[] latLngParts = coordinates.split(",");
            double lat = Double.parseDouble(latLngParts[0]);
            double lng = Double.parseDouble(latLngParts[1]);
            selectedLatLng = new LatLng(lat, lng);
            this.placeName = address;

            // The dialog is closed by TimeZoneTask.onPostExecute, by the online error callback, or
            // by the validation branches below.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait), false, true);

            if ((requestCode == currentLocationRequestCode)) {
                if (placeName.endsWith("India")) {
                    computeTimeZoneOffline(selectedLatLng, requestCode);
                } else {
                    fetchTimeZoneOnline(selectedLatLng, requestCode);
                }
            } else {
                // For a birth place abroad, the online lookup takes its timestamp from the entered
                // birth date and time, so both must be filled first. If one is missing, the place
                // text goes back to its placeholder and focus moves to the missing field.
                if (placeName.endsWith("India")) {
                    computeTimeZoneOffline(selectedLatLng, requestCode);
                } else {
                    String dob = dobInput.getText().toString();
                    String tob = timeInput.getText().toString();
                    AppState.userLocation = selectedLatLng;
                    if (dob.equals(this.getResources().getString(R.string.date_of_birth)) || dob.equals("")) {
                        this.dismissProgressDialog();
                        this.dobInput.setError(this.getResources().getString(R.string.dob_error));
                        dobInput.requestFocus();
                        placeInput.setText(this.getResources().getString(R.string.place_of_birth));
                        placeInput.setError(null);
                        Toast.makeText(this, "Please confirm your date of birth !", Toast.LENGTH_SHORT).show();
                    } else if (tob.equals(this.getResources().getString(R.string.time_of_birth)) || tob.equals("")) {
                        this.dismissProgressDialog();
                        this.timeInput.setError(this.getResources().getString(R.string.tob_error));
                        timeInput.requestFocus();
                        this.placeInput.setText(this.getResources().getString(R.string.place_of_birth));
                        placeInput.setError(null);

                        Toast.makeText(this, "Please confirm your time of birth !", Toast.LENGTH_SHORT).show();
                    } else {
                        fetchTimeZoneOnline(selectedLatLng, requestCode);
                    }
                    // needsUpdate is set whether or not the lookup was started, so the next
                    // payment tap sends an edit-user request.
                    needsUpdate = true;
                }
            }
        } else {
            AppUtils.showNoInternetSnackbar(this, placeInput);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles results from two sources: SolarPlacesActivity (request 101 or 102) and the Google
     * Places Autocomplete overlay (request 11 or 12). From SolarPlacesActivity, result code 4
     * carries ADDRESS and LAT_LNG extras. Codes 5 and 6 show errors, 7 falls back to Autocomplete
     * for the same field, and RESULT_CANCELED shows the cancelled message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == placeRequestCode || requestCode == currentLocationRequestCode) {
            if (resultCode == RESULT_CANCELED)
                showPlaceError(0);
            else if (resultCode == 5) {
                showPlaceError(5);
            }else if(resultCode==7){
                // Only id, name, address and coordinates are requested from Places. Request 12
                // maps back to the current location and 11 to the birth place.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
                Intent placeIntent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(this);
                if (requestCode == currentLocationRequestCode) {
                    startActivityForResult(placeIntent, 12);
                } else {
                    startActivityForResult(placeIntent, 11);
                }
            } else if (resultCode == 6) {
                showPlaceError(6);
            } else if (resultCode == 4) {
                if (intent != null) {
                    String place = intent.getStringExtra("ADDRESS");
                    // A result without an address counts as a result error and leaves both fields
                    // unchanged.
                    if (place != null && !place.equals("")) {
                        String coordinates = intent.getStringExtra("LAT_LNG");
                        if (requestCode == currentLocationRequestCode) {
                            currentLocationInput.setText(place);
                        } else {
                            placeInput.setText(place);
                            if(!isDetailedProduct()){
                                // Choosing a birth place also presets the chart style from the
                                // state named in the address.
                                selectChartStyleForPlace(placeInput.getText().toString());
                            }
                        }
                        applyPlaceSelection(place, coordinates, requestCode);
                    } else {
                        showPlaceError(5);
                    }
                }
            }
        } else if (requestCode == 12 || requestCode == 11) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    Place place = Autocomplete.getPlaceFromIntent(intent);
                    String address = place.getAddress();
                    if (address != null && !address.equals("")) {
                        LatLng coordinates = place.getLatLng();
                        // Autocomplete coordinates are joined into the same "lat,lng" text that
                        // SolarPlacesActivity returns. The request code is mapped back to 101 or
                        // 102, so applyPlaceSelection handles both sources alike.
                        String coordinatesStr = coordinates.latitude + "," + coordinates.longitude;
                        if (requestCode == 12) {
                            currentLocationInput.setText(address);
                        } else {
                            placeInput.setText(address);
                            if(!isDetailedProduct()){
                                selectChartStyleForPlace(Objects.requireNonNull(placeInput.getText()).toString());
                            }
                        }
                        applyPlaceSelection(address, coordinatesStr, requestCode == 12 ? currentLocationRequestCode : placeRequestCode);
                    } else {
                        showPlaceError(5);
                    }
                }
            } else {
                showPlaceError(5);
            }
        }
        // Re-enables the field disabled in openPlacePicker on every path, including unrelated
        // request codes.
        placeInput.setEnabled(true);
    }

    // Picks the chart style that matches the state of the birth place
    public final void selectChartStyleForPlace(String place) {
        // Checks ", Kerala" first, then the southern states and then the eastern states; anything
        // else gets index 1. For example, "Kochi, Kerala, India" selects 3 and "Delhi, India"
        // selects 1. Any exception from setSelection is swallowed.
        try {
            if(place.contains(", Kerala")){
                chartStyleSpinner.setSelection(3);
            }else if(place.contains(", Tamil Nadu") || place.contains(", Karnataka") || place.contains(", Andhra Pradesh") || place.contains(", Telangana")){
                chartStyleSpinner.setSelection(0);
            }else if(place.contains(", Sikkim") || place.contains(", Odisha") || place.contains(", West Bengal") || place.contains(", Assam")){
                chartStyleSpinner.setSelection(2);
            }else{
                chartStyleSpinner.setSelection(1);
            }
        }catch(Exception ex){

        }
    }

    /**
     * Copies the profile into a ProfileRecord, taking gender from defaultValue. Status and sync
     * flags are set to N, the counter to 0, and both languages to the app language before the
     * record goes to updatePurchaseReportType. Errors are swallowed, so a failed write does not
     * stop ProfileSaveTask.
     */
    public void saveProfileLocally(NotificationRecord p) {
        try {
            String tempLanguage = AppUtils.getAppLanguage(this);
            ProfileRecord profile = new ProfileRecord();
            profile.userName = p.userName;
            profile.userDob = p.userDob;
            profile.userPlace = p.userPlace;
            profile.userGender = p.defaultValue;
            profile.userTob = p.userTob;
            profile.statusFlag = "N";
            profile.syncFlag = "N";
            profile.counter = "0";
            profile.language = tempLanguage;
            profile.reportLanguage = tempLanguage;
            profile.remarks = "";
            DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(this);
            db.updatePurchaseReportType(profile);
        }catch(Exception ex){

        }
    }

    /**
     * Requests the language options for the sku, and ConfirmProfileLanguageCallback handles the
     * response. The request type is the MD5 hash of either a combo name or a single-product name.
     * It depends on whether serviceName has a plus sign after its first character: "A + B" sends
     * the combo type, while a leading "+" does not.
     */
    public final void fetchPremiumFeatures() {
        if (AppUtils.isNetworkConnected(this)) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait), false, true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            HashMap<String, String> params = new HashMap<>();
            if (serviceName.indexOf("+") > 0) {
                params.put("rt", AppUtils.md5Hash("PREMIUM_PRODUCT_COMBO_FEATURES"));
            } else {
                params.put("rt", AppUtils.md5Hash("PREMIUM_PRODUCT_FEATURES"));
            }
            params.put("sku", sku);
            ApiRequester requester = new ApiRequester(new ConfirmProfileLanguageCallback(this));
            requester.request(this, "https://apps.horoscope-app.example/horo/appcontroller.php", params);
        } else {
            // Offline, an indefinite snackbar is shown whose Retry action runs this method again;
            // the request is not sent until a network is available.
            Snackbar snackbar = Snackbar.make(paymentButton, getResources().getString(R.string.snackbar_text), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   ConfirmProfileActivity.this.fetchPremiumFeatures();
                }
            });
            snackbar.show();
        }
    }

    /**
     * GregorianCalendar months are zero-based, so (1990, 7, 15) formats as "15-08-1990". The
     * dd-MM-yyyy form matches the date part that parseBirthTime expects.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        java.util.Calendar calendar = new GregorianCalendar(year, month, day);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        dobInput.setText(sdf.format(calendar.getTime()));
    }

    @Override
    public void onBackPressed() {
        // The base class handles back first. navigateBack may then open another screen and
        // finishes with the custom transition.
        super.onBackPressed();
        navigateBack();
    }

    /**
     * Where the user goes depends on the source. A deep link opens the launcher, source
     * cartActivity opens CartActivity, and source CART only clears the stored couponDetails. Every
     * path finishes this screen with the same transition.
     */
    public final void navigateBack() {
        if(!deepLinkData.equals("")){
            Intent homeIntent = new Intent(ConfirmProfileActivity.this, LauncherActivity.class);
            startActivity(homeIntent);
        }else if (fromSource != null && !fromSource.equals("") && fromSource.equals("cartActivity")) {
            Intent intent = new Intent(ConfirmProfileActivity.this, CartActivity.class);
            startActivity(intent);
        } else if (fromSource != null && !fromSource.equals("") && fromSource.equals("CART")) {
            // Removes the couponDetails preference that proceedToPayment writes on the CART path.
            if (!Prefs.getString(ConfirmProfileActivity.this, "couponDetails").equals("")) {
                Prefs.remove(ConfirmProfileActivity.this, "couponDetails");
            }
        }
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    /**
     * A null profile, or one with timestamp 0, leaves the form as laid out. The time is shown in
     * 12-hour form, the reverse of the formatTime24Hour call in onClick. The chart style index
     * comes from getTimeOrZero. If that fails to parse, the gender selection and timeOrZeroValue
     * are skipped as well, because they share the try block.
     */
    public final void fillFormFromProfile() {
        if (profile != null && profile.timestamp != 0) {
            originalPlace = profile.userPlace;
            nameInput.setText(profile.userName);
            dobInput.setText(profile.userDob);
            timeInput.setText(AppUtils.formatTime12Hour(profile.userTob));
            placeInput.setText(profile.userPlace);
            gender = profile.defaultValue;
            try {
                chartStyleSpinner.setSelection(Integer.parseInt(profile.getTimeOrZero()));
                int spinnerPosition = AppUtils.getGenderOptions(this).indexOf(profile.defaultValue);
                genderSpinner.setSelection(spinnerPosition);
                timeOrZeroValue = profile.getTimeOrZero();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses only a dialog that is showing, and swallows any exception dismiss throws.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Takes the profile and the edit response text as its two arguments. Only status "0" stores
     * profileJson on the profile, updates the database row keyed by the profile timestamp and
     * saves the purchase record. In that case chart data is also cleared unless isUpdating is
     * true. onPostExecute proceeds to payment whatever the outcome.
     */
    public class ProfileSaveTask extends AsyncTask<Object, Integer, Long> {

        @Override
        protected Long doInBackground(Object... objects) {
            long result = 0L;
            NotificationRecord profile = (NotificationRecord) objects[0];
            String responseJson = (String) objects[1];
            if (responseJson != null) {
                try {
                    JSONObject response = new JSONObject(responseJson);
                    if (response.getString("status").equals("0")) {
                        profile.userPlaceJson = profileJson;
                        result = new DailyHoroscopeDatabase(ConfirmProfileActivity.this).updateUser(profile, profile.timestamp);
                        saveProfileLocally(profile);
                        if (!isUpdating) AppUtils.clearChartData(ConfirmProfileActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The result stays 0 when nothing was written, for example on a null response or a
            // non-zero status.
            return result;
        }

        @Override
        protected void onPostExecute(Long result) {
            dismissProgressDialog();
            proceedToPayment();
        }
    }

    /**
     * The lookup time is today's date and time for a current location, and the entered birth date
     * and time otherwise. It is sent in seconds, so 1,000,000,000,000 ms becomes 1,000,000,000. On
     * success the response goes to TimeZoneTask. On error only the progress dialog is closed, and
     * no field changes.
     */
    public final void fetchTimeZoneOnline(LatLng location, int type) {
        long timestampMillis;
        if (type == currentLocationRequestCode) {
            timestampMillis = parseBirthTime(AppUtils.getTodayDate(), AppUtils.getCurrentTime12Hour());
        } else {
            timestampMillis = parseBirthTime(dobInput.getText().toString(), timeInput.getText().toString());
        }
        final String url = (CommonHelper.newBuilder("https://apps.horoscope-app.example/placesapi/timezoneapi.php?location=")).append(location.latitude).append(",").append(location.longitude).append("&timestamp=").append(timestampMillis / 1000L).append("&key=&platform=android").toString();
        ResponseListener callback = new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    new TimeZoneTask(response, location, ConfirmProfileActivity.this, type).execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ConfirmProfileActivity.this.dismissProgressDialog();
            }
        };
        (new ApiRequester(callback)).request(this, url, new HashMap<String, String>());
    }

    // Places in India use the fixed Indian Standard Time zone without a network lookup
    public final void computeTimeZoneOffline(LatLng location, int type) {
        try {
            // The fixed JSON has the same keys as an online response, including timezone and a
            // dstOffset of 0, so TimeZoneTask parses both in the same way. For a current location
            // this gives a currentTimeCorrection of 0.
            String defaultTimezoneJson = "{ \"dstOffset\" : 0, \"rawOffset\" : 19800, \"status\" : \"OK\", \"timeZoneId\" : \"Asia/Calcutta\", \"timeZoneName\" : \"India Standard Time\", \"timezone\":\"05.30E\"}";
            new TimeZoneTask(defaultTimezoneJson, location, this, type).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins date and time into the "dd-MM-yyyy hh:mm a" form, for example "15-08-1990 10:30 AM",
     * and parses it in the device's default time zone. On a parse failure it returns the current
     * time, so the lookup still gets a timestamp.
     */
    public long parseBirthTime(String date, String time) {
        Date dateObj = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        try {
            dateObj = formatter.parse(date + " " + time);
        } catch (ParseException parseEx) {
            parseEx.printStackTrace();
        }
        return dateObj.getTime();
    }

    /**
     * The language code is the upper-cased first three letters of the selected language; for
     * example, "Malayalam" gives "MAL". CART sources and existing cart items go straight to
     * startPayment. A new item first looks in upselling_config for combos of this sku offered in
     * the selected language, and if any exist it hands them to ProductLoadTask.
     */
    public final void proceedToPayment() {
        String languageCode = "";
        dismissProgressDialog();
        languageCode = languageSpinner.getSelectedItem().toString().substring(0, 3).toUpperCase();
        String languageName = languageSpinner.getSelectedItem().toString();
        if (languageCode.equals("")) {
            languageCode = "ENG";
            languageName = "English";
        }
        // On the CART path the coupon text is saved to preferences after payment starts, so a
        // later back press can remove it.
        if (fromSource != null && !fromSource.equals("") && fromSource.equals("CART")) {
            startPayment(sku, languageCode);
            if (!couponDetails.equals("")) {
                Prefs.putString(this, "couponDetails", couponDetails);
            }
        }else if(productId!=null && !productId.equals("null") && !productId.equals("")) {
            startPayment(sku, languageCode);
        } else {

            // Combo products offered for this sku in the selected language
            ArrayList<String> comboAvailableProducts = new ArrayList<>();
            // upselling_config maps each sku to an array of combos. A combo counts when its
            // availablelanguages text contains the selected language name. Parse errors leave the
            // list empty, which falls through to direct payment.
            if (!Prefs.getString(profileHelper.context, "upselling_config").equals("")) {
                try {
                    JSONObject upsellingConfig = new JSONObject(Prefs.getString(profileHelper.context, "upselling_config"));
                    Iterator<String> keys = upsellingConfig.keys();
                    while (keys.hasNext()) {
                        if (keys.next().equals(sku)) {
                            JSONArray combos = upsellingConfig.getJSONArray(sku);
                            for (int i = 0; i < combos.length(); i++) {
                                JSONObject combo = combos.getJSONObject(i);
                                if (combo.getString("availablelanguages").contains(languageName)) {
                                    comboAvailableProducts.add(combo.getString("comboName"));
                                }
                            }
                            break;
                        }
                    }
                } catch (Exception ex) {

                }
            }
            if (comboAvailableProducts.size() > 0) {
                new ProductLoadTask(this, comboAvailableProducts, languageCode).execute();
            } else {
                startPayment(sku, languageCode);
            }
        }
    }

    /**
     * For SM and CU, the profile index text is the stored pair data from poruthamProfiles or
     * COUPLESDATA; for other skus it stays empty. A new item is saved with the price parts and the
     * coupon amount. An existing item is updated by productId with quantity "1". Both callbacks
     * open CartActivity and finish this screen when the request succeeds.
     */
    public final void startPayment(final String sku2, String language) {
        String profileIndex = "";
        if (sku2.equals("SM")) {
            if (!Prefs.getString(ConfirmProfileActivity.this,
                    "poruthamProfiles").equals("")) {
                profileIndex = Prefs.getString(ConfirmProfileActivity.this,
                        "poruthamProfiles");
            }
        } else if ((sku2.equals("CU"))) {
            if (!Prefs.getString(ConfirmProfileActivity.this,
                    "COUPLESDATA").equals("")) {
                profileIndex = Prefs.getString(ConfirmProfileActivity.this,
                        "COUPLESDATA");
            }
        }
        // The cart date uses the default locale, unlike the English-locale birth formats.
        String date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.getDefault()).format(new Date());
        // The profile timestamp, which updateUser also uses as its key, goes into the cart entry
        // as text.
        String timestamp = Long.toString(profile.timestamp);
        if (productId.equals("null") || productId.equals("")) {
            if(priceMap!=null && priceMap.size()>0) {
                if(priceMap.containsKey("BASE_PRICE") && priceMap.get("BASE_PRICE")!=null){
                    basePrice = priceMap.get("BASE_PRICE");
                }
                if(priceMap.containsKey("DEFAULT_DISCOUNT") && priceMap.get("DEFAULT_DISCOUNT")!=null){
                    defaultDiscount = priceMap.get("DEFAULT_DISCOUNT");
                }
                if(priceMap.containsKey("APP_SPECIAL_DISCOUNT") && priceMap.get("APP_SPECIAL_DISCOUNT")!=null){
                    appSpecialDiscount = priceMap.get("APP_SPECIAL_DISCOUNT");
                }
                if(priceMap.containsKey("SUBSCRIPTION_DISCOUNT") && priceMap.get("SUBSCRIPTION_DISCOUNT")!=null){
                    subscriptionDiscount = priceMap.get("SUBSCRIPTION_DISCOUNT");
                }
                if(priceMap.containsKey("COUPON_DISCOUNT") && priceMap.get("COUPON_DISCOUNT")!=null){
                    couponDiscount = priceMap.get("COUPON_DISCOUNT");
                }
            }
            CartStore cart = new CartStore(new CartStore.CartCallback() {
                @Override
                public void onSuccess(String result) {
                    Intent paymentIntent = new Intent(ConfirmProfileActivity.this, CartActivity.class);
                    ConfirmProfileActivity.this.startActivity(paymentIntent);
                    ConfirmProfileActivity.this.finish();
                    ConfirmProfileActivity.this.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            });
            String amount = AppUtils.getCouponAmount(sku2);
            cart.saveProduct(ConfirmProfileActivity.this, serviceName, sku2, amount, profile.userPlaceJson, profileIndex, language, basePrice, defaultDiscount, appSpecialDiscount, subscriptionDiscount, couponDiscount, promoCode,date,timestamp,"","");
        } else {
            CartStore cartStore = new CartStore(new CartStore.CartCallback() {
                @Override
                public void onSuccess(String result) {
                    Intent paymentIntent = new Intent(ConfirmProfileActivity.this, CartActivity.class);
                    ConfirmProfileActivity.this.startActivity(paymentIntent);
                    ConfirmProfileActivity.this.finish();
                    ConfirmProfileActivity.this.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            });
            cartStore.updateCart(ConfirmProfileActivity.this, profile.userPlaceJson, profileIndex, language, date,productId,"1",timestamp,"");
        }
        // The consultancy keys are cleared and REPORTS is recorded as soon as the cart request is
        // sent, before its callback runs.
        Prefs.remove(ConfirmProfileActivity.this, "consultancyPurchase");
        Prefs.remove(ConfirmProfileActivity.this, "consultancyPurchaseData");
        Prefs.putString(ConfirmProfileActivity.this,
                "paymentStartedFrom", "REPORTS");
        AnalyticsTracker.trackProductDetails(ConfirmProfileActivity.this, sku2, "Payment Details Clicked", language);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnpayment:
                AnalyticsHelper.logEvent(view.getContext(), "mca_click", new String[]{"payment_details", "scr_confirm_birth_details", sku});
                AnalyticsHelper.logEvent(view.getContext(),
                        "mca_payment_details", new String[]{"payment_details_click",
                        "scr_confirm_profile", sku});

                // Checks run in order and stop at the first failure. They cover a name of at least
                // two characters that also passes isValidName, then gender, birth date, time and
                // place. The current location is checked only for monthly products, and the
                // language must not be the select prompt.
                if (AppUtils.isNetworkConnected(this)) {
                    String tob = dobInput.getText().toString();
                    String tme = timeInput.getText().toString();
                    String pob = placeInput.getText().toString();
                    String cob = currentLocationInput.getText().toString();
                    if (nameInput.getText().toString().length() < 2) {
                        AppUtils.showFieldError(this,R.string.name_error, this, nameInput);
                        nameInput.requestFocus();
                    }else if (!AppUtils.isValidName(nameInput.getText().toString())) {
                        AppUtils.showFieldError(this,R.string.name_validation_message, this, nameInput);
                        nameInput.requestFocus();
                    } else if (gender.equals(getResources().getString(R.string.select_gender)) || gender.equals("")) {
                        AppUtils.showCustomToast(this, genderSpinner, getResources().getString(R.string.select_gender_text));
                        genderSpinner.requestFocus();
                    } else if (tob.equals(getResources().getString(R.string.date_of_birth)) || tob.equals("")) {
                        AppUtils.showFieldError(this,R.string.dob_error, this, dobInput);
                        dobInput.requestFocus();
                    } else if (tme.equals(getResources().getString(R.string.time_of_birth)) || tme.equals("")) {
                        AppUtils.showFieldError(this,R.string.tob_error, this, timeInput);
                        timeInput.requestFocus();
                    } else if (pob.equals(getResources().getString(R.string.place_of_birth)) || pob.equals("")) {
                        AppUtils.showFieldError(this,R.string.pob_error, this, placeInput);
                        placeInput.requestFocus();
                    } else if (isMonthlyProduct() && (cob.equals(getResources().getString(R.string.current_location)) || cob.equals(""))) {
                        AppUtils.showFieldError(this,R.string.location_error, this, currentLocationInput);
                        currentLocationInput.requestFocus();
                    } else if (languageSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.select_app_language))) {
                        AppUtils.showCustomToast(this, languageSpinner, getResources().getString(R.string.language_error));
                        languageSpinner.requestFocus();
                    } else {
                        // An unchanged birth place reuses the stored place JSON, keeping its time
                        // zone and coordinate fields. Chart style, date, trimmed name, gender and
                        // the 24-hour time are overwritten. A missing key throws and is caught,
                        // and profileJson then keeps its previous value.
                        if (originalPlace.equals(pob)) {
                            try {
                                JSONObject obj = new JSONObject(profile.userPlaceJson);
                                obj.put("place_name", obj.getString("place_name"));
                                obj.put("timeCorrectionValue", obj.getString("timeCorrectionValue"));
                                obj.put("chartStyle", chartStyle);
                                obj.put("dob", dobInput.getText().toString());
                                obj.put("name", nameInput.getText().toString().trim());
                                obj.put("gender", gender);
                                obj.put("timeCorrection", obj.getString("timeCorrection"));
                                obj.put("tob", AppUtils.formatTime24Hour(timeInput.getText().toString()));
                                obj.put("time_zone", obj.getString("time_zone"));
                                obj.put("version", obj.getString("version"));
                                obj.put("latitude_deg", obj.getString("latitude_deg"));
                                obj.put("latitude_min", obj.getString("latitude_min"));
                                obj.put("lat_dir", obj.getString("lat_dir"));
                                obj.put("longitude_deg", obj.getString("longitude_deg"));
                                obj.put("longitude_min", obj.getString("longitude_min"));
                                obj.put("long_dir", obj.getString("long_dir"));
                                profileJson = obj.toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A changed place copies the form into the profile, storing chartStyle
                            // in profile.time, and rebuilds the JSON through
                            // buildHoroscopeRequest.
                            profile.userName = nameInput.getText().toString();
                            profile.defaultValue = gender;
                            profile.userDob = dobInput.getText().toString();
                            profile.userTob = AppUtils.formatTime24Hour(timeInput.getText().toString());
                            profile.time = chartStyle;
                            profileJson = AppUtils.buildHoroscopeRequest(profile);
                        }

                        // For monthly products every key of the current-location JSON is copied in
                        // as a string through optString, for example current_place and
                        // current_time_zone.
                        if (isMonthlyProduct() && !timezoneJson.equals("")) {
                            try {
                                JSONObject proJson = new JSONObject(profileJson);
                                JSONObject timeZoneJson = new JSONObject(timezoneJson);
                                Iterator<String> keys = timeZoneJson.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    proJson.put(key, timeZoneJson.optString(key));
                                }
                                profileJson = proJson.toString();
                            } catch (Exception ex) {

                            }
                        }
                        // The temporary table holds only this profile, because it is cleared and
                        // written again on each successful payment tap.
                        if (profileJson != null && !profileJson.equals("")) {
                            profile.userPlaceJson = profileJson;
                            DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(ConfirmProfileActivity.this);
                            db.clearTempUserTable();
                            db.saveTempUser(profile);
                        }

                        // With needsUpdate set and a network available, an EDIT-USER request
                        // carrying the profile JSON and index is sent, and
                        // ConfirmProfileLoadCallback takes over. Otherwise payment proceeds at
                        // once with the locally built JSON.
                        if (needsUpdate) {
                            if (AppUtils.isNetworkConnected(ConfirmProfileActivity.this) && profileJson != null && !profileJson.equals("")) {
                                progressDialog = new ProgressDialog(this);
                                progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.profile_update_progress), false, true);
                                progressDialog.setCancelable(true);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("userProfile", profileJson);
                                params.put("index", String.valueOf(profileIndex));
                                params.put("rt", AppUtils.md5Hash("EDIT-USER"));
                                ApiRequester requester = new ApiRequester(new ConfirmProfileLoadCallback(ConfirmProfileActivity.this));
                                requester.request(this, "https://apps.horoscope-app.example/horo/appcontroller.php", params);
                            } else {
                                proceedToPayment();
                            }
                        } else {
                            proceedToPayment();
                        }
                    }
                } else {
                    AppUtils.showNoInternetSnackbar(this, view);
                }
                break;
            case R.id.current_location:
                openPlacePicker(view, 1);
                break;
            case R.id.user_dob:
                try {
                    // The date picker opens on the profile's stored date. Any failure, such as a
                    // null profile, resets the field to its placeholder.
                    String old = profile.userDob;
                    AppUtils.showDatePickerFromString(old, this);
                } catch (Exception exx) {
                    dobInput.setText(getResources().getString(R.string.date_of_birth));
                }
                break;
            case R.id.user_place:
                openPlacePicker(view, 0);
                break;
            case R.id.user_time:
                showPicker(view);
                break;
        }
    }

    /**
     * Opens on the current clock time, or on the hour and minute parsed from the field when it has
     * text. The text is converted by formatTimeHourMinute and split on the colon.
     */
    public void showPicker(View v) {
        Calendar c = Calendar.getInstance();
        TimePickerDialog2 datePickerDialog = new TimePickerDialog2(this, new TimePickerDialog2.TimePickerListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int second) {
                Calendar c = Calendar.getInstance();
                // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The chosen time is
                // placed on today's date only so it can be formatted as hh:mm a; for example,
                // 14:05 shows as "02:05 PM".
                java.util.Calendar tempCal = new GregorianCalendar(c.get(1), c.get(2), c.get(5), hourOfDay, minute);
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                timeInput.setText(sdf.format(tempCal.getTime()));
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), false);
        if (!timeInput.getText().toString().equals("")) {
            String time = AppUtils.formatTimeHourMinute(timeInput.getText().toString().trim());
            String[] parsed = time.split(":");
            datePickerDialog.updateTime(Integer.parseInt(parsed[0]), Integer.parseInt(parsed[1]), 0);
        }
        datePickerDialog.show();
    }

    /**
     * Converts a time-zone JSON response, either from the online lookup or the fixed India value,
     * into the fields the profile needs. Current-location results go to timezoneJson, and
     * birth-place results go to AppUtils.applyPlaceDetails.
     */
    public class TimeZoneTask extends AsyncTask<String, String, String> {
        public String jsonText;
        public Context context;
        public LatLng location;
        public int requestCode;

        public TimeZoneTask(String jsonText, LatLng location, Context context, int requestCode) {
            this.jsonText = jsonText;
            this.context = context;
            this.location = location;
            this.requestCode = requestCode;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs only with non-empty JSON and a selected location. It uses the static
            // selectedLatLng, not its own location field.
            if (jsonText != null && !jsonText.equals("") && selectedLatLng != null) {
                if (requestCode == currentLocationRequestCode) {
                    String place = Objects.requireNonNull(currentLocationInput.getText()).toString();
                    String timeZoneJson = "";
                    try {
                        JSONObject json = new JSONObject(jsonText);
                        double dstOffset = json.getDouble("dstOffset");
                        String timezone = json.getString("timezone");
                        // Degrees and minutes are truncated from the absolute values. For example,
                        // latitude 9.93 gives 9 degrees and 55 minutes (0.93 × 60 = 55.8), and
                        // longitude 76.26 gives 76 and 15.
                        int longDeg = (int) Math.abs(selectedLatLng.longitude);
                        int latDeg = (int) Math.abs(selectedLatLng.latitude);
                        int longMin = (int) ((Math.abs(selectedLatLng.longitude) - longDeg) * 60);
                        int latMin = (int) ((Math.abs(selectedLatLng.latitude) - latDeg) * 60);
                        // A latitude of exactly zero counts as N, and a longitude of exactly zero
                        // counts as W.
                        String latDir = selectedLatLng.latitude < 0 ? "S" : "N";
                        String longDir = selectedLatLng.longitude > 0 ? "E" : "W";
                        // Converts dstOffset seconds to hours, which are truncated to an int when
                        // stored; 3600 gives 1 and 1800 gives 0.
                        String timeCorrection = String.valueOf(dstOffset / 3600);
                        String paddedLatDeg = AppUtils.padNumber(latDeg, 2);
                        String paddedLatMin = AppUtils.padNumber(latMin, 2);
                        String paddedLongDeg = AppUtils.padNumber(longDeg, 3);
                        String paddedLongMin = AppUtils.padNumber(longMin, 2);
                        // Texts such as "076.15E" and "09.55N" are cut apart again at fixed
                        // positions. The substring offsets below therefore depend on the padded
                        // widths being exactly three digits for longitude degrees and two for the
                        // other parts.
                        String longitudeStr = paddedLongDeg + "." + paddedLongMin + longDir;
                        String latitudeStr = paddedLatDeg + "." + paddedLatMin + latDir;
                        JSONObject currentLocation = new JSONObject();
                        currentLocation.put("current_place", place);
                        currentLocation.put("currentTimeCorrection", (int) Double.parseDouble(timeCorrection));
                        currentLocation.put("current_time_zone", timezone);
                        currentLocation.put("current_latitude_deg", Integer.parseInt(latitudeStr.substring(0, 2)));
                        currentLocation.put("current_latitude_min", Integer.valueOf(latitudeStr.substring(3, 5)));
                        currentLocation.put("current_lat_dir", latitudeStr.substring(5).trim());
                        currentLocation.put("current_longitude_deg", Integer.parseInt(longitudeStr.substring(0, 3)));
                        currentLocation.put("current_longitude_min", Integer.parseInt(longitudeStr.substring(4, 6)));
                        currentLocation.put("current_long_dir", longitudeStr.substring(6).trim());
                        timeZoneJson = currentLocation.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A parse failure stores an empty string, so onClick merges nothing for the
                    // current location.
                    timezoneJson = timeZoneJson;
                } else {
                    try {
                        // A birth-place result is handed to applyPlaceDetails together with the
                        // selected coordinates.
                        AppUtils.applyPlaceDetails(jsonText, selectedLatLng, context);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // The returned text is not read by onPostExecute, which only closes the dialog.
            return "success";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The dialog is closed only while the application reports a visible activity. An
            // IllegalArgumentException from dismiss is ignored.
            if (MyApplication.isActivityVisible) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException iEx) {
                        iEx.printStackTrace();
                    }
                }
            }
        }
    }
}
