package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Needs the backend stand-in (stubs/backend/start.sh) and MyApplication as the test application. */
@RunWith(RobolectricTestRunner.class)
public class PayUCheckoutTest {

    @Test
    public void hashFromTheBackendOpensTheGatewayWhichAnswersCancelled() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.alvorio.horoscope.malayalam.R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        app.model2.NotificationRecord user = new app.model2.NotificationRecord();
        user.userName = "Anu";
        user.userPlaceJson = "{\"name\":\"Anu\"}";
        long profileId = new app.content.DailyHoroscopeDatabase(activity).insertUser(user);
        activity.getSharedPreferences(app.prefs.Prefs.FILE, Activity.MODE_PRIVATE).edit().putLong("currentProfileId", profileId).commit();
        new PayUCheckout().startCheckout(activity, "499", "Anu", "Consultation", "anu@example.com", "9876543210",
                "Consultation", "15/12/2026", "report", new JSONArray());

        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(PayUmoneyFlowManager.REQUEST_CODE_PAYMENT, started.requestCode);
        Map<?, ?> params = (Map<?, ?>) started.intent.getSerializableExtra(PayUmoneyActivity.EXTRA_PARAMS);
        assertTrue(String.valueOf(params.get("hash")).matches("[0-9a-f]{128}"));
        String txnId = activity.getSharedPreferences("TRANSACTION-KEY", Activity.MODE_PRIVATE).getString("gPayIdentification", "");
        assertEquals(txnId, params.get("txnid"));

        PayUmoneyActivity gateway = Robolectric.buildActivity(PayUmoneyActivity.class, started.intent).setup().get();
        Intent result = shadowOf(gateway).getResultIntent();
        TransactionResponse response = result.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
        assertEquals(TransactionResponse.TransactionStatus.CANCELLED, response.getTransactionStatus());
    }
}
