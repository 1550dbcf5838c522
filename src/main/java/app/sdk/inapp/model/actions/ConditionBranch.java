package app.sdk.inapp.model.actions;

import java.util.List;

import org.json.JSONObject;

/** One branch of a condition action: a filter and the actions run when it matches. */
public class ConditionBranch {
    public final JSONObject filter;
    public final List<InAppAction> actions;

    public ConditionBranch(JSONObject filter, List<InAppAction> actions) {
        this.filter = filter;
        this.actions = actions;
    }

    @Override
    public String toString() {
        return "{filter: " + filter + ", actions: " + actions + "}";
    }
}
