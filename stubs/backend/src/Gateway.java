// Stands in for the payment gateway's API (https://api.payment-gateway.example/payment/): payment options, the user's saved cards, wallet OTP login; it moves no money, so every payment is declined.
package backend;

import static backend.Backend.*;
import java.util.*;

final class Gateway {
	// code:title:minimum amount, per payment mode
	static final Map<String, String> OPTIONS = Map.of(
			"NET_BANKING", "SBIB:State Bank of India:1,HDFB:HDFC Bank:1,ICIB:ICICI Bank:1,AXIB:Axis Bank:1,FEDB:Federal Bank:1,SOIB:South Indian Bank:1,"
					+ "CABB:Canara Bank:1,BOBB:Bank of Baroda:1,PNBB:Punjab National Bank:1,YESB:Yes Bank:1,KTKB:Kotak Mahindra Bank:1",
			"EMI", "HDFC:HDFC Bank EMI:500,ICICI:ICICI Bank EMI:500,AXIS:Axis Bank EMI:2500,KOTAK:Kotak Bank EMI:3000,SBI:SBI Card EMI:500",
			"WALLET", "AMON:Amazon Pay:1,FREC:FreeCharge:1,MOBI:MobiKwik:1,OLAM:Ola Money:1,JIOM:JioMoney:1,AIRM:Airtel Money:1,PAYZ:PayZapp:1");
	// the gateway's test user's saved cards: masked number, card type, brand, issuing bank
	static final String CARDS = "512345XXXXXX2346:dc:MAST:HDFC Bank,401200XXXXXX1112:cc:VISA:State Bank of India";

	static Reply route(String path, Map<String, String> q) {
		if (path.equals("/payment/op/getPaymentOptions")) {
			List<Object> out = new ArrayList<>();
			for (String o : OPTIONS.getOrDefault(p(q, "paymentMode"), "").split(",")) {
				String[] f = o.split(":");
				if (f.length == 3) out.add(map("bankCode", f[0], "title", f[1], "pgId", f[0], "minimumAmount", Double.parseDouble(f[2])));
			}
			return ok("status", "0", "result", out);
		}
		if (path.equals("/payment/op/getSavedCards")) {
			List<Object> out = new ArrayList<>();
			for (String c : CARDS.split(",")) {
				String[] f = c.split(":");
				out.add(map("cardNumber", f[0], "cardType", f[1], "cardBrand", f[2], "issuingBank", f[3]));
			}
			return ok("status", "0", "result", out);
		}
		// the wallet login: an OTP to the phone (read from its SMS inbox, /sms/inbox), then the OTP as password
		Map<String, Object> otps = m(S.get("otps"));
		String phone = p(q, "phone").isEmpty() ? p(q, "username") : p(q, "phone");
		if (path.equals("/payment/auth/otp")) {
			if (!phone.matches("\\d{10}")) return ok("status", "-1", "message", "Enter a valid mobile number");
			otps.put(s(next()), map("phone", phone, "otp", String.format("%06d", RND.nextInt(1000000)), "expires", System.currentTimeMillis() + 600000));
			return ok("status", "0", "message", "OTP sent");
		}
		if (path.equals("/payment/auth/oauth/token")) {
			for (Map.Entry<String, Object> e : otps.entrySet())
				if (phone.equals(m(e.getValue()).get("phone")) && p(q, "password").equals(m(e.getValue()).get("otp")) && num(m(e.getValue()).get("expires")) > System.currentTimeMillis()) {
					otps.remove(e.getKey());
					Object account = m(S.get("accounts")).get(phone);
					return ok("status", "0", "access_token", hex("SHA-256", phone + RND.nextLong()).substring(0, 40),
							"result", map("balance", account == null ? "0" : s(m(account).get("balance"))));
				}
			return ok("status", "-1", "error_description", "OTP is invalid", "message", "OTP is invalid");
		}
		if (path.equals("/payment/payment/pay")) {
			System.out.println("payment " + p(q, "txnid") + " of Rs. " + p(q, "amount") + " by " + p(q, "pg") + " " + p(q, "bankcode") + ": declined");
			return ok("status", "-1", "message", "Transaction declined by the bank", "result", map("txnid", p(q, "txnid"), "status", "failure", "amount", p(q, "amount")));
		}
		return ok("status", "-1", "message", "not found: " + path).code(404);
	}
}
