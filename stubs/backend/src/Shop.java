// Stands in for the app servers' shop: product and combo lists, astrologers, purchase records, subscriptions, PayU and Paytm hashes.
package backend;

import static backend.Backend.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import javax.crypto.Cipher;
import javax.crypto.spec.*;

@SuppressWarnings("unchecked")
final class Shop {
	static Map<String, Object> cat(String k) { return m(catalog.get(k)); }
	static Map<String, Object> images(String sku) { return map("wide", BASE + "img/" + sku + "_wide.png", "square", BASE + "img/" + sku + "_square.png"); }

	static List<Object> names(List<?> langs) {
		List<Object> out = new ArrayList<>();
		for (Object c : langs) out.add(cat("languages").getOrDefault(c, c));
		return out;
	}

	/** Product fields as the report lists, features page and purchase dialog read them. */
	static Map<String, Object> product(String sku) {
		Map<String, Object> p = m(cat("products").get(sku)), samples = new LinkedHashMap<>();
		List<?> langs = (List<?>) p.get("langs");
		for (Object c : langs) samples.put(s(c), BASE + "samples/" + sku + "_" + c + ".pdf");
		return map("sku", sku, "name", p.get("name"), "title", p.get("name"), "description", p.get("about"), "productDetails", p.get("about"), "price", s(p.get("price")),
				"discount", s(p.get("discount")), "appDiscount", s(p.get("appDiscount")), "couponDiscount", "0", "imagePath", images(sku), "availableLanguages", names(langs),
				"features", p.get("features"), "bulletPoints", p.get("features"), "sampleReports", samples);
	}

	static Map<String, Object> products(String type) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String sku : cat("products").keySet()) if (type.equals(m(cat("products").get(sku)).get("type"))) out.put(sku, product(sku));
		return out;
	}

	/** Combos keyed by code; product and prdset are JSON text, as the combo screens parse them again. */
	static Map<String, Object> combos() {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String code : cat("combos").keySet()) {
			Map<String, Object> c = combo(code);
			c.putAll(map("availablelangs", String.join(",", (List) c.get("availableLanguages")), "product", Json.write(m(c.get("productset")).keySet()),
					"prdset", Json.write(c.get("productset"))));
			out.put(code, c);
		}
		return out;
	}

	static Map<String, Object> combo(String code) {
		Map<String, Object> c = m(cat("combos").get(code)), set = new LinkedHashMap<>();
		List<Object> langs = null;
		for (Object sku : (List<?>) c.get("products")) {
			set.put(s(sku), product(s(sku)));
			List<?> l = (List<?>) m(cat("products").get(sku)).get("langs");
			if (langs == null) langs = new ArrayList<>(l); else langs.retainAll(l);
		}
		return map("sku", code, "name", c.get("name"), "title", c.get("name"), "description", c.get("about"), "productDetails", c.get("about"), "price", s(c.get("price")),
				"discount", s(c.get("discount")), "total", s(num(c.get("price")) - num(c.get("discount"))), "appDiscount", "0", "couponDiscount", "0", "imagePath", images(code),
				"availableLanguages", names(langs), "features", set.values().stream().map(p -> m(p).get("name")).toList(), "productset", set);
	}

	static Reply features(String sku) {
		if (cat("products").containsKey(sku)) return new Reply(product(sku));
		return cat("combos").containsKey(sku) ? new Reply(combo(sku)) : err("Unknown product " + sku);
	}

	/** The filter's choices (languages, specializations, areas) as objects with an id and a name; the app matches the name. */
	static List<Object> choices(Set<Object> names) {
		List<Object> out = new ArrayList<>();
		for (Object n : names) out.add(map("id", s(out.size() + 1), "name", n));
		return out;
	}

	static Map<String, Object> astrologers() {
		Set<Object> langs = new TreeSet<>(), special = new TreeSet<>(), area = new TreeSet<>();
		for (Object o : (List<?>) astrologers.get("astrologer")) {
			for (Object l : (List<?>) m(o).get("languages")) langs.add(m(l).get("name"));
			special.addAll((List<?>) m(o).get("category"));
			area.addAll((List<?>) m(o).get("area"));
		}
		langs.remove("Select report language");
		return map("version_code", List.of(md5(Json.write(astrologers)).substring(0, 8)), "languageList", choices(langs), "specialization", choices(special),
				"areaExpertize", choices(area), "astrologer", astrologers.get("astrologer"));
	}

	static List<Object> purchasesOf(Map<String, Object> u) {
		List<Object> out = new ArrayList<>();
		for (Object o : list(S, "purchases")) if (u.get("id").equals(m(o).get("user_id"))) out.add(o);
		return out;
	}

	/** Credits of running subscriptions less reports already taken by subscription. */
	static long credits(Map<String, Object> u) {
		long n = 0;
		for (Object o : purchasesOf(u)) {
			Map<String, Object> sub = m(cat("subscriptions").get(m(o).get("product_type")));
			if (sub != null && !subscriptionEnd(m(o), sub).isBefore(LocalDate.now(IST))) n += (long) num(sub.get("credits"));
			if ("bySubscription".equals(m(o).get("pg"))) n--;
		}
		return Math.max(n, 0);
	}

	static LocalDate subscriptionEnd(Map<String, Object> p, Map<String, Object> sub) {
		return Instant.ofEpochMilli((long) num(p.get("time"))).atZone(IST).toLocalDate().plusDays((long) num(sub.get("days")));
	}

	/** End of the user's latest running subscription, or null. */
	static LocalDate subscriptionEnd(Map<String, Object> u) {
		LocalDate end = null;
		for (Object o : purchasesOf(u)) {
			Map<String, Object> sub = m(cat("subscriptions").get(m(o).get("product_type")));
			LocalDate e = sub == null ? null : subscriptionEnd(m(o), sub);
			if (e != null && !e.isBefore(LocalDate.now(IST)) && (end == null || e.isAfter(end))) end = e;
		}
		return end;
	}

	/** Records what the app reports as paid, once per order and sku; cancelled or failed records nothing. */
	static Reply purchase(String rt, Map<String, Object> u, Map<String, String> q) {
		String pg = p(q, "pg"), order = p(q, "orderid");
		if (p(q, "status").matches("(?i).*(cancel|fail|pending).*")) return err("Payment not completed: " + p(q, "status"));
		if (s(u.get("id")).isEmpty()) return err("userid missing");
		if (pg.equals("bySubscription") && credits(u) == 0) return err("No subscription reports left");
		for (String k : new String[]{"txnid", "reqid"}) if (order.isEmpty()) order = p(q, k);
		if (order.isEmpty()) order = "O" + next();
		List<Object> items = new ArrayList<>();
		if (rt.endsWith("_CART")) {
			Object c = Json.parse(p(q, "cart_entries"));
			if (c instanceof List) items.addAll((List<?>) c);
		} else items.add(map("sku", p(q, "sku"), "price", p(q, "price"), "name", p(q, "name"), "rptLang", p(q, "rptLang"), "profileData", p(q, "profileData"),
				"couponName", p(q, "couponCode")));
		int added = 0;
		for (Object o : items) {
			Map<String, Object> e = m(o), prof = e.get("profileData") instanceof Map ? m(e.get("profileData")) : Json.obj(s(e.get("profileData")));
			String sku = s(e.get("sku")), cp = s(e.get("couponName")).toUpperCase();
			boolean dup = sku.isEmpty();
			for (Object x : purchasesOf(u)) dup |= order.equals(m(x).get("order_id")) && sku.equals(m(x).get("product_type"));
			if (dup) continue;
			list(S, "purchases").add(map("user_id", u.get("id"), "profile_name", s(e.get("name")).isEmpty() ? s(prof.get("name")) : e.get("name"), "dob", s(prof.get("dob")),
					"report_path", BASE + "reports/" + order.replaceAll("[^\\w.-]", "_") + "/" + sku + ".pdf", "order_id", order, "product_type", sku,
					"price", s(e.get("price")).isEmpty() ? p(q, "price") : s(e.get("price")), "purchased_date", ordinalDate(ZonedDateTime.now(IST)), "profile", p(q, "profile"),
					"pg", pg, "txnid", p(q, "txnid"), "rptLang", s(e.get("rptLang")), "rt", rt, "profileData", prof, "time", System.currentTimeMillis()));
			if (!cp.isEmpty()) m(S.get("couponUse")).merge(cp, 1L, (a, b) -> (long) num(a) + 1);
			added++;
		}
		return ok("error", 0, "message", added + " item(s) recorded", "orderid", order, "result", map("txnid", p(q, "txnid"), "orderid", order, "items", added));
	}

	/** "Mon 21st March 2022 3:05 PM", the form the purchase history parsers expect. */
	static String ordinalDate(ZonedDateTime t) {
		int d = t.getDayOfMonth();
		String suf = d / 10 == 1 ? "th" : d % 10 == 1 ? "st" : d % 10 == 2 ? "nd" : d % 10 == 3 ? "rd" : "th";
		return t.format(DateTimeFormatter.ofPattern("EEE '" + d + suf + "' MMMM yyyy h:mm a", Locale.ENGLISH));
	}

	static String key(String k) { return s(cat("keys").get(k)); }

	/** PayU hash: sha512(key|txnid|amount|productinfo|firstname|email|udf1..udf5||||||salt). */
	static Reply payuHash(Map<String, Object> u, Map<String, String> q) {
		if (p(q, "key").isEmpty() || p(q, "txnid").isEmpty() || p(q, "amount").isEmpty()) return err("key, txnid and amount are needed");
		StringBuilder b = new StringBuilder();
		for (String f : "key txnid amount productinfo firstname email udf1 udf2 udf3 udf4 udf5".split(" ")) b.append(p(q, f)).append('|');
		list(S, "carts").add(map("txnid", p(q, "txnid"), "user_id", u.get("id"), "amount", p(q, "amount"), "cart_entries", p(q, "cart_entries"), "status", "PayU hash issued"));
		return ok("error", 0, "txnid", p(q, "txnid"), "payment_hash", hex("SHA-512", b + "|||||" + key("payuSalt")));
	}

	/** Paytm checksum: AES(sha256(sorted values|salt) + salt) with the merchant key; the body is not URL-encoded. */
	static Reply paytm(String body) throws Exception {
		TreeMap<String, String> f = new TreeMap<>();
		for (String kv : body.split("&")) if (kv.indexOf('=') > 0) f.put(kv.split("=", 2)[0], kv.split("=", 2)[1]);
		f.remove("CHECKSUMHASH");
		for (String k : new String[]{"MID", "ORDER_ID", "TXN_AMOUNT", "CUST_ID"}) if (f.getOrDefault(k, "").isEmpty()) return ok("payt_STATUS", "0", "error", k + " missing");
		String salt = md5("" + RND.nextLong()).substring(0, 4);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key("paytmKey").getBytes(), 16), "AES"), new IvParameterSpec("@@@@&&&&####$$$$".getBytes()));
		String sum = Base64.getEncoder().encodeToString(c.doFinal((hex("SHA-256", String.join("|", f.values()) + "|" + salt) + salt).getBytes(StandardCharsets.UTF_8)));
		list(S, "carts").add(map("txnid", f.get("ORDER_ID"), "user_id", f.get("CUST_ID"), "amount", f.get("TXN_AMOUNT"), "status", "Paytm checksum issued"));
		return ok("CHECKSUMHASH", sum, "ORDER_ID", f.get("ORDER_ID"), "payt_STATUS", "1");
	}
}
