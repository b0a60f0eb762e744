package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.maps.MapLibreMap

// Branch 0 of NativeMapViewSuspend.kt, moved unchanged to the map view that runs it (its other
// branch is Compose's text field and stays out with that file). One line mended: MapLibreMap's
// private `transform.moveCamera`, which its private `notifyDeveloperAnimationListeners` preceded,
// is its public `moveCamera`, which does both.

/**
 * Two suspend bodies chosen by classId. Parameter names fit branch 0 only. Otherwise controller is
 * a TextFieldSelectionState and currentFollowInset a PointerInputScope.
 */
internal class NativeMapViewSuspend(private val classId: Int, private val controller: Any, private val follow: Boolean, private val currentFollowInset: Any?, private val followed: Any?) {
    suspend operator fun invoke(scope: CoroutineScope): Any? = when (classId) {
        0 -> {
            val mapController = controller as NativeMapController
            val lastState = (followed as Followed).plane
            if (lastState != null) {
                val lastMap = mapController.ready as MapLibreMap?
                if (lastMap != null && follow && !mapController.animating) {
                    val latitude = lastState.latitude
                    val longitude = lastState.longitude
                    val followInset = currentFollowInset as MutableState<() -> Number>
                    // The inset lambda is read on every call, so a changed inset applies without
                    // rebuilding this object.
                    val inset = followInset.value.invoke().toInt()
                    val tilt = 0.0
                    val target = followCenter(lastMap, latitude, longitude, inset, tilt)
                    lastMap.moveCamera(CameraUpdateFactory.newLatLng(target))
                }
            }
            Unit
        }
        else -> Unit
    }
}
