/*
 * Lets the user pick or type a coupon code and returns it to the calling activity. Suggestions
 * come from the "couponSuggestion" array of the horoscope config and are shown in a list whose
 * adapter is given this activity. A code is sent back through returnCouponCode as the "COUPON"
 * extra with result code 1. Back and the toolbar arrow finish without setting a result.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banners.pager.CouponListAdapter;
import app.model2.ReportEntry;
import app.util.AppUtils;

import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends AppCompatActivity {
    public TextInputEditText couponInput;
    public ReportEntry couponsuggestion;
    public List<ReportEntry> couponSuggestions = new ArrayList<>();

    /**
     * Result code 1 equals RESULT_FIRST_USER, so callers must check for 1 rather than RESULT_OK.
     */
    public void returnCouponCode(String coupon) {
        Intent data = new Intent();
        data.putExtra("COUPON", coupon);
        setResult(1, data);
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        couponInput = (TextInputEditText) findViewById(R.id.manualcoupon);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Coupon");
        }
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            }
        });
        couponInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a tap on the trailing drawable submits the typed coupon
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right compound drawable, which must be set. For example, with
                    // right edge 1000 and a 60-wide drawable, a raw x of 940 or more submits.
                    // Returning true consumes that tap; false keeps normal editing.
                    if (event.getRawX() >= (couponInput.getRight() - couponInput.getCompoundDrawables()[2].getBounds().width())) {

                        returnCouponCode(couponInput.getText().toString());
                        return true;
                    }
                }

                return false;
            }
        });
        JSONObject result = AppUtils.getHoroscopeConfig();

        try {
            // A missing array or a malformed entry stops parsing there, keeping the suggestions
            // read so far; with no array the list stays empty.
            JSONArray couponArray = result.getJSONArray("couponSuggestion");

            for (int i = 0; i < couponArray.length(); i++) {
                couponsuggestion = new ReportEntry(couponArray.getJSONObject(i).getString("couponCode"), couponArray.getJSONObject(i).getString("shortDescription"), couponArray.getJSONObject(i).getString("sku"));
                couponSuggestions.add(couponsuggestion);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.couponrecycler);
        CouponListAdapter mAdapter = new CouponListAdapter(couponSuggestions,this);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }
}
