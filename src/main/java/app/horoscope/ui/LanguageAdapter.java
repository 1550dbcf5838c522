/*
 * Drives a RecyclerView of languages, each entry a code and a display name joined by a hyphen, and
 * reacts to taps according to the static reportType. The constructor reads the stored app language
 * and moves its entry to the top. It also starts a remote config fetch, and RemoteConfigListener
 * fills the report URLs from the result. Binding marks the selected row and, through
 * applyLanguage, rewrites LanguageList.captionView and logs an analytics event. A tap records the
 * new code, may save it or open an account-link dialog, rebinds every row, and for sample-report
 * types opens a report URL.
 */
package app.horoscope.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsHelper;
import app.dialogs.GoogleAccountLinkDialog;
import app.model2.NotificationRecord;
import app.util.AppUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.dailyhoroscope.view.vedic.LanguageList;
import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LanguageAdapter extends RecyclerView.Adapter {

    /**
     * Entries look like "ENG-English". Split on "-", index 0 is compared with selectedLanguage and
     * index 1 is shown. The constructor reorders this list in place.
     */
    public List<String> languages;
    public Context context;
    /**
     * Target of the view intent that a sample-report tap opens. RemoteConfigListener sets it, and
     * each such tap sets it again.
     */
    public String reportUrl;
    /**
     * Set only by RemoteConfigListener, from a match key built with the selected code and region.
     */
    public String matchUrl;
    public List<Integer> languageIcons = new ArrayList<>();
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Static, so the chosen code is shared by every instance and read by RemoteConfigListener. The
     * constructor resets it from the stored app language, and each tap overwrites it.
     */
    public static String selectedLanguage;
    /**
     * Caption text captured at construction. applyLanguage always edits this copy rather than the
     * caption's current text, so each choice starts from the original wording.
     */
    public static String defaultLabel;
    /**
     * True until the first tap in a sample-report mode. While it is true, the bind path hides the
     * selected row's tick.
     */
    public boolean showSampleTick;
    public NotificationRecord report;
    /**
     * Static although the constructor assigns it, so the most recently built adapter's value
     * applies to every instance.
     */
    public static String reportType;
    /**
     * Taken from the launching intent's "region" extra, or left null; it ends the match URL key.
     */
    public String region;

    /**
     * The context must be an Activity, because it is cast for the intent, the fetch listener and
     * every view holder. LanguageList.captionView must already exist, because its text is read
     * here.
     */
    public LanguageAdapter(Context context, List<String> languages, String reportType) {
        this.context = context;
        this.languages = languages;
        this.reportType = reportType;
        showSampleTick = true;
        report = AppUtils.getCurrentUser(context);
        FirebaseAnalytics.getInstance(context);
        selectedLanguage = AppUtils.getAppLanguage(context);
        if (((Activity) context).getIntent() != null && ((Activity) context).getIntent().hasExtra("region"))
            region = ((Activity) context).getIntent().getStringExtra("region");
        // The test runs on the list's string form, so the code only has to appear somewhere in
        // that text. For example, "TAM" matches "[ENG-English, TAM-Tamil]". With no match, the
        // selection falls back to "ENG".
        if (!languages.toString().contains(selectedLanguage))
            selectedLanguage = "ENG";

        defaultLabel = LanguageList.captionView.getText().toString();

        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Values stay cached for 15 minutes between ordinary fetches. The settings and the XML
        // defaults are both applied asynchronously.
        settingsBuilder.setMinimumFetchIntervalInSeconds(900L);
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();
        // apply the config settings on the remote config's executor
        remoteConfig.setConfigSettingsAsync(settings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        try {
            // This fetch passes its own 3600-second minimum interval, which takes the place of the
            // 900-second setting for this call. The listener is registered with the activity, so
            // it is removed when that activity stops.
            remoteConfig.fetch(3600L)
                    .addOnCompleteListener((Activity) this.context, new RemoteConfigListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        } // remote_config ends

        // swapping selected language to top of the list
        int position = languages.size();
        // Finds the first entry whose code equals selectedLanguage. Example: for "TAM" in
        // [ENG-English, KAN-Kannada, TAM-Tamil], position becomes 2, and the swap yields
        // [TAM-Tamil, KAN-Kannada, ENG-English].
        for (int index = 0; index < languages.size(); index++) {
            String lang = languages.get(index).split("-")[0];
            if (lang.equals(selectedLanguage)) {
                position = index;
                break;
            }
        }
        try {
            // When no code matches, position is still languages.size(), so the swap throws
            // IndexOutOfBoundsException. The catch leaves the order as given.
            Collections.swap(languages, position, 0);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Adds one ic_pdf id per entry, so this list matches languages in size.
        for (int i = 0; i < languages.size(); i++)
            languageIcons.add(R.drawable.ic_pdf);
    }

    /**
     * Rebinds every row, which reapplies the label. For app language selection it opens
     * LauncherActivity when there is no current user or it is not anonymous.
     */
    public void refreshAndCheckLogin() {
        // Every row is rebound, so the selected row calls applyLanguage again and logs another
        // analytics event.
        notifyDataSetChanged();
        if (reportType.equals("app_language_selection")) {
            if (FirebaseAuth.getInstance().getCurrentUser() == null || !FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                Intent intent = new Intent(context, LauncherActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Shows the chosen language in the indication text and logs the selection.
     *
     * @param context context
     * @param selectedLanguage selectedLanguage
     * @param languageCode languageCode
     */
    public void applyLanguage(Context context, String selectedLanguage, String languageCode) {
        // Each of several fixed labels inside defaultLabel is replaced with the chosen name;
        // labels that are absent are left alone. Example: if defaultLabel holds "English" and the
        // name is "Tamil", the result has "Tamil" in that place.
        String dummyText = defaultLabel.replace("English", selectedLanguage)
                .replace("\u0939\u093f\u0902\u0926\u0940 (Hindi)", selectedLanguage)
                .replace("\u0ba4\u0bae\u0bbf\u0bb4\u0bcd (Tamil)", selectedLanguage)
                .replace("\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41 (Telugu)", selectedLanguage)
                .replace("\u0c95\u0ca8\u0ccd\u0ca8\u0ca1 (Kannada)", selectedLanguage)
                .replace("\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02 (Malayalam)", selectedLanguage)
                .replace("\u092e\u0930\u093e\u0920\u0940 (Marathi)", selectedLanguage)
                .replace("\u0b13\u0b21\u0b3c\u0b3f\u0b06 (Oriya)", selectedLanguage)
                .replace("\u09ac\u09be\u0982\u09b2\u09be (Bengali)", selectedLanguage);
        FirebaseAuth auth = FirebaseAuth.getInstance();

        // When the user's email is set, it is passed to the string resource as the second argument;
        // otherwise an empty string is passed.
        if (auth.getCurrentUser() != null && auth.getCurrentUser().getEmail() != null) {
            // Only these two report types use a formatted string resource; every other type shows
            // dummyText, whether or not an email is available.
            if (reportType.equals("in_depth_horoscope_report.749")) {
                LanguageList.captionView.setText(this.context.getString(R.string.language_horo_indication_text, selectedLanguage, auth.getCurrentUser().getEmail()));
            } else if (reportType.equals("horoscope_matching_report")) {
                LanguageList.captionView.setText(this.context.getString(R.string.language_match_indication_text, selectedLanguage, auth.getCurrentUser().getEmail()));
            } else {
                LanguageList.captionView.setText(dummyText);
            }
        } else {
            if (reportType.equals("in_depth_horoscope_report.749")) {
                LanguageList.captionView.setText(this.context.getString(R.string.language_horo_indication_text, selectedLanguage, ""));
            } else if (reportType.equals("horoscope_matching_report")) {
                LanguageList.captionView.setText(this.context.getString(R.string.language_match_indication_text, selectedLanguage, ""));
            } else {
                LanguageList.captionView.setText(dummyText);
            }
        }
        // The context parameter is used only here; the strings above come from the adapter's own
        // context. For code "TAM" the array passed is {"TAM", "selected_language_TAM"}.
        AnalyticsHelper.logEvent(context, "fh_general", new String[]{languageCode, "selected_language_" + languageCode});
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
        //Block of code for showing tick for selected language
        try {
            // The code part decides the tick. In the three sample-report modes, the later block
            // hides the tick and shows the PDF icon on every row. In other modes only the selected
            // row shows a tick, and no row shows the PDF icon.
            if (languages.get(position).split("-")[0].equals(selectedLanguage)) {
                viewHolder.tickImage.setVisibility(View.VISIBLE);
                if (reportType.equals("horo_sample_report")
                        || reportType.equals("match_sample_report")
                        || reportType.equals("product_sample_report")) {
                    if (showSampleTick) {
                        viewHolder.tickImage.setVisibility(View.INVISIBLE);
                    }
                }
                // This runs on every bind of the selected row, not only on taps, so the caption is
                // refreshed and an event is logged each time.
                applyLanguage(context,
                        languages.get(position).split("-")[1],
                        languages.get(position).split("-")[0].toString());
            } else {
                viewHolder.tickImage.setVisibility(View.INVISIBLE);
                viewHolder.pdfImage.setVisibility(View.INVISIBLE);
            }
            try {
                viewHolder.languageName.setText(languages.get(position).split("-")[1]);
                if (reportType.equals("horo_sample_report")
                        || reportType.equals("match_sample_report")
                        || reportType.equals("product_sample_report")) {
                    viewHolder.pdfImage.setVisibility(View.VISIBLE);
                    viewHolder.tickImage.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.pdfImage.setVisibility(View.INVISIBLE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets layout params suited to
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_list_item, parent, false);
        LanguageViewHolder holder = new LanguageViewHolder(view);
        return holder;
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView pdfImage;
        public final ImageView tickImage;
        public final TextView languageName;
        /**
         * Reads the adapter's context, so each holder casts it to Activity when it is created.
         */
        public Activity activity = (Activity) context;
        public HandleAnonymousLogin loginHelper;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            // The tap handler reads tickImage and pdfImage only when a tap happens, and by then
            // the lookups at the end of this constructor have run.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tickImage.setVisibility(View.VISIBLE);
                        try {
                            // getAdapterPosition() gives the row's current index. If reading that
                            // entry throws ArrayIndexOutOfBoundsException, the entry just before
                            // it is used instead, and the same fallback repeats for each later
                            // read.
                            selectedLanguage = languages.get(getAdapterPosition()).split("-")[0];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            selectedLanguage = languages.get(getAdapterPosition() - 1).split("-")[0];
                        }
                        // For app language selection: for an anonymous user the choice goes through
                        // the account-link dialog. Otherwise it is saved at once with
                        // AppUtils.setAppLanguage.
                        if (reportType.equals("app_language_selection")) {
                            if (FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                                loginHelper = new HandleAnonymousLogin();
                                String lang = "";
                                String nativeLang = "";
                                try {
                                    lang = languages.get(getAdapterPosition()).split("-")[0];
                                    nativeLang = languages.get(getAdapterPosition()).split("-")[1];
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    lang = languages.get(getAdapterPosition() - 1).split("-")[0];
                                    nativeLang = languages.get(getAdapterPosition() - 1).split("-")[1];
                                }
                                // On this branch the language is not saved here. A press on the
                                // dialog's button goes to AccountLinkClickListener instead.
                                GoogleAccountLinkDialog accountLinkDialog = new GoogleAccountLinkDialog(activity,
                                        activity.getString(R.string.account_link_select_language), null);
                                accountLinkDialog.show();
                                accountLinkDialog.setButtonText(activity.getString(R.string.btn_text_continue));
                                accountLinkDialog.setTitleText(activity.getString(R.string.link_account_title));
                                accountLinkDialog.setCanceledOnTouchOutside(true);
                                // The listener is attached only when the dialog's readButton is
                                // non-null.
                                AccountLinkClickListener linkClickListener = new AccountLinkClickListener(LanguageAdapter.this, loginHelper, activity, accountLinkDialog);
                                Button readButton = accountLinkDialog.readButton;
                                if (readButton != null) {
                                    readButton.setOnClickListener(linkClickListener);
                                }
                            } else {
                                try {
                                    AppUtils.setAppLanguage(languages.get(getAdapterPosition()).split("-")[0], context);
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    AppUtils.setAppLanguage(languages.get(getAdapterPosition() - 1).split("-")[0], context);
                                }
                            }
                        }
                        // Runs for every report type and updates the caption before the rebind
                        // below.
                        try {
                            applyLanguage(context,
                                    languages.get(getAdapterPosition()).split("-")[1],
                                    languages.get(getAdapterPosition()).split("-")[0].toString());
                        } catch (ArrayIndexOutOfBoundsException e) {
                            applyLanguage(context,
                                    languages.get(getAdapterPosition() - 1).split("-")[1],
                                    languages.get(getAdapterPosition() - 1).split("-")[0].toString());
                        }
                        // selectedLanguage was already updated, so this rebind hides the tick that
                        // was just made visible on every row except the new selection.
                        refreshAndCheckLogin();
                        // Block of code for pdf
                        if (reportType.equals("horo_sample_report")
                                || reportType.equals("match_sample_report")
                                || reportType.equals("product_sample_report")) {
                            // Cleared on the first sample-report tap and never set back.
                            showSampleTick = false;
                            pdfImage.setVisibility(View.VISIBLE);
                            if (report != null) {
                                // Example key: code "TAM" gives "indepth_horoscope_TAM_url_"
                                // followed by report.getTimeOrZero(). This value stands unless one
                                // of the two branches below replaces it.
                                reportUrl = remoteConfig.getString("indepth_horoscope_" + selectedLanguage + "_url_" + report.getTimeOrZero()).trim();
                            }
                            if (LanguageAdapter.reportType.equals("match_sample_report")) {
                                reportUrl = matchUrl.trim();
                                // If the intent had no region extra, string concatenation makes
                                // this key end in "_url_null".
                                reportUrl = remoteConfig.getString("match_" + selectedLanguage + "_url_" + region).trim();
                            }

                            // The URL comes from the intent's "url" extra. Every occurrence of any
                            // of the nine lowercase codes, anywhere in it, becomes the selected
                            // code in lowercase; for example ".../eng/report" with "TAM" becomes
                            // ".../tam/report". Locale.ENGLISH keeps this lowercasing independent
                            // of the device locale.
                            if (LanguageAdapter.reportType.equals("product_sample_report") && (activity.getIntent().hasExtra("url"))) {
                                String url = activity.getIntent().getStringExtra("url");
                                String[] langCodeRegex = {"eng", "tam", "hin", "tel", "kan", "mal", "ori", "ben", "mar"};
                                for (int i = 0; i < langCodeRegex.length; i++) {
                                    url = url.replaceAll(langCodeRegex[i], selectedLanguage.toLowerCase(Locale.ENGLISH));
                                }
                                reportUrl = url;
                            }
                            // intent for pdf of respective language
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(reportUrl));
                            // A failed start, such as no app being able to view the URI, is caught
                            // and only printed.
                            try {
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        // Any other exception ends the tap handler here. Steps already done, such
                        // as the new selectedLanguage, stay in effect.
                        e.printStackTrace();
                    }


                }
            });
            languageName = itemView.findViewById(R.id.language_name);
            tickImage = itemView.findViewById(R.id.tick_image);
            pdfImage = itemView.findViewById(R.id.pdf_image);
        }
    }
}
