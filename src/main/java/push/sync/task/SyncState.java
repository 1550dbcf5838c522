package push.sync.task;

/**
 * Gives each instance its own new settings and response parser.
 */
public class SyncState {
    public SyncSettings settings = new SyncSettings();
    public SyncResponseParser responseParser = new SyncResponseParser();
}
