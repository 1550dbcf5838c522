package app.sdk.inapp.model.actions;

import java.util.List;

import app.sdk.inapp.model.enums.ActionType;

/** Runs the actions of every branch whose filter the rating widget viewId matches. */
public class ConditionAction extends InAppAction {
    public final int viewId;
    public final List<ConditionBranch> branches;

    public ConditionAction(int viewId, List<ConditionBranch> branches) {
        super(ActionType.CONDITION);
        this.viewId = viewId;
        this.branches = branches;
    }

    @Override
    public String toString() {
        return "{actionType: " + actionType + ", viewId: " + viewId + ", branches: " + branches + "}";
    }
}
