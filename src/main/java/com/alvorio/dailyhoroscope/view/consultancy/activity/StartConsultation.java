/*
 * Collects the details of an astrologer consultation purchase and hands them to the cart. onCreate
 * fills the header from the intent extras or from deep link JSON, then populateConsultationDetails
 * wires the listeners, stores the price under the sku and starts loading remote pricing into
 * configMap. The city comes from SolarPlacesActivity or the Places Autocomplete overlay, and the
 * address is split into a city and a country. When payment is pressed and the form is valid, an
 * anonymous Firebase user gets the form saved to preferences and a Google account link dialog,
 * with restoreSavedConsultation resuming later; any other user goes straight to startPaymentFlow.
 * Static fields carry the form values between the instance methods and the static ones, and
 * startPaymentFlow turns them into a cart item before opening CartActivity.
 */
package com.alvorio.dailyhoroscope.view.consultancy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.content.DailyHoroscopeDatabase;
import app.dialogs.GoogleAccountLinkDialog;
import app.model2.NotificationRecord;
import app.analytics.AnalyticsHelper;
import app.analytics.CartStore;
import app.analytics.PricingHelper;
import app.ui.activity.BaseActivity;
import app.consultancy.astrologer.StartConsultationClickListener;
import app.util.AppConstants;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SignInClickListener;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.dailyhoroscope.view.prediction.activity.CartActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.SolarPlacesActivity;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.alvorio.horoscope.malayalam.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.moe.pushlibrary.MoEHelper;
import com.squareup.picasso.Picasso;

import app.dispatch.EventPayload;
import app.prefs.Prefs;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * One onClick serves both the avatar image and the payment button, dispatched by view id.
 */
public class StartConsultation extends BaseActivity implements View.OnClickListener {
    public TextView astrologerNameView, languageView, serviceNameView, servicePriceView;
    /**
     * These are static so that the static startPaymentFlow and restoreSavedConsultation can read
     * them without an instance; readFormInputs and restoreSavedConsultation both write them, so
     * the later call wins.
     */
    public static String astrologerName, mobileNumber, residingCity, occupation, query, reportLanguage;
    /**
     * sku is set from AppState.pendingTime in populateConsultationDetails and keys the coupon
     * amount, the pricing load and the cart item; residingCountry is written only by the place
     * results in onActivityResult or by restoreSavedConsultation.
     */
    public static String serviceType, residingCountry,consultationType,sku="";
    /**
     * Defaults to "0" and is overwritten in startPaymentFlow only when configMap holds a non-null
     * BASE_PRICE.
     */
    public static String basePrice = "0";
    public ImageView changeUserImage, astrologerImage;
    public EditText occupationInput, mobileNumberInput, queryInput;
    public TextInputEditText cityInput;
    public Bundle arguments;
    //    Google Place API
    public int placeRequestCode = 101;
    /**
     * Holds the comma-separated pieces of the last picked address; only the first piece and one
     * later piece are read.
     */
    public String[] addressParts;
    /**
     * deepLinkData stays empty unless the intent carried it, and closeScreen checks it;
     * servicePrice is the raw extras string, shown after a "Rs." prefix.
     */
    public String deepLinkData="",servicePrice="";
    public SpinKitView loadingView;
    public FirebaseAnalytics analytics;
    public HandleAnonymousLogin anonymousLogin;
    /**
     * The user record fetched in startPaymentFlow; it is saved as the temp user and supplies the
     * place JSON and the timestamp used as request id for the cart item.
     */
    public static NotificationRecord consultation;
    public Button paymentButton;
    public static SharedPreferences preferences;
    /**
     * Shown during account linking only when neither AppUtils.progressDialog nor a previous
     * instance of this dialog is already showing.
     */
    public static ProgressDialog progressDialog;
    /**
     * Set in onCreate so that static code can reach the most recently created screen;
     * restoreSavedConsultation passes activityInstance to startPaymentFlow.
     */
    public static Context activityContext;
    public static AppCompatActivity activityInstance;
    /**
     * The four discount parts follow the same rule as basePrice: each keeps its last value unless
     * configMap has a non-null entry for it.
     */
    public static String defaultDiscount = "0",appSpecialDiscount="0",subscriptionDiscount="0",couponDiscount="0";

    /**
     * Assigned by the PricingHelper callback only when the result is non-empty, so an empty
     * response keeps any earlier map.
     */
    public static HashMap<String, String> configMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultancy_start_consultation);

        activityContext = this;
        activityInstance = this;

        changeUserImage = findViewById(R.id.img_change_user);
        astrologerNameView = findViewById(R.id.astrologer_name_payment);
        languageView = findViewById(R.id.txt_language);
        // Selecting a TextView is what lets a marquee run, if the layout sets one; the price view
        // gets the same treatment.
        languageView.setSelected(true);
        loadingView = findViewById(R.id.spin_kit_consultation);
        astrologerImage = findViewById(R.id.img_astrologer_payment);
        serviceNameView = findViewById(R.id.txt_service_name);
        servicePriceView = findViewById(R.id.txt_service_price);
        servicePriceView.setSelected(true);
        paymentButton = findViewById(R.id.btn_consult_payment);
        cityInput = findViewById(R.id.txt_city);
        occupationInput = findViewById(R.id.txt_occupation);
        mobileNumberInput = findViewById(R.id.txt_mobile_number);
        queryInput = findViewById(R.id.txt_description);

        Toolbar actionbar = findViewById(R.id.toolbar_start_consultation);
        setSupportActionBar(actionbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.start_consultation));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        actionbar.setNavigationOnClickListener(new StartConsultationClickListener(this));
        analytics = FirebaseAnalytics.getInstance(this);
        // Static handle used later by restoreSavedConsultation to read the consultationData that
        // onClick saves before account linking.
        preferences = getSharedPreferences("sharedPreferenceHoroscope", Context.MODE_PRIVATE);
        arguments = getIntent().getExtras();

        // With deep link data the header values come from a JSON string instead of separate
        // extras.
        if (getIntent().hasExtra("deepLinkData") && arguments.getString("deepLinkData")!=null){

            deepLinkData = arguments.getString("deepLinkData");

            Bundle bundle = new Bundle();
            try {
                JSONObject jsonObject = new JSONObject(deepLinkData);
                // All six keys must be present. If any key is missing, or parsing throws, the
                // bundle stays empty; JSON without servicePrice, for example, gives an empty
                // bundle.
                if(jsonObject.has("name") && jsonObject.has("reptLang") && jsonObject.has("imgUrl") && jsonObject.has("consultation_type") && jsonObject.has("serviceName") && jsonObject.has("servicePrice")){
                    bundle.putString("name",jsonObject.getString("name"));
                    bundle.putString("reptLang",jsonObject.getString("reptLang"));
                    bundle.putString("imgUrl",jsonObject.getString("imgUrl"));
                    bundle.putString("consultation_type",jsonObject.getString("consultation_type"));
                    bundle.putString("serviceName",jsonObject.getString("serviceName"));
                    bundle.putString("servicePrice",jsonObject.getString("servicePrice"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // arguments is replaced even when the bundle is empty, so readFormInputs later reads
            // only the deep link values.
            arguments = bundle;
            // An empty bundle means the link could not be used, so the screen opens
            // LauncherActivity and closes itself.
            if (!bundle.isEmpty()){
                populateConsultationDetails();
            } else {
                startActivity(new Intent(StartConsultation.this, LauncherActivity.class));
                finish();
            }
        } else {
            // Without deep link data the raw intent extras are used; when they are null,
            // populateConsultationDetails skips the header block.
            populateConsultationDetails();
        }


        AppUtils.initPlaces(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a profile chosen in UserListAll, which onClick opens
        // from the avatar.
        setupUserAvatar();
    }

    /**
     * Copies the form fields and two header values into the static fields that startPaymentFlow
     * reads; it must run after onCreate has set arguments.
     */
    public final void readFormInputs() {
        // The service type is always "single" on this screen.
        serviceType = "single";
        mobileNumber = mobileNumberInput.getText().toString();
        occupation = occupationInput.getText().toString();
        query = queryInput.getText().toString();
        residingCity = cityInput.getText().toString();
        astrologerName = arguments.getString("name");
        reportLanguage = arguments.getString("reptLang");
    }

    public final void closeScreen() {
        // A screen opened from a deep link starts LauncherActivity before finishing; otherwise
        // finishing simply returns to the screen that started this one.
        if (!deepLinkData.equals("")){
            startActivity(new Intent(StartConsultation.this, LauncherActivity.class));
        }
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    public final void setupUserAvatar() {
        AppUtils.getCurrentUser(this);
        //        Setting user's avatar
        changeUserImage.setOnClickListener(this);
        // Any defaultValue other than "Male" shows the girl avatar.
        changeUserImage.setImageResource(AppUtils.getCurrentUser(this).defaultValue.equals("Male") ? R.drawable.boy_ac : R.drawable.girl_ac);
    }

    /**
     * Result 5 shows place_result_error and 6 shows place_api_error; every other code, including
     * the 0 passed on cancellation, shows place_cancelled.
     */
    public final void showPlaceError(int resultCode){
        if(resultCode==5) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.place_result_error), Toast.LENGTH_SHORT).show();
        }
        else if(resultCode==6){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.place_api_error), Toast.LENGTH_SHORT).show();
        }
        else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.place_cancelled), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called once from onCreate; it sets the pay and avatar listeners, fills the header from
     * arguments, registers the price, starts the pricing load and resolves the country code.
     */
    public final void populateConsultationDetails() {
        paymentButton.setOnClickListener(this);
        // sku must be set before setCouponAmount and loadPricing below, because both key on it.
        sku = AppState.pendingTime;
        setupUserAvatar();
        if (arguments != null) {
            String astrologerNameString;

            astrologerNameString = arguments.getString("name");
            reportLanguage = arguments.getString("reptLang");
            astrologerNameView.setText(astrologerNameString);
            languageView.setText(reportLanguage);
            Picasso.get()
                    .load(arguments.getString("imgUrl"))
                    .into(astrologerImage);

            consultationType = arguments.getString("consultation_type");
            SpannableStringBuilder serviceNameText = new SpannableStringBuilder(getResources().getString(R.string.label_service_purchased) + " : " + arguments.getString("serviceName"));
            // The black span starts after the label and its " : " separator, so only the service
            // name is recoloured; a 7-character label puts the span start at 7 + 3 = 10.
            serviceNameText.setSpan(new ForegroundColorSpan(Color.rgb(0, 0, 0)), (getResources().getString(R.string.label_service_purchased)+" : ").length(), serviceNameText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            serviceNameView.setText(serviceNameText);
            servicePrice = arguments.getString("servicePrice");

            if(AppState.settingsCache==null)
                AppState.settingsCache = new HashMap<>();
            // Caches the service name under pendingTime, which is the same value as sku, and
            // creates the map on first use.
            AppState.settingsCache.put(AppState.pendingTime,arguments.getString("serviceName"));
            // Stores the price under sku; startPaymentFlow passes AppUtils.getCouponAmount(sku) to
            // the cart, so this must happen before payment.
            AppUtils.setCouponAmount(sku,servicePrice);
            servicePriceView.setText(" Rs. " + servicePrice);
        }


        // While the description field has focus, the parent is asked not to intercept touches so
        // that the field can scroll its own text inside the scrolling form.
        queryInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (queryInput.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // A scroll action gives interception back to the parent and consumes the
                    // event.
                    switch (event.getAction() & MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                // Returning false leaves the event to the EditText, so cursor placement and text
                // scrolling still work.
                return false;
            }
        });


        //This click listener will redirect the user to the place picker to choose places
        cityInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a network the picker is not opened and a snackbar is shown; the result
                // returns to onActivityResult under placeRequestCode.
                if(AppUtils.isNetworkConnected(StartConsultation.this)){
                    Intent intent = new Intent(StartConsultation.this, SolarPlacesActivity.class);
                    startActivityForResult(intent,placeRequestCode);
                }
                else{
                    AppUtils.showNoInternetSnackbar(StartConsultation.this,view);
                }
            }
        });

        // The callback only stores non-empty price maps; startPaymentFlow reads them later if they
        // have arrived by then.
        PricingHelper pricingHelper = new PricingHelper(new PricingHelper.PricingListener() {
            @Override
            public void onPricesReady(HashMap<String, String> prices) {
                if(prices.size()>0){
                    configMap = prices;
                }
            }
        });
        // If the callback has not run when payment starts, startPaymentFlow uses the static
        // defaults or values left from an earlier run.
        pricingHelper.loadPricing(this,sku);

        // The country code is looked up only when AppState.deviceToken is still empty.
        if (AppState.deviceToken.equals("")){
            // getSimCountryIso returns an empty string when no SIM country is known, and in that
            // case AppUtils.fetchCountryCode is called.
            String userCountryCode = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
            AppState.deviceToken = userCountryCode;
            if(userCountryCode.equals(""))
                AppUtils.fetchCountryCode(this);

            // Only a non-empty code is persisted; when the SIM supplied one, it is already in
            // deviceToken, so it is written straight away.
            if(!AppState.deviceToken.equals("")){
                // This local variable shadows the static preferences field, so the static
                // sharedPreferenceHoroscope handle stays as it is and the code goes to the
                // AppSettings file.
                SharedPreferences preferences = getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
                SharedPreferences.Editor preferenceEditor = preferences.edit();
                preferenceEditor.putString("userCountryCode",AppState.deviceToken);
                preferenceEditor.apply();
            }
        }
    }


    //Handles the results of the place picker and of Google sign-in
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles three request codes: placeRequestCode for SolarPlacesActivity, 11 for the
        // Autocomplete activity launched below, and 9001 for Google sign-in. The 9001 check is a
        // separate if, so it is evaluated for every result.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == placeRequestCode) {

            // 0 is Activity.RESULT_CANCELED; it reaches the place_cancelled message through the
            // else branch of showPlaceError.
            if(resultCode == 0) {
                showPlaceError(0);
            }
            else if(resultCode ==5){
                showPlaceError(5);
            }
            else if(resultCode ==7){
                // Result 7 falls back to the Places Autocomplete overlay, which asks for id, name,
                // address and coordinates; its answer comes back under request code 11.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(this);
                startActivityForResult(intent, 11);
            }
            else if(resultCode ==6){
                showPlaceError(6);
            }
            else if(resultCode ==4) {
                // The picked address arrives in the ADDRESS extra, and an empty address is
                // reported with place_result_error.
                if(data!=null) {
                    String address = data.getStringExtra("ADDRESS");

                    if (!address.equals("")) {
                        //We'll have to split the string in commas to read resident city
                        //and country
                        addressParts = address.split(",");
                        // The first piece is always the city. Three pieces take the third as the
                        // country: "Kochi, Kerala, India" gives Kochi and India. A single piece
                        // "Kochi" serves as both city and country.
                        if (addressParts.length == 3) {
                            //Reading resident city and country
                            cityInput.setText(addressParts[0].trim());
                            residingCountry = addressParts[2].trim();
                        } else if (addressParts.length == 1) {
                            //Reading resident city and country
                            cityInput.setText(addressParts[0].trim());
                            residingCountry = addressParts[0].trim();
                        } else {
                            //Reading resident city and country
                            cityInput.setText(addressParts[0].trim());
                            // Two pieces, or four or more, take the second piece as the country:
                            // "Kochi, India" gives India, and "A, B, C, D" gives B.
                            residingCountry = addressParts[1].trim();
                        }
                    } else
                        showPlaceError(5);
                }
            }
        }
        else if (requestCode == 11) {
            // Any result other than RESULT_OK, cancellation included, shows place_result_error
            // here rather than the cancelled message.
            if (resultCode == Activity.RESULT_OK) {
                //Load this place using a Place
                if(data !=null) {
                    // Only the address of the returned Place is used, and it is split by the same
                    // rules as the SolarPlacesActivity branch.
                    Place placeObject = Autocomplete.getPlaceFromIntent(data);
                    String address = placeObject.getAddress();
                    if(address !=null && !address.equals("")) {
                        //We'll have to split the string in commas to read resident city
                        //and country
                        addressParts = address.split(",");
                        if (addressParts.length == 3) {
                            //Reading resident city and country
                            cityInput.setText(addressParts[0].trim());
                            residingCountry = addressParts[2].trim();
                        } else if (addressParts.length == 1) {
                            //Reading resident city and country
                            cityInput.setText(addressParts[0].trim());
                            residingCountry = addressParts[0].trim();
                        } else {
                            //Reading resident city and country
                            cityInput.setText(addressParts[0].trim());
                            residingCountry = addressParts[1].trim();
                        }
                    }
                }

            }
            else
                showPlaceError(5);
        }
        // Google sign-in result
        if (requestCode == 9001) {
            // The sign-in result is read from the returned intent with the Google Sign-In API.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME,"Anonymous converted to Google Account");
                analytics.logEvent("anonymous_to_google_converted",params);
                // AppUtils.progressDialog is created if it is missing, because it is the dialog
                // handed to linkWithCredentials below.
                if(AppUtils.progressDialog ==null)
                    AppUtils.initProgressDialog(StartConsultation.this);
                if (!AppUtils.progressDialog.isShowing()) {
                    // A second, local dialog is shown only when the shared one is not showing; it
                    // can be cancelled with back but not by touching outside it.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.please_wait), false, true);
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }
                }
                // Linking runs only when the result carries an account, and passes the
                // "consultancy_purchase" tag and the report language along with it.
                if (account != null) {
                    anonymousLogin = new HandleAnonymousLogin();
                    anonymousLogin.linkWithCredentials(account,StartConsultation.this,"consultancy_purchase","",reportLanguage,AppUtils.progressDialog);
                }
            } else {
                // On failure the shared dialog is dismissed if it is showing, and the failure is
                // logged to analytics.
                if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                    AppUtils.progressDialog.dismiss();
                }
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME,"link with google failed");
                analytics.logEvent("anonymous_login_linking_failed",params);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back goes through closeScreen, so a screen opened from a deep link also opens
        // LauncherActivity.
        closeScreen();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_change_user) {
            // Sets profileSwitchConsultancy before opening UserListAll; onResume refreshes the
            // avatar when the user comes back.
            Prefs.putBoolean(StartConsultation.this,"profileSwitchConsultancy",true);
            startActivity(new Intent(this, UserListAll.class));
        } else if (id == R.id.btn_consult_payment) {
            String utmVal = AnalyticsHelper.getInstallReferrer(this);
            // Logged on every press, before validation. Fields are then checked in order: city,
            // occupation, mobile number, query. Only the first failing field gets an error and
            // focus.
            AnalyticsHelper.logEvent(this, "mca_pay_attempt", new String[]{utmVal,"scr_start_consultation",sku});
            //Input field validation before payment
            //City field validation
            if (cityInput.getText().toString().trim().equals("")) {
                cityInput.setError(getResources().getString(R.string.enter_city_name));
                cityInput.requestFocus();
            } else if (occupationInput.getText().toString().trim().equals("")) {
                occupationInput.setError(getResources().getString(R.string.enter_occupation));
                occupationInput.requestFocus();
            } else if (!isValidMobile(mobileNumberInput.getText().toString().trim())) {
                mobileNumberInput.setError(getResources().getString(R.string.enter_mobile_no));
                mobileNumberInput.requestFocus();
            } else if (queryInput.getText().toString().trim().equals("")) {
                queryInput.setError(getResources().getString(R.string.enter_query));
                queryInput.requestFocus();
            } else {
                // Only an anonymous Firebase user is sent through account linking; a signed-in
                // user, or no current user at all, goes straight to startPaymentFlow.
                if (FirebaseAuth.getInstance().getCurrentUser()!=null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                    readFormInputs();
                    HashMap<String, String> paymentContext = new HashMap<>();
                    paymentContext.put("residingCity", residingCity);
                    paymentContext.put("mobileNumber", mobileNumber);
                    paymentContext.put("astrologerName", astrologerName);
                    paymentContext.put("query", query);
                    paymentContext.put("occupation", occupation);
                    paymentContext.put("residingCountry", residingCountry);
                    paymentContext.put("serviceType", serviceType);
                    paymentContext.put("reportLanguage", reportLanguage);
                    // These keys must match the ones read in restoreSavedConsultation; a renamed
                    // key would come back as null there.
                    paymentContext.put("consultationType", consultationType);


                    SharedPreferences.Editor preferenceEditor = getSharedPreferences("sharedPreferenceHoroscope", Context.MODE_PRIVATE).edit();
                    Gson parser = new Gson();
                    String paymentContextJSON = parser.toJson(paymentContext);
                    // Saved to sharedPreferenceHoroscope, the same file the static preferences
                    // handle reads from in restoreSavedConsultation.
                    preferenceEditor.putString("consultationData", paymentContextJSON);
                    preferenceEditor.apply();

                    HandleAnonymousLogin anonymousLogin = new HandleAnonymousLogin();
                    try {
                        // The dialog is shown first, and its texts and outside-touch behaviour are
                        // set after show().
                        GoogleAccountLinkDialog googleLoginDialog = new GoogleAccountLinkDialog(this,getString(R.string.account_link_title),null);
                        googleLoginDialog.show();
                        googleLoginDialog.setButtonText(getString(R.string.btn_text_continue));
                        googleLoginDialog.setTitleText(getString(R.string.link_account_title));
                        googleLoginDialog.setCanceledOnTouchOutside(true);

                        // The listener gets this activity, the HandleAnonymousLogin instance and
                        // the dialog, and it is attached only when the dialog exposes a
                        // readButton.
                        SignInClickListener listener = new SignInClickListener(StartConsultation.this,anonymousLogin,googleLoginDialog);

                        if (googleLoginDialog.readButton!=null) {
                            googleLoginDialog.readButton.setOnClickListener(listener);
                        }
                    } catch (WindowManager.BadTokenException e) {
                        // show() throws this when the activity window is no longer valid; the
                        // exception is only printed, so no dialog appears while the saved form
                        // stays in preferences.
                        e.printStackTrace();
                    }
                } else {
                    readFormInputs();
                    startPaymentFlow(this);
                }
            }
            // These events run after every press, whether or not validation passed; astrologerName
            // is whatever readFormInputs or restoreSavedConsultation last stored, and it can be
            // null before the first successful press.
            AnalyticsHelper.logEvent(this, "mca_click", new String[]{"payment_continue_to","scr_start_consultation",sku});
            Context applicationContext = getApplicationContext();
            EventPayload paymentProperties = new EventPayload();
            paymentProperties.addAttribute("Astrologer Name", astrologerName);
            paymentProperties.addAttribute("Payment action", "Continue to Payment Clicked");
            paymentProperties.addAttribute("User Name", AppUtils.getUserName(applicationContext));
            paymentProperties.addAttribute("Application Name", applicationContext.getResources().getString(R.string.app_name_english));
            MoEHelper.getInstance(applicationContext).trackEvent("Consultancy Payment Action", paymentProperties);
        }
    }

    /**
     * Used only by the payment validation; it checks the form of the number without checking its
     * digits.
     */
    private boolean isValidMobile(String number) {
        boolean validMobile = false;

        // Rejects only strings made entirely of ASCII letters; digits, "+" or mixed text go on to
        // the length check.
        if(Pattern.matches("[a-zA-Z]+", number)) {
            return false;
        }

        // Accepts 7 to 13 characters: "9876543210" (10) passes, "98765" (5) fails and
        // "+919876543210" (13) passes.
        if(number.length() > 6 && number.length() <= 13){
            validMobile = true;
        }
        return validMobile;
    }


    //    This will redirect the user to the cart screen
    public static void startPaymentFlow(Activity activity){
        // Reads only static fields, so readFormInputs or restoreSavedConsultation must have filled
        // them first; without a network no cart item is saved, and any exception ends the method
        // silently.
        try {
            if (AppUtils.isNetworkConnected(activity)) {
                // The current user becomes the temp user below and provides the place JSON and the
                // request id for the cart item.
                consultation = AppUtils.getCurrentUser(activity);

                //Extra consultation details sent along with the cart item
                Gson jsonParser = new Gson();
                HashMap<String, String> extras = new HashMap<>();

                extras.put("sku", sku);
                extras.put("reqid", "");
                extras.put("rptLang", reportLanguage);
                extras.put("residing_city", residingCity);
                extras.put("residing_country", residingCountry);
                extras.put("occupation", occupation);
                extras.put("mobile_number", mobileNumber);
                extras.put("query", query);
                extras.put("astrologer_name", astrologerName);
                // service_name and service_id come from AppState.pendingPlace and pendingDate
                // rather than from arguments; reqid stays empty here.
                extras.put("service_name", AppState.pendingPlace);
                extras.put("service_id", AppState.pendingDate);
                extras.put("service_type", serviceType);
                extras.put("consultation_type", consultationType);

                String additionalData = jsonParser.toJson(extras);
                Prefs.putString(activity,"paymentStartedFrom", "REPORTS");
                AppConstants.dayKey = "";

                DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(activity);
                // The table is cleared before saving, so it holds only this one user.
                db.clearTempUserTable();
                db.saveTempUser(consultation);

                HashMap<String,String> purchaseData = new HashMap<>();
                String email = "";
                try{
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    // Falls back to an empty email when there is no Firebase user, when the user
                    // has no email or when the lookup throws.
                    email = auth.getCurrentUser()!=null && auth.getCurrentUser().getEmail()!=null ? auth.getCurrentUser().getEmail() : "";
                } catch (Exception e){
                    e.printStackTrace();
                }
                purchaseData.put("email",email);
                purchaseData.put("consultationType",consultationType);

                Prefs.putString(activity,"consultancyPurchaseData",jsonParser.toJson(purchaseData));

                Prefs.putBoolean(activity,"consultancyPurchase",true);

                // Day/month/year followed by a 12-hour time (hh) with no AM/PM field, in the
                // default locale.
                SimpleDateFormat alertTimestampFmt = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.getDefault());
                String currentDateAndTime = alertTimestampFmt.format(new Date());
                // The request id is the user record's timestamp as a decimal string.
                String reqId = Long.toString(consultation.timestamp);

                // Each price part is replaced only when its key is present and non-null; a map
                // holding only BASE_PRICE=999 changes basePrice and leaves the four discounts at
                // their previous values, which are "0" on first use.
                if(configMap != null && configMap.size()>0){
                    if(configMap.containsKey("BASE_PRICE") && configMap.get("BASE_PRICE")!=null){
                        basePrice = configMap.get("BASE_PRICE");
                    }
                    if(configMap.containsKey("DEFAULT_DISCOUNT") && configMap.get("DEFAULT_DISCOUNT") !=null){
                        defaultDiscount = configMap.get("DEFAULT_DISCOUNT");
                    }
                    if(configMap.containsKey("APP_SPECIAL_DISCOUNT") && configMap.get("APP_SPECIAL_DISCOUNT")!=null){
                        appSpecialDiscount = configMap.get("APP_SPECIAL_DISCOUNT");
                    }
                    if(configMap.containsKey("SUBSCRIPTION_DISCOUNT") && configMap.get("SUBSCRIPTION_DISCOUNT")!=null){
                        subscriptionDiscount = configMap.get("SUBSCRIPTION_DISCOUNT");
                    }
                    if(configMap.containsKey("COUPON_DISCOUNT") && configMap.get("COUPON_DISCOUNT")!=null){
                        couponDiscount = configMap.get("COUPON_DISCOUNT");
                    }
                }

                CartStore cartStore = new CartStore(new CartStore.CartCallback() {
                    @Override
                    public void onSuccess(String cartId) {
                        // On success CartActivity opens and the given activity is finished; that
                        // is activityInstance when the call comes from restoreSavedConsultation.
                        Intent intent = new Intent(activity,CartActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                });

                // The amount passed comes from the setCouponAmount call in
                // populateConsultationDetails for the same sku, and the price parts come from the
                // configMap step above.
                cartStore.saveProduct(activity,AppState.pendingPlace,sku,AppUtils.getCouponAmount(sku), consultation.userPlaceJson,"",reportLanguage,basePrice,defaultDiscount, appSpecialDiscount,subscriptionDiscount,couponDiscount,"",currentDateAndTime,reqId,"",additionalData);
            }
            // Runs whether or not there was a network, and right after saveProduct is called
            // rather than in onSuccess, so the saved form is cleared once a payment attempt
            // begins.
            SharedPreferences localPreference = activity.getSharedPreferences("sharedPreferenceHoroscope",Context.MODE_PRIVATE);
            SharedPreferences.Editor preferenceEditor = localPreference.edit();
            preferenceEditor.putString("consultationData","");
            preferenceEditor.apply();

        } catch (Exception ignored){
        }
    }

    // Resumes the payment with the consultation details saved before account linking
    public static void restoreSavedConsultation() {
        // preferences and activityInstance are assigned only in onCreate, so this needs a
        // StartConsultation created earlier in the same process; sku and the price parts are not
        // saved and keep their current static values.
        Gson jsonParser = new Gson();
        String paymentData = preferences.getString("consultationData","");
        HashMap<String, String> consultationRecord = jsonParser.fromJson(paymentData, new TypeToken<HashMap<String, String>>(){
        }.getType());
        // Only a parsed record starts a payment; each form field is restored from the key onClick
        // saved it under.
        if (consultationRecord!=null){
            astrologerName = consultationRecord.get("astrologerName");
            residingCity = consultationRecord.get("residingCity");
            mobileNumber = consultationRecord.get("mobileNumber");
            query = consultationRecord.get("query");
            occupation = consultationRecord.get("occupation");
            reportLanguage = consultationRecord.get("reportLanguage");
            residingCountry = consultationRecord.get("residingCountry");
            serviceType = consultationRecord.get("serviceType");
            consultationType = consultationRecord.get("consultationType");
            // The most recently created screen is passed along, and startPaymentFlow finishes it
            // once the cart item is saved.
            startPaymentFlow(activityInstance);
        }
    }

    /**
     * Static entry that closes a given screen with the same deep link handling as the back button.
     */
    public static void closeConsultation(StartConsultation consultation) {
        consultation.closeScreen();
    }
}
