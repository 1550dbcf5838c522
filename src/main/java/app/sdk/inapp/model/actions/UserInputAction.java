/*
 * An in-app action whose type is always USER_INPUT. It names the input widget by id and holds the
 * nested actions to run with its value. RATING is the only input type.
 */
package app.sdk.inapp.model.actions;

import java.util.List;

import app.sdk.inapp.model.enums.UserInputType;
import app.sdk.inapp.model.enums.ActionType;

/** Reads a user input widget and runs its actions with the value. */
public class UserInputAction extends InAppAction {
    public final UserInputType inputType;
    public final int widgetId;
    /**
     * The nested actions are plain InAppActions, so an input can chain, for example, a
     * TrackAction. toString prints them through their own toString.
     */
    public final List<InAppAction> actions;

    public UserInputAction(UserInputType inputType, int widgetId, List<InAppAction> actions) {
        super(ActionType.USER_INPUT);
        this.inputType = inputType;
        this.widgetId = widgetId;
        this.actions = actions;
    }

    @Override
    public String toString() {
        return "{actionType: " + actionType + ", inputType: " + inputType + ", widgetId: " + widgetId + ", actions: " + actions + "}";
    }
}
