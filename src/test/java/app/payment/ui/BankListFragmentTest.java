/*
 * Runs the PayU checkout screens against the test server. open() starts the payment activity with
 * fixed transaction parameters and waits until the bank list fragment has both bank lists. The
 * first test covers the bank lists, a bank that is down, searching banks, and paying with a saved
 * card, which the bank declines. The second test signs in to the wallet by OTP and pays from the
 * balance alone, which the wallet declines.
 */
package app.payment.ui;

import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.payumoney.core.entity.PaymentEntity;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import payment.banklist.BankItemHost;
import payment.banklist.MoreNetBanksClickListener;

/** The PayU checkout screens against the payment gateway's stand-in (stubs/backend/start.sh), which declines every payment. */
@RunWith(RobolectricTestRunner.class)
public class BankListFragmentTest {

    /**
     * Set by open() and read by the tests and their waitFor lambdas.
     */
    private PayUmoneyActivity activity;

    /**
     * Builds the activity with transaction id T1 and amount 699. It waits first for a fragment in
     * the content container, then for both bank lists to fill, because the lists load after the
     * fragment appears.
     */
    private BankListFragment open() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("txnid", "T1");
        params.put("amount", "699");
        params.put("phone", "9123456780");
        params.put("email", "asha@example.com");
        activity = Robolectric.buildActivity(PayUmoneyActivity.class, new Intent().putExtra(PayUmoneyActivity.EXTRA_PARAMS, params)).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        BankListFragment fragment = (BankListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> !fragment.netBankList.isEmpty() && !fragment.bankList.isEmpty());
        return fragment;
    }

    /**
     * Reads each entity's title from the adapter, in display order, for comparing search results.
     */
    private static List<String> titles(BankItemHost list) {
        List<String> titles = new ArrayList<>();
        for (PaymentEntity entity : list.paymentEntities) titles.add(entity.getTitle());
        return titles;
    }

    @Test
    public void checkoutListsAndSearchesBanksAndTheSavedCardPaymentIsDeclined() throws Exception {
        BankListFragment fragment = open();
        // ICICI Bank, the third inline bank, is down at the gateway
        RecyclerView inline = fragment.getView().findViewById(R.id.payu_net_banks);
        // Tapping the down bank must show the down message, leave no bank selected and keep the
        // pay button disabled.
        inline.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(View.VISIBLE, fragment.bankDownMessageView.getVisibility());
        assertNull(fragment.selectedNetBank);
        assertFalse(fragment.payButton.isEnabled());

        // The listener ignores its view argument here, so null is passed to open the full bank
        // dialog.
        new MoreNetBanksClickListener(fragment.netBankAdapter).onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        BankItemHost banks = (BankItemHost) fragment.bankListDialog.bankRecyclerView.getAdapter();
        assertEquals(11, banks.getItemCount());
        assertEquals("Axis Bank", titles(banks).get(0));
        // The query is typed but not submitted; lowercase "india" matches both "Indian" and
        // "India", so the filter ignores case.
        fragment.bankListDialog.searchView.setQuery("india", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("South Indian Bank", "State Bank of India"), titles(banks));
        // Position 0 now refers to the filtered list, so South Indian Bank (SOIB) is selected, not
        // Axis Bank.
        new BankItemClickListener(fragment.bankListDialog).onItemClick(null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SOIB", fragment.selectedNetBank.getCode());
        assertTrue(fragment.payButton.isEnabled());

        ((View) fragment.cardAdapter.instantiateItem(new FrameLayout(activity), 1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CvvFragment cvv = (CvvFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        cvv.cvvEditText.setText("12");
        // Advances the main looper clock two seconds so that work delayed after the text change
        // runs before paying.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        new PayButtonClickListener(cvv).onClick(null);
        // A two-digit CVV is rejected with an error and the activity stays open.
        assertEquals(activity.getString(com.alvorio.horoscope.malayalam.R.string.payu_invalid_cvv), cvv.errorView.getText().toString());
        assertFalse(activity.isFinishing());
        cvv.cvvEditText.setText("123");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        new PayButtonClickListener(cvv).onClick(null);
        waitFor(activity::isFinishing);

        // The result code is RESULT_OK even for a declined payment; the FAILED status and message
        // travel in the parcelable response.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TransactionResponse response = shadowOf(activity).getResultIntent().getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
        assertEquals(TransactionResponse.TransactionStatus.FAILED, response.getTransactionStatus());
        assertEquals("Transaction declined by the bank", response.getMessage());
        assertEquals("T1", response.getTransactionId());
    }

    @Test
    public void walletLoginShowsTheBalanceAndTheWalletPaymentIsDeclined() throws Exception {
        BankListFragment fragment = open();
        fragment.walletCheckBox.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Checking the wallet box puts the OTP form in otpView.
        OtpFragment otp = (OtpFragment) fragment.otpView;
        otp.inputEditText.setText("9123456780");
        otp.submitButton.performClick();
        waitFor(() -> otp.isImageFlipped);
        String code;
        // Reads the code that the server sent by SMS to this number, so the test types the real
        // one-time code.
        try (InputStream in = new URL("https://api.backend.example/sms/inbox?phone=9123456780").openStream()) {
            code = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        otp.otpEditText.setText(code);
        otp.submitButton.performClick();
        // otpView is cleared once the login succeeds; the balance label and payable amount are
        // then updated.
        waitFor(() -> fragment.otpView == null);
        assertEquals("Use wallet balance (Rs. 1500)", fragment.walletCheckBox.getText().toString());
        // A balance of 1500 covers 699, so nothing is left to pay by other means.
        assertEquals("0.00", fragment.payableAmountView.getText().toString());

        // the balance covers the amount, so the wallet alone pays
        fragment.payButton.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Transaction declined by the wallet", ShadowToast.getTextOfLatestToast());
        // After the decline, the progress dialog must be dismissed and the checkout left open for
        // another try.
        assertFalse(fragment.progressDialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
