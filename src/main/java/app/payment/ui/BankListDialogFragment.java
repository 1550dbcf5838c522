/*
 * Shows a searchable dialog of payment entities for net banking (type 1) or EMI (type 2), sorted
 * by title and paired with a sticky letter index. newInstance packs the arguments and onCreate
 * unpacks the list type and entity list. onCreateView then builds the adapter and wires
 * BankItemClickListener, BankListCloseClickListener and BankSearchQueryListener, which read and
 * write this fragment's public fields directly. listener must be set before a row is tapped for
 * the choice to be reported.
 */
package app.payment.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.payumoney.core.entity.PaymentEntity;
import com.payumoney.sdkui.ui.widgets.StickyHeaderIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.payment.checkout.R;
import app.payment.checkout.callback.listener.PaymentSelectionListener;
import payment.banklist.BankItemHost;
import app.payment.checkout.ui.util.DialogHelper;
import app.payment.checkout.ui.util.ItemClickDetector;
import app.prefs.Prefs;
import androidx.fragment.app.DialogFragment;

public class BankListDialogFragment extends DialogFragment implements BankItemHost.WalletSelectionListener {

    public StickyHeaderIndex stickyHeaderIndex;
    public ItemClickDetector itemTouchListener;
    public BankItemHost adapter;
    public List<PaymentEntity> paymentEntities;
    public RecyclerView bankRecyclerView;
    public ImageView dismissImage;
    /**
     * Receives the chosen entity; it is handed to the adapter when the view is built and is
     * cleared on detach or after a selection.
     */
    public PaymentSelectionListener listener;
    public RelativeLayout bankListLayout;
    public SearchView searchView;
    /**
     * 1 selects the net banking adapter and tag, 2 the EMI adapter; read from the arguments in
     * onCreate.
     */
    public int bankListType;

    public BankListDialogFragment() {
    }

    /**
     * The upi value is stored under the add_money_amount key; of all the arguments, only the list
     * type and the entity list are kept in fields later.
     */
    public static BankListDialogFragment newInstance(String transactionType, String upi, boolean isSplitPaymentEnabled, ArrayList<PaymentEntity> paymentEntities, int bankListType) {
        Bundle args = new Bundle();
        args.putString("transaction_type", transactionType);
        args.putString("add_money_amount", upi);
        args.putBoolean("is_split_pay", isSplitPaymentEnabled);
        args.putInt("bank_list_type", bankListType);
        args.putParcelableArrayList("net_banking_list", paymentEntities);
        BankListDialogFragment fragment = new BankListDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, paymentEntities stays null and bankListType stays 0.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            arguments.getString("transaction_type");
            arguments.getBoolean("is_split_pay");
            bankListType = arguments.getInt("bank_list_type");
            paymentEntities = arguments.getParcelableArrayList("net_banking_list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_bank_list, viewGroup, false);
        try {
            getDialog().getWindow().requestFeature(1);
        } catch (Exception e2) {
            if (DialogHelper.getInstance() == null) {
                throw null;
            }
        }
        bankRecyclerView = inflate.findViewById(R.id.enabled_bank_recycler_view);
        bankRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchView = inflate.findViewById(R.id.bank_filter_search_view);
        dismissImage = inflate.findViewById(R.id.img_dismiss_dialog);
        stickyHeaderIndex = inflate.findViewById(R.id.sticky_index_container);
        bankListLayout = inflate.findViewById(R.id.layout_get_bank_list);
        // Only types 1 and 2 create an adapter; both get the same listener and entity list plus a
        // source tag matching the one BankItemClickListener reports.
        if (bankListType != 1) {
            if (bankListType == 2) {
                adapter = new BankItemHost(listener, paymentEntities, this, "emi_banking_list_dialog");
            }
        } else {
            adapter = new BankItemHost(listener, paymentEntities, this, "net_banking_list_dialog");
        }
        bankRecyclerView.setAdapter(adapter);
        // The list is sorted in place after it has been given to the adapter, and the index is
        // built from that sorted order.
        Collections.sort(paymentEntities, new BankNameComparator());
        stickyHeaderIndex.setDataSet(buildSectionIndex(paymentEntities));
        stickyHeaderIndex.setOnScrollListener(bankRecyclerView);
        bankListLayout.setVisibility(View.VISIBLE);
        // The detector instance is kept in a field so BankItemClickListener can remove it after a
        // selection.
        itemTouchListener = new ItemClickDetector(getActivity(), new BankItemClickListener(this));
        bankRecyclerView.addOnItemTouchListener(itemTouchListener);
        dismissImage.setOnClickListener(new BankListCloseClickListener(this));
        searchView.setOnQueryTextListener(new BankSearchQueryListener(this));
        // After 300 ms the search view is expanded and the soft keyboard is toggled; the toggle is
        // skipped if the fragment has no activity by then.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.setIconifiedByDefault(false);
                Context lifecycleActivity = getActivity();
                if (lifecycleActivity != null) {
                    ((InputMethodManager) lifecycleActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(2, 1);
                }
            }
        }, 300);
        return inflate;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here stops BankItemClickListener from reporting to a detached
        // host.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getDialog().getWindow().setLayout(-1, -1);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Only key code 4 is consumed: it logs a BackButtonClicked event with source
                    // SDK and page MoreNetBank, then dismisses; any other key returns false so
                    // default handling runs.
                    if (i != 4) {
                        return false;
                    }

                    HashMap m = new HashMap();
                    m.put("EventSource", "SDK");
                    m.put("page", "MoreNetBank");
                    Prefs.trackEvent(BankListDialogFragment.this.getContext(), "BackButtonClicked", m, "clevertap");
                    BankListDialogFragment.this.dismiss();
                    return true;
                }
            });
        } catch (Exception e2) {
            if (DialogHelper.getInstance() == null) {
                throw null;
            }
        }
    }

    @Override
    public void updateList(List<PaymentEntity> list) {
        // Sorts the given list in place by title, rebuilds the letter index from it and hides the
        // sticky header view.
        Collections.sort(list, new BankNameComparator());
        this.stickyHeaderIndex.setDataSet(buildSectionIndex(list));
        this.stickyHeaderIndex.getStickyHeaderIndex().setVisibility(View.INVISIBLE);
    }

    /**
     * Returns one uppercase first letter per entity in list order; titles alpha, Beta, bravo yield
     * A, B, B. An empty list gives an empty array, and every title must be non-null and non-empty.
     */
    public final char[] buildSectionIndex(List<PaymentEntity> list) {
        char[] cArr = new char[list.size()];
        int i2 = 0;
        for (PaymentEntity paymentEntity : list) {
            cArr[i2] = Character.toUpperCase(paymentEntity.getTitle().charAt(0));
            i2++;
        }
        return cArr;
    }

    public class BankNameComparator implements Comparator<PaymentEntity> {
        private BankNameComparator() {
        }

        @Override
        public int compare(PaymentEntity paymentEntity, PaymentEntity paymentEntity2) {
            // Case is ignored, so bravo sorts after Beta because e comes before r.
            return paymentEntity.getTitle().compareToIgnoreCase(paymentEntity2.getTitle());
        }
    }
}
