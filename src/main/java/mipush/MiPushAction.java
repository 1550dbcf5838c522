/*
 * Lists two Mi push events: pass-through message and notification click.
 */
package mipush;

public enum MiPushAction {
    PASS_THROUGH_MESSAGE, NOTIFICATION_CLICK
}
