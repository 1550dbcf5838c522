package payment.flow;

import com.payumoney.core.entity.PaymentEntity;
import com.payumoney.core.utils.PayUMoneyCustomException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the payment options of a response: the "result" array of {bankCode, title, shortTitle,
 * pgId, minimumAmount, available (false for a bank that is down)}. Options whose minimum amount is
 * above the payment amount are left out.
 */
public class PaymentEntityParser {

    @SuppressWarnings("unchecked")
    public ArrayList<PaymentEntity> parsePaymentEntities(JSONObject response, double amount, List entities) throws PayUMoneyCustomException {
        if ("-1".equals(response.optString("status"))) {
            throw new PayUMoneyCustomException(response.optString("message", "Payment options could not be loaded"));
        }
        JSONArray options = response.optJSONArray("result");
        if (options == null) {
            return null;
        }
        ArrayList<PaymentEntity> parsed = new ArrayList<>();
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option == null || option.optDouble("minimumAmount", 0) > amount) {
                continue;
            }
            PaymentEntity entity = new PaymentEntity();
            entity.setCode(option.optString("bankCode", null));
            entity.setTitle(option.optString("title", null));
            entity.setShortTitle(option.optString("shortTitle", null));
            entity.setPgId(option.optString("pgId", null));
            entity.setAvailable(option.optBoolean("available", true));
            parsed.add(entity);
        }
        if (entities != null) {
            entities.addAll(parsed);
        }
        return parsed;
    }
}
