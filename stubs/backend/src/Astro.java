// Stands in for the app servers' horoscope engine and pages: approximate sidereal positions, lagna, panchanga, dasa, porutham, reports, PDFs, blog.
package backend;

import static backend.Backend.*;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Astro {
	static final String[] PN = {"Sun", "Moon", "Mars", "Jupiter", "Saturn", "Rahu", "Ketu"};

	/** A local moment at a place (latitude, east longitude). */
	record Moment(ZonedDateTime local, double lat, double lon) {
		double d() { return days(local.toInstant()); }
	}

	static double days(Instant t) { return (t.toEpochMilli() - 946728000000L) / 86400000.0; }
	static double norm(double a) { return (a % 360 + 360) % 360; }
	static double sin(double deg) { return Math.sin(Math.toRadians(deg)); }
	static double cos(double deg) { return Math.cos(Math.toRadians(deg)); }
	static double ayanamsa(double d) { return 23.853 + 3.8246e-5 * d; }

	/** The moon's largest periodic terms in longitude (Meeus, table 47.A): multiples of D, M, M', F and the amplitude in 1e-6 degrees. */
	static final int[][] MOON = {{0, 0, 1, 0, 6288774}, {2, 0, -1, 0, 1274027}, {2, 0, 0, 0, 658314}, {0, 0, 2, 0, 213618}, {0, 1, 0, 0, -185116}, {0, 0, 0, 2, -114332},
			{2, 0, -2, 0, 58793}, {2, -1, -1, 0, 57066}, {2, 0, 1, 0, 53322}, {2, -1, 0, 0, 45758}, {0, 1, -1, 0, -40923}, {1, 0, 0, 0, -34720},
			{0, 1, 1, 0, -30383}, {2, 0, 0, -2, 15327}, {0, 0, 1, 2, -12528}, {0, 0, 1, -2, 10980}, {4, 0, -1, 0, 10675}, {0, 0, 3, 0, 10034}, {4, 0, -2, 0, 8548},
			{2, 1, -1, 0, -7888}, {2, 1, 0, 0, -6766}, {1, 0, -1, 0, -5163}, {1, 1, 0, 0, 4987}, {2, -1, 1, 0, 4036}, {2, 0, 2, 0, 3994}, {4, 0, 0, 0, 3861},
			{2, 0, -3, 0, 3665}, {0, 1, -2, 0, -2689}, {2, 0, -1, 2, -2602}, {2, -1, -2, 0, 2390}};

	/** Sidereal (Lahiri) longitudes of the seven grahas, d days after J2000, to a few degrees (the moon to a twentieth of one). */
	static double[] planets(double d) {
		double g = 357.528 + 0.9856003 * d, sun = 280.460 + 0.9856474 * d + 1.915 * sin(g) + 0.020 * sin(2 * g);
		double el = 297.850 + 12.1907491 * d, mm = 134.963 + 13.0649930 * d, f = 93.272 + 13.2293502 * d, e = 1 - 6.89e-8 * d, moon = 218.316 + 13.1763965 * d;
		for (int[] t : MOON) moon += t[4] * 1e-6 * Math.pow(e, Math.abs(t[1])) * sin(t[0] * el + t[1] * g + t[2] * mm + t[3] * f);
		double re = 1.00014 - 0.01671 * cos(g), rahu = 125.0445 - 0.0529538 * d;
		double[] p = {sun, moon, geo(355.433 + 0.5240329 * d, 19.373 + 0.5240208 * d, 10.691, 1.5237, 0.0934, sun + 180, re),
				geo(34.351 + 0.0830908 * d, 20.020 + 0.0830853 * d, 5.555, 5.2026, 0.0484, sun + 180, re),
				geo(50.077 + 0.0334597 * d, 317.021 + 0.0334442 * d, 6.406, 9.5549, 0.0542, sun + 180, re), rahu, rahu + 180};
		for (int k = 0; k < p.length; k++) p[k] = norm(p[k] - ayanamsa(d));
		return p;
	}

	/** Geocentric longitude from mean longitude, mean anomaly, equation of centre, axis and eccentricity. */
	static double geo(double l0, double m, double eqc, double a, double e, double earth, double re) {
		double l = l0 + eqc * sin(m), r = a * (1 - e * cos(m));
		return Math.toDegrees(Math.atan2(r * sin(l) - re * sin(earth), r * cos(l) - re * cos(earth)));
	}

	static double lagna(Moment m) {
		double d = m.d(), eps = 23.4393 - 3.563e-7 * d, ramc = 280.46061837 + 360.98564736629 * d + m.lon();
		return norm(Math.toDegrees(Math.atan2(cos(ramc), -(sin(ramc) * cos(eps) + Math.tan(Math.toRadians(m.lat())) * sin(eps)))) - ayanamsa(d));
	}

	static int rasi(double lon) { return (int) (norm(lon) / 30); }
	static int star(double lon) { return (int) (norm(lon) * 27 / 360); }
	static int tithi(double[] p) { return (int) (norm(p[1] - p[0]) / 12); }
	static int yoga(double[] p) { return (int) (norm(p[0] + p[1]) * 27 / 360); }
	static int karana(double[] p) { int k = (int) (norm(p[1] - p[0]) / 6); return k == 0 ? 10 : k >= 57 ? k - 50 : (k - 1) % 7; }
	static int house(double planet, int from) { return (rasi(planet) - from + 12) % 12 + 1; }
	static String ord(int k) { return k + (k == 1 ? "st" : k == 2 ? "nd" : k == 3 ? "rd" : "th"); }
	static String n(String k, int i) { return s(((List<?>) astro.get(k)).get(i)); }

	static Map<String, Object> lower(Map<String, Object> in) {
		Map<String, Object> m = new HashMap<>();
		in.forEach((k, v) -> { if (v != null && !"".equals(v)) m.put(k.toLowerCase(), v); });
		return m;
	}

	/** Birth data from profile keys (dob, tob, latitude_deg, time_zone) or B/G-prefixed match keys (BBirthday, BTZHour). */
	static Moment moment(Map<String, Object> in, String pre) {
		Map<String, Object> m = lower(in);
		LocalDate date = LocalDate.now(IST);
		LocalTime time = LocalTime.NOON;
		double tz = 5.5;
		try {
			if (m.containsKey(pre + "birthday")) date = LocalDate.of((int) num(m.get(pre + "birthyear")), (int) num(m.get(pre + "birthmonth")), (int) num(m.get(pre + "birthday")));
			else if (m.containsKey("dob")) {
				String[] d = s(m.get("dob")).split("[-/]");
				date = LocalDate.of(toInt(d[d[0].length() == 4 ? 0 : 2], 0), toInt(d[1], 0), toInt(d[d[0].length() == 4 ? 2 : 0], 0));
			}
			if (m.containsKey(pre + "birthhour")) time = LocalTime.of((int) num(m.get(pre + "birthhour")), (int) num(m.get(pre + "birthminute")));
			else if (m.containsKey("tob")) {
				String t = s(m.get("tob")).toUpperCase();
				String[] hm = t.replaceAll("[^0-9:]", "").split(":");
				time = LocalTime.of(toInt(hm[0], 0) % (t.matches(".*[AP]M") ? 12 : 24) + (t.endsWith("PM") ? 12 : 0), toInt(hm[1], 0));
			}
			if (m.containsKey(pre + "tzhour")) tz = (num(m.get(pre + "tzhour")) + num(m.get(pre + "tzminute")) / 60) * ("W".equals(m.get(pre + "tzdir")) ? -1 : 1);
			else if (m.containsKey("time_zone")) {
				String z = s(m.get("time_zone"));
				tz = (num(z.substring(0, z.indexOf('.'))) + num(z.substring(z.indexOf('.') + 1, z.indexOf('.') + 3)) / 60) * (z.endsWith("W") ? -1 : 1);
			}
		} catch (RuntimeException bad) { /* keeps the defaults */ }
		String[] lat = m.containsKey(pre + "latdegree") ? new String[]{pre + "latdegree", pre + "latminute", pre + "latdir"} : new String[]{"latitude_deg", "latitude_min", "lat_dir"};
		String[] lon = m.containsKey(pre + "longdegree") ? new String[]{pre + "longdegree", pre + "longminute", pre + "longdir"} : new String[]{"longitude_deg", "longitude_min", "long_dir"};
		return new Moment(LocalDateTime.of(date, time).atZone(ZoneOffset.ofTotalSeconds((int) (tz * 3600))), angle(m, lat, 9.9312, "S"), angle(m, lon, 76.2673, "W"));
	}

	static double angle(Map<String, Object> m, String[] k, double def, String neg) {
		return !m.containsKey(k[0]) ? def : (num(m.get(k[0])) + num(m.get(k[1])) / 60) * (neg.equals(s(m.get(k[2])).trim()) ? -1 : 1);
	}

	static Map<String, Object> sec(String id, String title, String content, List<String> items) {
		List<Object> it = new ArrayList<>();
		for (String x : items) it.add(map("sectionId", id + (it.size() + 1), "title", x.split(": ")[0], "content", x, "default", x));
		return map("sectionId", id, "title", title, "content", content, "subsections", map("item", it));
	}

	/** FULL-HORO: eight sections in the order the section screens read them. */
	static Map<String, Object> fullHoroscope(Map<String, Object> in) {
		Moment m = moment(in, "");
		double[] p = planets(m.d()), now = planets(days(Instant.now()));
		int moonR = rasi(p[1]), lagR = rasi(lagna(m)), hl = house(p[2], lagR), hm = house(p[2], moonR);
		Map<String, Object> dt = m(astro.get("dasa")), rem = m(astro.get("remedies"));
		List<String> pos = new ArrayList<>(), bhava = new ArrayList<>(), dasa = new ArrayList<>(), fav = new ArrayList<>(), tr = new ArrayList<>();
		for (int k = 0; k < PN.length; k++) pos.add(PN[k] + ": " + n("rasis", rasi(p[k])) + String.format(" %.1f deg, star ", p[k] % 30) + n("stars", star(p[k])));
		for (int h = 1; h <= 12; h++) bhava.add(ord(h) + " house: " + n("rasis", (lagR + h - 1) % 12));
		for (int k = 3; k < 6; k++) tr.add(PN[k] + ": in the " + ord(house(now[k], moonR)) + " from the moon; " + n("houses", house(now[k], moonR) - 1) + ".");
		// Vimshottari dasas: the birth star's lord first, for the part of the star the moon has still to cross.
		double part = norm(p[1]) * 27 / 360, left = 1 - (part - Math.floor(part));
		LocalDate start = m.local().toLocalDate(), today = LocalDate.now(IST);
		String cur = "";
		for (int k = 0; k < 9; k++) {
			int l = (star(p[1]) + k) % 9;
			LocalDate end = start.plusDays(Math.round((k == 0 ? left : 1) * num(((List<?>) astro.get("years")).get(l)) * 365.25));
			String lord = n("lords", l), line = lord + " dasa " + start + " to " + end + ": " + dt.get(lord) + ".";
			dasa.add(line);
			if (!today.isBefore(start) && today.isBefore(end)) cur = lord;
			if ("Jupiter Venus Mercury Moon".contains(lord) && end.isAfter(today)) fav.add(line);
			start = end;
		}
		boolean kuja = Set.of(1, 2, 4, 7, 8, 12).contains(hl) || Set.of(1, 2, 4, 7, 8, 12).contains(hm);
		String birth = "Name " + esc(in.get("name")) + ", born " + m.local().toLocalDateTime() + "<br>Rasi " + n("rasis", moonR) + ", star " + n("stars", star(p[1])) + ", lagna "
				+ n("rasis", lagR) + "<br>Tithi " + n("tithis", tithi(p) % 15) + ", yoga " + n("yogas", yoga(p)) + ", karana " + n("karanas", karana(p));
		return map("reqid", "H" + next(), "name", in.get("name"), "section", List.of(sec("S1", "Birth details", birth, pos),
				sec("S2", "Kuja dosha", "Mars is " + ord(hl) + " from the lagna and " + ord(hm) + " from the moon: " + (kuja ? "" : "no ") + "kuja dosha.", List.of()),
				sec("S3", "Yogas", "", List.of("Gajakesari yoga: " + (Set.of(1, 4, 7, 10).contains(house(p[3], moonR)) ? "present" : "absent"))),
				sec("S4", "Bhava predictions", "Houses from the lagna.", bhava), sec("S5", "Dasa predictions", "Now running: " + cur + " dasa.", dasa),
				sec("S6", "Remedies", "", kuja ? List.of(cur + ": " + rem.get(cur), "Kuja dosha: " + rem.get("Mars")) : List.of(cur + ": " + rem.get(cur))),
				sec("S7", "Transit", "From the moon sign " + n("rasis", moonR) + ".", tr), sec("S8", "Favourable periods", "", fav)));
	}

	/** PORUTHAM: star matching of the boy's (B...) and the girl's (G...) moons, as an HTML table. */
	static String porutham(Map<String, Object> in) {
		double b = planets(moment(in, "b").d())[1], g = planets(moment(in, "g").d())[1];
		int n = (star(b) - star(g) + 27) % 27 + 1, r = (rasi(b) - rasi(g) + 12) % 12 + 1, good = 0, rj = star(g) % 9 - star(b) % 9;
		String gana = s(astro.get("gana")), html = "<html><body><h3>Porutham</h3><p>" + esc(lower(in).get("bname")) + ": " + n("stars", star(b)) + "<br>"
				+ esc(lower(in).get("gname")) + ": " + n("stars", star(g)) + "</p><table>";
		Object[][] checks = {{"Dinam", n % 9 % 2 == 0}, {"Ganam", gana.charAt(star(g)) == gana.charAt(star(b)) || (gana.charAt(star(g)) + "" + gana.charAt(star(b))).indexOf('R') < 0},
				{"Mahendram", n % 3 == 1 && n > 1}, {"Stree Deergham", n >= 13}, {"Rasi", r == 1 || r > 6}, {"Rajju", n == 1 || (rj != 0 && star(g) % 9 + star(b) % 9 != 8)}};
		for (Object[] c : checks) { good += (Boolean) c[1] ? 1 : 0; html += "<tr><td>" + c[0] + "</td><td>" + ((Boolean) c[1] ? "Good" : "Not matching") + "</td></tr>"; }
		return html + "</table><p>" + good + " of " + checks.length + " poruthams agree.</p></body></html>";
	}

	/** SCME_SUBSCRIPTION_CHECK: muhurtha periods or a rasi chart, with the user's subscription state. */
	static Reply calculation(Map<String, Object> u, Map<String, Object> gm) throws Exception {
		LocalDate end = Shop.subscriptionEnd(u);
		String msg;
		if (Json.write(gm).toLowerCase().matches(".*muh(urtha|ootrha).*")) msg = Json.write(map("Muhurtham", URLEncoder.encode(Base64.getEncoder().encodeToString(
				Json.write(map("DraneliaPeriod", muhurtham(gm))).getBytes(StandardCharsets.UTF_8)), "UTF-8")));
		else {
			Moment m = moment(gm, "");
			double[] p = planets(m.d());
			String chart = "<html><body><h3>Rasi chart " + m.local().toLocalDate() + "</h3><table border=\"1\"><tr><td>Lagna</td><td>" + n("rasis", rasi(lagna(m))) + "</td></tr>";
			for (int k = 0; k < PN.length; k++) chart += "<tr><td>" + PN[k] + "</td><td>" + n("rasis", rasi(p[k])) + "</td></tr>";
			msg = URLEncoder.encode(Json.write(map("RasiChart", chart + "</table></body></html>")), "UTF-8");
		}
		return ok("statusCode", end == null ? "0" : "1", "expiryDate", end == null ? "" : end.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), "message", msg);
	}

	/** Slots (6:00-20:00) with the moon in a good star and no rikta tithi; values base64, as the app decodes them. */
	static List<Object> muhurtham(Map<String, Object> gm) {
		Map<String, Object> m = lower(gm);
		Moment place = moment(gm, "");
		LocalDate from = LocalDate.now(IST);
		try { from = LocalDate.of((int) num(m.get("draneliayear")), (int) num(m.get("draneliamonth")), (int) num(m.get("muhurthaday"))); } catch (RuntimeException e) { /* today */ }
		int days = Math.min(31, (int) num(m.getOrDefault("days", 7))), step = Math.max(1, Math.min(6, (int) num(m.getOrDefault("interval", 2))));
		DateTimeFormatter f = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss xxx yyyy", Locale.ENGLISH);
		List<Object> out = new ArrayList<>();
		for (int h = 6; h < days * 24 && out.size() < 12; h += h % 24 + 2 * step > 20 ? 24 - h % 24 + 6 : step) {
			ZonedDateTime t = from.atTime(0, 0).plusHours(h).atZone(place.local().getZone());
			Moment at = new Moment(t, place.lat(), place.lon());
			double[] p = planets(at.d());
			if (!((List<?>) astro.get("goodStars")).contains((long) star(p[1])) || Set.of(3, 7, 8, 13, 14).contains(tithi(p) % 15)) continue;
			String[] v = {n("rasis", rasi(lagna(at))), n("stars", star(p[1])), t.format(f) + " to " + t.plusHours(step).format(f), n("rasis", rasi(p[1])), n("yogas", yoga(p)),
					n("tithis", tithi(p) % 15), n("karanas", karana(p))}, k = "LagnaRasi Star Period Rasi NithyaYoga Thidhi Karanam".split(" ");
			Map<String, Object> row = new LinkedHashMap<>();
			for (int i = 0; i < k.length; i++) row.put("MHPD_" + k[i], Base64.getEncoder().encodeToString(v[i].getBytes(StandardCharsets.UTF_8)));
			out.add(row);
		}
		return out;
	}

	/** lovematch_prediction.php: male_sign and female_sign by western or vedic name, or 0-11. */
	static Reply loveMatch(Map<String, String> q) {
		if (!Shop.key("predictionApiKey").isEmpty() && !Shop.key("predictionApiKey").equals(p(q, "apiKey"))) return ok("error", "invalid apiKey").code(401);
		Map<String, Object> out = new LinkedHashMap<>();
		int[] e = new int[2];
		for (int j = 0; j < 2; j++) for (int i = 0; i < 12; i++) {
			List<?> sg = (List<?>) ((List<?>) astro.get("signs")).get(i);
			String v = p(q, j == 0 ? "male_sign" : "female_sign").trim();
			if (!v.equals("" + i) && !v.equalsIgnoreCase(n("rasis", i)) && !v.equalsIgnoreCase(s(sg.get(0)))) continue;
			out.put(j == 0 ? "malesign" : "femalesign", map("name", sg.get(0), "element", sg.get(1), "ruler", sg.get(2), "quality", sg.get(3), "symbol", sg.get(4)));
			e[j] = (int) num(m(astro.get("elements")).get(sg.get(1)));
		}
		if (out.size() < 2) return ok("error", "unknown sign").code(400);
		out.put("Prediction", m(out.get("malesign")).get("name") + " and " + m(out.get("femalesign")).get("name") + ": "
				+ ((List<?>) ((List<?>) astro.get("elementMatch")).get(Math.min(e[0], e[1]))).get(Math.max(e[0], e[1])) + ".");
		return new Reply(out);
	}

	/** Report tab pages from the query (lang, mask); the page asks the JS bridge for the profile. */
	static Reply reportPage(String path, Map<String, String> q) {
		String sku = path.contains("career") ? "CP" : path.contains("wealth") ? "WL" : path.contains("couple") ? "CU" : "LI", b = "<p id=\"who\"></p><p>";
		Map<String, Object> pr = m(Shop.cat("products").get(sku));
		List<?> fs = (List<?>) pr.get("features");
		boolean masked = !p(q, "mask").equals("0");
		b += esc(pr.get("about")) + "</p><ul>";
		for (int i = 0; i < (masked ? 1 : fs.size()); i++) b += "<li>" + esc(fs.get(i)) + "</li>";
		b += "</ul><p>Language: " + esc(p(q, "lang")) + "</p>" + (masked ? "<button onclick=\"Android.initPurchase('" + sku + "')\">Unlock the full report</button>" : "");
		return html(s(pr.get("name")), b + "<script>try{document.getElementById('who').textContent='For '+JSON.parse(Android.getActiveProfileData()).name}catch(e){}</script>");
	}

	/** WordPress REST for the blog and the celebrity site: posts (per_page, page), posts/{id}, media/{id}. */
	static Reply wordpress(String path, Map<String, String> q) {
		String site = path.startsWith("/celebrity-horoscopes/") ? "celebrity-horoscopes" : "blog", tail = path.substring(path.indexOf("/wp/v2/") + 7);
		List<?> posts = (List<?>) blog.get(site.equals("blog") ? "blog" : "celebrity");
		if (tail.equals("posts")) {
			// This stub raises a per_page below 1 to 1 and sets no upper limit; WordPress rejects
			// a per_page outside 1 to 100 with a 400 error. Query parameters other than per_page
			// and page are ignored here.
			int per = Math.max(1, toInt(p(q, "per_page"), 10)), page = toInt(p(q, "page"), 1), pages = (posts.size() + per - 1) / per;
			if (page < 1 || page > pages) return ok("code", "rest_post_invalid_page_number", "message", "The page number requested is larger than the number of pages available.").code(400);
			List<Object> out = new ArrayList<>();
			for (Object o : posts.subList((page - 1) * per, Math.min(posts.size(), page * per))) out.add(post(site, m(o)));
			Reply r = new Reply(out);
			r.headers.putAll(Map.of("X-WP-Total", "" + posts.size(), "X-WP-TotalPages", "" + pages));
			return r;
		}
		for (String k : new String[]{"blog", "celebrity"}) for (Object o : (List<?>) blog.get(k)) {
			if (tail.equals("posts/" + m(o).get("id")) && posts.contains(o)) return new Reply(post(site, m(o)));
			String url = BASE + "img/media_" + m(o).get("media") + ".png";
			// The media answer always reports a PNG of 120 by 80; WordPress reports the stored
			// file's own type and size.
			if (tail.equals("media/" + m(o).get("media"))) return ok("id", m(o).get("media"), "guid", map("rendered", url), "source_url", url, "media_type", "image",
					"mime_type", "image/png", "title", map("rendered", m(o).get("title")), "media_details", map("width", 120, "height", 80));
		}
		return ok("code", "rest_post_invalid_id", "message", "Invalid post ID.").code(404);
	}

	static Map<String, Object> post(String site, Map<String, Object> p) {
		String content = s(p.get("content")), slug = s(p.get("title")).toLowerCase().replaceAll("[^a-z0-9]+", "-");
		// The status is always publish, and the excerpt is the content with tags stripped, cut
		// after the first full stop; WordPress builds its automatic excerpt from the first 55
		// words and wraps it in a paragraph.
		return map("id", p.get("id"), "date", p.get("date"), "slug", slug, "status", "publish", "type", "post", "link", "https://www.horoscope.example/" + site + "/" + slug,
				"title", map("rendered", p.get("title")), "content", map("rendered", content, "protected", false),
				"excerpt", map("rendered", content.replaceAll("<[^>]+>|(?<=\\.).*", "")), "featured_media", p.get("media") == null ? 0 : p.get("media"),
				// "https://media.horo.example/" has 27 characters: href.substring(27) in the app gives a relative path; a post without media has no such link.
				"_links", p.get("media") == null ? map() : map("wp:featuredmedia", List.of(map("embeddable", true, "href", MEDIA + site + "/wp-json/wp/v2/media/" + p.get("media")))));
	}

	/** Report PDFs of recorded purchases (report_path) and sample PDFs (sampleReports). */
	static Reply pdfFile(String path) {
		for (Object o : list(S, "purchases")) {
			Map<String, Object> pu = m(o), pr = m(Shop.cat("products").get(pu.get("product_type")));
			if (!path.equals(s(pu.get("report_path")).replace(BASE, "/"))) continue;
			double[] pl = planets(moment(m(pu.get("profileData")), "").d());
			return new Reply("application/pdf", pdf(List.of(pr == null ? s(pu.get("product_type")) : s(pr.get("name")), "Order " + pu.get("order_id") + ", " + pu.get("purchased_date"),
					"For " + pu.get("profile_name") + ", born " + pu.get("dob"), "Rasi " + n("rasis", rasi(pl[1])) + ", star " + n("stars", star(pl[1])), "Language " + pu.get("rptLang"))));
		}
		String[] sl = path.replaceAll(".*/samples/|\\.pdf$", "").split("_(?=[A-Z]{3}$)");
		Map<String, Object> pr = m(Shop.cat("products").getOrDefault(sl[0], Shop.cat("combos").get(sl[0])));
		if (path.startsWith("/samples/") && pr != null && sl.length == 2) return new Reply("application/pdf", pdf(List.of("Sample: " + pr.get("name"), "Language: " + sl[1], s(pr.get("about")))));
		return ok("error", 1, "message", "no such file").code(404);
	}

	/** A one-page PDF holding the given lines. */
	static byte[] pdf(List<String> lines) {
		String text = "BT /F1 12 Tf 50 780 Td 16 TL\n";
		for (String l : lines) text += "(" + l.replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([()\\\\])", "\\\\$1") + ") Tj T*\n";
		String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>", "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
				+ " /Resources << /Font << /F1 5 0 R >> >> >>", "<< /Length " + (text.length() + 2) + " >>\nstream\n" + text + "ET\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
		StringBuilder b = new StringBuilder("%PDF-1.4\n"), x = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int k = 0; k < objs.length; k++) {
			x.append(String.format("%010d 00000 n \n", b.length()));
			b.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
		}
		return (b + "" + x + "trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n" + b.length() + "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
	}
}
