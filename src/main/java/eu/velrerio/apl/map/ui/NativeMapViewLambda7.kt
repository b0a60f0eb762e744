/*
 * Groups a map, a context, fade states and five state holders as read-only properties, with no
 * behaviour of its own.
 */
package eu.velrerio.apl.map.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import org.maplibre.android.maps.MapLibreMap

class NativeMapViewLambda7(
    val map: MapLibreMap,
    val context: Context,
    val accessState: MutableState<*>,
    val fadeStates: FadeStates,
    val onCameraIdle1: MutableState<*>,
    val composeUserGesture: MutableState<*>,
    val trailing: MutableState<*>,
    val composeIdle: MutableState<*>,
)
