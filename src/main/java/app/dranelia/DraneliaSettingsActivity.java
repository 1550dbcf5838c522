/*
 * Lets the user pick six chart options and saves them through Prefs as two JSON strings. onCreate
 * binds the views, fills each spinner from a string-array resource, gives each spinner a listener
 * object that receives this activity, then restores the stored spinner positions. The public code
 * fields below start at fixed defaults, and Save writes them together with the positions read
 * straight from the spinners. Both onCreate and onClick use the key
 * "muhurtaSettingsItemPositions", so renaming it in only one place would make saved positions
 * unreadable.
 */
package app.dranelia;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.snackbar.Snackbar;

import app.ui.activity.BaseActivity;
import app.util.AppUtils;
import app.dranelia.model.DraneliaSettings;
import com.google.gson.Gson;
import app.prefs.Prefs;

/**
 * Settings screen with six spinners. Save builds two DraneliaSettings records and passes each to
 * Prefs.putString under its own key: one holds the option codes, the other holds the raw spinner positions
 * that onCreate reads back.
 */
public class DraneliaSettingsActivity extends BaseActivity implements View.OnClickListener {
    public Button saveButton;
    /**
     * Assigned in onCreate; onClick reads their selected positions, so Save depends on onCreate
     * having run first.
     */
    public Spinner ayanamsaSpinner,gulikanSpinner, sunriseSpinner, bhavaTypeSpinner, astroDaySpinner, dasaSystemSpinner;
    public AppCompatEditText baseYearInput, precisionInput;
    /**
     * Default codes that Save writes unless they are changed first; onCreate replaces languageCode
     * with the current user's language code.
     */
    public String ayanamsaCode = "0";
    public String languageCode = "1";
    public String gulikanCode = "Yes";
    public String sunriseCode = "0";
    public String bhavaCode = "0";
    public String astroDayCode = "0";
    /**
     * Kept as text. onClick passes these three as year length, then max year, then max count, and
     * the arguments are positional.
     */
    public String defaultYearLength = "365.25";
    public String defaultMaxCount = "50";
    public String defaultMaxYear = "200";

    /**
     * Gates the two text-field checks in onClick; while it is false, Save goes ahead even when
     * both fields are empty.
     */
    public Boolean inputNeeded = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnsave) {

            // The checks run in order, so at most one field shows an error per tap, and nothing is
            // saved until both fields hold text.
            if(inputNeeded && baseYearInput.getText().toString().equals("")) {
                baseYearInput.setError(getResources().getString(R.string.set_a_value));
            } else if(inputNeeded && precisionInput.getText().toString().equals("")) {
                precisionInput.setError(getResources().getString(R.string.set_a_value));
            } else {
                // The first record carries codes. With the defaults untouched it holds ayanamsa
                // "0", gulikan "Yes", year length "365.25", max year "200" and max count "50",
                // plus the user's language code.
                DraneliaSettings draneliaSettings = new DraneliaSettings(ayanamsaCode, languageCode, gulikanCode, sunriseCode, bhavaCode, astroDayCode, defaultYearLength, defaultMaxYear, defaultMaxCount);
                Prefs.putString(this, "draneliaSettingsItem", new Gson().toJson(draneliaSettings));

                // The second record stores spinner indexes rather than codes. onCreate feeds them
                // back to setSelection, so they stay meaningful only while each string-array keeps
                // its order and length.
                DraneliaSettings draneliaSettingsPositions = new DraneliaSettings(ayanamsaSpinner.getSelectedItemPosition(), gulikanSpinner.getSelectedItemPosition(), sunriseSpinner.getSelectedItemPosition(), bhavaTypeSpinner.getSelectedItemPosition(), astroDaySpinner.getSelectedItemPosition(), dasaSystemSpinner.getSelectedItemPosition());
                Prefs.putString(this, "muhurtaSettingsItemPositions", new Gson().toJson(draneliaSettingsPositions));

                // A duration of 0 is Snackbar.LENGTH_LONG.
                Snackbar.make(v, getResources().getString(R.string.save_settings), 0).show();
                onBackPressed();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.muhurthasettings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setTitle(getString(R.string.action_settings));
        }

        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new SettingsBackListener(this));

        languageCode = AppUtils.getCurrentUser(this).getLanguageCode();

        saveButton = (Button) findViewById(R.id.btnsave);
        ayanamsaSpinner = (Spinner) findViewById(R.id.as_ayanamsa);
        gulikanSpinner = (Spinner) findViewById(R.id.as_gulikan);
        sunriseSpinner = (Spinner) findViewById(R.id.as_sunrise);
        bhavaTypeSpinner = (Spinner) findViewById(R.id.as_bhava_type);
        astroDaySpinner = (Spinner) findViewById(R.id.as_astro_day);
        dasaSystemSpinner = (Spinner) findViewById(R.id.as_dasa_system);
        baseYearInput = (AppCompatEditText) findViewById(R.id.et_base_year);
        precisionInput = (AppCompatEditText) findViewById(R.id.et_precision);

        saveButton.setOnClickListener(this);

        // Each spinner follows the same pattern: an array resource for the choices, a custom
        // layout for the closed view, the platform dropdown layout, then its own listener.
        ArrayAdapter<CharSequence> ayanamsaAdapter = ArrayAdapter.createFromResource(this, R.array.ayanamsaArray, R.layout.horoscope_style_spinner_text_view);
        // Specify the layout to use when the list of choices appears
        ayanamsaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ayanamsaSpinner.setAdapter(ayanamsaAdapter);
        ayanamsaSpinner.setOnItemSelectedListener(new AyanamsaSpinnerListener(this));

        ArrayAdapter<CharSequence> gulikanAdapter = ArrayAdapter.createFromResource(this, R.array.gulikanVisibleArray, R.layout.horoscope_style_spinner_text_view);
        // Specify the layout to use when the list of choices appears
        gulikanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gulikanSpinner.setAdapter(gulikanAdapter);
        gulikanSpinner.setOnItemSelectedListener(new GulikanSpinnerListener(this));

        ArrayAdapter<CharSequence> sunriseAdapter = ArrayAdapter.createFromResource(this,
                R.array.sunriseMethodArray, R.layout.horoscope_style_spinner_text_view);
        // Specify the layout to use when the list of choices appears
        sunriseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sunriseSpinner.setAdapter(sunriseAdapter);
        sunriseSpinner.setOnItemSelectedListener(new SunriseSpinnerListener(this));

        ArrayAdapter<CharSequence> bhavaAdapter = ArrayAdapter.createFromResource(this, R.array.bhavaTypeArray, R.layout.horoscope_style_spinner_text_view);
        // Specify the layout to use when the list of choices appears
        bhavaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bhavaTypeSpinner.setAdapter(bhavaAdapter);
        bhavaTypeSpinner.setOnItemSelectedListener(new BhavaTypeSpinnerListener(this));

        ArrayAdapter<CharSequence> astroDayAdapter = ArrayAdapter.createFromResource(this, R.array.astroDayArray, R.layout.horoscope_style_spinner_text_view);
        // Specify the layout to use when the list of choices appears
        astroDayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        astroDaySpinner.setAdapter(astroDayAdapter);
        astroDaySpinner.setOnItemSelectedListener(new AstroDaySpinnerListener(this));

        ArrayAdapter<CharSequence> dasaSystemAdapter = ArrayAdapter.createFromResource(this, R.array.dasaSystemArray, R.layout.horoscope_style_spinner_text_view);
        // Specify the layout to use when the list of choices appears
        dasaSystemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dasaSystemSpinner.setAdapter(dasaSystemAdapter);
        dasaSystemSpinner.setOnItemSelectedListener(new DasaSystemSpinnerListener(this));

        // The listeners are attached before this restore, so the spinners report the restored
        // selection to them. When nothing is stored, Gson yields null and all six spinners start
        // at position 0.
        String pos = Prefs.getString(this, "muhurtaSettingsItemPositions");
        DraneliaSettings draneliaSettingsPositions = new Gson().fromJson(pos, DraneliaSettings.class);
        if (draneliaSettingsPositions == null) draneliaSettingsPositions = new DraneliaSettings(0, 0, 0, 0, 0, 0);

        ayanamsaSpinner.setSelection(draneliaSettingsPositions.ayanamsa);
        astroDaySpinner.setSelection(draneliaSettingsPositions.astroDay);
        bhavaTypeSpinner.setSelection(draneliaSettingsPositions.bhavaType);
        dasaSystemSpinner.setSelection(draneliaSettingsPositions.dasaSystem);
        gulikanSpinner.setSelection(draneliaSettingsPositions.gulikan);
        sunriseSpinner.setSelection(draneliaSettingsPositions.sunrise);

    }
}
