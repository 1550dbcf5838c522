package app.sdk.rules;

import org.json.JSONException;
import org.json.JSONObject;

import app.condition.ConditionEvaluator;
import app.prefs.Prefs;

/**
 * Tests an in-app condition against the values of its widgets (e.g. {"rating": 4.0}).
 */
public class ConditionMatcher {
    public final JSONObject condition;
    public final JSONObject attributes;

    public ConditionMatcher(JSONObject condition, JSONObject attributes) {
        this.condition = condition;
        this.attributes = attributes;
    }

    public boolean matches() throws JSONException {
        return new ConditionEvaluator(condition, Prefs.toMap(attributes)).evaluate();
    }
}
