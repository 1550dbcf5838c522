/*
 * Shows a message dialog built from google_account_link_dialog, with a transparent window
 * background and one button that closes it, and outside taps do not cancel it. Views are looked up
 * only in onCreate, so before the dialog is first shown titleView and readButton are null. Until
 * then setTitleText only stores the text and setButtonText does nothing. The ViewPager argument is
 * not kept.
 */
package app.dialogs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import com.alvorio.horoscope.malayalam.R;

import androidx.appcompat.app.AppCompatDialog;

public class GoogleAccountLinkDialog extends AppCompatDialog implements View.OnClickListener {
    public String messageText;
    public String titleText;
    public AppCompatButton readButton;
    public TextView titleView, messageView;
    public Activity activity;

    public GoogleAccountLinkDialog(@NonNull Activity context, String message, ViewPager viewPager) {
        super(context, 0);
        this.activity = context;
        this.messageText = message;
    }

    public void setTitleText(String titleText) {
        // The title is stored even before the views exist, but onCreate does not read titleText.
        // Only a call made after the dialog is created puts the text on screen.
        this.titleText = titleText;
        if (titleView != null)
            this.titleView.setText(titleText);
    }

    public void setButtonText(String buttonText) {
        if (readButton != null)
            this.readButton.setText(buttonText);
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
            // A ColorDrawable of 0 is transparent, so the window shows only the layout's own
            // background.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.google_account_link_dialog);
        // Title and message ids come from a library's R class, so the layout must use those ids or
        // findViewById returns null and setText throws.
        titleView = findViewById(com.razorpay.R.id.title);
        messageView = findViewById(com.razorpay.R.id.message);
        readButton = (AppCompatButton) findViewById(R.id.read_btn);
        messageView.setText(messageText);
        // This anonymous listener, not the dialog's onClick, is what runs for the button. It
        // dismisses only while the dialog is showing.
        readButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }
}
