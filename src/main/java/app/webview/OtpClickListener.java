/*
 * Handles the two clicks on the OTP screen, chosen by the action code. The back action swaps the
 * frameLayoutfindastro container to RegisterFragment or OtpLoginFragment, depending on the origin
 * name in OtpSession. The verify action reads the OTP and checkboxes from the views that
 * OtpFragment stored in OtpSession and writes otpstring and whatsappval there. It then calls
 * OtpFragment's registerWithOtp or loginWithOtp, which read those values back, so
 * OtpFragment.onViewCreated must have bound the views first.
 */
package app.webview;

import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvorio.horoscope.malayalam.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class OtpClickListener implements View.OnClickListener {
    // 0: verify button, 1: back button
    public final int action;
    /**
     * Typed as Object but cast to OtpFragment on every use, so any other object fails with
     * ClassCastException on the first click.
     */
    public final Object fragment;

    public OtpClickListener(int action, Object fragment) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        // Only 0 and 1 are handled; any other action ends in a NullPointerException from throw
        // null.
        if (i != 0) {
            if (i != 1) {
                throw null;
            } else if (OtpSession.getFromName().equals("register")) {
                FragmentActivity activity = ((OtpFragment) this.fragment).getActivity();
                FragmentTransaction transaction = null;
                // A detached fragment has no activity, so no transaction is made and the click
                // does nothing.
                FragmentManager supportFragmentManager = activity != null ? activity.getSupportFragmentManager() : null;
                if (supportFragmentManager != null) {
                    transaction = supportFragmentManager.beginTransaction();
                }
                if (transaction != null) {
                    transaction.replace(R.id.frameLayoutfindastro, new RegisterFragment());
                    transaction.commit();
                }
            } else {
                FragmentActivity activity2 = ((OtpFragment) this.fragment).getActivity();
                FragmentTransaction transaction2 = null;
                FragmentManager supportFragmentManager2 = activity2 != null ? activity2.getSupportFragmentManager() : null;
                if (supportFragmentManager2 != null) {
                    transaction2 = supportFragmentManager2.beginTransaction();
                }
                if (transaction2 != null) {
                    transaction2.replace(R.id.frameLayoutfindastro, new OtpLoginFragment());
                    transaction2.commit();
                }
            }
        } else {
            EditText editText = OtpSession.otpInput;
            if (editText != null) {
                Editable text = editText.getText();
                // Only an exactly empty field is rejected; whitespace or a code of the wrong
                // length is passed on to the server.
                if (text.toString().equals("")) {
                    Toast.makeText(((OtpFragment) this.fragment).requireContext(), "Please enter valid OTP", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditText editText2 = OtpSession.otpInput;
                if (editText2 != null) {
                    // Stored in OtpSession because registerWithOtp and loginWithOtp read the OTP
                    // from there, not from the view.
                    OtpSession.otpstring = editText2.getText().toString();
                    // Registration also requires the terms box to be ticked; login skips both
                    // checkboxes.
                    if (OtpSession.getFromName().equals("register")) {
                        CheckBox checkBox = OtpSession.termsCheckBox;
                        if (checkBox != null) {
                            if (!checkBox.isChecked()) {
                                Toast.makeText(((OtpFragment) this.fragment).requireContext(), "Please accept our terms and conditions", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            CheckBox checkBox2 = OtpSession.whatsappcheckbox;
                            if (checkBox2 != null) {
                                if (!checkBox2.isChecked()) {
                                    // The WhatsApp choice becomes the is_whatsapp query value, "0"
                                    // when unticked and "1" when ticked.
                                    OtpSession.whatsappval = "0";
                                    OtpFragment otpFragment = (OtpFragment) this.fragment;
                                    ProgressBar progressOtpScreen = OtpSession.getProgressOtpScreen();
                                    if (otpFragment != null) {
                                        // registerWithOtp shows this progress bar and sends the
                                        // request only if the stored user is at least 13.
                                        OtpFragment.registerWithOtp(otpFragment, progressOtpScreen);
                                        return;
                                    } else {
                                        throw null;
                                    }
                                } else {
                                    OtpSession.whatsappval = "1";
                                    OtpFragment otpFragment2 = (OtpFragment) this.fragment;
                                    ProgressBar progressOtpScreen2 = OtpSession.getProgressOtpScreen();
                                    if (otpFragment2 != null) {
                                        OtpFragment.registerWithOtp(otpFragment2, progressOtpScreen2);
                                        return;
                                    } else {
                                        throw null;
                                    }
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("whatsappcheckbox");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("dndcheckbox");
                            throw null;
                        }
                    } else {
                        OtpFragment otpFragment3 = (OtpFragment) this.fragment;
                        ProgressBar progressOtpScreen3 = OtpSession.getProgressOtpScreen();
                        if (otpFragment3 != null) {
                            // Login sends the same OTP through loginUser, again only when the
                            // stored user is at least 13.
                            OtpFragment.loginWithOtp(otpFragment3, progressOtpScreen3);
                            return;
                        } else {
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("otpEditText");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("otpEditText");
                throw null;
            }
        }
    }
}
