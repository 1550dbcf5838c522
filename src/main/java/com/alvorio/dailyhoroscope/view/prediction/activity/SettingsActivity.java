/*
 * Builds the settings screen: a master notification switch, a delivery-time radio group, seven
 * category notification switches with tappable labels, six calculation spinners and a save button.
 * onCreate loads current values into these controls from NOTIF_PREF, the AppState preference file,
 * AppUtils notification settings and a Gson-serialized AppSettings. It then attaches listener
 * objects that receive this activity and reach its public view fields. syncNotificationTopics
 * turns the checked time radio and the category switches into Firebase Cloud Messaging topic
 * subscribe and unsubscribe calls. Because those listeners and the static method read the public
 * fields, the fields must be assigned in onCreate before any listener can fire.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.model.settings.AppSettings;
import app.analytics.AnalyticsHelper;
import app.ui.activity.AstroDaySelectListener;
import app.ui.activity.BackClickListener;
import app.ui.activity.BaseActivity;
import app.ui.activity.BhavaSelectListener;
import app.ui.activity.DasaSelectListener;
import app.ui.activity.GulikanSelectListener;
import app.ui.activity.NotificationToggleListener;
import app.ui.activity.SettingsAyanamsaSelectListener;
import app.ui.activity.SettingsNotificationToggleListener;
import app.ui.activity.SettingsSaveListener;
import app.ui.activity.SettingsTimeRadioListener;
import app.ui.activity.SettingsTopicSubscribeListener;
import app.ui.activity.SettingsTopicUnsubscribeListener;
import app.ui.activity.SunriseSelectListener;
import app.util.AppState;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import app.prefs.Prefs;

/**
 * full screen class for managing all the settings related operations
 */

public class SettingsActivity extends BaseActivity {

    /**
     * Assigned once in onCreate from FirebaseAnalytics.getInstance.
     */
    public FirebaseAnalytics analytics;

    public SwitchCompat notificationSwitch;
    /**
     * These seven switches appear in the same order in every array built in this class, so a given
     * index names the same category in each array.
     */
    public SwitchCompat sookshmaSwitch, sunSignSwitch, moonSignSwitch, numerologySwitch, draneliaSwitch, mantraSwitch, panchangaSwitch;
    /**
     * Tapping a label flips its switch through toggleClickListener, so each label works as a
     * larger touch target.
     */
    public TextView sookshmaLabel, sunSignLabel, moonSignLabel, numerologyLabel, draneliaLabel, mantraLabel, panchangaLabel;
    public RadioGroup timingGroup;
    /**
     * The five time buttons line up by index with the topic names in syncNotificationTopics.
     * time5minButton is hidden in onCreate but is still checked from saved preferences and still
     * takes part in the topic loop.
     */
    public RadioButton time5amButton, time6amButton, time7amButton, time8amButton, time5minButton;

    /**
     * Assigned in onCreate only after the notification controls have been set up.
     */
    public AppCompatEditText baseYearInput, precisionInput;
    public AppCompatSpinner ayanamsaSpinner, gulikanSpinner, sunriseMethodSpinner, bhavaTypeSpinner, astroDaySpinner, dasaSystemSpinner;

    /**
     * all the default values for setting activity
     */
    public String defaultZero = "0";
    /**
     * Overwritten in onCreate with the current user's language code before any spinner is set up.
     */
    public String ayanamsaId = "1";
    public String defaultYes = "Yes";

    public String gulikanDefault = "0";
    public String sunriseDefault = "0";
    public String bhavaDefault = "0";
    public String yearLengthDefault = "365.25";
    public String defaultFifty = "50";
    public String defaultTwoHundred = "200";
    public Boolean falseFlag = Boolean.FALSE;

    /**
     * toggles the switch that belongs to the clicked label
     */

    public View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // toggle() flips the checked state through setChecked, which fires the switch's
            // OnCheckedChangeListener. A label tap therefore has the same effect as tapping the
            // switch itself, and clicks from any other view id are ignored.
            switch (v.getId()) {
                case R.id.sookshma_prediction_tv:
                    sookshmaSwitch.toggle();
                    break;
                case R.id.sunsign_tv:
                    sunSignSwitch.toggle();
                    break;
                case R.id.moonsign_tv:
                    moonSignSwitch.toggle();
                    break;
                case R.id.numerology_tv:
                    numerologySwitch.toggle();
                    break;
                case R.id.dranelia_tv:
                    draneliaSwitch.toggle();
                    break;
                case R.id.manthra_tv:
                    mantraSwitch.toggle();
                    break;
                case R.id.panchanga_tv:
                    panchangaSwitch.toggle();
                    break;
            }
        }
    };

    /**
     * setting controls enabled or not
     *
     * @param enabled switch is enabled or not
     */
    public final void setControlsEnabled(boolean enabled) {

        // Enabling a parent view does not change its children on Android, so each time button and
        // category switch is set one by one.
        time5amButton.setEnabled(enabled);
        time6amButton.setEnabled(enabled);
        time7amButton.setEnabled(enabled);
        time8amButton.setEnabled(enabled);
        time5minButton.setEnabled(enabled);

        sookshmaSwitch.setEnabled(enabled);
        sunSignSwitch.setEnabled(enabled);
        moonSignSwitch.setEnabled(enabled);
        numerologySwitch.setEnabled(enabled);
        mantraSwitch.setEnabled(enabled);
        draneliaSwitch.setEnabled(enabled);
        panchangaSwitch.setEnabled(enabled);

        // The viewholder container's enabled flag is set as well, in addition to the individual
        // controls above.
        final View viewholder = findViewById(R.id.viewholder);
        viewholder.setEnabled(enabled);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish so these two animations replace the default exit transition.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);

        notificationSwitch = findViewById(R.id.enable_notification);

        time5amButton = findViewById(R.id.time5am);
        time6amButton = findViewById(R.id.time6am);
        time7amButton = findViewById(R.id.time7am);
        time8amButton = findViewById(R.id.time8am);
        time5minButton = findViewById(R.id.time5min);
        // The view is hidden but remains in the radio group, so a saved time5min value below can
        // still check it.
        time5minButton.setVisibility(View.GONE);

        sookshmaSwitch = findViewById(R.id.sookshma_prediction);
        sunSignSwitch = findViewById(R.id.sunsign_prediction);
        moonSignSwitch = findViewById(R.id.moonsign_prediction);
        numerologySwitch = findViewById(R.id.numerology);
        mantraSwitch = findViewById(R.id.manthra);
        draneliaSwitch = findViewById(R.id.dranelia);
        panchangaSwitch = findViewById(R.id.panchange);

        sookshmaLabel = findViewById(R.id.sookshma_prediction_tv);
        sunSignLabel = findViewById(R.id.sunsign_tv);
        moonSignLabel = findViewById(R.id.moonsign_tv);
        numerologyLabel = findViewById(R.id.numerology_tv);
        mantraLabel = findViewById(R.id.manthra_tv);
        draneliaLabel = findViewById(R.id.dranelia_tv);
        panchangaLabel = findViewById(R.id.panchanga_tv);

        timingGroup = findViewById(R.id.timing_rgroup);

        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.action_settings));
        }
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        getString(R.string.about_us).replaceAll("\n", "<br>");
        try {

            getString(R.string.txn_id_prefix);
            AppUtils.getServerUserId(SettingsActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // defaultNotif is true only when the "default" setting is exactly "false". Any other
        // value, such as "true", shows the indicator.
        boolean defaultNotif = AppUtils.getNotificationSetting(SettingsActivity.this, "default").equals("false");
        if(!defaultNotif) {
            findViewById(R.id.indicator).setVisibility(View.VISIBLE);
        }

        // Defaults to true when the key is absent, so notifications start on and the controls
        // start enabled.
        boolean notif = getSharedPreferences("NOTIF_PREF", Context.MODE_PRIVATE).getBoolean("showNotifications", true);
        notificationSwitch.setChecked(notif);
        // Reads the same key again, so the enabled state of the controls always matches the master
        // switch.
        setControlsEnabled(getSharedPreferences("NOTIF_PREF", Context.MODE_PRIVATE).getBoolean("showNotifications", true));
        // This is attached as a click listener rather than a checked-change listener, so the
        // setChecked call above does not trigger it.
        notificationSwitch.setOnClickListener(new NotificationToggleListener(this));

        SharedPreferences prefs = getSharedPreferences(AppState.prefsName, 0);
        // A null or unrecognised saved value matches no case and leaves every time radio
        // unchecked.
        String notifTime = prefs.getString("notificationTime", null);
        if (notifTime != null) {
            switch (notifTime) {
                case "time5am":
                    time5amButton.setChecked(true);
                    break;
                case "time6am":
                    time6amButton.setChecked(true);
                    break;
                case "time7am":
                    time7amButton.setChecked(true);
                    break;
                case "time8am":
                    time8amButton.setChecked(true);
                    break;
                case "time5min":
                    time5minButton.setChecked(true);
                    break;
            }
        }

        // Attached only after the saved radio is restored, so restoring the selection does not
        // fire this listener.
        timingGroup.setOnCheckedChangeListener(new SettingsTimeRadioListener(SettingsActivity.this));

        // notification settings
        String strNotificationTypes[] = {"sookshma_predictions","sun_sign_prediction","moon_sign_prediction","numerology","dranelia","mantra","panchanga"};
        // Parallel to strNotificationTypes by index; for example, index 4 pairs "dranelia" with
        // draneliaSwitch.
        SwitchCompat notificationSwNames[] = {sookshmaSwitch,sunSignSwitch,moonSignSwitch,numerologySwitch,draneliaSwitch,mantraSwitch,panchangaSwitch};

        // Parallel to the switch array, so each label is wired to the switch at its own index.
        TextView notificationTvNames[] = {sookshmaLabel, sunSignLabel, moonSignLabel, numerologyLabel, draneliaLabel, mantraLabel, panchangaLabel};

        // i and j advance together, so j-1 equals i when the label is wired.
        for (int i = 0, j=0; i < notificationSwNames.length; i++) {
            //set default switch value
            boolean notificationTypePrefSetting = AppUtils.getNotificationSetting(SettingsActivity.this, strNotificationTypes[i]).equals("true");

            // A switch is checked only when its stored setting is exactly "true". No
            // checked-change listener exists yet, so this restore triggers nothing.
            notificationSwNames[j++].setChecked(notificationTypePrefSetting);
            notificationTvNames[j-1].setOnClickListener(toggleClickListener);
        }

        // A second array of the same seven switches, used only to attach the listeners after their
        // states are restored.
        SwitchCompat swApplyLstnrNames[] = {sookshmaSwitch,sunSignSwitch,moonSignSwitch,numerologySwitch,draneliaSwitch,mantraSwitch,panchangaSwitch};

        for (SwitchCompat aSwApplyLstnrNames : swApplyLstnrNames) {
            // Each switch gets its own listener instance, and each instance holds the activity.
            aSwApplyLstnrNames.setOnCheckedChangeListener(new SettingsNotificationToggleListener(SettingsActivity.this));
        }

        baseYearInput = findViewById(R.id.et_base_year);
        precisionInput = findViewById(R.id.et_precision);
        AppCompatButton abSave = findViewById(R.id.ab_save);
        ayanamsaSpinner = findViewById(R.id.as_ayanamsa);
        gulikanSpinner = findViewById(R.id.as_gulikan);
        sunriseMethodSpinner = findViewById(R.id.as_sunrise_method);
        bhavaTypeSpinner = findViewById(R.id.as_bhava_type);
        astroDaySpinner = findViewById(R.id.as_astro_day);
        // The six spinners each take their items from a string-array resource and get an
        // item-selected listener. Those listeners are attached before the saved positions are
        // applied below, so those selections can reach them.
        dasaSystemSpinner = findViewById(R.id.as_dasa_system);

        // Advanced Settings
        ayanamsaId = AppUtils.getCurrentUser(SettingsActivity.this).getLanguageCode();
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> ayanamsaSpinnerAdapter = ArrayAdapter.createFromResource(this,
                R.array.ayanamsaArray, R.layout.scme_settings_spinner_item);
        // Specify the layout to use when the list of choices appears
        ayanamsaSpinnerAdapter.setDropDownViewResource(R.layout.scme_settings_spinner_item);
        // Apply the adapter to the spinner
        ayanamsaSpinner.setAdapter(ayanamsaSpinnerAdapter);
        //Item select listener
        ayanamsaSpinner.setOnItemSelectedListener(new SettingsAyanamsaSelectListener(SettingsActivity.this));

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> gulikanSpinnerAdapter = ArrayAdapter.createFromResource(this,
                R.array.gulikanVisibleArray, R.layout.scme_settings_spinner_item);
        // Specify the layout to use when the list of choices appears
        gulikanSpinnerAdapter.setDropDownViewResource(R.layout.scme_settings_spinner_item);
        // Apply the adapter to the spinner
        gulikanSpinner.setAdapter(gulikanSpinnerAdapter);
        //Item select listener
        gulikanSpinner.setOnItemSelectedListener(new GulikanSelectListener(SettingsActivity.this));

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> sunriseMethodSpinnerAdapter = ArrayAdapter.createFromResource(this,
                R.array.sunriseMethodArray, R.layout.scme_settings_spinner_item);
        // Specify the layout to use when the list of choices appears
        sunriseMethodSpinnerAdapter.setDropDownViewResource(R.layout.scme_settings_spinner_item);
        // Apply the adapter to the spinner
        sunriseMethodSpinner.setAdapter(sunriseMethodSpinnerAdapter);
        //Item select listener
        sunriseMethodSpinner.setOnItemSelectedListener(new SunriseSelectListener(SettingsActivity.this));

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> bhavaTypeSpinnerAdapter = ArrayAdapter.createFromResource(this,
                R.array.bhavaTypeArray, R.layout.scme_settings_spinner_item);
        // Specify the layout to use when the list of choices appears
        bhavaTypeSpinnerAdapter.setDropDownViewResource(R.layout.scme_settings_spinner_item);
        // Apply the adapter to the spinner
        bhavaTypeSpinner.setAdapter(bhavaTypeSpinnerAdapter);
        //Item select listener
        bhavaTypeSpinner.setOnItemSelectedListener(new BhavaSelectListener(SettingsActivity.this));

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> astroDaySpinnerAdapter = ArrayAdapter.createFromResource(this,
                R.array.astroDayArray, R.layout.scme_settings_spinner_item);
        // Specify the layout to use when the list of choices appears
        astroDaySpinnerAdapter.setDropDownViewResource(R.layout.scme_settings_spinner_item);
        // Apply the adapter to the spinner
        astroDaySpinner.setAdapter(astroDaySpinnerAdapter);
        //Item select listener
        astroDaySpinner.setOnItemSelectedListener(new AstroDaySelectListener(SettingsActivity.this));

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> dasaSystemSpinnerAdapter = ArrayAdapter.createFromResource(this,
                R.array.dasaSystemArray, R.layout.scme_settings_spinner_item);
        // Specify the layout to use when the list of choices appears
        dasaSystemSpinnerAdapter.setDropDownViewResource(R.layout.scme_settings_spinner_item);
        // Apply the adapter to the spinner
        dasaSystemSpinner.setAdapter(dasaSystemSpinnerAdapter);
        //Item select listener
        dasaSystemSpinner.setOnItemSelectedListener(new DasaSelectListener(SettingsActivity.this));

        //load the saved spinner positions
        String itemOrderSpinnerString = Prefs.getString(SettingsActivity.this, "settingsItemPositions");
        // When Gson returns null, the block below is skipped and each spinner keeps its first
        // item.
        AppSettings settingsItemPosition = new Gson().fromJson( itemOrderSpinnerString, AppSettings.class);
        if (settingsItemPosition != null) {
            ayanamsaSpinner.setSelection(settingsItemPosition.i);
            astroDaySpinner.setSelection(settingsItemPosition.m);
            bhavaTypeSpinner.setSelection(settingsItemPosition.l);
            dasaSystemSpinner.setSelection(settingsItemPosition.n);
            gulikanSpinner.setSelection(settingsItemPosition.j);
            sunriseMethodSpinner.setSelection(settingsItemPosition.k);
        }
        // The save listener is attached last, once every control it may read has been assigned and
        // restored.
        abSave.setOnClickListener(new SettingsSaveListener(SettingsActivity.this));
    }

    @Override
    public void onResume() {
        // Logged on every resume, so each return to the screen counts as a visit.
        super.onResume();
        // Settings Screen visit
        AnalyticsHelper.logEvent(SettingsActivity.this, "mca_visit", new String[]{"none", "scr_settings"});
    }

    /**
     * A topic is subscribed only when its time radio is checked, at least one category switch is
     * on, and b is false. Every other topic is unsubscribed, so b == true unsubscribes all five.
     * Example: 6am checked, dranelia on and b false subscribes dailyPredictionNotification6 and
     * unsubscribes the other four.
     */
    public static void syncNotificationTopics(SettingsActivity settingsActivity, boolean b) {
        // The fields are copied into locals, and the checked states are read at call time, so the
        // result reflects the controls as they are when this runs.
        RadioButton time5amButton = settingsActivity.time5amButton;
        RadioButton time6amButton = settingsActivity.time6amButton;
        RadioButton time7amButton = settingsActivity.time7amButton;
        RadioButton time8amButton = settingsActivity.time8amButton;
        RadioButton time5minButton = settingsActivity.time5minButton;
        SwitchCompat sookshmaSwitch = settingsActivity.sookshmaSwitch;
        SwitchCompat sunSignSwitch = settingsActivity.sunSignSwitch;
        SwitchCompat moonSignSwitch = settingsActivity.moonSignSwitch;
        SwitchCompat numerologySwitch = settingsActivity.numerologySwitch;
        SwitchCompat draneliaSwitch = settingsActivity.draneliaSwitch;
        SwitchCompat mantraSwitch = settingsActivity.mantraSwitch;
        SwitchCompat panchangaSwitch = settingsActivity.panchangaSwitch;

        // notifOn becomes true as soon as any one of the seven category switches is checked, and
        // the loop stops at that switch.
        boolean notifOn = false;
        SwitchCompat notificationSwitchNames[] = {sookshmaSwitch,sunSignSwitch,moonSignSwitch,numerologySwitch,draneliaSwitch,mantraSwitch,panchangaSwitch};
        for (SwitchCompat aNotificationSwitchNames : notificationSwitchNames) {
            if (true == aNotificationSwitchNames.isChecked()) {
                notifOn = true;
                break;
            }
        }

        // Index 4 pairs the hidden five-minute button with dailyPredictionNotificationAll.
        RadioButton[] rButtonTimeNames = {time5amButton, time6amButton, time7amButton, time8amButton, time5minButton};
        String strChosenTimingTopics[] = {"dailyPredictionNotification5", "dailyPredictionNotification6", "dailyPredictionNotification7", "dailyPredictionNotification8", "dailyPredictionNotificationAll"};

        // The bound of 5 equals the length of both arrays above. Each call therefore issues one
        // subscribe or unsubscribe request for every one of the five topics.
        for (int i = 0; i < 5; i++) {
            String topic = strChosenTimingTopics[i];
            boolean notifAvailable = false;
            // Both conditions are needed: a checked time alone, with every category off, still
            // leads to an unsubscribe.
            if (true == rButtonTimeNames[i].isChecked() && true == notifOn) {
                notifAvailable = true;
            }
            // When the flag is true, it overrides both checks above for every topic.
            if(b) {
                notifAvailable = false;
            }
            // Each request reports its result to a listener that is given the topic name, so
            // completions can be told apart per topic.
            if (notifAvailable) {
                FirebaseMessaging.getInstance().subscribeToTopic(topic)
                        .addOnCompleteListener(new SettingsTopicSubscribeListener(settingsActivity, topic));
            } else {
                //unsubscribe from selected topic
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                        .addOnCompleteListener(new SettingsTopicUnsubscribeListener(settingsActivity, topic));
            }
        }
    }
}
