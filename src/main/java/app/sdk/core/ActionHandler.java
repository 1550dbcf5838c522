package app.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

/**
 * The system intents that in-app and push actions start: share a text, dial a number.
 */
public class ActionHandler {

    public void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, "");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Digits, with an optional leading + and the usual separators; at least three digits. */
    public boolean isValidPhoneNumber(String phoneNumber) {
        String digits = PhoneNumberUtils.stripSeparators(phoneNumber.trim());
        return digits.matches("\\+?[0-9*#]{3,}");
    }

    public void triggerCallIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
