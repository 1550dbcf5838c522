/*
 * Shows a transparent-backed message dialog with one button that closes it, and outside taps do
 * not cancel it. The constructor only stores the message, and onCreate puts it on screen after
 * inflating the layout. Until the dialog is first shown its views are null, so setButtonText does
 * nothing before then. The ViewPager argument is not kept.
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

public class CongratulationsDialog extends AppCompatDialog implements View.OnClickListener {
    public String messageText;
    public String titleText;
    public AppCompatButton readButton;
    public TextView titleView, messageView;
    public Activity activity;

    public CongratulationsDialog(@NonNull Activity context, String message, ViewPager viewPager) {
        // Theme id 0 makes AppCompatDialog use the dialog theme from the context's own theme.
        super(context, 0);
        this.activity = context;
        this.messageText = message;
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
            // A ColorDrawable of 0 is fully transparent, so only the layout's own background
            // shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.congratulations_dialog);
        // These ids come from a library's R class, so congratulations_dialog must use them for
        // findViewById to return these views.
        titleView = findViewById(com.razorpay.R.id.title);
        messageView = findViewById(com.razorpay.R.id.message);
        readButton = (AppCompatButton) findViewById(R.id.read_btn);
        messageView.setText(messageText);

        // Setting this listener means the dialog's own onClick is never attached to the button.
        // The isShowing check skips dismiss when the dialog is already hidden.
        readButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }
}
