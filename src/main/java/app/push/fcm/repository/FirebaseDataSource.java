package app.push.fcm.repository;

import android.content.Context;

import app.dispatch.PrivacyStore;

/** What the FCM module reads from the layer's store. */
public class FirebaseDataSource {
    public final Context context;

    public FirebaseDataSource(Context context) {
        this.context = context;
    }

    /** No token is fetched while the user has opted out of push. */
    public boolean isRegistrationBlocked() {
        return PrivacyStore.getInstance(context).isPushOptedOut();
    }
}
