// Stands in for a JSON library on the servers' side: text to Map/List/String/Long/Double/Boolean/null and back.
package backend;

import java.util.*;

final class Json {
	private final String s;
	private int i;

	private Json(String s) { this.s = s; }

	static Object parse(String text) {
		Json p = new Json(text == null ? "" : text.trim());
		if (p.s.isEmpty()) return null;
		Object v = p.value();
		if (p.skip() < p.s.length()) throw new IllegalArgumentException("trailing text at " + p.i);
		return v;
	}

	/** The text as a JSON object; anything else gives an empty map. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> obj(String text) {
		try { Object o = parse(text); if (o instanceof Map) return (Map<String, Object>) o; } catch (RuntimeException ignored) { }
		return new LinkedHashMap<>();
	}

	private int skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; return i; }

	private Object value() {
		char c = s.charAt(skip());
		if (c == '{' || c == '[') {
			Map<String, Object> m = new LinkedHashMap<>();
			List<Object> l = new ArrayList<>();
			i++;
			if (s.charAt(skip()) != (c == '{' ? '}' : ']'))
				do {
					if (c == '[') l.add(value());
					else { skip(); String k = string(); skip(); expect(':'); m.put(k, value()); }
				} while (s.charAt(skip()) == ',' && ++i > 0);
			expect(c == '{' ? '}' : ']');
			return c == '{' ? m : l;
		}
		if (c == '"') return string();
		for (Object lit : new Object[]{true, false, null})
			if (s.startsWith(String.valueOf(lit), i)) { i += String.valueOf(lit).length(); return lit; }
		int st = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
		String n = s.substring(st, i);
		if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + i);
		return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
	}

	private void expect(char c) { if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1)); }

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		for (char c; (c = s.charAt(i++)) != '"'; ) {
			if (c != '\\') { b.append(c); continue; }
			c = s.charAt(i++);
			if (c == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
			else b.append("\"\\/bfnrt".indexOf(c) < 0 ? c : "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(c)));
		}
		return b.toString();
	}

	static String write(Object v) {
		if (v == null || v instanceof Number || v instanceof Boolean) return String.valueOf(v);
		StringJoiner j;
		if (v instanceof Map) {
			j = new StringJoiner(",", "{", "}");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) j.add(write(String.valueOf(e.getKey())) + ":" + write(e.getValue()));
		} else if (v instanceof Collection) {
			j = new StringJoiner(",", "[", "]");
			for (Object o : (Collection<?>) v) j.add(write(o));
		} else {
			StringBuilder b = new StringBuilder("\"");
			for (char c : v.toString().toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			return b.append('"').toString();
		}
		return j.toString();
	}
}
