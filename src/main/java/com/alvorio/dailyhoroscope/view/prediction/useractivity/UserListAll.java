/*
 * Lists saved user profiles, reads them from DailyHoroscopeDatabase on a background task and binds
 * them to a vertical RecyclerView through ProfileAdapter. A floating button opens UserAddNew, and
 * back or result handling chooses the next screen from the "from" and "category_id" extras and
 * from stored preference flags. The list, RecyclerView, adapter and request context are static so
 * that the static removeProfileAt can change the shown list. MyApplication.isUserListVisible is
 * set true in onCreate and onResume and false in onPause, and the loading task binds its result
 * only while that flag is true. A request context of 1005 marks pick mode, where the screen stays
 * open while a profile is added.
 */
package com.alvorio.dailyhoroscope.view.prediction.useractivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.analytics.AnalyticsHelper;
import app.banners.pager.ProfileAdapter;
import app.ui.activity.BaseActivity;
import app.ui.user.callbacks.UserListNoUserToastRunnable;
import app.util.AppUtils;

import app.dispatch.EventPayload;

import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;
import com.moe.pushlibrary.MoEHelper;

import app.prefs.Prefs;

import java.util.ArrayList;
import java.util.List;

public class UserListAll extends BaseActivity {

    /**
     * Replaced with an empty list in onCreate and then reassigned by LoadProfilesTask with the
     * database result.
     */
    public static List<NotificationRecord> profiles;
    public static RecyclerView profileList;
    public RecyclerView.LayoutManager layoutManager;
    public static ProfileAdapter profileAdapter;
    /**
     * Read from the "CONTEXT" extra, defaulting to 0; the value 1005 changes how openAddProfile
     * and onPostExecute behave.
     */
    public static int requestContext;
    public String source = "";
    public String categoryId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list);
        // Set before the task starts so that onPostExecute will bind the adapter.
        MyApplication.isUserListVisible = true;
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.user_profiles));
        }

        toolbar.setNavigationIcon(R.drawable.backarrow);
        profiles = new ArrayList<>();

        profileList = findViewById(R.id.cardList);
        profileList.setHasFixedSize(true);

        // The next setLayoutManager call replaces this grid manager, so the list uses the vertical
        // LinearLayoutManager.
        profileList.setLayoutManager(new GridLayoutManager(this, 1));
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        profileList.setLayoutManager(layoutManager);

        requestContext = getIntent().getIntExtra("CONTEXT", 0);
        // The thread-pool executor lets this load run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        new LoadProfilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        View fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            openAddProfile();
            AnalyticsHelper.logEvent(UserListAll.this,"mca_click",new String[]{"add","scr_my_profiles"});
        });

        // source and categoryId are read after the load is started; they only steer back and
        // result handling, not loading.
        Bundle extras = getIntent().getExtras();
        if(extras != null && extras.containsKey("from")){
            source = extras.getString("from");
        }
        if(extras != null && getIntent().hasExtra("category_id")){
            if (extras.getString("category_id") != null)
                categoryId = extras.getString("category_id");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.isUserListVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.isUserListVisible = true;
        AnalyticsHelper.logEvent(UserListAll.this,"mca_visit",new String[]{"none","scr_my_profiles"});
    }

    /**
     * Starts UserAddNew with request code 1005 and passes the current request context through. It
     * then records a MoEngage navigation event carrying the source and destination screen names
     * and the app's English name.
     */
    public final void openAddProfile() {
        Intent addUserIntent = new Intent(UserListAll.this, UserAddNew.class);
        addUserIntent.putExtra("CONTEXT", requestContext);
        addUserIntent.putExtra("from","ADD");
        addUserIntent.putExtra("PICK_PROFILE",1005);
        startActivityForResult(addUserIntent,1005);
        // In pick mode (CONTEXT 1005) the screen stays open for the result.
        if (requestContext != 1005) this.finish();
        this.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        Context c= getApplicationContext();
        String sourceScreen = getLocalClassName();
        String destinationScreen = UserAddNew.class.getCanonicalName();
        EventPayload properties = new EventPayload();
        properties.addAttribute("Source Screen", sourceScreen);
        properties.addAttribute("Destination Screen", destinationScreen);
        properties.addAttribute("Application Name", c.getResources().getString(R.string.app_name_english));
        MoEHelper.getInstance(c).trackEvent("Profile Screen Navigation", properties);
    }

    /**
     * A RESULT_OK reply whose "CONTEXT" is 1005 is passed on as this activity's own RESULT_OK.
     * When source is "confirm" the confirm screen is reopened; otherwise the screen closes unless
     * the reply belongs to request 1005, the code openAddProfile uses, so returning from adding a
     * profile keeps the list open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int context;
        if (resultCode == Activity.RESULT_OK) {
            context = data.getIntExtra("CONTEXT",0);
            if (context == 1005){
                this.setResult(RESULT_OK);
            }
        }
        if(source.equals("confirm")){
            Intent intent = new Intent(this, ConfirmProfileActivity.class);
            startActivity(intent);
        }else {
            if (requestCode != 1005)
                finish();
        }

    }

    /**
     * super.onBackPressed runs first, then the route is chosen: a non-empty categoryId or a
     * "googleSync" source restarts LauncherActivity, and a "confirm" source reopens
     * ConfirmProfileActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(categoryId.equals("")) {
            if (source != null && source.equals("googleSync")) {
                Intent intent = new Intent(this, LauncherActivity.class);
                startActivity(intent);
                this.finish();
                this.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            } else {
                if (source != null && source.equals("confirm")) {
                    Intent intent = new Intent(this, ConfirmProfileActivity.class);
                    startActivity(intent);
                    this.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                } else {
                    // When the default profile was edited, the flag and chart data are cleared.
                    // The launcher is restarted with "isApiCallNeeded" set unless
                    // "profileSwitchConsultancy" was set, in which case that flag is only removed.
                    boolean userupdated = Prefs.getBoolean(UserListAll.this,"isEditedDefaultProfile");
                    if(userupdated) {
                        Prefs.remove(UserListAll.this, "isEditedDefaultProfile");
                        AppUtils.clearChartData(UserListAll.this);

                        if(Prefs.getBoolean(UserListAll.this,"profileSwitchConsultancy")) {
                            Prefs.remove(UserListAll.this,"profileSwitchConsultancy");
                        }else{
                        Prefs.putBoolean(UserListAll.this, "isApiCallNeeded", true);
                        Intent intent = new Intent(UserListAll.this, LauncherActivity.class);
                        startActivity(intent);}
                        this.finish();
                        this.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                    }else {
                        this.finish();
                        this.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);

                    }

                }
            }
        }else{
            Intent intent = new Intent(this, LauncherActivity.class);
            startActivity(intent);
            this.finish();
            this.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    /**
     * Works on the shared static list and adapter, so it depends on a LoadProfilesTask having
     * bound profileAdapter. If removal throws, it retries one position lower, so position 3 on a
     * three-item list fails with an index error and then removes index 2; at position 0 the
     * failure is dropped.
     */
    public static void removeProfileAt(int position) {
        try {
            profiles.remove(position);
            View removedView = profileList.getLayoutManager().findViewByPosition(position);
            if (removedView != null) profileList.removeView(removedView);
            profileAdapter.notifyDataSetChanged();
            // The full refresh is followed by remove and range notifications for the same
            // position, and the range covers the new list size from that position.
            profileAdapter.notifyItemRemoved(position);
            profileAdapter.notifyItemRangeChanged(position, profiles.size());
        }catch (Exception e){
           if (position > 0) removeProfileAt(position-1);
        }
    }

    /**
     * Loads all stored users off the main thread and binds them on the main thread in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadProfilesTask extends AsyncTask {
        public final UserListAll userListAll = UserListAll.this;

        @Override
        public Object doInBackground(Object[] voids) {
            // Also reports the profile count as a MoEngage user attribute, so every load updates
            // that attribute.
            profiles = new DailyHoroscopeDatabase(UserListAll.this).getAllUsers();
            Context c= getApplicationContext();
            MoEHelper.getInstance(c).setUserAttribute("Number of Profiles",profiles.size());
            // With no profiles, the toast runnable is posted to the UI thread because
            // doInBackground cannot touch views, and a debug event logs the count "0".
            if (profiles.size()<1){
                UserListAll.this.runOnUiThread(new UserListNoUserToastRunnable(this));

                AnalyticsHelper.logEvent(UserListAll.this,"mca_debug",new String[]{"error","scr_my_profiles","profile",""+profiles.size()});

            }

            return profiles;
        }


        @Override
        public void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            try {
                // When the screen was paused before the load finished, the result is dropped and
                // no adapter is set.
                if(MyApplication.isUserListVisible) {
                    profileAdapter = new ProfileAdapter(UserListAll.this, (List<NotificationRecord>)obj);
                    profileList.setAdapter(profileAdapter);
                    // In pick mode with exactly one adapter item, the add screen opens at once.
                    if(requestContext==1005 && profileAdapter.getItemCount()==1){
                        openAddProfile();
                    }
                }
            }catch(Exception ignored){

            }
        }
    }
}
