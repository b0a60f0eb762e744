package eu.velrerio.apl.map.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import org.maplibre.android.maps.MapLibreMap

/**
 * Only carries the map, context and one state.
 */
class NativeMapViewLambda8(
    val map: MapLibreMap,
    val context: Context,
    val apply: MutableState<*>,
)
