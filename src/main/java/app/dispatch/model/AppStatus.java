package app.dispatch.model;

/** Whether this start is the app's first install or the first start after an update. */
public enum AppStatus {
    INSTALL,
    UPDATE
}
