package app.consultancy.astrologer;

import android.view.View;
import android.widget.Toast;

import app.account.auth.ApiRequester;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.consultancy.activity.PaymentFailed;
import com.alvorio.horoscope.malayalam.R;

import java.util.HashMap;

/**
 * Click handler for the payment-failed feedback form. It posts the chosen reason and the typed
 * feedback to the server.
 */
public class PaymentFailedSubmitListener implements View.OnClickListener{

    public final PaymentFailed activity;

    /**
     * This constructor initializes the instance of {@link PaymentFailed} from the outer class
     * and initialized to the local activity of the current class.
     * @param activity initializes {@link PaymentFailed} to local variable activity
     */
    public PaymentFailedSubmitListener(PaymentFailed activity) {
        this.activity = activity;
    }

    /**
     * Sends the selected reason and the entered feedback of {@link PaymentFailed},
     * or shows the no-internet message when offline.
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        // The network check comes first, so an offline tap shows the snackbar even when no option
        // is selected.
        if (AppUtils.isNetworkConnected(activity)) {
            // -1 is what RadioGroup returns when no button is checked. The request is sent only
            // after a choice is made.
            if (activity.radioGroup.getCheckedRadioButtonId() == -1) {
                Toast.makeText(activity, "Please select one option and continue", Toast.LENGTH_SHORT).show();
            } else {
                int checkedID = activity.radioGroup.getCheckedRadioButtonId();
                String option = "";
                String feedback = activity.feedbackInput.getText().toString().trim();
                // Each known radio id maps to a type code and a label. An id not listed here
                // leaves both as empty strings.
                String optionType = "";
                if (checkedID == R.id.radio_other) {
                    optionType = "0";
                    option = "Other";
                } else if (checkedID == R.id.radio_not_help_me) {
                    optionType = "1";
                    option = "Not sure if consultancy can help me";
                } else if (checkedID == R.id.radio_it_was_free) {
                    optionType = "2";
                    option = "I thought it was free";
                } else if (checkedID == R.id.radio_diff_astrologer) {
                    optionType = "3";
                    option = "I want a different astrologer";
                }
                try {
                    HashMap<String, String> params = new HashMap<>();
                    // The request type is sent as the MD5 hash of the action name.
                    params.put("rt", AppUtils.md5Hash("CONSULTANCY_PAY_CANCEL_FEEDBACK"));
                    params.put("identification_id", optionType);
                    params.put("selected_option", option);
                    params.put("feedback", feedback);
                    // FeedbackResponseCallback handles the reply. Building or sending errors are
                    // caught below and only printed.
                    new ApiRequester(new FeedbackResponseCallback(activity)).request(activity, "https://apps.example/horoscope/appcontroller.php", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            AppUtils.showNoInternetSnackbar(activity, v);
        }
    }
}
