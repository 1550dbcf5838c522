// Stand-in for Firebase App Indexing's FirebaseUserActions: keeps the actions in progress in memory (nothing is uploaded).
package com.google.firebase.appindexing;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();
    public final List<Action> started = new ArrayList<>();

    public static FirebaseUserActions getInstance() { return INSTANCE; }
    public static FirebaseUserActions getInstance(Context context) { return INSTANCE; }

    /**
     * The returned task is already complete, unlike the library's, which finishes only after
     * Google Play services records the action.
     */
    public Task<Void> start(Action action) {
        started.add(action);
        return Tasks.forResult(null);
    }

    public Task<Void> end(Action action) {
        started.remove(action);
        return Tasks.forResult(null);
    }
}
