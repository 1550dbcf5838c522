/*
 * Collects push settings: icons, sender id, colour, tone, registration switches, token retry
 * interval and nested Mi push credentials. It renders them as JSON-like text.
 */
package app.config;

public class PushConfig {
    public int largeIcon = -1;
    public int smallIcon = -1;
    public String senderId;
    public boolean backStackBuilderOptedOut;
    /**
     * FCM registration starts enabled, while every other boolean here starts false.
     */
    public boolean fcmPushRegistrationEnabled = true;
    public boolean isLargeIconOptedOut;
    public boolean pushKitRegistrationEnabled;
    public long tokenRetryInterval = 20L;
    public AppCredentials miPushConfig = new AppCredentials();
    public int notificationColor = -1;
    public String tone;
    public boolean shouldShowMultiplePushInDrawer;

    @Override
    public String toString() {
        // senderId always prints as null, and both opted-out flags always print false, whatever
        // the fields hold. The miPushConfig object is inlined through its own toString.
        return "{\n" +
            "\"largeIcon\": " + largeIcon + ",\n" +
            " \"smallIcon\": " + smallIcon + ",\n" +
            " \"senderId\": \"" + null + "\" ,\n" +
            " \"notificationColor\": " + notificationColor + ",\n" +
            " \"tone\": \"" + tone + "\" ,\n" +
            " \"shouldShowMultiplePushInDrawer\": " + shouldShowMultiplePushInDrawer + ",\n" +
            " \"isBackStackBuilderOptedOut\": " + false + ",\n" +
            " \"isFcmPushRegistrationEnabled\": " + fcmPushRegistrationEnabled + ",\n" +
            " \"isLargeIconOptedOut\": " + false + ",\n" +
            " \"isPushKitRegistrationEnabled\": " + pushKitRegistrationEnabled + ",\n" +
            " \"tokenRetryInterval\": " + tokenRetryInterval + ",\n" +
            " \"miPushConfig\": " + miPushConfig + ",\n" +
            '}';
    }

    /** The Mi push settings, under the name the Mi push module reads. */
    public AppCredentials getMiConfig() {
        // Returns the object currently held in miPushConfig, so changes made through either one
        // are seen by both.
        return miPushConfig;
    }
}
