package payment.flow.util;

import com.payumoney.core.entity.PaymentEntity;

import java.util.List;

/**
 * Card, amount and input rules of the payment screens.
 */
public class CardUtils {

    /** Four digits for AMEX cards (numbers starting 34 or 37), three for every other card. */
    public static boolean validateCvv(String cvv, String cardNumber) {
        if (cvv == null || !cvv.matches("\\d+")) {
            return false;
        }
        boolean amex = cardNumber != null && (cardNumber.startsWith("34") || cardNumber.startsWith("37"));
        return cvv.length() == (amex ? 4 : 3);
    }

    /** Without a list of working banks every bank counts as available; otherwise its code must be listed. */
    public static boolean isBankAvailable(PaymentEntity bank, List<PaymentEntity> availableBanks) {
        if (availableBanks == null) {
            return true;
        }
        for (PaymentEntity available : availableBanks) {
            if (available.getCode() != null && available.getCode().equalsIgnoreCase(bank.getCode())) {
                return true;
            }
        }
        return false;
    }

    /** The amount in text, or 0 when it is missing or not a number. */
    public static double parseAmount(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    /** Whether input matches the screen's validation pattern; no pattern accepts any input. */
    public static boolean isValid(String input, String rule) {
        return rule == null || rule.isEmpty() || input.matches(rule);
    }

    /** PayU's short scheme codes as card names: MAST gives MASTERCARD, MAES and SMAE MAESTRO, DINR DINERS. */
    public static String normalizeCardType(String cardType) {
        if (cardType == null) {
            return "";
        }
        switch (cardType.toUpperCase()) {
            case "MAST": return "MASTERCARD";
            case "MAES": case "SMAE": return "MAESTRO";
            case "DINR": return "DINERS";
            default: return cardType.toUpperCase();
        }
    }
}
