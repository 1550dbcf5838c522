package app.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.payumoney.core.entity.CardDetail;
import com.payumoney.core.entity.PaymentEntity;
import com.payumoney.core.response.BinDetail;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.payment.activity.NetworkAwareActivity;
import payment.banklist.BankItemHost;
import payment.banklist.MoreNetBanksClickListener;
import payment.flow.NetworkRequester;

@RunWith(RobolectricTestRunner.class)
public class BankListFragmentTest {

    private NetworkAwareActivity activity;

    private BankListFragment open(List<CardDetail> cards, HashMap<String, BinDetail> binDetails) {
        ActivityController<NetworkAwareActivity> controller = Robolectric.buildActivity(NetworkAwareActivity.class);
        controller.get().setTheme(com.alvorio.horoscope.malayalam.R.style.AppTheme);
        activity = controller.setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("txnid", "T1");
        params.put("amount", "500");
        BankListFragment fragment = BankListFragment.newInstance(params, cards, binDetails);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onPaymentOptionsLoaded(new ArrayList<>(Arrays.asList(bank("SBI", "state bank"), bank("AXIS", "axis Bank"),
                bank("HDFC", "HDFC Bank"), bank("ICICI", "ICICI"), bank("YES", "Yes bank"), bank("BOB", "bank of baroda"))), BankListFragment.NET_BANKING);
        return fragment;
    }

    private static PaymentEntity bank(String code, String title) {
        PaymentEntity entity = new PaymentEntity();
        entity.setCode(code);
        entity.setTitle(title);
        return entity;
    }

    private Map<?, ?> startedPayment() {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayUmoneyActivity.class.getName(), intent.getComponent().getClassName());
        return (Map<?, ?>) intent.getSerializableExtra(PayUmoneyActivity.EXTRA_PARAMS);
    }

    @Test
    public void moreBanksListsAllSortedAndThePickedBankIsPaidThroughTheGateway() {
        BankListFragment fragment = open(new ArrayList<CardDetail>(), new HashMap<String, BinDetail>());
        new MoreNetBanksClickListener(fragment.netBankAdapter).onClick(null);
        shadowOf(Looper.getMainLooper()).idle();

        BankListDialogFragment dialog = fragment.bankListDialog;
        List<String> titles = new ArrayList<>();
        for (PaymentEntity entity : ((BankItemHost) dialog.bankRecyclerView.getAdapter()).paymentEntities) {
            titles.add(entity.getTitle());
        }
        assertEquals(Arrays.asList("axis Bank", "bank of baroda", "HDFC Bank", "ICICI", "state bank", "Yes bank"), titles);

        new BankItemClickListener(dialog).onItemClick(null, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BOB", fragment.selectedNetBank.getCode());
        assertTrue(fragment.payButton.isEnabled());

        fragment.payButton.performClick();
        Map<?, ?> payment = startedPayment();
        assertEquals("NB", payment.get("pg"));
        assertEquals("BOB", payment.get("bankcode"));
        assertEquals("T1", payment.get("txnid"));
    }

    @Test
    public void searchKeepsOnlyMatchingBanks() {
        BankListFragment fragment = open(new ArrayList<CardDetail>(), new HashMap<String, BinDetail>());
        new MoreNetBanksClickListener(fragment.netBankAdapter).onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        BankItemHost host = (BankItemHost) fragment.bankListDialog.bankRecyclerView.getAdapter();
        host.itemFilter.filter("BANK");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, host.paymentEntities.size());
        assertEquals("axis Bank", host.paymentEntities.get(0).getTitle());
    }

    @Test
    public void unreachableBankShowsTheNoticeAndWhatIsLeftToPayAfterTheWallet() {
        BankListFragment fragment = open(new ArrayList<CardDetail>(), new HashMap<String, BinDetail>());
        NetworkRequester.getInstance(activity).session.accessToken = "token";
        fragment.walletInfo.balance = "200";
        fragment.walletCheckBox.setChecked(true);
        fragment.availableNetBanks = new ArrayList<>(Arrays.asList(bank("AXIS", "axis Bank")));
        View root = fragment.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 5000);

        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) ((android.view.ViewGroup) root).getChildAt(3);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.static_bank_item_layout).performClick();

        assertEquals(View.VISIBLE, fragment.bankDownMessageView.getVisibility());
        assertNull(fragment.selectedNetBank);
        assertEquals("300.00", fragment.payableAmountView.getText().toString());
    }

    @Test
    public void savedCardPageShowsItsBinDetailsAndAShortCvvIsRefused() {
        CardDetail card = new CardDetail();
        card.setCardNumber("512345XXXXXX2346");
        card.setCardType("dc");
        card.setCardBrand("MAST");
        BinDetail bin = new BinDetail();
        bin.setIssuingBank("HDFC Bank");
        bin.setCardCategory("cc");
        HashMap<String, BinDetail> bins = new HashMap<>();
        bins.put("512345", bin);
        BankListFragment fragment = open(new ArrayList<>(Arrays.asList(card)), bins);

        View page = (View) fragment.cardAdapter.instantiateItem(new FrameLayout(activity), 1);
        assertEquals("HDFC Bank", ((TextView) page.findViewById(sdk.payment.ui.R.id.card_bank_name)).getText().toString());
        assertEquals("(" + activity.getString(sdk.payment.ui.R.string.payu_credit) + ")", ((TextView) page.findViewById(sdk.payment.ui.R.id.card_type)).getText().toString());
        assertEquals("5123 45XX XXXX 2346", ((TextView) page.findViewById(sdk.payment.ui.R.id.card_cardNumber)).getText().toString());

        page.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CvvFragment cvv = (CvvFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        cvv.cvvEditText.setText("12");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        new PayButtonClickListener(cvv).onClick(null);
        assertEquals(activity.getString(com.alvorio.horoscope.malayalam.R.string.payu_invalid_cvv), cvv.errorView.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        cvv.cvvEditText.setText("123");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        new PayButtonClickListener(cvv).onClick(null);
        Map<?, ?> payment = startedPayment();
        assertEquals("123", payment.get("ccvv"));
        assertEquals("DC", payment.get("pg"));
    }
}
