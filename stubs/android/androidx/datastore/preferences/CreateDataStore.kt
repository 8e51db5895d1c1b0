// Stand-in for the old datastore-preferences call Context.createDataStore(name), over the served
// 1.0.0: one DataStore per file in the process, since 1.0.0 refuses two on one file.
package androidx.datastore.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences

private val stores = mutableMapOf<String, DataStore<Preferences>>()

/**
 * Unlike the library's call, it takes no migrations, corruption handler or scope.
 */
fun Context.createDataStore(name: String): DataStore<Preferences> {
    val file = applicationContext.preferencesDataStoreFile(name)
    return synchronized(stores) {
        stores.getOrPut(file.absolutePath) { PreferenceDataStoreFactory.create { file } }
    }
}
