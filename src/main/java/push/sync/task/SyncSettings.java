package push.sync.task;

/**
 * An empty class with no fields or methods.
 */
public class SyncSettings {
}
