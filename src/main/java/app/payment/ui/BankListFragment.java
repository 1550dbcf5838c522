/*
 * newInstance puts the payment parameters into the shared PaymentSession and keeps the amount,
 * saved cards and BIN details; onCreateView builds the views and adapters in code and then starts
 * loading options, whose lists onPaymentOptionsLoaded copies into full per-mode lists and short
 * inline lists. Picks arrive from the adapters, the list dialogs and the card pager: a dialog pick
 * clears the other selections and sets one of selectedBank, selectedEmiBank or selectedNetBank, a
 * card pick clears all three, and the pay button is recomputed after both. pay() then builds the
 * gateway's pg and bankcode config, while the login, error and success callbacks update the wallet
 * balance, show messages or report the result.
 */
package app.payment.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.payumoney.core.entity.CardDetail;
import com.payumoney.core.entity.PaymentEntity;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.core.response.BinDetail;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.ResultModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.payment.checkout.callback.listener.PaymentSelectionListener;
import app.prefs.Prefs;
import payment.banklist.BankListAdapter;
import payment.banklist.BankListAdapter2;
import payment.banklist.NetBankListAdapter;
import payment.banklist.PageChangeListener;
import payment.banklist.SavedCardPagerAdapter;
import payment.flow.NetworkRequester;
import payment.flow.PaymentRequestManager;
import payment.flow.PaymentSession;
import payment.flow.handler.PaymentResultHandler;
import payment.flow.listener.LoginCallback;
import payment.flow.model.ErrorResult;
import payment.flow.model.SuccessResult;
import payment.flow.util.CardUtils;

/**
 * The payment options screen: saved cards, net banking, EMI banks and wallets, each inline list
 * showing its first INLINE_COUNT entries and a "more" row for the rest, plus the user's wallet
 * balance (after the wallet's OTP login). One option at a time is selected; the pay button pays with it
 * through the gateway, or from the wallet when its balance covers the amount. A result reported here goes
 * to paymentResultListener, which answers the host activity.
 */
public class BankListFragment extends PaymentOptionsFragment implements LoginCallback, PaymentResultHandler.Callback,
        BankListAdapter.BankSelectListener, BankListAdapter2.BankSelectionListener, NetBankListAdapter.NetBankSelectListener,
        SavedCardPagerAdapter.CardSelectionListener, PaymentSelectionListener {
    /**
     * With 10 banks loaded, entries 0 to 3 go into the inline list and the full list keeps all 10;
     * with 2 banks both are shown inline.
     */
    public static final int INLINE_COUNT = 4;

    /**
     * paid is true only when the gateway confirmed the payment, as in onPaymentSuccess.
     */
    public interface PaymentResultListener {
        void onResult(ResultModel result, boolean paid);
    }

    /**
     * onPaymentOptionsLoaded points netBankingOptions at the same object as bankList when wallets
     * load, so later changes to bankList show through it.
     */
    public static class PaymentOptions {
        public ArrayList<PaymentEntity> netBankingOptions = new ArrayList<>();
    }

    /**
     * Text as the wallet answer gives it; it stays "0" until onLoginSuccess reads a balance, so
     * before login the wallet never covers a positive amount.
     */
    public static class WalletInfo {
        public String balance = "0";
    }

    /**
     * Text from the payment parameters; every use goes through CardUtils.parseAmount.
     */
    public String amount;
    /**
     * Full lists per mode (bankList for wallets, emiBankList, netBankList) and the inline heads
     * (staticBanks, staticEmiBankList, netBankDetails); they are cleared and refilled in place, so
     * the list objects handed to the adapters in onCreateView stay the ones that get filled.
     */
    public ArrayList<PaymentEntity> bankList = new ArrayList<>();
    public ArrayList<PaymentEntity> emiBankList = new ArrayList<>();
    public List<PaymentEntity> staticEmiBankList = new ArrayList<>();
    public ArrayList<PaymentEntity> netBankList = new ArrayList<>();
    public List<PaymentEntity> netBankDetails = new ArrayList<>();
    /**
     * Null until net banking options load; rebuilt from scratch on each load.
     */
    public List<PaymentEntity> availableNetBanks;
    public List<PaymentEntity> staticBanks = new ArrayList<>();
    public final PaymentOptions paymentOptions = new PaymentOptions();
    public final WalletInfo walletInfo = new WalletInfo();
    public List<CardDetail> savedCards = new ArrayList<>();
    public HashMap<String, BinDetail> binDetails = new HashMap<>();

    /**
     * pay() checks these in the order EMI bank, wallet, net bank and uses the first one set.
     */
    public PaymentEntity selectedBank;
    public PaymentEntity selectedEmiBank;
    public PaymentEntity selectedNetBank;

    public CheckBox walletCheckBox;
    public TextView bankDownMessageView;
    public TextView payableAmountView;
    public Button payButton;
    public NetBankListAdapter netBankAdapter;
    public BankListAdapter emiAdapter;
    public BankListAdapter2 walletAdapter;
    public SavedCardPagerAdapter cardAdapter;
    public BankListDialogFragment bankListDialog;
    public WalletListDialog walletListDialog;
    public androidx.fragment.app.Fragment otpView;
    public ProgressDialog progressDialog;

    /**
     * Orders by title ignoring case, so "axis" sorts before "HDFC".
     */
    public final Comparator<PaymentEntity> bankNameComparator = new Comparator<PaymentEntity>() {
        @Override
        public int compare(PaymentEntity a, PaymentEntity b) {
            return a.getTitle().compareToIgnoreCase(b.getTitle());
        }
    };

    /**
     * Skipped when the fragment is detached, since getActivity() is then null.
     */
    public PaymentResultListener paymentResultListener = new PaymentResultListener() {
        @Override
        public void onResult(ResultModel result, boolean paid) {
            if (getActivity() != null) {
                PayUmoneyActivity.deliver(getActivity(), result);
            }
        }
    };

    /** params are the payment's (txnid, amount, productinfo, ...); cards and binDetails the user's saved cards. */
    public static BankListFragment newInstance(HashMap<String, String> params, List<CardDetail> cards, HashMap<String, BinDetail> binDetails) {
        BankListFragment fragment = new BankListFragment();
        // The session's map is shared, so it is cleared first to keep keys of an earlier payment
        // from leaking into this one.
        PaymentSession.current.paymentParams.values.clear();
        PaymentSession.current.paymentParams.values.putAll(params);
        // Null when the parameters have no "amount" key.
        fragment.amount = params.get("amount");
        fragment.savedCards = cards;
        fragment.binDetails = binDetails;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        payableAmountView = new TextView(getActivity());
        walletCheckBox = new CheckBox(getActivity());
        walletCheckBox.setId(R.id.payu_wallet);
        walletCheckBox.setText("Use wallet balance");
        bankDownMessageView = new TextView(getActivity());
        bankDownMessageView.setText("This bank is not reachable now. Please choose another bank.");
        bankDownMessageView.setVisibility(View.GONE);
        ViewPager cardPager = new ViewPager(getActivity());
        cardPager.setId(R.id.payu_saved_cards);
        cardAdapter = new SavedCardPagerAdapter(getActivity(), savedCards, binDetails, this);
        cardPager.setAdapter(cardAdapter);
        cardPager.addOnPageChangeListener(new PageChangeListener());
        netBankAdapter = new NetBankListAdapter(getActivity(), netBankDetails, this, true);
        emiAdapter = new BankListAdapter(getActivity(), staticEmiBankList, this, true);
        walletAdapter = new BankListAdapter2(getActivity(), staticBanks, this, true);
        payButton = new Button(getActivity());
        payButton.setId(R.id.payu_pay);
        payButton.setText("Pay");
        root.addView(payableAmountView);
        root.addView(walletCheckBox);
        root.addView(header("Saved cards"));
        // The card pager gets a fixed height of 400 pixels.
        root.addView(cardPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        root.addView(header("Net banking"));
        root.addView(list(netBankAdapter, R.id.payu_net_banks));
        root.addView(bankDownMessageView);
        root.addView(header("EMI"));
        root.addView(list(emiAdapter, R.id.payu_emi_banks));
        root.addView(header("Wallets"));
        root.addView(list(walletAdapter, R.id.payu_wallets));
        root.addView(payButton);
        walletCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The wallet's balance is known only after the wallet login (mobile number and OTP).
                if (checked && otpView == null && NetworkRequester.getInstance(getActivity()).session.accessToken == null) {
                    getParentFragmentManager().beginTransaction().add(getId(), OtpFragment.newInstance(BankListFragment.this)).commit();
                }
                if (checked) {
                    // With amount "500" and balance "200" this shows "300.00"; with balance "600"
                    // it shows "0.00".
                    showPayableAmount(CardUtils.parseAmount(amount), CardUtils.parseAmount(walletInfo.balance));
                } else {
                    resetPayableAmount();
                }
                // A checked wallet alone enables paying only when its balance covers the amount.
                updatePayButton(checked);
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
        // Until onPaymentOptionsLoaded fills the lists, the inline rows are empty and the button
        // stays disabled because nothing is selected.
        resetPayableAmount();
        updatePayButton(false);
        // Loading starts last so the adapters and views it refreshes already exist.
        loadPaymentOptions(CardUtils.parseAmount(amount));
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(root);
        return scrollView;
    }

    private TextView header(String title) {
        TextView header = new TextView(getActivity());
        header.setText(title);
        return header;
    }

    private RecyclerView list(RecyclerView.Adapter adapter, int id) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setId(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /** Each loaded list fills its inline rows; the net banks that the gateway can reach now are the available ones. */
    @Override
    public void onPaymentOptionsLoaded(ArrayList<PaymentEntity> entities, String label) {
        // The label decides which list pair is refilled; any other label changes no list but still
        // refreshes the views below.
        if (NET_BANKING.equals(label)) {
            netBankList.clear();
            netBankList.addAll(entities);
            availableNetBanks = new ArrayList<>();
            for (PaymentEntity bank : entities) {
                // Only banks the gateway reports as available now can be picked from the net
                // banking dialog; the others stay listed but are refused there.
                if (bank.isAvailable()) {
                    availableNetBanks.add(bank);
                }
            }
            netBankDetails.clear();
            // subList is copied by addAll, so the inline list does not depend on the passed list
            // afterwards.
            netBankDetails.addAll(entities.subList(0, Math.min(INLINE_COUNT, entities.size())));
        } else if (EMI.equals(label)) {
            emiBankList.clear();
            emiBankList.addAll(entities);
            staticEmiBankList.clear();
            staticEmiBankList.addAll(entities.subList(0, Math.min(INLINE_COUNT, entities.size())));
        } else if (WALLET.equals(label)) {
            bankList.clear();
            bankList.addAll(entities);
            paymentOptions.netBankingOptions = bankList;
            staticBanks.clear();
            staticBanks.addAll(entities.subList(0, Math.min(INLINE_COUNT, entities.size())));
        }
        refreshPaymentViews();
    }

    /** Nothing stays selected; the wallet list, which calls this, then selects its wallet. */
    public void resetSelectedPayment() {
        clearNetBankSelection();
        deselectOtherModes();
    }

    /**
     * The net bank list calls this after it has picked its bank and the EMI list before it picks one: the
     * EMI bank, wallet and card let go of theirs (an EMI pick wins over a net bank picked before it).
     */
    public void deselectOtherModes() {
        selectedEmiBank = null;
        selectedBank = null;
        if (cardAdapter != null) {
            // Setting -1, a position no card page has, leaves no card selected.
            cardAdapter.selectedPosition = -1;
        }
    }

    public void clearNetBankSelection() {
        selectedNetBank = null;
        if (netBankAdapter != null) {
            netBankAdapter.selectedPosition = -1;
        }
    }

    public void refreshPaymentViews() {
        // All four adapters are created together in onCreateView, so checking one covers calls
        // made before the view exists.
        if (netBankAdapter != null) {
            netBankAdapter.notifyDataSetChanged();
            emiAdapter.notifyDataSetChanged();
            walletAdapter.notifyDataSetChanged();
            cardAdapter.notifyDataSetChanged();
        }
    }

    public void updatePaymentState() {
        refreshPaymentViews();
        // Needs the view built, since walletCheckBox is read directly.
        updatePayButton(walletCheckBox.isChecked());
    }

    public void onBankSelected(PaymentEntity bank) {
        trackSelection("wallet", bank);
    }

    public void onEmiBankSelected(PaymentEntity bank) {
        trackSelection("emi", bank);
    }

    public void onNetBankSelected(PaymentEntity bank) {
        trackSelection("net_banking", bank);
    }

    /**
     * Sends a PaymentOptionSelected event with the mode and the bank title; a null entity sends a
     * null title.
     */
    private void trackSelection(String mode, PaymentEntity entity) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("EventSource", "SDK");
        properties.put("mode", mode);
        properties.put("bank", entity == null ? null : entity.getTitle());
        Prefs.trackEvent(getContext(), "PaymentOptionSelected", properties, "clevertap");
    }

    /** Paying is possible with a selected option, or with the wallet alone when it covers the amount. */
    public void updatePayButton(boolean walletChecked) {
        // With no selection, amount 500 and a checked wallet holding 600 the button is enabled;
        // with 200 it stays disabled.
        boolean selected = selectedBank != null || selectedEmiBank != null || selectedNetBank != null;
        payButton.setEnabled(selected || walletCovers(walletChecked));
    }

    /** The wallet pays the whole amount when it is checked and its balance covers it. */
    private boolean walletCovers(boolean walletChecked) {
        return walletChecked && CardUtils.parseAmount(walletInfo.balance) >= CardUtils.parseAmount(amount);
    }

    /** What is left to pay after the wallet balance, never below zero. */
    public void showPayableAmount(double orderAmount, double walletBalance) {
        // Locale.US keeps a dot as the decimal separator whatever the default locale is.
        payableAmountView.setText(String.format(Locale.US, "%.2f", Math.max(0, orderAmount - walletBalance)));
    }

    public void resetPayableAmount() {
        payableAmountView.setText(String.format(Locale.US, "%.2f", CardUtils.parseAmount(amount)));
    }

    /** all, then the entries of extra whose code it does not hold yet. */
    public ArrayList<PaymentEntity> mergeBankLists(ArrayList<PaymentEntity> all, ArrayList<PaymentEntity> extra) {
        // The first entry with a given code wins, so an entry in all beats a same-code entry in
        // extra: all [HDFC, SBI] and extra [sbi, ICICI] give [HDFC, SBI, ICICI].
        ArrayList<PaymentEntity> merged = new ArrayList<>();
        for (PaymentEntity entity : all) {
            addUnlessListed(merged, entity);
        }
        for (PaymentEntity entity : extra) {
            addUnlessListed(merged, entity);
        }
        return merged;
    }

    private static void addUnlessListed(List<PaymentEntity> list, PaymentEntity entity) {
        for (PaymentEntity listed : list) {
            // Codes compare ignoring case; an entry whose code is null is never matched by this
            // check, so entries with a null code are always added.
            if (listed.getCode() != null && listed.getCode().equalsIgnoreCase(entity.getCode())) {
                return;
            }
        }
        list.add(entity);
    }

    /** The options that are not already shown inline, by code. */
    public ArrayList<PaymentEntity> buildNetBankingList(List<PaymentEntity> options, List<PaymentEntity> shown) {
        ArrayList<PaymentEntity> rest = new ArrayList<>();
        for (PaymentEntity option : options) {
            // An option is kept only when isBankAvailable finds it absent from the shown list.
            if (!CardUtils.isBankAvailable(option, shown)) {
                rest.add(option);
            }
        }
        return rest;
    }

    /** Page 0 of the cards: a new card, whose details the gateway takes. */
    public void onAddNewCardClicked() {
        // A new card drops any other selection and hands card entry to the gateway as a credit
        // card request.
        resetSelectedPayment();
        HashMap<String, String> config = new HashMap<>();
        config.put("pg", "CC");
        PaymentRequestManager.INSTANCE.startPayment(config, new PaymentRequestManager.CardPayment(), false, getActivity(), "CARD_PAYMENT_REQUEST_API_TAG");
    }

    /** A saved card was tapped: it is selected and its CVV is asked for. */
    public void onCardSelected(int position, int previousPosition) {
        resetSelectedPayment();
        cardAdapter.selectedPosition = position;
        cardAdapter.previousPosition = previousPosition;
        // Page 0 is the new-card page, so page 1 maps to savedCards[0].
        CardDetail selectedCard = savedCards.get(position - 1);
        cardAdapter.notifyDataSetChanged();
        updatePayButton(walletCheckBox.isChecked());
        // The first six digits of the card number are the key of binDetails.
        BinDetail bin = binDetails.get(selectedCard.getCardNumber().substring(0, 6));
        HashMap<String, String> config = new HashMap<>();
        // A card type of "cc" in any case pays as CC; every other type pays as DC.
        config.put("pg", "cc".equalsIgnoreCase(selectedCard.getCardType()) ? "CC" : "DC");
        config.put("bankcode", CardUtils.normalizeCardType(selectedCard.getCardBrand()));
        CvvFragment cvvFragment = CvvFragment.newInstance(selectedCard.getCardNumber(),
                bin == null ? "CID000" : bin.getIssuingBank(), selectedCard.getCardBrand(), config);
        // Added to the back stack, so going back returns to the options screen.
        getParentFragmentManager().beginTransaction().replace(getId(), cvvFragment).addToBackStack(null).commit();
    }

    /** A bank or wallet picked in a list dialog. */
    @Override
    public void onPaymentSelected(PaymentEntity entity, String paymentMode) {
        // The pick came from a dialog, so the inline EMI and wallet rows lose their highlight as
        // well as every selection.
        resetSelectedPayment();
        emiAdapter.selectedPosition = -1;
        walletAdapter.selectedPosition = -1;
        if ("net_banking_list_dialog".equals(paymentMode)) {
            if (CardUtils.isBankAvailable(entity, availableNetBanks)) {
                selectedNetBank = entity;
                onNetBankSelected(entity);
            } else {
                bankDownMessageView.setVisibility(View.VISIBLE);
            }
        } else if ("emi_banking_list_dialog".equals(paymentMode)) {
            selectedEmiBank = entity;
            onEmiBankSelected(entity);
        } else {
            selectedBank = entity;
            onBankSelected(entity);
        }
        refreshPaymentViews();
        updatePayButton(walletCheckBox.isChecked());
        // Only a dialog that is still added is dismissed, so this is harmless when the pick came
        // from the other dialog.
        if (bankListDialog != null && bankListDialog.isAdded()) {
            bankListDialog.dismiss();
        }
        if (walletListDialog != null && walletListDialog.isAdded()) {
            walletListDialog.dismiss();
        }
    }

    /** The wallet pays when it covers the amount; otherwise the selected EMI bank, wallet or net bank is paid through the gateway. */
    public void pay() {
        // When the wallet covers the amount it pays, even if a bank is also selected.
        if (walletCovers(walletCheckBox.isChecked())) {
            progressDialog = ProgressDialog.show(getActivity(), null, "Please wait...");
            // The same progress dialog goes to the handler and is kept here so onRequestFailed can
            // dismiss it.
            NetworkRequester.getInstance(getActivity()).payByWallet(new PaymentResultHandler(this, progressDialog), "WALLET_PAYMENT_API");
            return;
        }
        HashMap<String, String> config = new HashMap<>();
        PaymentEntity entity;
        if (selectedEmiBank != null) {
            config.put("pg", "EMI");
            entity = selectedEmiBank;
        } else if (selectedBank != null) {
            config.put("pg", "CASH");
            entity = selectedBank;
        } else if (selectedNetBank != null) {
            config.put("pg", "NB");
            entity = selectedNetBank;
        } else {
            // With nothing selected nothing is sent; the pay button is normally disabled in that
            // case.
            return;
        }
        config.put("bankcode", entity.getCode());
        PaymentRequestManager.INSTANCE.startPayment(config, new PaymentRequestManager.CardPayment(), false, getActivity(), "PAYMENT_REQUEST_API");
    }

    /** The wallet login went through: its balance comes with the answer and the OTP screen closes. */
    public void onLoginSuccess(SuccessResult result, String apiName) {
        // optString keeps the old balance when the answer has no "balance" field.
        walletInfo.balance = result.result.optString("balance", walletInfo.balance);
        walletCheckBox.setText("Use wallet balance (Rs. " + walletInfo.balance + ")");
        if (otpView != null && otpView.isAdded()) {
            getParentFragmentManager().beginTransaction().remove(otpView).commit();
        }
        otpView = null;
        // An already checked box gets its payable amount recomputed with the new balance.
        if (walletCheckBox.isChecked()) {
            showPayableAmount(CardUtils.parseAmount(amount), CardUtils.parseAmount(walletInfo.balance));
        }
        updatePayButton(walletCheckBox.isChecked());
    }

    /** A refused wallet payment comes with the gateway's whole answer, whose message is shown. */
    @Override
    public void onApiError(ErrorResult error, String apiName) {
        String message = error.message;
        try {
            // A JSON answer such as {"message":"Insufficient balance"} yields "Insufficient
            // balance"; plain text throws during parsing and is shown as it came.
            message = new JSONObject(message).optString("message", message);
        } catch (Exception plainMessage) {
            // the message is text already
        }
        showMessage(message);
    }

    @Override
    public void onRequestFailed(String message, String apiName) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showMessage(message);
    }

    /** A wallet payment that the gateway confirmed ends the payment as successful. */
    @Override
    public void onPaymentSuccess(JSONObject response, String apiName) {
        TransactionResponse transaction = new TransactionResponse(TransactionResponse.TransactionStatus.SUCCESSFUL,
                response.optString("message"), PaymentSession.current.paymentParams.values.get("txnid"));
        transaction.setPayuResponse(response.toString());
        paymentResultListener.onResult(new ResultModel(null, transaction), true);
    }

    private void showMessage(String message) {
        // No toast once the activity is gone or finishing; a null message shows a generic text.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), message == null ? "Something went wrong" : message, Toast.LENGTH_LONG).show();
        }
    }
}
