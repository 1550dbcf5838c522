package app.sdk.inapp.model.enums;

/** Where a navigation action leads: a deep link, a screen class, or a rich landing page. */
public enum NavigationType {
    DEEP_LINK, SCREEN_NAME, RICH_LANDING
}
