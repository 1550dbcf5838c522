/*
 * Shows a tabbed pager of calculation pages for the current user and, for users without a
 * subscription, limits viewing time with a subscribe dialog. onCreate reads the subscription flag
 * and start tab from the intent and the trial length from the app's horoscope config. After a
 * two-second delay it either shows the dialog at once, when an earlier trial has ended, or starts
 * a timer that ends the trial and then shows it. Dialogs appear only while
 * MyApplication.isActivityVisible is true, a flag the lifecycle methods keep in step with whether
 * the activity is in front. A back press drops the pending check and onDestroy cancels the timer.
 */
package com.alvorio.dailyhoroscope.calculations.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.horoscope.ui.grid.CalculationPagerAdapter;
import app.tabs.TabSelectionListener;
import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.util.AppUtils;
import app.ui.activity.BaseActivity;

import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.dailyhoroscope.view.helper.CustomViewPager;
import com.alvorio.dailyhoroscope.view.subscription.SubscriptionList;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.prefs.Prefs;

import org.json.JSONException;

public class CalculationDetails  extends BaseActivity {

    public TabLayout tabLayout;


    /**
     * Static, so it is shared by all instances and replaced in every onCreate with the current
     * user from AppUtils.
     */
    public static NotificationRecord calculation;

    /**
     * Static like calculation and assigned from the layout in onCreate.
     */
    public static CustomViewPager viewPager;

    /**
     * Tab and page to open first; read from the selectedPosition extra only when a non-null
     * calculationTitle extra is present, otherwise 0.
     */
    public int selectedPosition = 0;

    public CalculationPagerAdapter pagerAdapter;

    public Handler handler;

    /**
     * Comes from the isSubscribed extra and is false when the extra is missing, which turns the
     * trial check on.
     */
    public boolean subscribed = false;

    /**
     * Null until the trial timer starts; onDestroy cancels it only when set.
     */
    public CountDownTimer timer;

    /**
     * Trial length in milliseconds, 100000 or 100 seconds, kept when the config value can't be
     * read.
     */
    public long trialPeriodMillis = 100000;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scme_details);

        FirebaseAnalytics mFBs = FirebaseAnalytics.getInstance(this);
        mFBs.setCurrentScreen(this, getString(R.string.title_calculation), null /* class override */);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        new DailyHoroscopeDatabase(getApplicationContext());

        calculation = AppUtils.getCurrentUser(this);

        subscribed = getIntent().getBooleanExtra("isSubscribed",false);

        if (getSupportActionBar() != null) {
            if (getIntent().hasExtra("calculationTitle") && getIntent().getStringExtra("calculationTitle") != null) {
                // The title is the user's name from calculation, not the extra's text; the extra
                // only has to exist and be non-null.
                getSupportActionBar().setTitle("" + calculation.userName);
                selectedPosition = getIntent().getIntExtra("selectedPosition", 0);
            }
        }

        try{
            // Minutes to milliseconds, e.g. "5" gives 5*60*1000 = 300000. A missing key makes
            // getString throw JSONException and the default stays. The product is an int, so more
            // than 35791 minutes wraps before it reaches the long.
            trialPeriodMillis =  (Integer.parseInt(AppUtils.getHoroscopeConfig().getString("trial_period_in_minutes")))*60*1000;
        }catch (JSONException e) {
            e.printStackTrace();
        }

        toolbar.setNavigationIcon(R.drawable.backarrow);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the visibility flag before closing, so a trial dialog due now won't be
                // shown on the closing screen.
                MyApplication.isActivityVisible = false;
                CalculationDetails.this.finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            }
        });

        try {
            // Created in onCreate on the main thread, so the delayed check runs there;
            // onBackPressed removes it.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Subscribed users skip the check entirely, so no timer or dialog is created.
                    if (!subscribed) {
                        // alreadyviewed is set when a trial timer finishes, so after that the
                        // dialog shows two seconds after opening instead of after a new trial.
                        if (Prefs.getBoolean(CalculationDetails.this, "alreadyviewed")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CalculationDetails.this);
                            builder.setTitle("Subscribe now?");
                            builder.setMessage("Your free plan is expired, pls subscribe to view the rest.");

                            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getBaseContext(), SubscriptionList.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });

                            // Not cancelable, so the user must pick a button, and both finish the
                            // activity; yes first opens SubscriptionList.
                            builder.setCancelable(false);
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            try {
                                // Shown only while the activity is in front and not finishing; a
                                // BadTokenException from a window that has gone away is caught and
                                // logged.
                                if (!isFinishing() && MyApplication.isActivityVisible)
                                    builder.show();
                            } catch (WindowManager.BadTokenException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Runs for the trial length; the 10-second ticks do nothing, so only
                            // onFinish has an effect.
                            timer = new CountDownTimer(trialPeriodMillis, 10000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    // Saved before the dialog is built, so the trial counts as
                                    // used even if the dialog can't show now; the next open takes
                                    // the immediate-dialog path.
                                    Prefs.putBoolean(CalculationDetails.this, "alreadyviewed", true);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(CalculationDetails.this);
                                    builder.setTitle("Free Subscription Expired");
                                    builder.setMessage("Subscribe now?");

                                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getBaseContext(), SubscriptionList.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });

                                    builder.setCancelable(false);
                                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                                    try {
                                        if (!isFinishing() && MyApplication.isActivityVisible)
                                            builder.show();
                                    } catch (WindowManager.BadTokenException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }


                    }
                }
            }, 2000);
        }catch (Exception ex){
        }
        viewPager = findViewById(R.id.vp_calculation);
        pagerAdapter = new CalculationPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        pagerAdapter.notifyDataSetChanged();
        // Keeps up to 17 pages on each side of the current one instead of destroying them when
        // tabs change.
        viewPager.setOffscreenPageLimit(17);

        tabLayout = findViewById(R.id.tl_calculation);

        // Builds the tabs from the adapter's pages and keeps tab and page selection in step.
        tabLayout.setupWithViewPager(viewPager);
        getResources().getStringArray(R.array.calculationGridTitles);

        TabSelectionListener tabSelectionListener = new TabSelectionListener(this);
        tabLayout.addOnTabSelectedListener(tabSelectionListener);
        // Moves the tab indicator and then the pager to selectedPosition, so both start on the
        // requested calculation.
        tabLayout.setScrollPosition(selectedPosition, 0f, true, true);

        viewPager.setCurrentItem(selectedPosition);

    }


    @Override
    public void onStop() {
        super.onStop();
        MyApplication.isActivityVisible = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.isActivityVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // True only between onResume and onPause; this flag decides whether the trial dialogs may
        // appear.
        MyApplication.isActivityVisible = true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MyApplication.isActivityVisible = false;

        // Drops the delayed trial check if it hasn't run yet; a timer that has already started
        // runs on until onDestroy cancels it.
        handler.removeCallbacksAndMessages(null);
        MyApplication.isActivityVisible = false;
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.isActivityVisible = false;
        // Stops a running trial timer so onFinish can't set the preference or build a dialog after
        // the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if(pagerAdapter!=null){
            pagerAdapter = null;
        }
    }
}
