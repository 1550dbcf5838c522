package app.sdk.inapp.model.enums;

/** The kind of user input a widget collects. */
public enum UserInputType {
    RATING
}
