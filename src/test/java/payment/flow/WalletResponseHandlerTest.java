package payment.flow;

import static org.junit.Assert.assertEquals;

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

        @Override
        public void onRequestFailed(String message, String apiName) {
            failure = message;
        }

        @Override
        public void onApiError(ErrorResult error, String apiName) {
            this.error = error;
        }
    }

    private Screen answer(String reply) throws Exception {
        Screen screen = new Screen();
        NetworkRequester requester = NetworkRequester.getInstance(RuntimeEnvironment.getApplication());
        new WalletResponseHandler(requester, new PaymentResultHandler(screen, null), "WALLET").onSuccess(new JSONObject(reply));
        return screen;
    }

    @Test
    public void refusedWalletPaymentIsAnErrorWithTheReply() throws Exception {
        Screen screen = answer("{\"status\":\"-1\",\"message\":\"Insufficient balance\"}");
        assertEquals(new JSONObject("{\"status\":\"-1\",\"message\":\"Insufficient balance\"}").toString(), screen.error.message);
    }
}
