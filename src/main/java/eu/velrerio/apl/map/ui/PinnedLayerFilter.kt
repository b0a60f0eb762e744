package eu.velrerio.apl.map.ui

import androidx.compose.runtime.State
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.CircleLayer

/**
 * Points the pinned layers' `hex` filter at the currently pinned aircraft.
 * With nothing pinned, the layers match nothing.
 */
internal fun applyPinnedLayerFilter(pinned: List<String>, style: State<Style?>) {
    // With no pins, a constant false filter makes both layers show nothing.
    val filter: Expression = if (pinned.isEmpty()) {
        Expression.literal(false)
    } else {
        Expression(
            "in",
            Expression.get("hex"),
            Expression.literal(pinned.toTypedArray())
        )
    }
    for (layerId in listOf("apl-pinned-edge-layer", "apl-pinned-ring-layer")) {
        // A missing style or layer is skipped, so calling this before the style has loaded does
        // nothing.
        val layer = (style.value)?.getLayerAs<CircleLayer>(layerId) ?: continue
        layer.setFilter(filter)
    }
}
