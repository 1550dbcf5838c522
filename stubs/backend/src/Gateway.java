// Stands in for the payment gateway's API (https://api.payment-gateway.example/payment/): payment options, a phone's saved cards, wallet OTP login and balance; it moves no money, so every payment (card, bank or wallet) is declined.
package backend;

import static backend.Backend.*;
import java.util.*;

final class Gateway {
	// data/gateway.json: the payment options per mode, and per phone the wallet balance and saved cards
	static Map<String, Object> data;

	static Reply route(String path, Map<String, String> q) {
		if (path.equals("/payment/op/getPaymentOptions")) return ok("status", "0", "result", m(data.get("options")).getOrDefault(p(q, "paymentMode"), List.of()));
		String phone = p(q, "phone").isEmpty() ? p(q, "username") : p(q, "phone");
		Map<String, Object> account = m(m(data.get("accounts")).getOrDefault(phone, Map.of()));
		if (path.equals("/payment/op/getSavedCards")) return ok("status", "0", "result", account.getOrDefault("cards", List.of()));
		// the wallet login: an OTP to the phone (read from its SMS inbox, /sms/inbox), then the OTP as password
		Map<String, Object> otps = m(S.get("otps"));
		if (path.equals("/payment/auth/otp")) {
			if (!phone.matches("\\d{10}")) return ok("status", "-1", "message", "Enter a valid mobile number");
			otps.put(s(next()), map("phone", phone, "otp", String.format("%06d", RND.nextInt(1000000)), "expires", System.currentTimeMillis() + 600000));
			return ok("status", "0", "message", "OTP sent");
		}
		if (path.equals("/payment/auth/oauth/token")) {
			for (Map.Entry<String, Object> e : otps.entrySet())
				if (phone.equals(m(e.getValue()).get("phone")) && p(q, "password").equals(m(e.getValue()).get("otp")) && num(m(e.getValue()).get("expires")) > System.currentTimeMillis()) {
					otps.remove(e.getKey());
					return ok("status", "0", "access_token", hex("SHA-256", phone + RND.nextLong()).substring(0, 40),
							"result", map("balance", s(account.getOrDefault("balance", "0"))));
				}
			return ok("status", "-1", "error_description", "OTP is invalid", "message", "OTP is invalid");
		}
		if (path.equals("/payment/payment/pay") || path.equals("/payment/payment/wallet/pay")) {
			boolean wallet = path.contains("wallet");
			System.out.println("payment " + p(q, "txnid") + " of Rs. " + p(q, "amount") + " by " + (wallet ? "wallet" : p(q, "pg") + " " + p(q, "bankcode")) + ": declined");
			return ok("status", "-1", "message", "Transaction declined by the " + (wallet ? "wallet" : "bank"), "result", map("txnid", p(q, "txnid"), "status", "failure", "amount", p(q, "amount")));
		}
		return ok("status", "-1", "message", "not found: " + path).code(404);
	}
}
