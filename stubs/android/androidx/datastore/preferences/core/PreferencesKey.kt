// Stand-in for the old datastore-preferences call preferencesKey<T>(name), over the served 1.0.0.
package androidx.datastore.preferences.core

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> preferencesKey(name: String): Preferences.Key<T> = when (T::class) {
    // Only String keys are built here. The library's call also made numeric and Boolean keys.
    String::class -> stringPreferencesKey(name)
    else -> throw IllegalArgumentException("Type not supported: ${T::class.java}")
} as Preferences.Key<T>
