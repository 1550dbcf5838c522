/*
 * Keeps one process-wide InAppRepository. getInstance lazily creates the holder with
 * double-checked locking. On its first call, getRepository builds the repository from a
 * LocalDataSource over the given context, a new InAppFetchService and a new InAppConfig, and later
 * calls return that same object.
 */
package app.inapp.actions;

import android.content.Context;

import app.inapp.actions.repository.InAppConfig;
import app.inapp.actions.repository.InAppRepository;
import app.inapp.actions.repository.LocalDataSource;
import inapp.fetch.InAppFetchService;

public class InAppRepositoryHolder {

    public static InAppRepositoryHolder holder = null;
    public InAppRepository inAppRepository;

    public InAppRepositoryHolder() {

    }

    public static InAppRepositoryHolder getInstance() {
        if (holder == null) {
            synchronized (InAppRepositoryHolder.class) {
                if (holder == null) {
                    holder = new InAppRepositoryHolder();
                }
            }
        }
        return holder;
    }

    public InAppRepository getRepository(Context context) {
        // Only the context from the first call reaches LocalDataSource; later calls ignore their
        // argument.
        if (inAppRepository == null) {

            LocalDataSource localDataSource = new LocalDataSource(context);
            InAppFetchService fetchService = new InAppFetchService();
            InAppRepository repository = new InAppRepository(localDataSource, fetchService, new InAppConfig());
            inAppRepository = repository;
        }
        return inAppRepository;
    }
}
