/*
 * Shows one astrologer's profile and lets the user start a consultation for a chosen service.
 * onCreate wires the views, then takes one of two paths. Without a deep-link payload, it takes a
 * parcelled AstrologerModel from the intent and calls populateViews at once. With a payload, it
 * runs AstrologerLoadTask to look the astrologer up in the local database off the main thread,
 * populating on success. populateViews turns the model's JSON fields into the expertise line, the
 * service list and the language spinner, then sets the delivery message. The static deepLinkData
 * is set in onCreate and read later by exitToLauncher to decide whether leaving must open the
 * launcher.
 */
package com.alvorio.dailyhoroscope.view.consultancy.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import app.content.DailyHoroscopeDatabase;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.activity.BaseActivity;
import consultancy.astrologer.ServiceAdapter;
import app.analytics.AnalyticsHelper;
import app.dispatch.EventPayload;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.consultancy.model.AstrologerModel;
import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.auth.FirebaseAuth;
import com.moe.pushlibrary.MoEHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AstrologerDetails extends BaseActivity implements View.OnClickListener {
    public ImageView astrologerImage;
    public TextView astrologerNameView, expertiseView, reportMessageView;
    public ExpandableTextView expandableTextView;
    public AppCompatButton viewMoreButton, paymentButton;
    public NestedScrollView nestedScrollView;
    public RecyclerView serviceRecyclerView;
    public Spinner languageSpinner;
    public String[] languageNames;
    public FirebaseAuth firebaseAuth;
    /**
     * Five parallel lists, where index i of each describes the same service; they are rebuilt in
     * populateViews and four of them are handed to ServiceAdapter.
     */
    public ArrayList<String> serviceStatuses, serviceNames, servicePrices, serviceIds, serviceSkus;
    public AstrologerModel astrologer;
    /**
     * Static, so shared by every instance of this screen; an empty string means the current screen
     * was not opened from a deep link.
     */
    public static String deepLinkData = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultancy_astrologer_details);

        firebaseAuth = FirebaseAuth.getInstance();

        astrologerImage = findViewById(R.id.img_astrologer_details);
        astrologerNameView = findViewById(R.id.txt_astrologer_name);
        expertiseView = findViewById(R.id.txt_astrologer_expert);
        reportMessageView = findViewById(R.id.txt_report_message);

        expandableTextView = findViewById(R.id.expandableTextView);
        expandableTextView.setAnimationDuration(750L);
        expandableTextView.setExpandInterpolator(new OvershootInterpolator());
        expandableTextView.setCollapseInterpolator(new OvershootInterpolator());

        viewMoreButton = findViewById(R.id.btn_view_more);
        paymentButton = findViewById(R.id.btn_payment);
        languageSpinner = findViewById(R.id.spinnerLanguageList);

        nestedScrollView = findViewById(R.id.nested_scroll);
        serviceRecyclerView = findViewById(R.id.recyclerViewService);
        serviceRecyclerView.setFocusable(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(AstrologerDetails.this, RecyclerView.VERTICAL, false);
        serviceRecyclerView.setLayoutManager(mLayoutManager);

        Toolbar toolbar = findViewById(R.id.toolbar_astrologer_details);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.consult_astrologer));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The toolbar up arrow takes the same exit as the back button, so both follow
        // exitToLauncher's deep-link rule.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitToLauncher();
            }
        });

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // The deep-link branch needs both the key and a non-null value; otherwise the extras are
        // expected to carry an "astro-list" parcelable, which populateViews then reads through the
        // astrologer field.
        if(intent.hasExtra("deepLinkData") && intent.getExtras().getString("deepLinkData") != null) {
            deepLinkData = intent.getExtras().getString("deepLinkData");
            new AstrologerLoadTask().execute();
        } else {
            // Reset is needed because the field is static: a value left by an earlier deep-linked
            // instance would otherwise make exitToLauncher open the launcher for this one too.
            deepLinkData = "";
            astrologer = extras.getParcelable("astro-list");
            populateViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only on creation, so coming back from StartConsultation
        // counts as another visit.
        AnalyticsHelper.logEvent(this, "mca_visit", new String[] {"none", "scr_consultancy_details"});
    }

    /**
     * doInBackground runs the database read on a worker thread; onPostExecute runs on the main
     * thread, where populateViews can safely touch the views.
     */
    public class AstrologerLoadTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objects) {
            // Read the astrologer id from the deep link payload
            String deepLinkAstrologerId;
            // Malformed JSON or a missing key both yield an empty id, which skips the query.
            // Example: {"deepLinkAstrologerId":"42"} gives "42", while {} gives "".
            try {
                JSONObject deepLinkObject = new JSONObject(deepLinkData);
                if (deepLinkObject.has("deepLinkAstrologerId")) {
                    deepLinkAstrologerId = deepLinkObject.getString("deepLinkAstrologerId");
                } else {
                    deepLinkAstrologerId = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                deepLinkAstrologerId = "";
            }

            AstrologerModel model = null;
            if(!deepLinkAstrologerId.equals("")) {
                SQLiteOpenHelper databaseOpenHelper = new DailyHoroscopeDatabase(AstrologerDetails.this);
                String selectQuery = "SELECT * FROM tbl_astrologer where astroId = ?";
                SQLiteDatabase database = databaseOpenHelper.getWritableDatabase();
                Cursor cursor = database.rawQuery(selectQuery, new String[] {deepLinkAstrologerId});

                if (cursor != null && cursor.getCount() != 0) {
                    if(cursor.moveToFirst()) {
                        // Each matching row overwrites model, so if several rows share the astroId
                        // the last one read wins. Columns 1 through 16 feed the constructor in
                        // order; column 0 is not read.
                        do {
                            model = new AstrologerModel(
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getString(4),
                                    cursor.getString(5),
                                    cursor.getString(6),
                                    cursor.getString(7),
                                    cursor.getString(8),
                                    cursor.getString(9),
                                    cursor.getString(10),
                                    cursor.getString(11),
                                    cursor.getString(12),
                                    cursor.getString(13),
                                    cursor.getString(14),
                                    cursor.getString(15),
                                    cursor.getString(16)
                            );
                        } while (cursor.moveToNext());
                    }
                }

                if (cursor != null)
                    cursor.close();
                database.close();
                // The field is assigned here on the worker thread, and populateViews reads this
                // field rather than the task result; with no matching row it becomes null.
                astrologer = model;
            }

            // When the id was empty the field is returned as it stands; onCreate never assigns it
            // on the deep-link path, so onPostExecute sees null and goes to the launcher.
            return astrologer;
        }

        @Override
        public void onPostExecute(Object result) {
            AstrologerModel model = (AstrologerModel) result;
            super.onPostExecute(model);

            // A null result, from an empty id or no matching row, replaces this screen with the
            // launcher instead of showing empty views.
            if(model != null) {
                populateViews();
            } else {
                startActivity(new Intent(AstrologerDetails.this, LauncherActivity.class));
                finish();
            }
        }
    }

    /**
     * Needs astrologer to be non-null, since it reads description, imageUrl, name, expertise,
     * services, languages and consultationType. Button listeners are attached here, so the buttons
     * stay inert until data is shown.
     */
    public final void populateViews() {
        viewMoreButton.setOnClickListener(this);
        paymentButton.setOnClickListener(this);
        expandableTextView.setText(astrologer.description);

        Picasso.get().load(astrologer.imageUrl).into(astrologerImage);
        astrologerNameView.setText(astrologer.name);
        String expert = astrologer.expertise;

        JSONArray jsonArray;
        try {
            String textExpertise = "";
            // Expertise is a JSON array of strings joined with ", ". Example: ["Vedic","Tarot"]
            // builds "Vedic, Tarot, ", and cutting the last two characters leaves "Vedic, Tarot".
            // An empty array leaves "" as it is. On a parse error the view keeps its earlier text.
            jsonArray = new JSONArray(expert);
            for(int i = 0; i < jsonArray.length(); i++) {
                textExpertise += (jsonArray.getString(i)+", ");
            }

            if(textExpertise.endsWith(", ")) {
                textExpertise = textExpertise.substring(0, textExpertise.length() - 2);
            }

            expertiseView.setText(textExpertise);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The button label is the resource string with the name appended directly; no separator is
        // added here.
        String name = getResources().getString(R.string.consult).concat(astrologer.name);
        paymentButton.setText(name);

        String services = astrologer.services;
        // New lists on each call keep a repeated populateViews from appending to old entries.
        serviceStatuses = new ArrayList<>();
        serviceNames = new ArrayList<>();
        servicePrices = new ArrayList<>();
        serviceIds = new ArrayList<>();
        serviceSkus = new ArrayList<>();

        try {
            // Each service object must carry service_status, service_name, price, service_id and
            // sku. getString throws on the first missing key, which ends the loop with the entries
            // added before it kept.
            jsonArray = new JSONArray(services);
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                serviceStatuses.add(jsonObject.getString("service_status"));
                serviceNames.add(jsonObject.getString("service_name"));
                servicePrices.add(jsonObject.getString("price"));
                serviceIds.add(jsonObject.getString("service_id"));
                serviceSkus.add(jsonObject.getString("sku"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> serviceAdapter = new ServiceAdapter(this, serviceNames, servicePrices, serviceIds, serviceSkus);
        serviceRecyclerView.setAdapter(serviceAdapter);
        serviceAdapter.notifyDataSetChanged();

        String languageList = astrologer.languages;

        try {
            jsonArray = new JSONArray(languageList);

            // The array is sized from the parsed list and filled with each entry's "name" in
            // order. The spinner starts on the first entry, which both the delivery message and
            // the payment check read.
            languageNames = new String[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object1 = jsonArray.getJSONObject(i);
                languageNames[i] = object1.getString("name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> localLanguageAdapter = new ArrayAdapter<>(AstrologerDetails.this, android.R.layout.simple_spinner_item, languageNames);
        localLanguageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(localLanguageAdapter);

        String delivery_message_format;
        // Phone and express consultations show fixed messages. Any other type formats the message
        // with the selected report language and the signed-in user's email.
        if(astrologer.consultationType.equals("phone")) {
            delivery_message_format = getResources().getString(R.string.txt_product_delivery_message_phone);
            reportMessageView.setText(delivery_message_format);
        } else if(astrologer.consultationType.equals("express")) {
            delivery_message_format = getResources().getString(R.string.txt_product_delivery_message_express);
            reportMessageView.setText(delivery_message_format);
        } else {
            // Both null checks guard the email read. When either value is absent, an empty string
            // fills the second format argument instead.
            if(firebaseAuth.getCurrentUser() != null && firebaseAuth.getCurrentUser().getEmail() != null) {
                delivery_message_format = String.format(getResources().getString(R.string.txt_product_delivery_message),
                        languageSpinner.getSelectedItem().toString(), firebaseAuth.getCurrentUser().getEmail());
                reportMessageView.setText(delivery_message_format);
            } else {
                delivery_message_format = String.format(getResources().getString(R.string.txt_product_delivery_message),
                        languageSpinner.getSelectedItem().toString(), "");
                reportMessageView.setText(delivery_message_format);
            }
        }

        // Repeats the three-way choice above on each selection, so the language shown in the
        // message follows the spinner.
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String deliveryMessageFormat;
                if(astrologer.consultationType.equals("phone")) {
                    deliveryMessageFormat = getResources().getString(R.string.txt_product_delivery_message_phone);
                    reportMessageView.setText(deliveryMessageFormat);
                }
                else if(astrologer.consultationType.equals("express")) {
                    deliveryMessageFormat = getResources().getString(R.string.txt_product_delivery_message_express);
                    reportMessageView.setText(deliveryMessageFormat);
                }
                else {
                    if (firebaseAuth.getCurrentUser() != null && firebaseAuth.getCurrentUser().getEmail() != null) {
                        deliveryMessageFormat = String.format(getResources().getString(R.string.txt_product_delivery_message),
                                languageSpinner.getSelectedItem().toString(), firebaseAuth.getCurrentUser().getEmail());
                        reportMessageView.setText(deliveryMessageFormat);
                    } else {
                        deliveryMessageFormat = String.format(getResources().getString(R.string.txt_product_delivery_message),
                                languageSpinner.getSelectedItem().toString(), "");
                        reportMessageView.setText(deliveryMessageFormat);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    @Override
    public void onBackPressed() {
        // Back press also goes through exitToLauncher, so deep-linked visits end on the launcher.
        exitToLauncher();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_view_more:
                // Toggles on the current state and sets the description again after each change.
                // The button label swaps between the more and less strings to match.
                if (expandableTextView.isExpanded()) {
                    expandableTextView.collapse();
                    expandableTextView.setText(astrologer.description);
                    viewMoreButton.setText(getResources().getString(R.string.more));
                }
                else {
                    expandableTextView.expand();
                    expandableTextView.setText(astrologer.description);
                    viewMoreButton.setText(getResources().getString(R.string.less));
                }
                break;
            case R.id.btn_payment:
                // An empty AppState.pendingDate blocks checkout with a toast.
                if (AppState.pendingDate.equals("")) {
                    Toast.makeText(AstrologerDetails.this, R.string.txt_product_selection_message, Toast.LENGTH_SHORT).show();
                } else {
                    // A selection equal to the literal prompt text blocks checkout with a toast;
                    // any other language goes on.
                    if (languageSpinner.getSelectedItem().equals("Select report language")) {
                        Toast.makeText(AstrologerDetails.this, "Please select report language to continue", Toast.LENGTH_SHORT).show();
                    } else {
                        String language = languageSpinner.getSelectedItem().toString();
                        String name = astrologerNameView.getText().toString();

                        // The service extras come from AppState fields rather than from the lists
                        // built in populateViews.
                        Intent intent = new Intent(AstrologerDetails.this, StartConsultation.class);
                        intent.putExtra("reptLang", language);
                        intent.putExtra("name", name);
                        intent.putExtra("imgUrl", astrologer.imageUrl);
                        intent.putExtra("consultation_type", astrologer.consultationType);
                        intent.putExtra("serviceId", AppState.pendingDate);
                        intent.putExtra("serviceName", AppState.pendingPlace);
                        intent.putExtra("servicePrice", AppState.pendingName);

                        AnalyticsHelper.logEvent(this, "mca_click", new String[] {"consult", "scr_consult_an_astrologer", "consultancy", name, AppState.pendingName});

                        Context applicationContext = getApplicationContext();
                        String screenName = getLocalClassName();
                        String serviceName = AppState.pendingPlace;
                        String servicePrice = AppState.pendingName;
                        // Double.parseDouble throws on a non-numeric price, as does any failure in
                        // building or sending the event. The catch only skips tracking, so the
                        // consultation screen still opens below. Example: "499" tracks 499.0,
                        // while "Rs 499" skips the event.
                        try {
                            EventPayload properties = new EventPayload();
                            properties.addAttribute("Screen Name", screenName);
                            properties.addAttribute("Astrologer Name", name);
                            properties.addAttribute("Service Selected", serviceName);
                            properties.addAttribute("Service Price", Double.parseDouble(servicePrice));
                            properties.addAttribute("User Name", AppUtils.getUserName(applicationContext));
                            properties.addAttribute("Application Name", applicationContext.getResources().getString(R.string.app_name_english));
                            MoEHelper.getInstance(applicationContext).trackEvent("Consultancy Service Action", properties);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    public final void exitToLauncher() {
        // Only a deep-linked entry opens the launcher first; otherwise the activity just finishes
        // with the custom transition.
        if(!deepLinkData.equals(""))
            startActivity(new Intent(AstrologerDetails.this, LauncherActivity.class));

        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        finish();
    }
}
