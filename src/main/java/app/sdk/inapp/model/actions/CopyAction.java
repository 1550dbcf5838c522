package app.sdk.inapp.model.actions;


import app.sdk.inapp.model.enums.ActionType;

/** Copies text to the clipboard, with the label shown to the user. */
public class CopyAction extends InAppAction {
    public final String text;
    public final String label;

    public CopyAction(String text, String label) {
        super(ActionType.COPY);
        this.text = text;
        this.label = label;
    }

    @Override
    public String toString() {
        return "{actionType: " + actionType + ", text: " + text + ", label: " + label + "}";
    }
}
