package app.push.fcm.repository;

/** The FCM module's data, reached through its data source. */
public class FirebaseRepository {
    public final FirebaseDataSource dataSource;

    public FirebaseRepository(FirebaseDataSource dataSource) {
        this.dataSource = dataSource;
    }
}
