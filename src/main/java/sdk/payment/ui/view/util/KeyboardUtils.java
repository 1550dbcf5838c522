package sdk.payment.ui.view.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard, drawable and card-number helpers of the payment screens.
 */
public class KeyboardUtils {

    public static void hideKeyboard(Activity activity, IBinder windowToken) {
        if (activity != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /** A background that shows color while the row is selected or pressed, and nothing otherwise. */
    public static Drawable createSelectorDrawable(Context context, int color) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(color));
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color));
        selector.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        return selector;
    }

    /** A frame of color, strokeDp wide, with corners of radiusDp when rounded; hollow or filled. */
    public static Drawable createBorderDrawable(Context context, int color, boolean hollow, int strokeDp, int radiusDp, boolean rounded) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        border.setColor(hollow ? Color.TRANSPARENT : color);
        border.setStroke((int) (strokeDp * density), color);
        border.setCornerRadius(rounded ? radiusDp * density : 0);
        return border;
    }

    /** The theme's colorAccent. */
    public static int getAccentColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true);
        return value.data;
    }

    /**
     * Groups a (masked) card number for display: 4-6-5 for AMEX, fours otherwise. For example
     * "512345XXXXXX2346" gives "5123 45XX XXXX 2346".
     */
    public static String formatCardNumber(String cardNumber, String cardScheme) {
        String number = cardNumber.replace(" ", "");
        int[] groups = "AMEX".equalsIgnoreCase(cardScheme) ? new int[]{4, 6, 5} : new int[]{4, 4, 4, 4, 3};
        StringBuilder formatted = new StringBuilder();
        int start = 0;
        for (int i = 0; i < groups.length && start < number.length(); i++) {
            int end = i == groups.length - 1 ? number.length() : Math.min(number.length(), start + groups[i]);
            if (formatted.length() > 0) {
                formatted.append(' ');
            }
            formatted.append(number, start, end);
            start = end;
        }
        return formatted.toString();
    }
}
