/*
 * An in-app action whose type is always SHARE. It adds only the text to share to the base action,
 * and toString prints the two.
 */
package app.sdk.inapp.model.actions;


import app.sdk.inapp.model.enums.ActionType;

/** Shares a text through the system chooser. */
public class ShareAction extends InAppAction {
    public final String text;

    public ShareAction(String text) {
        super(ActionType.SHARE);
        this.text = text;
    }

    @Override
    public String toString() {
        return "{actionType: " + actionType + ", text: " + text + "}";
    }
}
