/*
 * Builds the CVV screen for a card the app already knows. newInstance sets the fields directly and
 * also writes them into the argument bundle, and onCreate reads that bundle back, so the card
 * survives when the system recreates the fragment from its arguments. onCreateView builds the
 * layout in code, wires the pay button to PayButtonClickListener and requests the bank and scheme
 * images. getCvv, hideProgress and showError work on views created in onCreateView, so they need
 * it to have run first.
 */
package app.payment.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.payumoney.graphics.AssetDownloadManager;
import com.payumoney.graphics.AssetsHelper;

import java.util.HashMap;

import payment.flow.PaymentRequestManager;
import payment.flow.util.CardUtils;
import sdk.payment.ui.view.util.KeyboardUtils;

/**
 * Pays with a saved card: shows the card (bank logo, scheme logo, masked number) and asks for its
 * CVV; PayButtonClickListener checks it and starts the payment.
 */
public class CvvFragment extends Fragment {
    public long lastClickTime;
    /**
     * Created up front so newInstance can set cardNumber before the fragment is attached.
     */
    public PaymentRequestManager.CardPayment cardDetails = new PaymentRequestManager.CardPayment();
    /**
     * Filled by putAll in both newInstance and onCreate; the keys are the same both times, so the
     * second call overwrites entries rather than adding new ones.
     */
    public HashMap<String, String> paymentConfig = new HashMap<>();
    public ImageView primaryImageView;
    public ImageView secondaryImageView;
    public EditText cvvEditText;
    public TextView errorView;
    public ProgressBar progressBar;
    public String bankCode;
    public String cardScheme;

    /** config holds the gateway fields of the card (pg, bankcode, store_card_token). */
    public static CvvFragment newInstance(String cardNumber, String bankCode, String cardScheme, HashMap<String, String> config) {
        CvvFragment fragment = new CvvFragment();
        fragment.cardDetails.cardNumber = cardNumber;
        fragment.bankCode = bankCode;
        fragment.cardScheme = cardScheme;
        // The fields are set here so a fragment used straight away has them before onCreate runs;
        // the Bundle below is what a recreated fragment gets.
        fragment.paymentConfig.putAll(config);
        Bundle args = new Bundle();
        args.putString("cardNumber", cardNumber);
        args.putString("bankCode", bankCode);
        args.putString("cardScheme", cardScheme);
        // The entries go into a new HashMap, which is Serializable, so later changes to the
        // caller's map do not reach the arguments.
        args.putSerializable("config", new HashMap<>(config));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are null when the fragment was made without newInstance, and the fields then
        // keep their defaults, such as a null cardNumber.
        if (args != null) {
            cardDetails.cardNumber = args.getString("cardNumber");
            bankCode = args.getString("bankCode");
            cardScheme = args.getString("cardScheme");
            // newInstance stored a HashMap<String, String> under this key, which makes the
            // unchecked cast hold; a missing key gives null, hence the check.
            HashMap<String, String> config = (HashMap<String, String>) args.getSerializable("config");
            if (config != null) {
                paymentConfig.putAll(config);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        primaryImageView = new ImageView(getActivity());
        secondaryImageView = new ImageView(getActivity());
        TextView numberView = new TextView(getActivity());
        numberView.setText(KeyboardUtils.formatCardNumber(cardDetails.cardNumber, cardScheme));
        cvvEditText = new EditText(getActivity());
        // With an id set, the framework can save and restore the typed CVV when the view is
        // rebuilt.
        cvvEditText.setId(R.id.payu_cvv);
        cvvEditText.setHint("CVV");
        // The password variation masks each digit as it is typed.
        cvvEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        errorView = new TextView(getActivity());
        errorView.setVisibility(View.GONE);
        progressBar = new ProgressBar(getActivity());
        progressBar.setVisibility(View.GONE);
        Button payButton = new Button(getActivity());
        payButton.setId(R.id.payu_cvv_pay);
        payButton.setText("Pay");
        root.addView(primaryImageView);
        root.addView(secondaryImageView);
        root.addView(numberView);
        root.addView(cvvEditText);
        root.addView(errorView);
        root.addView(progressBar);
        root.addView(payButton);
        payButton.setOnClickListener(new PayButtonClickListener(this));
        AssetDownloadManager.getInstance().getBankBitmapByBankCode(bankCode, new PrimaryImageCallback(this));
        // The scheme name is normalized by CardUtils before AssetsHelper picks the card image for
        // it.
        AssetDownloadManager.getInstance().getStaticImageBitmap(AssetsHelper.getCard(CardUtils.normalizeCardType(cardScheme)), new SecondaryImageCallback(this));
        return root;
    }

    public String getCvv() {
        // Trimmed so surrounding spaces do not count; an empty field gives "".
        return cvvEditText.getText().toString().trim();
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }
}
