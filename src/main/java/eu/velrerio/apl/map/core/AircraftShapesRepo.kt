/*
 * Loads the aircraft silhouettes lazily from the assets and keeps them for later calls. An
 * unlocked read of the cached value is the fast path, and the mutex makes concurrent first callers
 * wait so the asset is read once. A failed read leaves the cache null, so the next call tries
 * again.
 */
package eu.velrerio.apl.map.core

import android.content.Context
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

/** The aircraft silhouettes, read once from the app's assets. */
class AircraftShapesRepo(
    val context: Context,
    val json: Json,
    private val dispatchers: DispatcherProvider,
) {
    private val lock = Mutex()

    /**
     * Volatile so the unlocked read sees a value that another coroutine stored.
     */
    @Volatile
    private var loaded: AircraftShapes? = null

    /** The shapes of `map/aircraft_shapes.json`; read on the IO dispatcher the first time. */
    @OptIn(ExperimentalSerializationApi::class)
    suspend fun shapes(): AircraftShapes = loaded ?: lock.withLock {
        // Checked again under the lock: a caller that waited finds the value the first caller
        // stored.
        loaded ?: withContext(dispatchers.IO) {
            context.assets.open(ASSET).use { input -> json.decodeFromStream(AircraftShapes.serializer(), input) }
        }.also { loaded = it }
    }

    companion object {
        const val ASSET = "map/aircraft_shapes.json"
    }
}
