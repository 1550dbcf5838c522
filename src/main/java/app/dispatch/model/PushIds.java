package app.dispatch.model;

/** The stored push tokens: FCM (pushId) and Mi (miPushId). */
public class PushIds {
    public String pushId;
    public String miPushId;
}
