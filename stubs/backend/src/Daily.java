// Stands in for the app server's report prices, daily sign predictions, sookshma prana, numerology and chart calculation pages (HoroscopeLoader's calls).
package backend;

import static backend.Astro.*;
import static backend.Backend.*;
import backend.Astro.Moment;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Daily {
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

	/** PRODUCT_PRICE: the sku's catalog price and discounts (the cart applies coupons); "pricing" is JSON text. */
	static Reply price(Map<String, String> q) {
		String sku = p(q, "sku");
		Map<String, Object> pr = m(Shop.cat("products").getOrDefault(sku, Shop.cat("combos").getOrDefault(sku, Shop.cat("subscriptions").get(sku))));
		if (pr == null) return err("Unknown product " + sku);
		long base = (long) num(pr.get("price")), def = (long) num(pr.get("discount")), app = (long) num(pr.get("appDiscount"));
		return ok("sku", sku, "pricing", Json.write(map("basePrice", s(base), "defaultDiscount", s(def), "appDiscount", s(app), "subscriptionDiscount", "0", "couponDiscount", "0")));
	}

	/** DAILY_PREDICTION: [{date: text}] per day from startDate to endDate, for the sun sign (1 = Aries) and the moon sign (from the birth data when not given). */
	static Reply predictions(Map<String, String> q) {
		Map<String, Object> in = Json.obj(p(q, "input"));
		double bd = moment(in, "").d();
		int sun = toInt(p(q, "sunsign"), 0) - 1, moon = toInt(p(q, "moonsign"), 0) - 1;
		if (sun < 0 || sun > 11) sun = rasi(planets(bd)[0] + ayanamsa(bd));
		if (moon < 0 || moon > 11) moon = rasi(planets(bd)[1]);
		List<Object> sunList = new ArrayList<>(), moonList = new ArrayList<>();
		LocalDate day = date(p(q, "startDate")), end = date(p(q, "endDate"));
		for (int k = 0; !day.isAfter(end) && k < 31; k++, day = day.plusDays(1)) {
			double[] pl = planets(days(day.atTime(12, 0).atZone(IST).toInstant()));
			int r = rasi(pl[1]), hs = (r - sun + 12) % 12, hm = (r - moon + 12) % 12;
			String sky = "The moon is in " + n("rasis", r) + " (star " + n("stars", star(pl[1])) + ", tithi " + n("tithis", tithi(pl) % 15) + "). ";
			sunList.add(map(day.format(DAY), sky + "For " + ((List<?>) ((List<?>) astro.get("signs")).get(sun)).get(0) + " it lights the " + ord(hs + 1) + " house: "
					+ n("houses", hs) + "."));
			moonList.add(map(day.format(DAY), sky + "It is the " + ord(hm + 1) + " from your moon sign " + n("rasis", moon) + ": " + n("houses", hm) + "."));
		}
		return ok("sunsign", sunList, "moonsign", moonList);
	}

	static LocalDate date(String d) {
		try { return LocalDate.parse(d, DAY); } catch (RuntimeException e) { return LocalDate.now(IST); }
	}

	/** SOOKSHMA_PRANA: the vimshottari periods running now down to the prana level, and the numerology of the birth date and today. */
	static Reply sookshma(Map<String, String> q) {
		Map<String, Object> in = Json.obj(p(q, "input"));
		Moment m = moment(in, "");
		List<String> chain = new ArrayList<>();
		double[] span = dasa(planets(m.d())[1], m.local().toInstant(), Instant.now(), chain);
		String lord = chain.get(chain.size() - 1), from = Instant.ofEpochMilli((long) span[0]).atZone(IST).format(DAY), to = Instant.ofEpochMilli((long) span[1]).atZone(IST).format(DAY);
		LocalDate born = m.local().toLocalDate(), today = LocalDate.now(IST);
		int birth = digits(born.getDayOfMonth()), personal = digits(born.getDayOfMonth() + born.getMonthValue() + digits(today.getYear()) + today.getMonthValue() + today.getDayOfMonth());
		String[] rulers = {"Sun", "Moon", "Jupiter", "Rahu", "Mercury", "Venus", "Ketu", "Saturn", "Mars"};
		return ok("startDate", from, "endDate", to, "lords", chain,
				"prediction", String.join(" / ", chain) + " (" + from + " to " + to + "): a time of " + m(astro.get("dasa")).getOrDefault(lord, "change") + ".",
				"numerology", "Birth number " + birth + " (" + rulers[birth - 1] + "), today's number " + personal + " (" + rulers[personal - 1] + "): "
						+ m(astro.get("dasa")).getOrDefault(rulers[personal - 1], "") + ".");
	}

	static int digits(int n) { while (n > 9) n = String.valueOf(n).chars().map(c -> c - '0').sum(); return Math.max(n, 1); }

	/** Vimshottari dasa, bhukti, antara, sookshma and prana lords running at the time; returns the prana's start and end (epoch ms). */
	static double[] dasa(double moonLon, Instant birth, Instant at, List<String> chain) {
		double year = 365.25 * 86400000, part = norm(moonLon) * 27 / 360;
		int lord = star(moonLon) % 9;
		double start = birth.toEpochMilli() - (part - Math.floor(part)) * yrs(lord) * year, length = 120 * year;
		for (int level = 0; level < 5; level++) {
			double total = length;
			for (int k = 0; k < 9; k++, lord = (lord + 1) % 9) {
				length = total * yrs(lord) / 120;
				if (start + length > at.toEpochMilli() || k == 8) break;
				start += length;
			}
			chain.add(n("lords", lord));
		}
		return new double[]{start, start + length};
	}

	static double yrs(int lord) { return num(((List<?>) astro.get("years")).get(lord)); }

	/**
	 * SCME_CALCULATIONS: the calculation pages of the birth chart, one HTML page per key, as the calculation tabs store them.
	 * Strength, bala and ashtavarga points are rough measures from dignity and place, not the classical tables.
	 */
	static Reply calculations(Map<String, String> q) {
		Map<String, Object> in = Json.obj(p(q, "input"));
		Moment m = moment(in, "");
		double d = m.d(), lg = lagna(m), ay = ayanamsa(d);
		double[] p = planets(d), now = planets(days(Instant.now()));
		int lr = rasi(lg);
		String[] exalt = {"Mesha", "Vrishabha", "Makara", "Karkata", "Tula", "Vrishabha", "Vrishchika"}, debil = {"Tula", "Vrishchika", "Karkata", "Makara", "Mesha", "Vrishchika", "Vrishabha"};
		List<String[]> rasiRows = new ArrayList<>(), nav = new ArrayList<>(), bhava = new ArrayList<>(), spudam = new ArrayList<>(), strength = new ArrayList<>(), prasna = new ArrayList<>(),
				varga = new ArrayList<>(), sub = new ArrayList<>(), bala = new ArrayList<>(), shad = new ArrayList<>(), ashta = new ArrayList<>();
		rasiRows.add(new String[]{"Lagna", n("rasis", lr)});
		nav.add(new String[]{"Lagna", n("rasis", (int) (lg * 9 / 30) % 12)});
		int[] score = new int[12];
		for (int k = 0; k < PN.length; k++) {
			double deg = p[k] % 30;
			int r = rasi(p[k]), h = house(p[k], lr), nk = star(p[k]);
			rasiRows.add(new String[]{PN[k], n("rasis", r)});
			nav.add(new String[]{PN[k], n("rasis", (int) (p[k] * 9 / 30) % 12)});
			spudam.add(new String[]{PN[k], n("rasis", r) + String.format(" %d&deg; %02d'", (int) deg, (int) (deg * 60 % 60)), n("stars", nk) + " pada " + ((int) (p[k] * 108 / 360) % 4 + 1)});
			String dignity = n("rasis", r).equals(exalt[k]) ? "exalted" : n("rasis", r).equals(debil[k]) ? "debilitated" : "neutral";
			strength.add(new String[]{PN[k], dignity, ord(h) + " house" + (Set.of(1, 4, 7, 10).contains(h) ? " (kendra)" : Set.of(5, 9).contains(h) ? " (trikona)" : Set.of(6, 8, 12).contains(h) ? " (dusthana)" : "")});
			int pts = (dignity.equals("exalted") ? 60 : dignity.equals("debilitated") ? 0 : 30) + (Set.of(1, 4, 7, 10).contains(h) ? 60 : Set.of(5, 9).contains(h) ? 45 : 15) + (int) (deg * 2);
			shad.add(new String[]{PN[k], String.valueOf(pts), String.format("%.2f rupas", pts / 60.0)});
			prasna.add(new String[]{PN[k], n("rasis", rasi(now[k])), ord(house(now[k], rasi(lagna(new Moment(ZonedDateTime.now(IST), m.lat(), m.lon()))))) + " house"});
			int hora = (r % 2 == 0) == (deg < 15) ? 4 : 3, drek = (r + 4 * (int) (deg / 10)) % 12, dwad = (r + (int) (deg / 2.5)) % 12;
			varga.add(new String[]{PN[k], n("rasis", r), n("rasis", hora), n("rasis", drek), n("rasis", (int) (p[k] * 9 / 30) % 12), n("rasis", dwad)});
			// KP: the star lord, then the sub lord by the star's 13 deg 20' divided in vimshottari proportion.
			double in_star = norm(p[k]) % (360.0 / 27), acc = 0;
			int sl = nk % 9;
			for (int j = 0; j < 9; j++, sl = (sl + 1) % 9) { acc += 360.0 / 27 * yrs(sl) / 120; if (acc > in_star) break; }
			sub.add(new String[]{PN[k], n("stars", nk), n("lords", nk % 9), n("lords", sl)});
			boolean benefic = k == 1 || k == 3;
			for (int j = 0; j < 12; j++) if (j == (r - lr + 12) % 12 || j == (r - lr + 18) % 12) score[j] += benefic ? 10 : -5;
			int[] places = new int[12];
			for (int j = 0; j < 12; j++) places[(r + j) % 12] = (j == 0 || j == 3 || j == 6 || j == 9 || j == (benefic ? 4 : 2) || j == 10) ? 1 : 0;
			String[] row = new String[13];
			row[0] = PN[k];
			for (int j = 0; j < 12; j++) row[j + 1] = String.valueOf(places[j]);
			ashta.add(row);
		}
		int papa = 0;
		for (int k : new int[]{0, 2, 4, 5, 6}) for (int ref : new int[]{lr, rasi(p[1])}) if (Set.of(1, 2, 4, 7, 8, 12).contains(house(p[k], ref))) papa += k == 2 ? 2 : 1;
		for (int h = 1; h <= 12; h++) {
			int r = (lr + h - 1) % 12;
			StringBuilder who = new StringBuilder();
			for (int k = 0; k < PN.length; k++) if (rasi(p[k]) == r) who.append(who.length() == 0 ? "" : ", ").append(PN[k]);
			bhava.add(new String[]{ord(h) + " house", n("rasis", r), who.toString()});
			bala.add(new String[]{ord(h) + " house", String.valueOf(300 + score[h - 1] * 6 + (Set.of(1, 4, 7, 10).contains(h) ? 60 : 0))});
		}
		List<String> dl = new ArrayList<>();
		dasa(p[1], m.local().toInstant(), Instant.now(), dl);
		List<String[]> dasaRows = new ArrayList<>();
		double part = norm(p[1]) * 27 / 360, start = m.local().toInstant().toEpochMilli() - (part - Math.floor(part)) * yrs(star(p[1]) % 9) * 365.25 * 86400000;
		for (int k = 0; k < 9; k++) {
			int l = (star(p[1]) + k) % 9;
			double end = start + yrs(l) * 365.25 * 86400000;
			dasaRows.add(new String[]{n("lords", l), Instant.ofEpochMilli((long) start).atZone(IST).format(DAY), Instant.ofEpochMilli((long) end).atZone(IST).format(DAY)});
			start = end;
		}
		String[] vh = new String[13];
		vh[0] = "Planet";
		for (int j = 0; j < 12; j++) vh[j + 1] = n("rasis", j).substring(0, 3);
		return ok("rasi", page("Rasi", rasiRows, "Graha", "Rasi"), "navamsa", page("Navamsa", nav, "Graha", "Navamsa"),
				"bhava", page("Bhava", bhava, "House", "Rasi", "Grahas"), "spudam", page("Spudam", spudam, "Graha", "Longitude", "Star"),
				"yoga", page("Yoga", List.of(new String[]{"Nithya yoga", n("yogas", yoga(p))}, new String[]{"Gajakesari yoga", Set.of(1, 4, 7, 10).contains(house(p[3], rasi(p[1]))) ? "present" : "absent"},
						new String[]{"Kuja dosha", Set.of(1, 2, 4, 7, 8, 12).contains(house(p[2], lr)) ? "present" : "absent"}), "Yoga", "Result"),
				"strength", page("Strength", strength, "Graha", "Dignity", "Place"), "prasna", page("Prasna " + LocalDate.now(IST).format(DAY), prasna, "Graha", "Rasi now", "From the rising sign"),
				"astrotime", page("Astro time", List.of(new String[]{"Birth time", m.local().toLocalDateTime().toString()}, new String[]{"Time zone", m.local().getOffset().toString()},
						new String[]{"Ayanamsa (Lahiri)", String.format("%.4f", ay)}, new String[]{"Lagna", n("rasis", lr) + String.format(" %.2f&deg;", lg % 30)}), "Item", "Value"),
				"astroday", page("Astro day", List.of(new String[]{"Weekday", m.local().getDayOfWeek().toString()}, new String[]{"Star", n("stars", star(p[1]))},
						new String[]{"Tithi", n("tithis", tithi(p) % 15) + (norm(p[1] - p[0]) < 180 ? " (waxing)" : " (waning)")}, new String[]{"Yoga", n("yogas", yoga(p))},
						new String[]{"Karana", n("karanas", karana(p))}), "Item", "Value"),
				"papapoints", page("Papa points", List.<String[]>of(new String[]{"Malefics in 1, 2, 4, 7, 8, 12 from lagna and moon", String.valueOf(papa)}), "Rule", "Points"),
				"bhavabala", page("Bhava bala", bala, "House", "Virupas"), "shadbala", page("Shad bala", shad, "Graha", "Shashtiamsas", "Rupas"),
				"ashtavarga", page("Ashtavarga", ashta, vh), "dasa", page("Dasa (now " + String.join(" / ", dl.subList(0, 3)) + ")", dasaRows, "Lord", "From", "To"),
				"shodasavarga", page("Shodasavarga", varga, "Graha", "D1", "D2", "D3", "D9", "D12"), "sublord", page("Sub lord", sub, "Graha", "Star", "Star lord", "Sub lord"));
	}

	static String page(String title, List<String[]> rows, String... head) {
		StringBuilder b = new StringBuilder("<html><body><h3>" + title + "</h3><table border=\"1\"><tr>");
		for (String h : head) b.append("<th>").append(h).append("</th>");
		b.append("</tr>");
		for (String[] r : rows) {
			b.append("<tr>");
			for (String c : r) b.append("<td>").append(c).append("</td>");
			b.append("</tr>");
		}
		return b.append("</table></body></html>").toString();
	}
}
