/*
 * Dialog that narrows the astrologer list by language, specialization and area. setupDialog fills
 * three spinners from the JSON lists that AstrologerFragment.saveAstrologers stored in
 * version_check, puts a placeholder entry at the head of each, and restores positions saved in
 * filterPref. onClick either shows every row, builds a LIKE query over tbl_astrologer from the
 * chosen entries, or resets state. Results go onto the fragment's static list and no-result
 * widgets. Saved positions persist across openings until view-all, close or unchecking the box
 * clears them.
 */
package app.consultancy.astrologer;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import app.animation.BaseDialogFragment;
import app.content.DailyHoroscopeDatabase;

import com.alvorio.dailyhoroscope.view.consultancy.model.AstrologerModel;
import com.alvorio.dailyhoroscope.view.consultancy.model.FilterModel;
import com.alvorio.horoscope.malayalam.R;

import consultancy.astrologer.AstrologerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public class FilterDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Each FilterModel list runs parallel to its spinner's string list, so a spinner position
     * indexes the matching FilterModel directly; index 0 is the placeholder.
     */
    public Spinner languageSpinner, specializationSpinner, areaSpinner;
    public CheckBox viewAllCheckBox;
    /**
     * filterPref stores selected spinner positions under spinnerLanguage, spinnerCategory and
     * spinnerArea.
     */
    public SharedPreferences filterPrefs;
    /**
     * Created only when first needed, except that the btn_filter branch always makes a new one.
     */
    public SharedPreferences.Editor filterPrefsEditor;
    public ArrayList<FilterModel> languageFilters, specializationFilters, areaFilters;
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.consultancy_filter_view, null);
        RelativeLayout contentlayout = (RelativeLayout) contentView.findViewById(R.id.rl_content);
        LinearLayout buttonLayout = (LinearLayout) contentView.findViewById(R.id.ll_buttons);
        languageSpinner = contentView.findViewById(R.id.spnr_language);
        specializationSpinner = contentView.findViewById(R.id.spnr_specialization);
        areaSpinner = contentView.findViewById(R.id.spnr_area);
        Button filterButton = contentView.findViewById(R.id.btn_filter);
        ImageView closeButton = contentView.findViewById(R.id.btn_close);
        viewAllCheckBox = contentView.findViewById(R.id.chk_view_all_astrologer);

        try {

            // Each list is read back as a JSON array of objects with id and name. A missing key
            // yields an empty string, which is not valid JSON, so the catch skips everything
            // through super.setupDialog until a reply has been saved.
            SharedPreferences preferences = context.getSharedPreferences("version_check", 0);
            String language = preferences.getString("languageList", "");
            JSONArray languageList = new JSONArray(language);

            String spec = preferences.getString("specialization", "");
            JSONArray specialization = new JSONArray(spec);

            String area = preferences.getString("areaExpertize", "");
            JSONArray areaExpertize = new JSONArray(area);
            languageFilters = new ArrayList<>();
            specializationFilters = new ArrayList<>();
            areaFilters = new ArrayList<>();
            // Spinner Drop down elements
            ArrayList<String> languageFilterList = new ArrayList<>();
            ArrayList<String> specFilterList = new ArrayList<>();
            ArrayList<String> areaFilterList = new ArrayList<>();

            // The placeholder takes position 0 in both parallel lists, so n stored items give a
            // spinner of n+1 rows.
            languageFilters.add(new FilterModel("0", getResources().getString(R.string.select_filter_language)));
            specializationFilters.add(new FilterModel("0", getResources().getString(R.string.select_specialization)));
            areaFilters.add(new FilterModel("0", getResources().getString(R.string.select_area)));

            languageFilterList.add(getResources().getString(R.string.select_filter_language));
            specFilterList.add(getResources().getString(R.string.select_specialization));
            areaFilterList.add(getResources().getString(R.string.select_area));
            for (int i = 0; i < languageList.length(); i++) {
                // The FilterModel keeps both id and name, while the spinner shows only the name.
                languageFilters.add(new FilterModel(languageList.getJSONObject(i).getString("id"), languageList.getJSONObject(i).getString("name")));
                languageFilterList.add(languageList.getJSONObject(i).getString("name"));
            }
            for (int i1 = 0; i1 < specialization.length(); i1++) {
                specializationFilters.add(new FilterModel(specialization.getJSONObject(i1).getString("id"), specialization.getJSONObject(i1).getString("name")));
                specFilterList.add(specialization.getJSONObject(i1).getString("name"));
            }
            for (int i2 = 0; i2 < areaExpertize.length(); i2++) {
                areaFilters.add(new FilterModel(areaExpertize.getJSONObject(i2).getString("id"), areaExpertize.getJSONObject(i2).getString("name")));
                areaFilterList.add(areaExpertize.getJSONObject(i2).getString("name"));
            }
            // Creating adapter for spinner for every languages list the filter panel
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, languageFilterList);

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            languageSpinner.setAdapter(dataAdapter);

            // Creating adapter for spinner for every specialization list in the filter panel
            ArrayAdapter<String> specAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, specFilterList);

            // Drop down layout style - list view with radio button
            specAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            specializationSpinner.setAdapter(specAdapter);
            // Creating adapter for spinner for every area list in the filter panel
            ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, areaFilterList);

            // Drop down layout style - list view with radio button
            areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            areaSpinner.setAdapter(areaAdapter);
            // Base-class durations, callback and containers are all assigned before
            // super.setupDialog is called.
            longDuration = 400;
            shortDuration = 300;
            // A host that is not a BaseDialogFragment.ActivityCallback gets no result callback.
            callback = getActivity() instanceof BaseDialogFragment.ActivityCallback ? (BaseDialogFragment.ActivityCallback) getActivity() : null;
            buttonContainer = buttonLayout;
            contentContainer = contentlayout;
            dialogView = contentView;
            super.setupDialog(dialog, style);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        viewAllCheckBox.setOnClickListener(this);

        // Restores the last applied filter: a saved position above 0 is reselected and unchecks
        // view-all, so a saved spinnerArea of 2 reselects the second real area; with nothing
        // saved, the checkbox keeps its layout state.
        filterPrefs = context.getSharedPreferences("filterPref", 0);
        if (filterPrefs.getInt("spinnerLanguage", 0) > 0) {
            languageSpinner.setSelection(filterPrefs.getInt("spinnerLanguage", 0));
            viewAllCheckBox.setChecked(false);
        }
        if (filterPrefs.getInt("spinnerCategory", 0) > 0) {
            specializationSpinner.setSelection(filterPrefs.getInt("spinnerCategory", 0));
            viewAllCheckBox.setChecked(false);
        }
        if (filterPrefs.getInt("spinnerArea", 0) > 0) {
            areaSpinner.setSelection(filterPrefs.getInt("spinnerArea", 0));
            viewAllCheckBox.setChecked(false);
        }
        // View-all and the spinners are exclusive: while the box is checked, the spinners cannot
        // be changed.
        if (viewAllCheckBox.isChecked()) {
            areaSpinner.setEnabled(false);
            specializationSpinner.setEnabled(false);
            languageSpinner.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {

        // The three clickable views are told apart by id.
        switch (v.getId()) {

            case R.id.chk_view_all_astrologer:
                // Checking view-all resets every spinner to its placeholder but keeps saved
                // positions until Filter or Close; unchecking it wipes the saved positions and
                // unlocks the spinners.
                if (viewAllCheckBox.isChecked()) {
                    areaSpinner.setEnabled(false);
                    specializationSpinner.setEnabled(false);
                    languageSpinner.setEnabled(false);
                    areaSpinner.setSelection(0);
                    languageSpinner.setSelection(0);
                    specializationSpinner.setSelection(0);
                } else {
                    if (filterPrefsEditor == null) {
                        filterPrefsEditor = filterPrefs.edit();
                    }
                    filterPrefsEditor.clear();
                    filterPrefsEditor.apply();
                    areaSpinner.setEnabled(true);
                    specializationSpinner.setEnabled(true);
                    languageSpinner.setEnabled(true);
                }
                break;
            case R.id.btn_close:
                // Closing discards the saved filter, so the next opening starts blank.
                if (filterPrefsEditor == null) {
                    filterPrefsEditor = filterPrefs.edit();
                }
                filterPrefsEditor.clear();
                filterPrefsEditor.apply();
                close("closed");
                break;
            case R.id.btn_filter:
                filterPrefsEditor = filterPrefs.edit();
                // View-all path: reloads every row into a new adapter on the fragment's list,
                // closes, forgets saved positions and hides the no-result prompt.
                if (viewAllCheckBox.isChecked()) {
                    DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(getActivity());
                    ArrayList<AstrologerModel> updatedList = db.getAstrologers();
                    AstrologerAdapter adapter = new AstrologerAdapter(getActivity(), updatedList);
                    AstrologerFragment.astrologerList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    close("closed");
                    if (filterPrefsEditor != null) {
                        filterPrefsEditor.clear();
                        filterPrefsEditor.apply();
                    }
                    AstrologerFragment.noResultText.setVisibility(View.GONE);
                    AstrologerFragment.noResultButton.setVisibility(View.GONE);
                } else if (languageSpinner.getSelectedItemPosition() > 0 || specializationSpinner.getSelectedItemPosition() > 0
                        || areaSpinner.getSelectedItemPosition() > 0) {
                    int language = languageSpinner.getSelectedItemPosition();
                    int spec = specializationSpinner.getSelectedItemPosition();
                    int area_exp = areaSpinner.getSelectedItemPosition();
                    // Only positions above 0 are written, and each is applied as soon as it is
                    // put.
                    if (language > 0) {
                        filterPrefsEditor.putInt("spinnerLanguage", language);
                        filterPrefsEditor.apply();
                    }
                    if (spec > 0) {
                        filterPrefsEditor.putInt("spinnerCategory", spec);
                        filterPrefsEditor.apply();
                    }
                    if (area_exp > 0) {
                        filterPrefsEditor.putInt("spinnerArea", area_exp);
                        filterPrefsEditor.apply();
                    }

                    // Spinner positions index the parallel FilterModel lists, so position 0 gives
                    // the placeholder model.
                    String languageValue = languageFilters.get(languageSpinner.getSelectedItemPosition()).value;
                    String specializationValue = specializationFilters.get(specializationSpinner.getSelectedItemPosition()).value;
                    String areaValue = areaFilters.get(areaSpinner.getSelectedItemPosition()).value;

                    SQLiteDatabase db;

                    DailyHoroscopeDatabase databaseHelper = new DailyHoroscopeDatabase(getActivity());
                    String sql = "";
                    // LIKE patterns are bound as query arguments
                    String[] sqlArgs = null;
                    // Each value is compared with its placeholder text to see which filters are
                    // active. The six specific branches cover one or two active filters, and the
                    // final else queries all three. Example: a chosen language, with
                    // specialization and area left on the placeholder, reaches the fifth branch
                    // and gives language like ? with one argument.
                    try {
                        if (languageValue.equals(getActivity().getResources().getString(R.string.select_filter_language)) &&
                                !specializationValue.equals(getActivity().getResources().getString(R.string.select_specialization))
                                && !areaValue.equals(getActivity().getResources().getString(R.string.select_area))) {
                            sql = "select * from tbl_astrologer where " +
                                    "category like ? AND area like ? ";
                            // Each value is wrapped as %value% so it matches anywhere in the JSON
                            // array text stored in the column.
                            sqlArgs = new String[]{"%" + specializationValue + "%", "%" + areaValue + "%"};
                        } else if (!languageValue.equals(getActivity().getResources().getString(R.string.select_filter_language)) &&
                                !specializationValue.equals(getActivity().getResources().getString(R.string.select_specialization))
                                && areaValue.equals(getActivity().getResources().getString(R.string.select_area))) {
                            sql = "select * from tbl_astrologer where " +
                                    "category like ? AND language like ? ";
                            sqlArgs = new String[]{"%" + specializationValue + "%", "%" + languageValue + "%"};
                        } else if (!languageValue.equals(getActivity().getResources().getString(R.string.select_filter_language)) &&
                                specializationValue.equals(getActivity().getResources().getString(R.string.select_specialization))
                                && !areaValue.equals(getActivity().getResources().getString(R.string.select_area))) {
                            sql = "select * from tbl_astrologer where " +
                                    "area like ? AND language like ? ";
                            sqlArgs = new String[]{"%" + areaValue + "%", "%" + languageValue + "%"};
                        } else if (languageValue.equals(getActivity().getResources().getString(R.string.select_filter_language)) &&
                                specializationValue.equals(getActivity().getResources().getString(R.string.select_specialization))
                                && !areaValue.equals(getActivity().getResources().getString(R.string.select_area))) {
                            sql = "select * from tbl_astrologer where area like" +
                                    " ? ";
                            sqlArgs = new String[]{"%" + areaValue + "%"};
                        } else if (!languageValue.equals(getActivity().getResources().getString(R.string.select_filter_language)) &&
                                specializationValue.equals(getActivity().getResources().getString(R.string.select_specialization))
                                && areaValue.equals(getActivity().getResources().getString(R.string.select_area))) {
                            sql = "select * from tbl_astrologer where language like" +
                                    " ? ";
                            sqlArgs = new String[]{"%" + languageValue + "%"};
                        } else if (languageValue.equals(getActivity().getResources().getString(R.string.select_filter_language)) &&
                                !specializationValue.equals(getActivity().getResources().getString(R.string.select_specialization))
                                && areaValue.equals(getActivity().getResources().getString(R.string.select_area))) {
                            sql = "select * from tbl_astrologer where category like ? ";
                            sqlArgs = new String[]{"%" + specializationValue + "%"};
                        } else {
                            sql = "select * from tbl_astrologer where " +
                                    "language like ? AND category like ?" +
                                    " AND area like ? ";
                            sqlArgs = new String[]{"%" + languageValue + "%", "%" + specializationValue + "%", "%" + areaValue + "%"};
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ArrayList<AstrologerModel> filterList = new ArrayList<>();
                    db = databaseHelper.getWritableDatabase();
                    Cursor cursor = db.rawQuery(sql, sqlArgs);
                    // getCount and moveToFirst both guard against an empty result, which leaves
                    // filterList empty.
                    if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
                        do {

                            // Column 0 is skipped and columns 1 to 16 are passed in table order,
                            // so this argument order must follow the tbl_astrologer column layout.
                            AstrologerModel astrologer = new AstrologerModel(cursor.getString(1), cursor.getString(2),
                                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                    cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11),
                                    cursor.getString(12), cursor.getString(13),cursor.getString(14), cursor.getString(15), cursor.getString(16));
                            filterList.add(astrologer);
                        } while (cursor.moveToNext());
                    }
                    if(cursor != null){
                        cursor.close();
                    }
                    db.close();
                    final AstrologerAdapter adapter = new AstrologerAdapter(getActivity(), filterList);
                    AstrologerFragment.astrologerList.setAdapter(adapter);
                    // An empty match shows the fragment's no-result text and button, whose click
                    // restores the full list.
                    if (filterList.size() == 0) {
                        AstrologerFragment.noResultText.setVisibility(View.VISIBLE);
                        AstrologerFragment.noResultButton.setVisibility(View.VISIBLE);
                    } else {
                        AstrologerFragment.noResultText.setVisibility(View.GONE);
                        AstrologerFragment.noResultButton.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // The dialog closes only after the list has been replaced.
                    close("closed");
                } else {
                    Toast.makeText(getActivity(), "Please select any filter option to continue", Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }
}
