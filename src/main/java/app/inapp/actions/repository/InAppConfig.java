package app.inapp.actions.repository;

/** In-app defaults: the sync interval and the global delay between two in-apps, in seconds. */
public class InAppConfig {
    public final long defaultSyncDelay = 900L;
    public final long defaultGlobalDelay = 900L;
}
