/*
 * Shows a dialog with a fixed phone number and a link text. Tapping the number starts an
 * ACTION_CALL once CALL_PHONE is granted, and the button closes the dialog. The constructor
 * ignores the message and ViewPager arguments and keeps only the url, which is shown as plain
 * text. The activity both requests the permission and starts the call, so the request result comes
 * back to that activity with request code 1.
 */
package app.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import com.alvorio.horoscope.malayalam.R;

import androidx.appcompat.app.AppCompatDialog;

public class PhoneDialog extends AppCompatDialog implements View.OnClickListener {
    public String messageText;
    public Activity activity;
    /**
     * The constructor overwrites this with the url argument. If that is null, setText shows an
     * empty view.
     */
    public String linkText = "";

    public PhoneDialog(@NonNull Activity context, String message, ViewPager viewPager, String url) {
        super(context, 0);
        this.activity = context;
        this.linkText = url;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.read_btn) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.coupon_gpay_dialog);
        TextView titleView = findViewById(R.id.phonenumber);
        TextView linkView = findViewById(R.id.link);
        // The cast throws ClassCastException if read_btn in coupon_gpay_dialog is not an
        // AppCompatButton.
        Button readButton = (AppCompatButton) findViewById(R.id.read_btn);
        titleView.setText("+910000000000");
        linkView.setText(linkText);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unless the result equals PERMISSION_GRANTED, this calls ActivityCompat.requestPermissions with
                // CALL_PHONE and request code 1 and places no call. The dialog stays open, so the
                // user must tap again.
                if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    // ACTION_CALL dials at once without a confirmation screen. That is why the
                    // CALL_PHONE check above must pass, since without the permission startActivity
                    // throws SecurityException.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "+910000000000"));
                    activity.startActivity(intent);
                    dismiss();
                }
            }
        });

        // The button dismisses in every case, and this listener takes the place of the dialog's
        // own onClick for it.
        readButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                {
                    dismiss();
                }
            }
        });
    }
}
