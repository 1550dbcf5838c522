/*
 * Shows one combo product: its title, HTML description, language list and image come from the
 * launching intent's extras, and its bundled items are shown in a vertical RecyclerView through
 * ComboAdapter. The JSON string in the "combosetdetails" extra is parsed into ReportItem rows. The
 * buy button checks connectivity and then opens ConfirmProfileActivity with this product's sku and
 * languages.
 */
package com.alvorio.dailyhoroscope.view.prediction.reports;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.ReportItem;
import app.ui.activity.BaseActivity;
import app.product.reports.ComboBackListener;
import app.report.list.ComboAdapter;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ComboListActivity extends BaseActivity implements View.OnClickListener {
    public String sku = "";
    public String title = "";
    public String description = "";
    public String languageList = "";
    public String comboSetDetails = "";
    public String imageUrl = "";
    public ImageView productImage;
    public TextView titleView;
    public TextView languagesView;
    public TextView descriptionView;
    public Button buyNowButton;
    public RecyclerView recyclerView;
    public ArrayList<ReportItem> combos;
    public ArrayList<String> languages;
    public ComboAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combo_list_activity);

        languages = new ArrayList<>();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Product details are only read when not opened through a deep link
        if ((!intent.hasExtra("category_id") || !intent.hasExtra("deepLinkData")) && extras != null) {
            sku = extras.getString("sku");
            title = extras.getString("title");
            description = extras.getString("description");
            imageUrl = extras.getString("imageUrl");
            comboSetDetails = extras.getString("combosetdetails");
            languages = extras.getStringArrayList("availablelanguages");

            // Each language is prefixed with ", ", so ["English","Hindi"] builds ", English,
            // Hindi"; the substring(1) at display time removes only the comma, leaving " English,
            // Hindi".
            for (int i=0;i<languages.size();i++){
                languageList = languageList + ", "+ languages.get(i);
            }

        }
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.features));
        }
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new ComboBackListener(this));
        productImage = findViewById(R.id.product_image);
        buyNowButton = findViewById(R.id.btnbuynow);
        descriptionView = findViewById(R.id.combo_description);
        titleView = findViewById(R.id.combotitle);
        languagesView = findViewById(R.id.combo_languages);
        recyclerView = findViewById(R.id.recyclerview);

        titleView.setText(title);
        descriptionView.setText(Html.fromHtml(description));
        // The isEmpty check guards substring(1) when no languages were read.
        languagesView.setText((languageList.isEmpty() ? "" : languageList.substring(1)));

        // Any exception thrown by this call is logged so the screen still opens, just without the
        // product image.
        try {
            Picasso.get().load(imageUrl).into(productImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        buyNowButton.setOnClickListener(this);


        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        combos = new ArrayList<>();


        // comboSetDetails must be a JSON object keyed by item sku, each value holding "name",
        // "description" and "imagePath.square"; {"a1":{...}} becomes ReportItem("a1", name, desc,
        // square). An empty string or a missing field throws JSONException, which stops parsing
        // and leaves only the items added so far.
        try {
            JSONObject jsonObject1 = new JSONObject(comboSetDetails);
            for (Iterator<String> it = jsonObject1.keys(); it.hasNext(); ) {
                // This local sku hides the field, so the field still holds the combo's own sku
                // when it is handed to the adapter and to openConfirmProfile.
                String sku = it.next();
                JSONObject jsonObjectcoupon = jsonObject1.getJSONObject(sku);
                String name =  jsonObjectcoupon.getString("name");
                String desc = jsonObjectcoupon.getString("description");
                JSONObject jsonObject2 = jsonObjectcoupon.getJSONObject("imagePath");
                String pathImage = jsonObject2.getString("square");

                ReportItem combo = new ReportItem(sku, name, desc, pathImage);
                combos.add(combo);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        adapter = new ComboAdapter(this, sku, combos, languages);

        recyclerView.setAdapter(adapter);

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Only the buy button is registered with this listener, so other ids fall through
        // untouched.
        switch (view.getId()){
            case R.id.btnbuynow:
                if(AppUtils.isNetworkConnected(this)) {
                    openConfirmProfile();
                }else{
                    AppUtils.showCustomToast(this,buyNowButton, getResources().getString(R.string.snackbar_text));
                }
                break;
        }

    }

    /**
     * The whole languages list, not a single language, is sent under the "language" key, and
     * "from" marks the caller as "features".
     */
    public void openConfirmProfile(){
        Intent intent = new Intent(this, ConfirmProfileActivity.class);
        intent.putExtra("from","features");
        intent.putExtra("sku", sku);
        intent.putExtra("language",languages);
        startActivity(intent);
    }
}
