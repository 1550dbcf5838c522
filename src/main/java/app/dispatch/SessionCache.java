/*
 * Lazily created process-wide holder of a general object cache and the set of sent activity IDs.
 */
package app.dispatch;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SessionCache {
    public static SessionCache instance;

    public HashMap<String, Object> cache = new HashMap<>();

    public Set<String> sentActivityIds;

    public SessionCache() {
        sentActivityIds = new HashSet<>();
    }

    public static SessionCache getInstance() {
        // The null check is repeated under the class lock so that concurrent first callers create
        // only one instance.
        if (instance == null) {
            synchronized (SessionCache.class) {
                if (instance == null) {
                    instance = new SessionCache();
                }
            }
        }
        return instance;
    }
}
