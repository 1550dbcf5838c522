/*
 * Broadcast receiver that reads incoming SMS messages, joins their bodies and pulls out a
 * six-digit code to prefill the host fragment's OTP field. After each broadcast it unregisters the
 * receiver held in the host's smsReceiver field and clears that field, so prefilling happens once
 * per registration.
 */
package app.payment.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtpSmsReceiver extends BroadcastReceiver {
    public final OtpFragmentBase host;

    public OtpSmsReceiver(OtpFragmentBase host) {
        this.host = host;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String format;
        try {
            // The bodies of all PDUs are concatenated into this string, so a code split across the
            // parts of a multipart SMS is matched as one text.
            format = "";
            Bundle def = intent.getExtras();
            // Without a host activity nothing is parsed, but the unregister step below still runs
            // and makes its own check.
            if (this.host.getActivity() != null) {
                Bundle onReceivedSms1 = intent.getExtras();
                if (onReceivedSms1 != null) {
                    Object[] pdus = (Object[]) onReceivedSms1.get("pdus");
                    SmsMessage[] messages = null;
                    if (pdus != null) {
                        // Fill the msgs array
                        messages = new SmsMessage[pdus.length];
                        for (int i = 0; i < messages.length; i++) {
                            // API 23 and later use the createFromPdu overload that takes the
                            // broadcast's format extra, while older levels use the single-argument
                            // form.
                            if (Build.VERSION.SDK_INT >= 23) {
                                String format2 = def.getString("format");

                                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i], format2);
                            } else {
                                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                            }
                            format = format + messages[i].getMessageBody();
                            messages[i].getDisplayOriginatingAddress();
                        }
                    }
                    // The last six-digit group in the message body is taken as the OTP
                    // "(|^)\\d{6}" also matched six digits inside a longer number (a reference
                    // or amount), so only runs of exactly six digits count.
                    Pattern p = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
                    Matcher m = p.matcher(format);
                    String code = "";
                    // For a body such as "Txn 1234567 OTP 482910", the lookarounds skip the
                    // seven-digit run, so code ends as 482910.
                    while (m.find()) {
                        code = m.group();
                    }
                    if (!code.isEmpty()) {
                        if (host.otpEditText != null) {
                            if (host.otpEditText.getText() != null) {
                                // The code is written only into an empty field, so text the user
                                // has already typed is not overwritten, and the cursor then moves
                                // to the end.
                                if (host.otpEditText.getText().toString().isEmpty()) {
                                    host.otpEditText.setText(code);
                                    host.otpEditText.setSelection(host.otpEditText.getText().length());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parsing failure is only logged, so control still reaches the unregister step.
            e.printStackTrace();
        }

        if (host.getActivity() != null && !host.getActivity().isFinishing()) {
            if (host.smsReceiver != null) {
                host.getActivity().unregisterReceiver(host.smsReceiver);
                host.smsReceiver = null;
            }
        }
    }
}
