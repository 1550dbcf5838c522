// Stands in for the app's servers (appcontroller.php hosts, REST, blog, report pages, Paytm checksum, engagement SDK server).
package backend;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import javax.net.ssl.*;

@SuppressWarnings("unchecked")
public class Backend implements HttpHandler {
	static final String BASE = "https://apps.horoscope-service.example/", MEDIA = "https://media.horo.example/";
	static final ZoneId IST = ZoneId.of("Asia/Kolkata");
	static final Map<String, String> RT = new HashMap<>();
	static final SecureRandom RND = new SecureRandom();
	static Map<String, Object> catalog, astro, astrologers, blog, places, engage;
	static Path work;
	// What the app has sent, kept in memory and written to <work>/state.json after each change.
	static final Map<String, Object> S = map("users", new LinkedHashMap<>(), "purchases", new ArrayList<>(), "carts", new ArrayList<>(), "logs", new ArrayList<>(),
			"couponUse", new LinkedHashMap<>(), "devices", new LinkedHashMap<>(), "events", new ArrayList<>(), "accounts", new LinkedHashMap<>(),
			"otps", new LinkedHashMap<>(), "sessions", new LinkedHashMap<>(), "seq", 1000L);

	/** Arguments: data dir, work dir, PKCS12 key store, its password, port. */
	public static void main(String[] a) throws Exception {
		for (String n : ("ADD-PROFILE EDIT-USER DEL-USER REG-USER USER-UPDATE USER-MERGE PURCHASE_HISTORY INAPP_HISTORY REFRESH_TOKEN FEEDBACK SUPREQ FULL-HORO"
				+ " PORUTHAM GET-SAMPLE-PDF PREMIUM_PRODUCT_DETAILS PREMIUM_PRODUCT_FEATURES PREMIUM_PRODUCT_COMBO_FEATURES PREMIUM_PRODUCT_COMBO_DETAILS_NW"
				+ " ASTROLOGER_DETAILS CHECK_SUBSCRIPTION_STATUS SCME_SUBSCRIPTION_CHECK GET_HASH_CART PRODUCT_PURCHASE PRODUCT_PURCHASE_CART BUY_HORO BUY_MATCH"
				+ " BUY_BOOK PAY_FAIL USER_CANCEL CONSULTANCY_PAY_CANCEL_FEEDBACK PRODUCT_PRICE DAILY_PREDICTION SOOKSHMA_PRANA SCME_CALCULATIONS").split(" ")) RT.put(md5(n), n);
		Path data = Paths.get(a[0]);
		work = Paths.get(a[1]);
		catalog = load(data, "catalog"); astro = load(data, "astro"); blog = load(data, "blog");
		places = load(data, "places"); engage = load(data, "engagement"); astrologers = load(data, "astrologers");
		Gateway.data = load(data, "gateway");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get(a[2]))) { ks.load(in, a[3].toCharArray()); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, a[3].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(a[4])), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", new Backend());
		server.start();
		System.out.println("backend stand-in listening on 127.0.0.1:" + a[4]);
	}

	static Map<String, Object> load(Path dir, String f) throws IOException { return Json.obj(Files.readString(dir.resolve(f + ".json"))); }

	static final class Reply {
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		Map<String, String> headers = new HashMap<>();
		Reply(Object json) { body = Json.write(json).getBytes(StandardCharsets.UTF_8); }
		Reply(String type, byte[] body) { this.type = type; this.body = body; }
		Reply code(int c) { code = c; return this; }
	}

	static Reply ok(Object... kv) { return new Reply(map(kv)); }
	static Reply err(String msg) { return ok("error", 1, "status", "1", "message", msg); }

	static Reply html(String title, String body) {
		return new Reply("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>"
				+ esc(title) + "</h2>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), rt = "";
		Reply r;
		synchronized (S) {
			try {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				Map<String, String> q = form(ex.getRequestURI().getRawQuery());
				if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("form-urlencoded") && !path.endsWith("Checksum.php")) q.putAll(form(body));
				rt = RT.getOrDefault(p(q, "rt"), p(q, "rt"));
				r = route(ex, path, q, body, rt);
				if (!ex.getRequestMethod().equals("GET")) Files.writeString(work.resolve("state.json"), Json.write(S));
			} catch (Exception e) {
				e.printStackTrace();
				r = err(String.valueOf(e)).code(500);
			}
		}
		System.out.println(Instant.now() + " " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + (rt.isEmpty() ? "" : " rt=" + rt) + " -> " + r.code);
		ex.getResponseHeaders().set("Content-Type", r.type);
		r.headers.forEach(ex.getResponseHeaders()::set);
		ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(r.body); }
	}

	static Map<String, String> form(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw != null && !raw.isEmpty()) for (String kv : raw.split("&")) {
			String[] x = kv.split("=", 2);
			try { m.put(URLDecoder.decode(x[0], StandardCharsets.UTF_8), x.length < 2 ? "" : URLDecoder.decode(x[1], StandardCharsets.UTF_8)); }
			catch (IllegalArgumentException bad) { m.put(x[0], x.length < 2 ? "" : x[1]); }
		}
		return m;
	}

	static Reply route(HttpExchange ex, String path, Map<String, String> q, String body, String rt) throws Exception {
		if (path.endsWith("/appcontroller.php")) return controller(rt, q);
		if (path.endsWith("/timezoneapi.php")) return timezone(q);
		if (path.endsWith("/place-search.php")) return placeSearch(q);
		if (path.matches(".*/img/[^/]+\\.png")) return image(path);
		if (path.endsWith("/api_coupon_details.php")) return coupon(p(q, "coupon"));
		if (path.endsWith("/generateChecksum.php")) return Shop.paytm(body);
		if (path.endsWith("/lovematch_prediction.php")) return Astro.loveMatch(q);
		if (path.matches(".*/(career|wealth|couple)-horoscope\\.php|.*/free-horoscope-reports\\.php")) return Astro.reportPage(path, q);
		if (path.contains("/wp-json/wp/v2/")) return Astro.wordpress(path, q);
		if (path.startsWith("/api/v1/")) return rest(ex, path.substring(8), q, body);
		if (path.equals("/app/login") || path.equals("/app/logout")) return portal(path, q);
		if (path.equals("/sms/inbox")) return sms(p(q, "phone"));
		if (path.endsWith(".pdf")) return Astro.pdfFile(path);
		if (String.valueOf(ex.getRequestHeaders().getFirst("Host")).startsWith("api.payment-gateway.example")) return Gateway.route(path, q);
		if (path.equals("/v1/accounts:signInWithIdp")) return firebase(Json.obj(body));
		Reply e = Engagement.route(path, q, body);
		return e != null ? e : ok("error", 1, "message", "not found: " + path).code(404);
	}

	// ---------- appcontroller.php, keyed by rt = md5(action name) ----------
	static Reply controller(String rt, Map<String, String> q) throws Exception {
		Map<String, Object> u = user(q);
		List<Object> profiles = list(u, "profiles");
		int i = toInt(p(q, "index"), -1);
		if (s(u.get("id")).isEmpty() && rt.matches("ADD-PROFILE|EDIT-USER|DEL-USER|USER-.*|REFRESH_TOKEN")) return err("userid missing");
		switch (rt) {
			case "REG-USER":
				for (Object o : m(S.get("users")).values())
					if (!p(q, "email").isEmpty() && p(q, "email").equalsIgnoreCase(s(m(o).get("email")))) return ok("error", 0, "userid", m(o).get("id"));
				if (s(u.get("id")).isEmpty()) u = user(Map.of("userid", s(next())));
				u.put("email", p(q, "email"));
				u.put("token", p(q, "registration_token"));
				return ok("error", 0, "userid", u.get("id"));
			case "ADD-PROFILE":
				profiles.add(p(q, "input"));
				return ok("error", 0, "status", "0", "userid", u.get("id"), "profile_id", "P" + next(), "index", profiles.size() - 1);
			case "EDIT-USER": case "DEL-USER":
				if (i < 0 || i >= profiles.size()) return err("No profile at index " + i);
				if (rt.equals("DEL-USER")) profiles.remove(i); else profiles.set(i, p(q, "userProfile"));
				return ok("error", 0, "status", "0", "userid", u.get("id"), "count", profiles.size());
			case "USER-MERGE": return merge(u, q);
			case "USER-UPDATE": case "REFRESH_TOKEN":
				if (rt.equals("USER-UPDATE")) u.put("email", p(q, "email"));
				u.put("token", q.getOrDefault("registration_token", p(q, "token")));
				return ok("error", 0, "userid", u.get("id"));
			case "FEEDBACK": case "SUPREQ":
				if (p(q, "name").isBlank() || !p(q, "email").contains("@") || p(q, "query").isBlank()) return err("Please give your name, a valid email and your message.");
				// falls through: both are logged like the consultancy answer
			case "CONSULTANCY_PAY_CANCEL_FEEDBACK":
				return ok("error", 0, "message", "Thank you" + (p(q, "name").isEmpty() ? "" : ", " + p(q, "name")) + ". We have received your message (reference "
						+ log(rt, u, q) + ").");
			case "PAY_FAIL": case "USER_CANCEL":
				return ok("error", 0, "message", "Recorded " + log(rt, u, q) + ": " + rt.toLowerCase() + " for " + p(q, "sku"));
			case "PURCHASE_HISTORY": return new Reply(Shop.purchasesOf(u));
			case "PREMIUM_PRODUCT_DETAILS": return new Reply(Shop.products(p(q, "type").equals("transit") ? "transit" : "premium"));
			case "PREMIUM_PRODUCT_COMBO_DETAILS_NW": return new Reply(Shop.combos());
			case "PREMIUM_PRODUCT_FEATURES": case "PREMIUM_PRODUCT_COMBO_FEATURES": return Shop.features(p(q, "sku"));
			case "ASTROLOGER_DETAILS": return new Reply(Shop.astrologers());
			case "CHECK_SUBSCRIPTION_STATUS": return new Reply("text/plain", String.valueOf(Shop.credits(u)).getBytes());
			case "SCME_SUBSCRIPTION_CHECK": return Astro.calculation(u, Json.obj(p(q, "GMValue")));
			case "GET_HASH_CART": return Shop.payuHash(u, q);
			case "PRODUCT_PURCHASE": case "INAPP_HISTORY": case "BUY_HORO": case "BUY_MATCH": case "BUY_BOOK": case "PRODUCT_PURCHASE_CART": return Shop.purchase(rt, u, q);
			case "FULL-HORO": return new Reply(Astro.fullHoroscope(Json.obj(p(q, "input"))));
			case "PORUTHAM": return ok("html", Astro.porutham(Json.obj(p(q, "input"))));
			case "PRODUCT_PRICE": return Daily.price(q);
			case "DAILY_PREDICTION": return Daily.predictions(q);
			case "SOOKSHMA_PRANA": return Daily.sookshma(q);
			case "SCME_CALCULATIONS": return Daily.calculations(q);
			case "GET-SAMPLE-PDF": return new Reply("application/pdf", Astro.pdf(List.of("Sample " + (p(q, "t").equals("mat") ? "matching" : "horoscope") + " report",
					"Language: " + p(q, "l").toUpperCase(), "Chart style: " + p(q, "horoscopeStyle"), "Buy the report for your own chart.")));
			default: return err("unknown request type " + rt).code(400);
		}
	}

	/** The account named by the request's userid, made on first use (ids outlive a restart of this stand-in). */
	static Map<String, Object> user(Map<String, String> q) {
		String id = q.getOrDefault("userid", p(q, "user_id"));
		if (id.isEmpty()) return map("id", "", "profiles", new ArrayList<>());
		return m(m(S.get("users")).computeIfAbsent(id, k -> map("id", k, "email", "", "profiles", new ArrayList<>())));
	}

	/** Signing in with an account that exists: it takes over the anonymous user's profiles and purchases. */
	static Reply merge(Map<String, Object> u, Map<String, String> q) {
		if (p(q, "email").isEmpty()) return err("email missing");
		Map<String, Object> t = u;
		for (Object o : m(S.get("users")).values()) if (o != u && p(q, "email").equalsIgnoreCase(s(m(o).get("email")))) t = m(o);
		if (t != u) {
			for (Object pr : list(u, "profiles")) if (!list(t, "profiles").contains(pr)) list(t, "profiles").add(pr);
			u.put("profiles", new ArrayList<>());
			for (Object o : list(S, "purchases")) if (u.get("id").equals(m(o).get("user_id"))) m(o).put("user_id", t.get("id"));
		}
		t.put("email", p(q, "email"));
		t.put("token", p(q, "registration_token"));
		return ok("error", 0, "userid", t.get("id"), "profiles", list(t, "profiles"));
	}

	/** Firebase Authentication's server for Google accounts: an account keeps the uid of the user that first signed in with it or linked it, and
	 * a link of another user to it fails. The account is the id token's email claim (the token is not checked). */
	static Reply firebase(Map<String, Object> in) {
		Map<String, Object> held = m(S.computeIfAbsent("firebaseAccounts", k -> new LinkedHashMap<>()));
		String[] token = form(s(in.get("postBody"))).getOrDefault("id_token", "").split("\\.");
		String email = token.length < 2 ? "" : s(Json.obj(new String(Base64.getUrlDecoder().decode(token[1]), StandardCharsets.UTF_8)).get("email")), uid = s(in.get("localId"));
		String fault = email.isEmpty() ? "INVALID_IDP_RESPONSE" : !uid.isEmpty() && !uid.equals(held.getOrDefault(email, uid)) ? "FEDERATED_USER_ID_ALREADY_LINKED" : null;
		if (fault != null) return ok("error", map("code", 400, "message", fault)).code(400);
		held.putIfAbsent(email, uid.isEmpty() ? UUID.randomUUID().toString() : uid);
		// The success reply here carries only localId, email and providerId, whereas Firebase's
		// signInWithIdp also returns an idToken, a refreshToken and their lifetime, so a caller
		// that expects those tokens gets none from this stub.
		return ok("localId", held.get(email), "email", email, "providerId", "google.com");
	}

	static String log(String kind, Map<String, Object> u, Map<String, String> q) {
		Map<String, Object> e = new LinkedHashMap<>(q);
		e.putAll(map("kind", kind, "ref", kind.charAt(0) + "" + next(), "time", Instant.now().toString(), "user_id", u.get("id")));
		list(S, "logs").add(e);
		return s(e.get("ref"));
	}

	// ---------- time zone (nearest known place within 1000 km, else by longitude) and coupons ----------
	static Reply timezone(Map<String, String> q) {
		String[] ll = p(q, "location").split(",");
		if (ll.length != 2) return ok("status", "INVALID_REQUEST");
		double lat = num(ll[0]), lng = num(ll[1]), best = 1000;
		ZoneId zone = ZoneOffset.ofHours((int) Math.round(lng / 15));
		for (Object o : (List<?>) places.get("places")) {
			List<?> pl = (List<?>) o;
			double x = Math.toRadians(num(pl.get(5)) - lng) * Math.cos(Math.toRadians(lat)), y = Math.toRadians(num(pl.get(4)) - lat), km = Math.hypot(x, y) * 6371;
			if (km < best) { best = km; zone = ZoneId.of(s(pl.get(6))); }
		}
		Instant at = Instant.ofEpochSecond(toLong(p(q, "timestamp"), Instant.now().getEpochSecond()));
		int raw = zone.getRules().getStandardOffset(at).getTotalSeconds(), dst = (int) zone.getRules().getDaylightSavings(at).getSeconds();
		return ok("dstOffset", dst, "rawOffset", raw, "status", "OK", "timeZoneId", zone.getId(),
				"timeZoneName", TimeZone.getTimeZone(zone).getDisplayName(dst != 0, TimeZone.LONG, Locale.ENGLISH),
				"timezone", String.format("%02d.%02d%s", Math.abs(raw) / 3600, Math.abs(raw) % 3600 / 60, raw < 0 ? "W" : "E"));
	}

	// the images that the data files name (banners, product and astrologer pictures, post media): a plain solid placeholder,
	// wide for a banner, its colour taken from the name so that different pictures look different
	static Reply image(String path) throws IOException {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(path.contains("_wide") ? 320 : 120, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(java.awt.Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.dispose();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return new Reply("image/png", out.toByteArray());
	}

	// the place search page; with ?address= it answers the search that the page's script hands to the app (Android.setPlaceResponse)
	static Reply placeSearch(Map<String, String> q) {
		if (!q.containsKey("address")) return html("Place of birth", "<input id=\"place\" placeholder=\"Place\">");
		List<Object> found = new ArrayList<>();
		for (Object o : (List<?>) places.get("places")) {
			List<?> pl = (List<?>) o;
			if (!s(pl.get(0)).toLowerCase().startsWith(p(q, "address").trim().toLowerCase())) continue;
			List<Object> parts = new ArrayList<>();
			for (int i : new int[] {0, 0, 1, 2, 3}) parts.add(map("long_name", s(pl.get(i)).isEmpty() ? "null" : s(pl.get(i))));
			found.add(map("address_components", parts, "geometry", map("location", map("lat", pl.get(4), "lng", pl.get(5)))));
		}
		return ok("list", found, "status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
	}

	static Reply coupon(String code) {
		code = code.trim().toUpperCase();
		Map<String, Object> c = m(m(catalog.get("coupons")).get(code));
		if (c == null) return ok("status", false, "errormsg", "Invalid coupon code");
		if (LocalDate.parse(s(c.get("validity_till")), DateTimeFormatter.ofPattern("dd-MM-yyyy")).isBefore(LocalDate.now(IST)))
			return ok("status", false, "errormsg", "This coupon has expired");
		long left = (long) num(c.get("qty")) - (long) num(m(S.get("couponUse")).getOrDefault(code, 0));
		if (left <= 0) return ok("status", false, "errormsg", "This coupon has been used up");
		Map<String, Object> out = new LinkedHashMap<>(c);
		out.putAll(map("qty", s(left), "cpcode", code, "status", true));
		return new Reply(out);
	}

	// the phone's SMS inbox (for the start, which types the code in): the newest code sent to ?phone=
	static Reply sms(String phone) {
		String code = "";
		for (Object o : m(S.get("otps")).values()) if (phone.equals(m(o).get("phone"))) code = s(m(o).get("otp"));
		return new Reply("text/plain; charset=utf-8", code.getBytes(StandardCharsets.UTF_8));
	}

	// ---------- partner portal: phone OTP REST (api/v1/...) and its web pages; the OTP goes to the log in place of an SMS ----------
	static Reply rest(HttpExchange ex, String path, Map<String, String> q, String body) {
		Map<String, Object> otps = m(S.get("otps")), accounts = m(S.get("accounts")), sessions = m(S.get("sessions"));
		String phone = p(q, "phone").replaceAll("[^0-9+]", ""), seg[] = (path + "/").split("/"), id = seg[seg.length - 1];
		if (path.matches("user/otp(/\\d+)?")) {
			if (phone.length() < 10) return ok("data", map("success", false)).code(422);
			if (seg.length < 3) id = s(next());
			otps.put(id, map("phone", phone, "otp", String.format("%06d", RND.nextInt(1000000)), "expires", System.currentTimeMillis() + 600000));
			System.out.println("OTP for " + phone + " (request " + id + "): " + m(otps.get(id)).get("otp"));
			return ok("data", map("success", true, "id", Long.parseLong(id), "expiry", Instant.now().plusSeconds(600).toString(), "to", phone, "via", "sms",
					"otp_length", 6, "resend_after", 30));
		}
		if (path.matches("user/otp/(login|register)/\\d+")) {
			Map<String, Object> o = m(otps.get(id));
			if (o == null || !phone.equals(o.get("phone")) || !p(q, "otp").equals(o.get("otp")) || num(o.get("expires")) < System.currentTimeMillis())
				return ok("success", false, "isLoginElapse", false, "message", "OTP is invalid");
			otps.remove(id);
			boolean existed = accounts.containsKey(phone);
			if (!existed && seg[2].equals("login")) return ok("success", false, "isLoginElapse", false, "message", "User is not registered");
			Map<String, Object> acc = m(accounts.computeIfAbsent(phone, k -> map("name", null, "email", null, "phone", k, "profileUrl", null, "balance", "0")));
			q.forEach((k, v) -> { if (k.matches("is_.*|data_dom")) acc.put(k, v); });
			String bearer = hex("SHA-256", phone + RND.nextLong()).substring(0, 40), token = md5(bearer);
			sessions.putAll(map(bearer, phone, token, phone));
			return ok("success", true, "bearer", bearer, "token", token, "isLoginElapse", existed, "userProfile", acc);
		}
		Object who = sessions.get(s(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""));
		if (who == null || !who.equals(sessions.get(s(ex.getRequestHeaders().getFirst("token"))))) return ok("success", false, "message", "Unauthorized").code(401);
		Map<String, Object> acc = m(accounts.get(who)), in = Json.obj(body);
		if (!path.matches("profile/user/(language|edit)")) return ok("success", false, "message", "not found").code(404);
		in.forEach((k, v) -> { if (v != null && !k.equals("phone")) acc.put(k, v); });
		return ok("success", true, "message", "Saved");
	}

	static Reply portal(String path, Map<String, String> q) {
		Object who = m(S.get("sessions")).get(p(q, "token"));
		if (path.endsWith("logout")) return html("Signed out", "");
		if (who == null || !who.equals(p(q, "phone"))) return html("Session expired", "<p>Please sign in again.</p>");
		Map<String, Object> acc = m(m(S.get("accounts")).get(who));
		return html("Partner portal", "<p>Welcome, " + esc(acc.get("name") == null ? who : acc.get("name")) + ". Wallet: " + esc(acc.get("balance"))
				+ "</p><a href=\"https://www.portal.example/app/logout\">Sign out</a>");
	}

	// ---------- small helpers ----------
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	static Map<String, Object> m(Object o) { return (Map<String, Object>) o; }
	static List<Object> list(Map<String, Object> m, String k) { return (List<Object>) m.computeIfAbsent(k, x -> new ArrayList<>()); }
	static String p(Map<String, String> q, String k) { return q.getOrDefault(k, ""); }
	static String s(Object o) { return o == null ? "" : o instanceof Double ? s(((Double) o).longValue()) : String.valueOf(o); }
	static String esc(Object o) { return s(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
	static long next() { long n = (long) num(S.get("seq")) + 1; S.put("seq", n); return n; }
	static int toInt(String s, int d) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return d; } }
	static long toLong(String s, long d) { try { return Long.parseLong(s.trim()); } catch (Exception e) { return d; } }
	static double num(Object o) { try { return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(s(o).trim()); } catch (Exception e) { return 0; } }
	static String md5(String s) { return hex("MD5", s); }

	static String hex(String alg, String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
	}
}
