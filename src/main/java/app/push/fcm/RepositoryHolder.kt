/*
 * Lazily builds one FirebaseRepository over a FirebaseDataSource and returns that same object to
 * each later caller, FcmController.isPushEnabled among them.
 */
package app.push.fcm

import android.content.Context
import app.push.fcm.repository.FirebaseDataSource
import app.push.fcm.repository.FirebaseRepository

/** Contains [FirebaseRepository] instance for shared for the classes.  */
internal object RepositoryHolder {
    private val lock = Any()
    private var repository: FirebaseRepository? = null

    /** @return [FirebaseRepository] instance.
     */
    fun getRepository(context: Context): FirebaseRepository {
        // Double-checked: once the repository exists, the outer test skips the lock. The test
        // under the lock stops two threads from each building one. Only the first caller's context
        // is used.
        if (repository == null) {
            synchronized(lock) {
                if (repository == null) {
                    repository = FirebaseRepository(FirebaseDataSource(context))
                }
            }
        }
        return repository!!
    }
}
