package app.dispatch;

/**
 * The remote configuration's switches as the push modules read them, taken from the current
 * {@link CoreSettings} at each call.
 */
public final class RemoteConfig {
    /** Mi push (push-amp plus) is allowed by the server: config key mi_p_s. */
    public final boolean isMiPushEnabled;

    private RemoteConfig(CoreSettings settings) {
        this.isMiPushEnabled = settings.isPushAmpPlusEnabled;
    }

    public static RemoteConfig getConfig() {
        return new RemoteConfig(CoreSettings.getInstance());
    }
}
