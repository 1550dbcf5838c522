package push.sync;

import push.sync.context.ContextHolder;
import push.sync.task.SyncState;

/**
 * Pairs a context holder with sync state so both can be passed as one object.
 */
public class SyncContext {
    public ContextHolder contextHolder;
    public SyncState syncState;

    public SyncContext(ContextHolder contextHolder, SyncState syncState) {
        this.contextHolder = contextHolder;
        this.syncState = syncState;
    }
}
