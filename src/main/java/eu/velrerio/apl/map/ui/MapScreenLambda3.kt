/*
 * Builds one of two function objects chosen by classId, each fed by its own public constructor.
 * With id 0 the argument is a lazy list content: two items are added, peek then expanded, each
 * wrapping a content lambda built from the aircraft, route and callbacks. With any other id the
 * argument is a Context: a WebView is created and published, a MapHandler is built from a snapshot
 * of the model's settings and published too, a coroutine is started with both, and map loading
 * waits for the view's first layout. Fields not set by the chosen constructor are null, so each
 * object must only be invoked with its own argument type.
 */
package eu.velrerio.apl.map.ui

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.core.view.doOnLayout
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.map.core.MapHandler
import eu.velrerio.apl.map.core.MapUiConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// classId 0 fills the aircraft details sheet, classId 1 creates the map WebView and its handler.
class MapScreenLambda3 private constructor(
    private val classId: Int,
    private val aircraft: MapAircraftDetails?,
    private val flightRoute: FlightRoute?,
    private val onCallsign: ((String) -> Unit)?,
    private val onExpand: (() -> Unit)?,
    private val onAircraftType: ((String?) -> Unit)?,
    private val onOperator: ((String?) -> Unit)?,
    private val onClose: ((String) -> Unit)?,
    private val model: MapViewModel?,
    private val mapHandlerFactory: MapHandler.Factory?,
    private val scope: CoroutineScope?,
    private val webViewState: MutableState<WebView?>?,
    private val enabledLayersState: State<Set<String>?>?,
    private val handlerState: MutableState<MapHandler?>?,
    private val uiState: MapViewModel.State?,
) : Function1<Any?, Any> {

    /**
     * Sheet variant: model, factory, scope and all state fields are null, so invoking it with a
     * Context would fail on the first non-null assertion.
     */
    constructor(
        aircraft: MapAircraftDetails?,
        flightRoute: FlightRoute?,
        onCallsign: (String) -> Unit,
        onExpand: () -> Unit,
        onAircraftType: (String?) -> Unit,
        onOperator: (String?) -> Unit,
        onClose: (String) -> Unit
    ) : this(
        0,
        aircraft,
        flightRoute,
        onCallsign,
        onExpand,
        onAircraftType,
        onOperator,
        onClose,
        null,
        null,
        null,
        null,
        null,
        null,
        null
    )

    /**
     * WebView variant: aircraft, route and the five callbacks are null here and are never read by
     * this branch.
     */
    constructor(
        model: MapViewModel,
        mapHandlerFactory: MapHandler.Factory,
        scope: CoroutineScope,
        webViewState: MutableState<WebView?>,
        enabledLayersState: State<Set<String>?>,
        handlerState: MutableState<MapHandler?>,
        uiState: MapViewModel.State
    ) : this(
        1,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        model,
        mapHandlerFactory,
        scope,
        webViewState,
        enabledLayersState,
        handlerState,
        uiState
    )

    /**
     * Branch 0 returns Unit, and every other id returns the created WebView.
     */
    override operator fun invoke(arg: Any?): Any = when (classId) {
        0 -> {
            val lazyContent = arg as LazyListIntervalContent
            val peekContent = MapScreenLambda6(aircraft, flightRoute, onCallsign, onExpand, 0)
            // The keys "peek" and "expanded" must stay distinct within one lazy list, and the call
            // order puts peek first.
            lazyContent.item("peek", content = ComposableLambdaImpl(1861286036, peekContent, true))
            val expandedContent = MapScreenLambda7(aircraft, onAircraftType, flightRoute, onOperator, onClose)
            lazyContent.item("expanded", content = ComposableLambdaImpl(-1701266691, expandedContent, true))
            Unit
        }

        else -> {
            val context = arg as Context
            val view = WebView(context)
            // The view is published before the handler exists, and each invocation replaces
            // whatever view was stored before.
            webViewState!!.value = view
            // The config takes the model's current useNativePanel and showHoverInfo values once,
            // and later changes are not picked up by this handler.
            val config = MapUiConfig(model!!.useNativePanel.value, model.showHoverInfo.value)
            val mapLayer = model.mapLayer.value
            // A null layer set is treated as no enabled layers.
            val enabledLayers = enabledLayersState!!.value ?: emptySet()
            val handler = mapHandlerFactory!!.create(view, config, mapLayer, enabledLayers)
            handlerState!!.value = handler
            // The coroutine belongs to the captured scope, so it is cancelled together with that
            // scope.
            scope!!.launch(block = MapScreenHostHandlerBlock(handler, model, null, 0))
            val state = uiState!!
            // The map can only be loaded once the WebView has a size.
            view.doOnLayout { handler.loadMap(state.options) }
            view
        }
    }
}
