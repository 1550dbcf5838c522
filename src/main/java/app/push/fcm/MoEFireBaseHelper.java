package app.push.fcm;

/**
 * The FCM module's shared helper, created once by FcmController and TokenHandler.
 */
public class MoEFireBaseHelper {
    public static MoEFireBaseHelper instance;
}
