/*
 * Builds and shows a centered, dimmed popup that compares a male sign and a female sign.
 * showResultPopup inflates the result layout and copies the name, quality, element, ruler and
 * symbol of both signs from a CompatibilityResult into its text views, along with a separate
 * prediction string. It sizes the window from the activity's visible display frame and shows it
 * over the anchor view's window. The close button dismisses the popup and opens
 * CompatabilityProfileSelection.
 */
package app.compatibility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alvorio.dailyhoroscope.view.compatibility.CompatabilityProfileSelection;
import com.alvorio.horoscope.malayalam.R;

public class CompatibilityPopup {

    /**
     * Runs on the UI thread with a view that is attached to a window, since the popup is shown on
     * that view's window. The prediction text comes from the argument, not from result.prediction.
     */
    public void showResultPopup(final Activity activity, View view, CompatibilityResult result, String prediction) {
        // Any exception thrown while inflating, filling, showing or dimming is caught below, and
        // the method returns with nothing more done.
        try {
            // Inflate the popup layout
            LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.love_match_result, null);

            // Get references to the views in the popup layout
            Toolbar toolbar = popupView.findViewById(R.id.popuptoolbar);
            TextView lovecompatibilityPred = popupView.findViewById(R.id.lovecompatibilitypred);
            TextView m_Sign = popupView.findViewById(R.id.mansign);
            TextView w_Sign = popupView.findViewById(R.id.womansign);
            TextView manquality= popupView.findViewById(R.id.manquality);
            TextView womanquality = popupView.findViewById(R.id.womanquality);
            TextView manelelment= popupView.findViewById(R.id.manelement);
            TextView womanelement = popupView.findViewById(R.id.womanelement);
            TextView manruler = popupView.findViewById(R.id.manruler);
            TextView womanruler = popupView.findViewById(R.id.womanruler);
            TextView mansymbol = popupView.findViewById(R.id.mansymbol);
            TextView womansymbol = popupView.findViewById(R.id.womansymbol);

            Button cp_Btn = popupView.findViewById(R.id.closepopup);

            // Set the data from the compatibilityResult
            toolbar.setTitle(result.maleSign.name + " & " + result.femaleSign.name+activity.getResources().getString(R.string.matching));
            lovecompatibilityPred.setText(prediction);
            // Puts the sign name on one line and the man or women resource label on the next.
            m_Sign.setText(result.maleSign.name +" \n "+activity.getString(R.string.man));
            w_Sign.setText(result.femaleSign.name+" \n "+activity.getString(R.string.women));
            manquality.setText(result.maleSign.quality);
            womanquality.setText(result.femaleSign.quality);
            manelelment.setText(result.maleSign.element);
            womanelement.setText(result.femaleSign.element);
            manruler.setText(result.maleSign.ruler);
            womanruler.setText(result.femaleSign.ruler);
            mansymbol.setText(result.maleSign.symbol);
            womansymbol.setText(result.femaleSign.symbol);

            // Get the dimensions of the visible display frame
            Rect displayRect = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRect);
            // Sizes are fractions of the visible frame. A 1080 by 1920 frame gives a 972 by 1344
            // popup once each product is truncated to int.
            int parentWidth = displayRect.width();
            int parentHeight = displayRect.height();
            int popupWidth = (int) (parentWidth * 0.9f);
            int popupHeight = (int) (parentHeight * 0.7f);

            // Create the popup window with these dimensions and show it centered
            final PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
            int windowSize = 0;
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, windowSize);
            popupWindow.setBackgroundDrawable(activity.getDrawable(R.drawable.background));

            // Dim the background behind the popup window
            if (popupWindow.getContentView() != null) {
                View container = (View) popupWindow.getContentView().getParent();
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
                p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                p.dimAmount = 0.9f;
                wm.updateViewLayout(container, p);
            }

            // The click closes the popup first and then opens the profile selection screen.
            // overridePendingTransition has to follow startActivity so the custom open and close
            // animations apply.
            cp_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(activity, CompatabilityProfileSelection.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                }
            });
        } catch (Exception e) {

        }
    }
}
