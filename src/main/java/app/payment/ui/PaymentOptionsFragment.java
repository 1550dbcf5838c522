/*
 * Loads the payment options for one amount with three fetches, one per label, each given a fresh
 * list. Each answer comes back through onPaymentOptionsLoaded or onPaymentOptionsFailed with its
 * label, so a subclass can get up to three calls in any order.
 */
package app.payment.ui;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.payumoney.core.entity.PaymentEntity;

import java.util.ArrayList;

import payment.flow.NetworkRequester;
import payment.flow.listener.PaymentEntityCallback;

/**
 * A screen that loads the payment options open for an amount, one list per label, and shows them.
 */
public abstract class PaymentOptionsFragment extends Fragment implements PaymentEntityCallback {
    public static final String NET_BANKING = "NET_BANKING";
    public static final String EMI = "EMI";
    public static final String WALLET = "WALLET";

    public void loadPaymentOptions(double amount) {
        NetworkRequester requester = NetworkRequester.getInstance(getActivity());
        // Each fetch gets its own list, so the results for different labels do not mix.
        requester.fetchPaymentOptions(amount, new ArrayList<PaymentEntity>(), this, NET_BANKING);
        requester.fetchPaymentOptions(amount, new ArrayList<PaymentEntity>(), this, EMI);
        requester.fetchPaymentOptions(amount, new ArrayList<PaymentEntity>(), this, WALLET);
    }

    public abstract void onPaymentOptionsLoaded(ArrayList<PaymentEntity> entities, String label);

    public void onPaymentOptionsFailed(String message, String label) {
        // A toast is shown only while the activity is alive. A null message falls back to the
        // label, for example "EMI options could not be loaded".
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), message == null ? label + " options could not be loaded" : message, Toast.LENGTH_LONG).show();
        }
    }
}
