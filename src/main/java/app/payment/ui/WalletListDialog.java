/*
 * Dialog fragment that shows a searchable, title-sorted list of wallet payment options taken from
 * its arguments. onCreate reads the list; onCreateView builds the recycler view, sticky letter
 * index, search box and dismiss button; and onResume sets the window layout and adds a key
 * listener. updateList, the listener callback this dialog hands to the adapter, re-sorts new data
 * and rebuilds the index letters. The list must be present under net_banking_list before the view
 * is created, because onCreateView sorts it.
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
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.R;
import app.payment.checkout.callback.listener.PaymentSelectionListener;
import app.payment.checkout.ui.util.DialogHelper;
import app.payment.checkout.ui.util.ItemClickDetector;

import com.payumoney.core.entity.PaymentEntity;
import com.payumoney.sdkui.ui.widgets.StickyHeaderIndex;

import androidx.fragment.app.DialogFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import payment.banklist.BankItemHost;

public class WalletListDialog extends DialogFragment implements BankItemHost.WalletSelectionListener {
    public ItemClickDetector itemTouchListener;
    public SearchView searchView;
    public PaymentSelectionListener dataSource;
    public StickyHeaderIndex stickyIndex;
    public RecyclerView recyclerView;
    public RelativeLayout bankListLayout;
    public BankItemHost adapter;
    /**
     * Read from the arguments in onCreate, then sorted in place in onCreateView after being passed
     * to the adapter.
     */
    public List<PaymentEntity> paymentList;
    public ImageView dismissButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field on detach means the dialog no longer refers to the listener
        // afterwards.
        this.dataSource = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("transaction_type");
            getArguments().getBoolean("is_split_pay");
            this.paymentList = getArguments().getParcelableArrayList("net_banking_list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_list, container, false);
        try {
            getDialog().getWindow().requestFeature(1);
        } catch (Exception e) {
            if (DialogHelper.getInstance() == null) {
                throw null;
            }
        }
        this.recyclerView = view.findViewById(R.id.enabled_bank_recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.searchView = view.findViewById(R.id.bank_filter_search_view);
        this.dismissButton = view.findViewById(R.id.img_dismiss_dialog);
        this.stickyIndex = view.findViewById(R.id.sticky_index_container);
        this.bankListLayout = view.findViewById(R.id.layout_get_bank_list);
        ((TextView) view.findViewById(R.id.textview_dialogfragment_title)).setText("Select Wallet");
        // The adapter receives this dialog as its BankItemHost.WalletSelectionListener.
        this.adapter = new BankItemHost(this.dataSource, this.paymentList, this, "wallet_list_dialog");
        this.recyclerView.setAdapter(this.adapter);
        // Sorting by title while ignoring case gives the index letters built next the same order
        // as the list. For example, alpha, Gamma and beta sort to alpha, beta, Gamma and give A,
        // B, G.
        Collections.sort(this.paymentList, new NameComparator());
        this.stickyIndex.setDataSet(buildIndexLetters(this.paymentList));
        this.stickyIndex.setOnScrollListener(this.recyclerView);
        this.bankListLayout.setVisibility(View.VISIBLE);
        this.itemTouchListener = new ItemClickDetector(getActivity(), new WalletItemClickListener(this));
        this.recyclerView.addOnItemTouchListener(this.itemTouchListener);
        this.dismissButton.setOnClickListener(new SearchDismissClickListener(this));
        this.searchView.setOnQueryTextListener(new WalletSearchQueryListener(this));
        // After a 300 ms delay on the current thread's looper, the search view is expanded and the
        // soft keyboard is toggled.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            public void run() {
                WalletListDialog.this.searchView.setIconifiedByDefault(false);
                Context activity = WalletListDialog.this.getActivity();
                // getActivity returns null once the fragment is detached, which can happen during
                // the delay.
                if (activity != null) {
                    ((InputMethodManager) activity.getSystemService("input_method")).toggleSoftInput(2, 1);
                }
            }
        }, 300);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Exceptions from setting the window layout or the key listener are caught by the
            // handler below.
            getDialog().getWindow().setLayout(-1, -1);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // This one key code is consumed by dismissing the dialog; every other key
                    // returns false and is left to default handling.
                    if (keyCode == 4) {
                        WalletListDialog.this.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            if (DialogHelper.getInstance() == null) {
                throw null;
            }
        }
    }

    @Override
    public void updateList(List<PaymentEntity> data) {
        // The passed list is sorted in place, so the caller's list order changes too, and the
        // index is then rebuilt from it with its header hidden.
        Collections.sort(data, new NameComparator());
        this.stickyIndex.setDataSet(buildIndexLetters(data));
        this.stickyIndex.getStickyHeaderIndex().setVisibility(View.INVISIBLE);
    }

    /**
     * Takes the upper-cased first character of each title, keeping list order and duplicates, so
     * the titles cash, Card and bank give C, C, B. An empty title makes charAt throw
     * StringIndexOutOfBoundsException.
     */
    public final char[] buildIndexLetters(List<PaymentEntity> paymentEntities) {
        char[] data = new char[paymentEntities.size()];
        int counter = 0;
        for (PaymentEntity paymentEntity : paymentEntities) {
            data[counter] = Character.toUpperCase(paymentEntity.getTitle().charAt(0));
            counter++;
        }
        return data;
    }

    /**
     * Raw Comparator that casts both arguments to PaymentEntity and orders them by title while
     * ignoring case, so alpha and Alpha compare as equal.
     */
    public class NameComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            PaymentEntity paymentOption1 = (PaymentEntity) o1;
            PaymentEntity paymentOption2 = (PaymentEntity) o2;
            return paymentOption1.getTitle().compareToIgnoreCase(paymentOption2.getTitle());
        }
    }
}
