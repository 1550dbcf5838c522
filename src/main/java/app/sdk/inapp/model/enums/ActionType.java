package app.sdk.inapp.model.enums;

/** What a button or widget of an in-app does. */
public enum ActionType {
    DISMISS, NAVIGATE, TRACK_DATA, SMS, COPY, CALL, SHARE, CUSTOM, CONDITION, USER_INPUT
}
