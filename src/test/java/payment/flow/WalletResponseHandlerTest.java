package payment.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import payment.flow.handler.PaymentResultHandler;
import payment.flow.model.ErrorResult;

@RunWith(RobolectricTestRunner.class)
public class WalletResponseHandlerTest {

    private static class Screen implements PaymentResultHandler.Callback {
        String failure;
        ErrorResult error;
        JSONObject paid;

        @Override
        public void onRequestFailed(String message, String apiName) {
            failure = message;
        }

        @Override
        public void onApiError(ErrorResult error, String apiName) {
            this.error = error;
        }

        @Override
        public void onPaymentSuccess(JSONObject response, String apiName) {
            paid = response;
        }
    }

    private Screen answer(String reply) throws Exception {
        Screen screen = new Screen();
        NetworkRequester requester = NetworkRequester.getInstance(RuntimeEnvironment.getApplication());
        new WalletResponseHandler(requester, new PaymentResultHandler(screen, null), "WALLET").onSuccess(new JSONObject(reply));
        return screen;
    }

    @Test
    public void acceptedWalletPaymentReachesTheScreen() throws Exception {
        Screen screen = answer("{\"status\":\"0\",\"result\":{\"amount\":\"100\",\"additionalCharges\":\"2.5\"}}");
        assertEquals("100", screen.paid.getJSONObject("result").getString("amount"));
        assertNull(screen.error);
    }

    @Test
    public void refusedWalletPaymentIsAnErrorWithTheReply() throws Exception {
        Screen screen = answer("{\"status\":\"-1\",\"message\":\"Insufficient balance\"}");
        assertNull(screen.paid);
        assertEquals(new JSONObject("{\"status\":\"-1\",\"message\":\"Insufficient balance\"}").toString(), screen.error.message);
    }
}
