/*
 * Forwards Android lifecycle events to one captured object whose type depends on classId: a
 * MapLibre MapView, a ComposeLifecycleOwner, a SavedStateRegistryImpl or a Boolean MutableState.
 * Each branch casts captured without checking, so the caller must pair id and object; any id other
 * than 0, 1 or 2 takes the MutableState path.
 */
package eu.velrerio.apl.map.ui

import android.content.Context
import android.content.IntentFilter

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.ComposeLifecycleOwner
import androidx.savedstate.internal.SavedStateRegistryImpl

import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.renderer.MapRenderer
import org.maplibre.android.net.ConnectivityReceiver
import org.maplibre.android.storage.FileSource

/** Several lifecycle observers in one class, selected by [classId]. */
internal class NativeMapViewLambda8: LifecycleEventObserver {
    private val classId: Int
    private val captured: Any
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (classId) {
            0 -> {
            var mapView: MapView = captured as MapView
            when (event) {
                Lifecycle.Event.ON_START -> {
                    // isStarted guards the one-time start work, so a repeated ON_START does not
                    // raise the receiver's activation counter twice. Only an activation with the
                    // counter at 0 registers the connectivity broadcast receiver.
                    if (!mapView.isStarted) {
                        var receiver = ConnectivityReceiver.instance(mapView.context)
                        if (receiver.activationCounter == 0) {
                            val context: Context = receiver.context
                            context.registerReceiver(receiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
                        }
                        ++receiver.activationCounter
                        FileSource.getInstance(mapView.context).activate()
                        mapView.isStarted = true
                    }
                    // The location component and renderer are started on every ON_START, even when
                    // the view was already started, and are skipped while still null.
                    val maplibreMap = mapView.maplibreMap
                    if (maplibreMap != null) {
                        maplibreMap.locationComponent.onStart()
                    }
                    val mapRenderer: MapRenderer? = mapView.mapRenderer
                    if (mapRenderer != null) {
                        mapRenderer.onStart()
                    }
                }

                Lifecycle.Event.ON_RESUME -> {
                    val mapRenderer: MapRenderer? = mapView.mapRenderer
                    if (mapRenderer != null) {
                        mapRenderer.onResume()
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    val mapRenderer: MapRenderer? = mapView.mapRenderer
                    if (mapRenderer != null) {
                        mapRenderer.onPause()
                    }
                }

                Lifecycle.Event.ON_STOP -> {
                    // ON_STOP goes through MapView.onStop rather than the renderer alone;
                    // ON_CREATE, ON_DESTROY and ON_ANY are ignored.
                    mapView.onStop()
                }

                else -> {}
            }
            return
        }

            1 -> {
            var composeOwner: ComposeLifecycleOwner = captured as ComposeLifecycleOwner
            // Event.targetState gives the state an event leads to, so ON_PAUSE gives STARTED and
            // ON_STOP gives CREATED; the owner then reconciles through updateLifecycleState.
            composeOwner.parentLifecycleState = event.targetState
            composeOwner.updateLifecycleState()
            return
        }

            2 -> {
            var impl: SavedStateRegistryImpl = captured as SavedStateRegistryImpl
            // Saving is allowed only between ON_START and ON_STOP, and other events keep the
            // current setting.
            if (event == Lifecycle.Event.ON_START) {
                impl.isAllowingSavingState = true
            } else {
                if (event == Lifecycle.Event.ON_STOP) {
                    impl.isAllowingSavingState = false
                }
            }
        }
            else -> {
                val state = captured as MutableState<Boolean>
                // The state is true from ON_START until ON_STOP, and events in between leave it
                // unchanged.
                if (event != Lifecycle.Event.ON_START) {
                    if (event == Lifecycle.Event.ON_STOP) {
                        state.value = false
                    }
                } else {
                    state.value = true
                }
            }
        }
    }

    constructor(classId: Int, captured: Any) {
        this.classId = classId
        this.captured = captured
    }

    /**
     * Set only by the three-argument constructor and left null after the two-argument one.
     */
    var map: MapLibreMap? = null
    var context: Context? = null
    var apply: MutableState<*>? = null

    // The state is observed like the other MutableState captures (the else branch above).
    constructor(
        map: MapLibreMap,
        context: Context,
        apply: MutableState<*>,
    ) : this(3, apply) {
        this.map = map
        this.context = context
        this.apply = apply
    }
}
