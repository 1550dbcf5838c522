/*
 * Lists the stored profiles as cards and handles choosing, showing and deleting them. Binding
 * formats each profile's birth date, time and place, highlights the current default profile, loads
 * a zodiac icon and records on each list element whether the profile is complete. The holders
 * attach select, edit and delete listeners that receive the holder and this adapter; the static
 * helpers here cover progress, alerts, the delete request and closing the screen.
 * setDefaultProfile and saveAndFinish read UserListAll.profiles rather than this adapter's list,
 * and both cast the context to AppCompatActivity, so the adapter must be built with that activity.
 */
package app.banners.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.ApiRequester;
import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;
import app.model2.NotificationRecord;
import app.util.AppUtils;

import common.helper.CommonHelper;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.alvorio.horoscope.malayalam.R;

import app.prefs.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {

    public List<NotificationRecord> profiles;
    public Context context;

    /**
     * Row index that saveAndFinish reads instead of taking a parameter, so it must be set before
     * that call.
     */
    public int position;
    /**
     * Holds the dialog opened by showProgress so that a later step can dismiss it.
     */
    public ProgressDialog progressDialog;


    public ProfileAdapter(Context context, List<NotificationRecord> profiles) {
        this.profiles = profiles;
        this.context= context;
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonHelper.inflate(parent,R.layout.user_recy_holder, parent,false);
        return new ProfileViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    /**
     * Makes the profile at position the default. It saves the profile to preferences, shows a
     * toast with its name, redraws the shared list, turns notifications off and clears cached
     * chart data, then logs the change.
     */
    public final void setDefaultProfile(int position) {
        try {
            AppUtils.saveUserPreferences(context, UserListAll.profiles.get(position));
            String msg = UserListAll.profiles.get(position).userName;
            Toast.makeText(context, context.getResources().getString(R.string.set_default_profile_toast_txt, msg), Toast.LENGTH_SHORT).show();
            UserListAll.profileAdapter.notifyDataSetChanged();

            NotificationRecord.disableNotifications(context);

            AppUtils.clearChartData(context);

            String[] extras = new String[]{"profile", "scr_my_profiles", "none", "select"};
            AnalyticsHelper.logEvent(context, "mca_set", extras);
            AnalyticsTracker.trackProfileScreen(context, "Select", context.getClass().getCanonicalName(), UserListAll.profiles.get(position));

            ((AppCompatActivity) context).setResult(-1);

            // The launcher starts again unless profileSwitchConsultancy is set and none of the
            // horoscope, career or wealth flags is set; in that one case the screen just finishes
            // back to its caller. The consultancy flag is removed in both cases.
            if(!Prefs.getBoolean(context,"profileSwitchConsultancy") || Prefs.getBoolean(context,"profileSwitchHoroscope") || Prefs.getBoolean(context,"profileSwitchCareer")|| Prefs.getBoolean(context,"profileSwitchWealth"))
            {
                Intent intent=new Intent(context,LauncherActivity.class);
                context.startActivity(intent);
            }
            Prefs.remove(context,"profileSwitchConsultancy");
            ((AppCompatActivity) context).finish();


        } catch (IndexOutOfBoundsException e) {
            // An index past the end of UserListAll.profiles is retried with the previous row.
            setDefaultProfile(position-1);
        }
    }

    /**
     * Shows a modal wait dialog that the back key can cancel but a touch outside cannot, and
     * stores it on the adapter.
     */
    public static void showProgress(ProfileAdapter profileAdapter, Context context){
        profileAdapter.progressDialog = new ProgressDialog(context);
        profileAdapter.progressDialog = ProgressDialog.show(context, null, context.getResources().getString(R.string.please_wait), false, true);
        profileAdapter.progressDialog.setCancelable(true);
        profileAdapter.progressDialog.setCanceledOnTouchOutside(false);
        profileAdapter.progressDialog.show();
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView dobText;
        public TextView tobText;
        public TextView pobText;
        public View card;
        public Button deleteButton, editButton, selectButton;
        public FrameLayout holderLayout;
        /**
         * Mirrors the profile's profileComplete flag and is set on every bind.
         */
        public boolean selected = false;

        public final ImageView defaultImage;
        public final ImageView defaultMarker;
        /** The adapter that made this holder; the click listeners reach its list and context through it. */
        public final ProfileAdapter adapter = ProfileAdapter.this;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            deleteButton = itemView.findViewById(R.id.btndel);
            editButton = itemView.findViewById(R.id.btnedit);
            selectButton = itemView.findViewById(R.id.btnsel);
            nameText = itemView.findViewById(R.id.username);
            dobText = itemView.findViewById(R.id.txtdob);
            tobText = itemView.findViewById(R.id.txttob);
            pobText = itemView.findViewById(R.id.txtpob);
            defaultImage = itemView.findViewById(R.id.def_image);
            defaultMarker = itemView.findViewById(R.id.def_marker);
            holderLayout = itemView.findViewById(R.id.holder_layout);
            // Listeners are attached once per holder, not per bind, so they get the holder rather
            // than a fixed position.
            selectButton.setOnClickListener(new ProfileItemClickListener(this,ProfileAdapter.this));
            editButton.setOnClickListener(new ProfileEditClickListener(this,ProfileAdapter.this, itemView));
            deleteButton.setOnClickListener(new ProfileDeleteClickListener(this,ProfileAdapter.this, itemView));
        }
    }

    /**
     * Closes the profile screen with RESULT_OK after clearing cached chart data. The timestamp
     * lookup falls back to the previous row when position is one past the end.
     */
    public static void saveAndFinish(ProfileAdapter profileAdapter){
        long timeStamp;
        Activity activity;
        try{
            timeStamp = UserListAll.profiles.get(profileAdapter.position).timestamp;
        } catch(IndexOutOfBoundsException e){
            timeStamp = UserListAll.profiles.get(profileAdapter.position - 1).timestamp;
        }
        AppUtils.clearChartData(profileAdapter.context);
        activity = (AppCompatActivity) profileAdapter.context;
        activity.setResult(-1, new Intent());
        activity.finish();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ProfileViewHolder holder, final int position) {
        try {
            holder.defaultMarker.setVisibility(View.INVISIBLE);
            // Even rows get a grey card and odd rows a white one; the default-profile check below
            // can replace this with green.
            int color = (position % 2 == 0) ? ContextCompat.getColor(context, R.color.browser_actions_bg_grey) : ContextCompat.getColor(context, R.color.white);
            holder.card.setBackgroundColor(color);
            NotificationRecord profile = this.profiles.get(position);
            NotificationRecord defaultProfile = AppUtils.getCurrentUser(context);

            String name = profile.userName;
            holder.nameText.setText(name);

            String dob,tob;
            dob = profile.userDob;
            String pob = profile.userPlace;
            tob = profile.userTob;

            String displayDate = null;
            try {
                // Birth date is stored as dd-MM-yyyy and shown with the month name, so 05-03-1990
                // becomes 05 March 1990. A value that cannot be parsed leaves displayDate null,
                // and the text then reads "Date of birth: null".
                Date date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(dob);
                displayDate = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(date);
            } catch (Exception ignored) {
            }
            dob = "Date of birth: " + displayDate;
            pob = "Place: " + pob;
            String displayTime = null;
            try {
                // Birth time is stored as 24-hour HH:mm:ss and shown in 12-hour form, so 14:30:00
                // becomes 02:30 PM; on failure the text shows null as above.
                Date date = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).parse(tob);
                displayTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
            } catch (Exception ignored) {
            }
            tob = "Time: " + displayTime;

            holder.dobText.setText(dob);
            holder.pobText.setText(pob);
            holder.tobText.setText(tob);

            // With a single profile, the delete button is hidden and select stops taking clicks.
            if (this.profiles.size() == 1)  {
                holder.deleteButton.setVisibility(View.GONE);
                holder.selectButton.setClickable(false);
            }else {
                holder.deleteButton.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.selectButton.setClickable(true);
            }
            holder.selectButton.setTextColor(ContextCompat.getColor(context, R.color.gray));
            // The default profile is recognised by an equal timestamp; its card turns green and
            // its select text light grey.
            if (defaultProfile.timestamp == profile.timestamp)  {
                int greenColor = ContextCompat.getColor(context, R.color.light_green);
                holder.selectButton.setTextColor(context.getResources().getColor(R.color.light_gray));
                holder.card.setBackgroundColor(greenColor);
            }
            // Day is parsed as a number, but the month is passed as its two-digit string:
            // 05-03-1990 gives day 5 and month "03".
            String[] birthDate = profile.userDob.split("-");
            int day = Integer.parseInt(birthDate[0]);
            String month = birthDate[1];
            AppUtils.loadZodiacIcon(day, month, holder.defaultImage, context);

            // Completeness is written back to the list element itself, so other code reading
            // profiles sees the same flag as the holder.
            if (AppUtils.isProfileComplete(profile)) {
                this.profiles.get(position).profileComplete = true;
                holder.selected = true;
            } else {
                this.profiles.get(position).profileComplete = false;
                holder.selected = false;
            }
        } catch (Exception ignored) {
            this.profiles.get(position).profileComplete = false;
            holder.selected = false;
        }
    }

    /**
     * Shows a message that must be acknowledged with OK; ReportConfirmListener receives the
     * adapter and the success flag.
     */
    public static void showAlert(ProfileAdapter profileAdapter,String message,boolean success) {
        AlertDialog.Builder builder = new AlertDialog.Builder(profileAdapter.context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new ReportConfirmListener(profileAdapter,success));
        builder.create().show();
    }

    /**
     * Sends the delete request with the user id, the row number and an md5 request tag as
     * parameters; ProfileDeleteResponseListener gets the timestamp and row so it can act on the
     * reply.
     */
    public static void deleteUser(ProfileAdapter profileAdapter,String urlPath,int rowNo, long timestamp){
    HashMap<String, String> params = CommonHelper.hashMapOf("userId", urlPath);
    params.put("index", String.valueOf(rowNo));
    params.put("rt", AppUtils.md5Hash("DEL-USER"));
    ApiRequester rd = new ApiRequester(new ProfileDeleteResponseListener(profileAdapter,timestamp,rowNo));
    String url = "https://apps.example/horo/appcontroller.php";
    rd.request(profileAdapter.context, url , params);
}
}
