/*
 * Walks a condition tree recursively and returns whether the held attributes satisfy it. evaluate
 * starts at the root. matches treats any node with a "filters" key as a group and anything else as
 * a leaf. Leaves go to matchesFilter, which looks up the named attribute and applies the operator
 * through compare and text.
 */
package app.condition;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tests a campaign condition against event attributes. A condition is a group
 * {"filter_operator": "and"|"or", "filters": [...]} whose filters are groups again or single
 * filters {"name", "operator", "value", "value1" (upper bound of "between"), "negate"}. Operators:
 * exists, eq (is), in, lt, lte, gt, gte, between, contains, startsWith, endsWith. Numbers compare
 * as numbers, anything else as case-insensitive text.
 */
public class ConditionEvaluator {
    public final JSONObject condition;
    public final Map<String, Object> attributes;

    public ConditionEvaluator(JSONObject condition, Map<String, Object> attributes) {
        this.condition = condition;
        this.attributes = attributes;
    }

    public boolean evaluate() {
        return matches(condition);
    }

    private boolean matches(JSONObject node) {
        if (node.has("filters")) {
            JSONArray filters = node.optJSONArray("filters");
            boolean isOr = "or".equalsIgnoreCase(node.optString("filter_operator", "and"));
            // A missing, empty or non-array filters list passes under both and and or.
            if (filters == null || filters.length() == 0) {
                return true;
            }
            for (int i = 0; i < filters.length(); i++) {
                JSONObject filter = filters.optJSONObject(i);
                // A filters entry that is not an object counts as false.
                boolean result = filter != null && matches(filter);
                // Groups short-circuit: or returns on the first true and and returns on the first
                // false. For example, and over [true, false, true] stops at the second entry.
                if (isOr && result) {
                    return true;
                }
                if (!isOr && !result) {
                    return false;
                }
            }
            // No early exit happened, so an and group saw only true results and an or group saw
            // only false ones.
            return !isOr;
        }
        boolean result = matchesFilter(node);
        // negate flips a leaf's result. Groups return earlier, so a negate on a group is ignored.
        return node.optBoolean("negate", false) != result;
    }

    private boolean matchesFilter(JSONObject filter) {
        String name = filter.optString("name", null);
        String operator = filter.optString("operator", "eq");
        // A null attribute value counts as absent. exists then fails, and every other operator
        // returns false before any comparison.
        boolean present = name != null && attributes != null && attributes.containsKey(name)
                && attributes.get(name) != null;
        if ("exists".equals(operator)) {
            return present;
        }
        if (!present) {
            return false;
        }
        Object actual = attributes.get(name);
        Object expected = filter.opt("value");
        switch (operator) {
            case "in":
                JSONArray values = filter.optJSONArray("value");
                // A single non-array value makes "in" behave like eq.
                if (values == null) {
                    return compare(actual, expected) == 0;
                }
                for (int i = 0; i < values.length(); i++) {
                    if (compare(actual, values.opt(i)) == 0) {
                        return true;
                    }
                }
                return false;
            case "lt":
                return compare(actual, expected) < 0;
            case "lte":
                return compare(actual, expected) <= 0;
            case "gt":
                return compare(actual, expected) > 0;
            case "gte":
                return compare(actual, expected) >= 0;
            case "between":
                // Inclusive at both ends: with value 10 and value1 20, both 10 and 20 pass and 21
                // fails. A missing value1 makes compare return 1, so between fails.
                return compare(actual, expected) >= 0 && compare(actual, filter.opt("value1")) <= 0;
            case "contains":
                return text(actual).contains(text(expected));
            case "startsWith":
                return text(actual).startsWith(text(expected));
            case "endsWith":
                return text(actual).endsWith(text(expected));
            case "eq":
            case "is":
            // An unknown operator falls back to equality.
            default:
                return compare(actual, expected) == 0;
        }
    }

    /** Numbers by value when both sides read as numbers, else text without case; null is smallest. */
    private static int compare(Object actual, Object expected) {
        // A missing expected value makes actual count as greater, so eq and lt fail while gt
        // passes.
        if (expected == null || expected == JSONObject.NULL) {
            return 1;
        }
        Double a = number(actual);
        Double b = number(expected);
        // For example, "10" against 9 compares numerically as greater. As text, "10" would sort
        // before "9".
        if (a != null && b != null) {
            return Double.compare(a, b);
        }
        // Text is compared lexicographically after trimming and lowercasing, so "Apple" equals
        // "apple".
        return text(actual).compareTo(text(expected));
    }

    private static Double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            // Text such as " 3.5 " parses. Anything non-numeric returns null, including null
            // itself, which String.valueOf turns into "null".
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String text(Object value) {
        // Locale.ENGLISH keeps lowercasing the same on every device locale. Under a Turkish
        // locale, "I" would otherwise become a dotless i.
        return String.valueOf(value).trim().toLowerCase(Locale.ENGLISH);
    }
}
