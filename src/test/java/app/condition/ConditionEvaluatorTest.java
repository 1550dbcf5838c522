/*
 * Checks ConditionEvaluator on JSON conditions: single filters of name, operator and value, groups
 * joined by filter_operator, the negate flag, and numeric comparison.
 */
package app.condition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class ConditionEvaluatorTest {

    /**
     * A fresh evaluator is built for each call, so no state carries between conditions.
     */
    private static boolean matches(String condition, Map<String, Object> attributes) throws Exception {
        return new ConditionEvaluator(new JSONObject(condition), attributes).evaluate();
    }

    @Test
    public void groupsNumbersAndNegation() throws Exception {
        Map<String, Object> rating = new HashMap<>();
        rating.put("rating", 4.0);
        rating.put("sign", "Leo");
        String high = "{\"name\":\"rating\",\"operator\":\"gte\",\"value\":\"4\"}";
        String aries = "{\"name\":\"sign\",\"operator\":\"in\",\"value\":[\"aries\"]}";
        assertTrue(matches("{\"filter_operator\":\"and\",\"filters\":[" + high + "]}", rating));
        // "and" fails because sign Leo is not in the list; the "or" on the next line passes on the
        // rating alone.
        assertFalse(matches("{\"filter_operator\":\"and\",\"filters\":[" + high + "," + aries + "]}", rating));
        assertTrue(matches("{\"filter_operator\":\"or\",\"filters\":[" + high + "," + aries + "]}", rating));
        // negate inverts the failing "in" check.
        assertTrue(matches("{\"name\":\"sign\",\"operator\":\"in\",\"value\":[\"aries\"],\"negate\":true}", rating));
        // 10 is more than 9 as a number, though not as text
        rating.put("rating", 10);
        assertTrue(matches("{\"name\":\"rating\",\"operator\":\"between\",\"value\":9,\"value1\":11}", rating));
        // A filter on an absent attribute evaluates to false rather than throwing.
        assertFalse(matches("{\"name\":\"missing\",\"operator\":\"eq\",\"value\":1}", rating));
    }
}
