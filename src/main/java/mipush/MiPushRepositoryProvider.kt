/*
 * Keeps one process-wide ContextHolder, built from the context of the first getRepository call;
 * later calls return that same holder and ignore the context they pass.
 */
package mipush

import android.content.Context

internal object MiPushRepositoryProvider {
    private val lock = Any()

    private var repository: ContextHolder? = null

    @JvmField
    val instance: MiPushRepositoryProvider = this

    @JvmStatic
    fun getRepository(context: Context): ContextHolder {
        if (repository == null) {
            synchronized(lock) {
                if (repository == null) {
                    repository = ContextHolder(context)
                }
            }
        }
        return repository as ContextHolder
    }
}
