/*
 * A title-less dialog on a transparent window that takes a coupon code and checks it when the
 * apply button is tapped. A blank entry or a missing network connection shows a toast anchored to
 * the text field; otherwise the progress bar takes the button's place. The views are bound in
 * onCreate, so onClick depends on onCreate having run.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

import androidx.appcompat.app.AppCompatDialog;

public class CouponDialog extends AppCompatDialog implements View.OnClickListener {

    public Activity activity;

    public AppCompatButton applyBtn;
    public TextInputEditText txtCoupon;
    public ProgressBar progressBar;

    public CouponDialog(Activity activity, Context c) {
        // A theme ID of 0 makes AppCompatDialog resolve its theme from the activity.
        super(activity, 0);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.redeem_dialog);
        progressBar = findViewById(R.id.progress_bar);
        txtCoupon = findViewById(R.id.txtcoupon);
        applyBtn = findViewById(R.id.apply_btn);
        applyBtn.setOnClickListener(this);
        // Progress starts hidden so only the button shows until a valid tap.
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.apply_btn) {
            // Trimming means whitespace-only input counts as blank; requireNonNull throws if the
            // field returns null text.
            if (!Objects.requireNonNull(txtCoupon.getText()).toString().trim().equals("")) {
                if (AppUtils.isNetworkConnected(activity)) {
                    progressBar.setVisibility(View.VISIBLE);
                    applyBtn.setVisibility(View.GONE);
                } else {
                    AppUtils.showCustomToast(activity, txtCoupon, activity.getString(R.string.snackbar_text));
                }
            } else {
                AppUtils.showCustomToast(activity, txtCoupon, activity.getString(R.string.coupon_blank_error));
            }
        }

    }
}
