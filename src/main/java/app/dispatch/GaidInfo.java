/*
 * Immutable holder pairing an id string with an integer status.
 */
package app.dispatch;

public final class GaidInfo {
    public final String id;
    public final int status;

    public GaidInfo(String id, int status) {
        this.id = id;
        this.status = status;
    }
}
