/*
 * Sends the user's name, email, phone and message to the server as either a support request or
 * feedback, chosen by the FEEDBACK_MODE extra. onCreate picks the layout and the message field for
 * that mode and wires the submit button. Submit checks the fields in a fixed order, and only when
 * all pass and the device is online does it post the request. onResume fills in the name and email
 * from the current user.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.account.auth.ApiRequester;
import app.account.auth.ResponseListener;
import app.analytics.AnalyticsHelper;
import app.model2.NotificationRecord;
import app.ui.activity.BaseActivity;
import app.ui.activity.GetSupportDismissListener;
import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.alvorio.horoscope.malayalam.R;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSupportActivity extends BaseActivity {
    public EditText name, email, query, phone;
    public Button submitbt;
    public ProgressDialog progressDialog;
    /**
     * Set once in onCreate; it picks the visible section, message field, title, error text and
     * request type.
     */
    public boolean feedbackMode = false;
    public View qview, fview;
    public NotificationRecord currentUser;

    @Override
    public void onBackPressed() {
        // The transition runs after finishing, so it animates the close.
        super.onBackPressed();
        finish();
        this.overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_support_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        // Defaults to false, so the support-request form is shown unless the caller asks for
        // feedback.
        feedbackMode = intent.getBooleanExtra("FEEDBACK_MODE", false);

        qview = findViewById(R.id.iquery);
        fview = findViewById(R.id.ifeed);

        if (feedbackMode) {
            qview.setVisibility(View.GONE);
            fview.setVisibility(View.VISIBLE);
        }

        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        // In feedback mode the feedback field is read instead of the query field.
        query = (EditText) findViewById(feedbackMode ? R.id.feed : R.id.query);
        phone = (EditText) findViewById(R.id.phone);
        submitbt = (Button) findViewById(R.id.btn_submit);
        // One dialog is reused for every submit; both response paths close it.
        progressDialog = new ProgressDialog(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(feedbackMode ? getString(R.string.give_feedback) : getString(R.string.get_support));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                GetSupportActivity.this.overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
            }
        });

        submitbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String nameTxt = name.getText().toString();
                final String emailTxt = email.getText().toString();
                final String queryTxt = query.getText().toString();
                final String phoneTxt = phone.getText().toString();

                // Checks run in order: name, email, empty phone, phone format, message. Only the
                // first failing field gets an error and the focus.
                if (nameTxt.length() < 1) {
                    name.setError(getString(R.string.name_error));
                    name.requestFocus();
                }
                else if (emailTxt.trim().equals("") || (!Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(emailTxt).matches())) {
                    email.setError(getString(R.string.email_not_valid));
                    email.requestFocus();
                } else if (phoneTxt.length() == 0) {
                    phone.setError(getString(R.string.err_phone_empty));
                    phone.requestFocus();
                } else if (!AppUtils.isValidPhone(phoneTxt)) {
                    phone.setError(getString(R.string.err_phone_not_valid));
                    phone.requestFocus();
                } else if (queryTxt.length() < 1) {
                    query.setError(getString(R.string.on_empty_txt) + (feedbackMode ? getString(R.string.your_feedback) : getString(R.string.your_query)));
                    query.requestFocus();
                } else {
                    if (AppUtils.isNetworkConnected(GetSupportActivity.this)) {
                        progressDialog.setMessage(getString(R.string.please_wait));
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                        HashMap<String, String> params = new HashMap<>();
                        if (feedbackMode)
                            params.put("rt", AppUtils.md5Hash("FEEDBACK"));
                        else
                            params.put("rt", AppUtils.md5Hash("SUPREQ"));
                        params.put("name", nameTxt);
                        params.put("email", emailTxt);
                        params.put("phone", phoneTxt);
                        params.put("query", queryTxt);
                        new ApiRequester(new ResponseListener() {
                            @Override
                            public void onError(VolleyError error) {
                                // A network error closes the progress dialog and shows a toast
                                // saying the request was not sent.
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Could not submit. Please try again.", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                JSONObject obj;
                                try {
                                    obj = new JSONObject(response);
                                    // An error code of 0 shows the server message in a dialog
                                    // whose OK button uses GetSupportDismissListener; any other
                                    // code shows the message as a toast.
                                    if (0 == obj.getInt("error")) {
                                        String msg = obj.getString("message");
                                        final DialogInterface.OnClickListener msgListener = new GetSupportDismissListener(GetSupportActivity.this);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(GetSupportActivity.this);
                                        builder.setMessage(msg);
                                        builder.setPositiveButton("OK", msgListener);
                                        builder.show();
                                    } else {
                                        String statusMsg = obj.getString("message");
                                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    // A response that is not JSON, or lacks "error" or "message",
                                    // is only logged; the dialog is already closed and the user
                                    // sees no message.
                                    e.printStackTrace();
                                }
                            }
                        }).request(GetSupportActivity.this, "https://apps.service-host.example/app/appcontroller.php", params);
                    } else {
                        AppUtils.showNoInternetSnackbar(GetSupportActivity.this, view);
                    }

                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so any name or email the user typed is replaced when they come
        // back.
        currentUser = AppUtils.getCurrentUser(this);
        email.setText(AppUtils.getLoginEmail(this));
        name.setText(currentUser.userName);
        final String[] analytics = {"none", "scr_support"};
        AnalyticsHelper.logEvent(this, "mca_visit", analytics);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
