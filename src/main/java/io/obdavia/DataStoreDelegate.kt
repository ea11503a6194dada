/*
 * Uses double-checked locking. The volatile field is read without the lock, and only when it is
 * null does getValue lock, check again and build the store. Concurrent first calls thus create a
 * single store. produceMigrations runs only during that creation, and the corruptionHandler
 * argument is not kept.
 */
package io.obdavia

import androidx.datastore.core.DataMigration
import kotlinx.coroutines.CoroutineScope

import android.content.Context

/** Property delegate that creates the DataStore for [name] once and returns the cached instance afterwards. */
public class DataStoreDelegate(
    private val name: String,
    corruptionHandler: CorruptionHandler<StoredData>?,
    private val produceMigrations: (Context) -> List<DataMigration<StoredData>>,
    private val scope: CoroutineScope
) : PropertyDelegate<Context, TransformableData<StoredData>> {
    @Volatile
    private var cachedDataStore: TransformableData<StoredData>? = null
    private val lock = Any()

    override operator fun getValue(
        thisRef: Context,
        property: ResourceHolderSource<*>
    ): TransformableData<StoredData> = cachedDataStore ?: synchronized(lock) {
        if (cachedDataStore == null) {
            // Migrations and the file location both use the application context rather than
            // thisRef itself.
            val applicationContext = thisRef.applicationContext
            // The store is always created without a corruption handler.
            cachedDataStore = DataStoreFactory.create(
                corruptionHandler = null,
                migrations = produceMigrations(applicationContext),
                scope = scope
            ) { DataStoreFiles.preferencesFile(applicationContext, name) }
        }
        // Here the field is non-null, since it was either set just above or found set under the
        // lock.
        cachedDataStore!!
    }
}
