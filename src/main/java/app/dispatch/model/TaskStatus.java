package app.dispatch.model;

/**
 * The device's standing with the server: whether its ids and device facts were registered, and
 * the user's opt-outs.
 */
public class TaskStatus {
    public boolean pushIdsSent;
    public boolean deviceInfoSent;
    public boolean pushOptedOut;
    public boolean inAppOptedOut;
    public boolean eventTrackingOptedOut;
}
