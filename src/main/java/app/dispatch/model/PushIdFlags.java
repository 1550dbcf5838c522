package app.dispatch.model;

/** Which push tokens a device add request carried. */
public class PushIdFlags {
    public boolean pushIdSent;
    public boolean miPushIdSent;
}
