/*
 * Holds an app key, an app id and a registration switch, and renders all three as JSON-like text.
 */
package app.config;

public class AppCredentials {
    public String appKey;
    public String appId;
    public boolean registrationEnabled;

    @Override
    public String toString() {
        return "{\n\"appKey\": \"" + appKey + "\" ,\n" +
            " \"appId\": \"" + appId + "\" ,\n" +
            " \"isRegistrationEnabled\": " + registrationEnabled + ",\n" +
            '}';
    }

    /**
     * Returns the registrationEnabled field unchanged.
     */
    public boolean isEnabled() {
        return registrationEnabled;
    }
}
