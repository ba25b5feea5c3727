package bc

import android.content.Context

/**
 * Where the ad module keeps its values: the application's storage.
 */
class AdStorageFactory(context: Context) {
    val context: Context = context.applicationContext ?: context
}
