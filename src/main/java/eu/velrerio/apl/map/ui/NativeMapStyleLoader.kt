/*
 * Loads a MapLibre style and builds the app's whole overlay stack on top of it in one suspending
 * pass. The incoming style is first withdrawn from styleState, then loaded with a retry loop.
 * Images, empty GeoJSON sources and layers are added next, with layer order deciding what draws on
 * top. Basemap airport labels are swapped for worldwide ones when an "openmaptiles" source exists.
 * Only after every layer is in place are styleState and originalLoadedStyleUrl set, credits
 * reported again and the camera-idle callback invoked, so observers never see a half-built style.
 */
package eu.velrerio.apl.map.ui

import android.content.Context
import android.graphics.Color
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import eu.velrerio.apl.R
import eu.velrerio.apl.common.debug.logging.Logging.Priority.DEBUG
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.map.ui.NativeMapViewLog.TAG
import eu.velrerio.apl.map.core.MapOptions.Camera
import eu.velrerio.apl.map.core.MapViewport
import kotlinx.coroutines.delay
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.expressions.Expression.coalesce
import org.maplibre.android.style.expressions.Expression.concat
import org.maplibre.android.style.expressions.Expression.get
import org.maplibre.android.style.expressions.Expression.interpolate
import org.maplibre.android.style.expressions.Expression.linear
import org.maplibre.android.style.expressions.Expression.literal
import org.maplibre.android.style.expressions.Expression.product
import org.maplibre.android.style.expressions.Expression.stop
import org.maplibre.android.style.expressions.Expression.zoom
import org.maplibre.android.style.layers.CircleLayer
import org.maplibre.android.style.layers.FillLayer
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.Property
import org.maplibre.android.style.layers.Property.ICON_ROTATION_ALIGNMENT_MAP
import org.maplibre.android.style.layers.Property.LINE_CAP_BUTT
import org.maplibre.android.style.layers.Property.LINE_CAP_ROUND
import org.maplibre.android.style.layers.Property.LINE_JOIN_ROUND
import org.maplibre.android.style.layers.Property.TEXT_ANCHOR_TOP
import org.maplibre.android.style.layers.PropertyFactory.circleColor
import org.maplibre.android.style.layers.PropertyFactory.circleOpacity
import org.maplibre.android.style.layers.PropertyFactory.circleRadius
import org.maplibre.android.style.layers.PropertyFactory.circleStrokeColor
import org.maplibre.android.style.layers.PropertyFactory.circleStrokeOpacity
import org.maplibre.android.style.layers.PropertyFactory.circleStrokeWidth
import org.maplibre.android.style.layers.PropertyFactory.fillColor
import org.maplibre.android.style.layers.PropertyFactory.fillOpacity
import org.maplibre.android.style.layers.PropertyFactory.iconAllowOverlap
import org.maplibre.android.style.layers.PropertyFactory.iconColor
import org.maplibre.android.style.layers.PropertyFactory.iconIgnorePlacement
import org.maplibre.android.style.layers.PropertyFactory.iconImage
import org.maplibre.android.style.layers.PropertyFactory.iconOpacity
import org.maplibre.android.style.layers.PropertyFactory.iconRotate
import org.maplibre.android.style.layers.PropertyFactory.iconRotationAlignment
import org.maplibre.android.style.layers.PropertyFactory.iconSize
import org.maplibre.android.style.layers.PropertyFactory.lineCap
import org.maplibre.android.style.layers.PropertyFactory.lineColor
import org.maplibre.android.style.layers.PropertyFactory.lineDasharray
import org.maplibre.android.style.layers.PropertyFactory.lineJoin
import org.maplibre.android.style.layers.PropertyFactory.lineOpacity
import org.maplibre.android.style.layers.PropertyFactory.lineWidth
import org.maplibre.android.style.layers.PropertyFactory.textAllowOverlap
import org.maplibre.android.style.layers.PropertyFactory.textAnchor
import org.maplibre.android.style.layers.PropertyFactory.textColor
import org.maplibre.android.style.layers.PropertyFactory.textField
import org.maplibre.android.style.layers.PropertyFactory.textFont
import org.maplibre.android.style.layers.PropertyFactory.textHaloColor
import org.maplibre.android.style.layers.PropertyFactory.textHaloWidth
import org.maplibre.android.style.layers.PropertyFactory.textIgnorePlacement
import org.maplibre.android.style.layers.PropertyFactory.textLineHeight
import org.maplibre.android.style.layers.PropertyFactory.textMaxWidth
import org.maplibre.android.style.layers.PropertyFactory.textOffset
import org.maplibre.android.style.layers.PropertyFactory.textOpacity
import org.maplibre.android.style.layers.PropertyFactory.textOptional
import org.maplibre.android.style.layers.PropertyFactory.textSize
import org.maplibre.android.style.layers.PropertyFactory.visibility
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.sources.GeoJsonOptions
import org.maplibre.android.style.sources.GeoJsonSource

/**
 * Loads [styleUrl] into [map] (retrying until it succeeds), installs every APL image, source and
 * layer, then publishes the style, reports credits and fires the camera-idle callback.
 * Does nothing if [styleUrl] is already the loaded style.
 */
internal suspend fun loadMapStyle(
        styleUrl: String,
        mapView: MapView,
        map: MapLibreMap,
        context: Context,
        genericReach: Float,
        originalLoadedStyleUrl: MutableState<String?>,
        styleState: MutableState<Style?>,
        reportedCredits: ReportedCredits,
        appliedOverlays: AppliedOverlays,
        currentOnCreditsChanged: MutableState<((List<MapReference>) -> Unit)?>,
        currentOnCameraIdle: MutableState<(MapViewport, Camera) -> Unit>,
    ) {
        // originalLoadedStyleUrl is only written at the very end, so a load cancelled midway
        // leaves the old URL in place and a later call with the same URL runs the whole setup
        // again instead of returning here.
        if (originalLoadedStyleUrl.value == styleUrl) return
        // Cleared before the first reportCredits call, so that call runs with no style published
        // while originalLoadedStyleUrl still holds the previous URL.
        styleState.value = null
        reportCredits(
            styleState, originalLoadedStyleUrl, currentOnCreditsChanged, appliedOverlays, reportedCredits
        )

        // Nullable so the loop below can keep trying; after the loop the compiler smart-casts it
        // to non-null for all the style calls that follow.
        var style: Style? = null
        // There is no retry limit: a URL that never loads keeps this coroutine looping until it is
        // cancelled, which delay allows.
        while (style == null) {
            style = loadStyle(mapView, map, styleUrl)
            if (style == null) {
                log(TAG, DEBUG) { "Style failed to load, retrying" }
                // Suspends rather than blocks, so the map thread stays free between attempts and
                // cancelling the caller ends the loop here.
                delay(STYLE_RETRY_DELAY)
            }
        }

        // One reach value is shared by every halo, ring, badge-offset and label-offset helper
        // below, so they all scale from the same genericReach.
        val reach = HaloReach(genericReach)
        // The third argument marks this image as a signed-distance field, which is what lets
        // iconColor(altitudeColor()) tint it per feature; the badge and airport images below are
        // plain bitmaps and keep their own colours.
        style.addImage("apl-aircraft", aircraftIcon(context).toDistanceField(), true)
        // The !! throws if the drawable cannot be resolved, which aborts the whole setup before
        // any source or layer is added.
        style.addImage("apl-military", ContextCompat.getDrawable(context, R.drawable.ic_map_military_badge)!!.toBitmap())
        style.addImage("apl-watch", ContextCompat.getDrawable(context, R.drawable.ic_map_watch_badge)!!.toBitmap())
        style.addImage("apl-airport-icon", ContextCompat.getDrawable(context, R.drawable.ic_map_airport)!!.toBitmap())

        // Sources. All APL sources carry the "apl-" id prefix; history and trail keep full detail.
        val lineOptions = GeoJsonOptions().withTolerance(0f)
        // Every source starts with no data; the ids are what the layers below bind to, so renaming
        // one means renaming it in each layer that reads it. Sources must exist before layers that
        // reference them, hence this block comes first.
        style.addSource(GeoJsonSource("apl-watch-zones"))
        style.addSource(GeoJsonSource("apl-watch-zone-centers"))
        style.addSource(GeoJsonSource("apl-area"))
        style.addSource(GeoJsonSource("apl-area-center"))
        style.addSource(GeoJsonSource("apl-tracks"))
        // Zero tolerance disables geometry simplification for this source only; the other sources
        // use the default.
        style.addSource(GeoJsonSource("apl-history", lineOptions))
        style.addSource(GeoJsonSource("apl-history-dots"))
        style.addSource(GeoJsonSource("apl-history-cursor"))
        style.addSource(GeoJsonSource("apl-history-gaps"))
        style.addSource(GeoJsonSource("apl-trail-gaps"))
        style.addSource(GeoJsonSource("apl-trail", lineOptions))
        style.addSource(GeoJsonSource("apl-trail-head"))
        style.addSource(GeoJsonSource("apl-airport"))
        style.addSource(GeoJsonSource("apl-traffic"))
        style.addSource(GeoJsonSource("apl-selected"))
        style.addSource(GeoJsonSource("apl-last-seen"))
        style.addSource(GeoJsonSource("apl-me"))

        // Overlay layers: watch zones, areas, tracks, history and trail.
        style.addLayer(FillLayer("apl-watch-zone-fill-layer", "apl-watch-zones").withProperties(
            fillColor(WATCH_ZONE_COLOR), fillOpacity(0.06f)
        ))
        // MapLibre draws layers in the order they are added, so this outline sits over the fill
        // from the line above, and everything added later draws over both.
        style.addLayer(LineLayer("apl-watch-zone-outline-layer", "apl-watch-zones").withProperties(
            lineColor(WATCH_ZONE_COLOR), lineWidth(1.5f), lineDasharray(arrayOf(3f, 2f))
        ))
        // Added after the fill and outline so the centre dot stays visible on top of its own zone.
        style.addLayer(CircleLayer("apl-watch-zone-center-layer", "apl-watch-zone-centers").withProperties(
            circleRadius(3.5f), circleColor(WATCH_ZONE_COLOR), circleStrokeColor(Color.WHITE), circleStrokeWidth(1.5f)
        ))
        // Area layers come after the watch-zone layers, so an area overlapping a zone is drawn
        // over it.
        style.addLayer(FillLayer("apl-area-fill-layer", "apl-area").withProperties(
            fillColor(AREA_COLOR), fillOpacity(0.15f)
        ))
        style.addLayer(LineLayer("apl-area-outline-layer", "apl-area").withProperties(
            lineColor(AREA_COLOR), lineWidth(2f)
        ))
        // The 5f radius plus the 2f white stroke makes this marker larger than the 3.5f watch-zone
        // centre.
        style.addLayer(CircleLayer("apl-area-center-layer", "apl-area-center").withProperties(
            circleRadius(5f), circleColor(AREA_COLOR), circleStrokeColor(Color.WHITE), circleStrokeWidth(2f)
        ))
        // Opacity multiplies a fixed 0.6 by each feature's "opacity" property, so a feature with
        // opacity 0.5 draws at 0.3.
        style.addLayer(LineLayer("apl-tracks-layer", "apl-tracks").withProperties(
            lineColor(altitudeColor()),
            lineWidth(1.5f),
            lineOpacity(product(literal(0.6f), get("opacity"))),
            lineJoin(LINE_JOIN_ROUND),
        ))
        // A false filter matches no feature, so this layer draws nothing until a different filter
        // is set on it; several history layers below start the same way.
        style.addLayer(gapLayer("apl-history-gaps-layer", "apl-history-gaps").withFilter(literal(false)))
        // Both this layer and the past layer read apl-history; they differ in width, opacity and
        // cap, and both start hidden by their false filter.
        style.addLayer(LineLayer("apl-history-future-layer", "apl-history").withProperties(
            lineColor(altitudeColor()),
            lineWidth(2f),
            lineOpacity(0.35f),
            lineCap(LINE_CAP_BUTT),
        ).withFilter(literal(false)))
        // Added after the future layer so that where the two overlap the solid past line covers
        // the faint future one.
        style.addLayer(LineLayer("apl-history-past-layer", "apl-history").withProperties(
            lineColor(altitudeColor()),
            lineWidth(3f),
            lineCap(LINE_CAP_ROUND),
        ).withFilter(literal(false)))
        // Width and opacity come straight from each feature's "width" and "opacity" properties
        // rather than fixed values.
        style.addLayer(LineLayer("apl-history-cursor-layer", "apl-history-cursor").withProperties(
            lineColor(altitudeColor()),
            lineWidth(Expression.get("width")),
            lineOpacity(Expression.get("opacity")),
            lineCap(LINE_CAP_ROUND),
        ))
        // The dots are added after all history lines so they sit on top of them.
        style.addLayer(CircleLayer("apl-history-dots-layer", "apl-history-dots").withProperties(
            circleColor(altitudeColor()),
            circleRadius(3.5f),
        ).withFilter(literal(false)))
        // Unlike the history gaps layer, this one has no false filter and shows its features as
        // soon as the source has data.
        style.addLayer(gapLayer("apl-trail-gaps-layer", "apl-trail-gaps"))
        // Added after the trail gaps layer, so the trail line covers the gap line wherever they
        // meet.
        style.addLayer(LineLayer("apl-trail-layer", "apl-trail").withProperties(
            // Altitude-coloured trail.
            lineColor(altitudeColor()),
            lineWidth(3f),
            lineCap(LINE_CAP_ROUND),
            lineJoin(LINE_JOIN_ROUND),
        ))
        // Added last in this group so the head segment draws over the trail it continues.
        style.addLayer(LineLayer("apl-trail-head-layer", "apl-trail-head").withProperties(
            lineColor(altitudeColor()),
            lineWidth(3f),
            lineCap(LINE_CAP_ROUND),
        ))

        // OpenMapTiles basemaps: hide the basemap's own airport labels and add the worldwide
        // airport layers instead.
        if (style.getSource("openmaptiles") != null) {
            // Collected before any world airport layer is added, so only the basemap's own
            // aerodrome_label symbol layers are matched.
            val airportLabelLayers = style.layers.filterIsInstance<SymbolLayer>()
                .filter { it.sourceLayer == "aerodrome_label" }
            // Hidden through visibility rather than removed, so the layers stay in the style.
            airportLabelLayers.forEach { it.setProperties(visibility(Property.NONE)) }

            // Each is inserted below the same anchor, so after the loop the second layer sits
            // directly under the place labels and the first sits under it; for example, with
            // anchor P the order becomes icao, iata, P.
            val worldAirportLayers = listOf(
                worldAirportLayer("apl-world-airports-icao-layer", "icao", 10f, false),
                worldAirportLayer("apl-world-airports-layer", "iata", 8f, true),
            )
            // Insert below the first place label layer if there is one, otherwise on top.
            val placeAnchor = style.layers.filterIsInstance<SymbolLayer>().firstOrNull {
                // No APL symbol layer exists yet at this point, so the first match can only be a
                // basemap layer.
                it.sourceLayer == "place"
            }
            // Without a place layer both are appended on top in list order, which puts the iata
            // layer above the icao layer, the same relative order as in the anchored case.
            worldAirportLayers.forEach { if (placeAnchor != null) style.addLayerBelow(it, placeAnchor.id) else style.addLayer(it) }
        }

        // Airport marks + labels — above every polygon/line layer (areas, zones, trails).
        style.addLayer(SymbolLayer("apl-airport-layer", "apl-airport").apply {
            // The layer is hidden from zoom 12 upward and shows only below it.
            setMaxZoom(12f)
            // The text reads the "code" and "name" properties joined by a line break, for example
            // code on the first line and name on the second; a feature missing either property has
            // nothing for that part.
            setProperties(
                iconImage("apl-airport-icon"),
                iconAllowOverlap(true),
                iconIgnorePlacement(false),
                textField(concat(get("code"), literal("\n"), get("name"))),
                textFont(arrayOf("Noto Sans Regular")),
                textSize(12f),
                textAnchor(TEXT_ANCHOR_TOP),
                textOffset(arrayOf(0f, 1.2f)),
                textMaxWidth(12f),
                textLineHeight(1.2f),
                textAllowOverlap(true),
                textIgnorePlacement(false),
                textColor(Color.BLACK),
                textHaloColor(Color.WHITE),
                textHaloWidth(2f),
            )
        })

        // Selection shadow and the last-seen marker with its label.
        style.addLayer(CircleLayer("apl-selected-shadow-layer", "apl-selected").withProperties(
            *haloShadow(reach), circleColor(Color.BLACK), circleOpacity(0.25f),
        ))
        // Same source as the last-seen icon and label below, and added first so the ring draws
        // underneath them.
        style.addLayer(CircleLayer("apl-last-seen-ring-layer", "apl-last-seen").withProperties(
            haloRing(reach), circleColor(Color.WHITE), circleOpacity(0.35f),
        ))
        // Uses the same icon, rotation and scale expressions as the selected layer, but with a
        // fixed 0.5 opacity; a feature without "track" falls back to 0 through coalesce.
        style.addLayer(SymbolLayer("apl-last-seen-layer", "apl-last-seen").withProperties(
            iconImage(get("icon")),
            iconRotate(coalesce(get("track"), literal(0))),
            iconRotationAlignment(ICON_ROTATION_ALIGNMENT_MAP),
            iconAllowOverlap(true),
            iconIgnorePlacement(true),
            iconSize(zoomScaled(1.25f) { it }),
            iconColor(altitudeColor()),
            iconOpacity(0.5f),
        ))
        // Shares reach with the ring above through haloLabelOffset, so the label is positioned
        // against the same reach value as the ring.
        style.addLayer(SymbolLayer("apl-last-seen-label-layer", "apl-last-seen").withProperties(
            textField(get("label")),
            textFont(arrayOf("Noto Sans Regular")),
            textSize(12f),
            textAnchor(TEXT_ANCHOR_TOP),
            haloLabelOffset(reach),
            textAllowOverlap(true),
            textIgnorePlacement(true),
            textColor(Color.BLACK),
            textHaloColor(Color.WHITE),
            textHaloWidth(2f),
            textOpacity(0.5f),
        ))

        // Selection ring, then the pinned ring with its black edge (both hidden by filter until used).
        style.addLayer(CircleLayer("apl-selected-ring-layer", "apl-selected").withProperties(
            haloRing(reach), circleColor(Color.WHITE), circleOpacity(0.7f),
        ))
        // Circle fill opacity is 0, so only the 1f black stroke is drawn; its opacity is 0.5 times
        // fadeOpacity(), for example 0.4 when the fade value is 0.8.
        style.addLayer(CircleLayer("apl-pinned-edge-layer", "apl-traffic").withProperties(
            circleRadius(zoomScaled(1f) { reach.edgeRadius(it) }),
            circleOpacity(0f),
            circleStrokeWidth(1f),
            circleStrokeColor(Color.BLACK),
            circleStrokeOpacity(product(literal(0.5f), fadeOpacity())),
        ).withFilter(literal(false)))
        // Added after the edge layer, so this white stroke draws over the black one; both start
        // hidden by their false filter.
        style.addLayer(CircleLayer("apl-pinned-ring-layer", "apl-traffic").withProperties(
            circleRadius(zoomScaled(1f) { reach.ringRadius(it) }),
            circleOpacity(0f),
            circleStrokeWidth(1.5f),
            circleStrokeColor(Color.WHITE),
            circleStrokeOpacity(fadeOpacity()),
        ).withFilter(literal(false)))

        // Live traffic icons, badges and labels.
        style.addLayer(SymbolLayer("apl-traffic-layer", "apl-traffic").withProperties(
            iconImage(get("icon")),
            iconRotate(coalesce(get("track"), literal(0))),
            iconRotationAlignment(ICON_ROTATION_ALIGNMENT_MAP),
            iconAllowOverlap(true),
            iconIgnorePlacement(true),
            iconSize(zoomScaled(1f) { it }),
            iconColor(altitudeColor()),
            iconOpacity(fadeOpacity()),
        ))
        // The military and watch badge layers differ only in image and in the sign passed to
        // trafficBadgeOffset, and both fade with the icons through fadeOpacity().
        style.addLayer(badgeLayer("apl-military-layer", "apl-traffic", "apl-military", 1f,
            fadeOpacity(), *trafficBadgeOffset(1f)))
        style.addLayer(badgeLayer("apl-watch-layer", "apl-traffic", "apl-watch", 1f,
            fadeOpacity(), *trafficBadgeOffset(-1f)))
        // All three traffic symbol layers read apl-traffic, and adding labels after the badges
        // puts the text on top of them.
        style.addLayer(SymbolLayer("apl-labels-layer", "apl-traffic").apply {
            // Labels appear from zoom 5.5 up; the size interpolation below starts at the same
            // zoom, growing from 9 to 11 by zoom 6.5, so zoom 6.0 gives 10, and it stays at 11
            // beyond 6.5.
            setMinZoom(5.5f)
            setProperties(
                textField(get("label")),
                textFont(arrayOf("Noto Sans Regular")),
                textSize(interpolate(linear(), zoom(), stop(5.5f, 9f), stop(6.5f, 11f))),
                textAnchor(TEXT_ANCHOR_TOP),
                textOffset(arrayOf(0f, 1f)),
                textMaxWidth(30f),
                textLineHeight(1.2f),
                textAllowOverlap(false),
                textOptional(true),
                textColor(Color.BLACK),
                textHaloColor(Color.WHITE),
                textHaloWidth(1.5f),
                textOpacity(fadeOpacity()),
            )
        })

        // Selected aircraft above the traffic layers, scaled up.
        style.addLayer(SymbolLayer("apl-selected-layer", "apl-selected").withProperties(
            iconImage(get("icon")),
            iconRotate(coalesce(get("track"), literal(0))),
            iconRotationAlignment(ICON_ROTATION_ALIGNMENT_MAP),
            iconAllowOverlap(true),
            iconIgnorePlacement(true),
            iconSize(zoomScaled(1.25f) { it }),
            iconColor(altitudeColor()),
            iconOpacity(get("opacity")),
        ))
        // Badges for the selected aircraft use the 1.25 icon scale and take opacity from the
        // feature's "opacity" property instead of fadeOpacity().
        style.addLayer(badgeLayer("apl-selected-military-layer", "apl-selected", "apl-military", 1.25f,
            get("opacity"), *selectedBadgeOffset(reach, 1f)))
        style.addLayer(badgeLayer("apl-selected-watch-layer", "apl-selected", "apl-watch", 1.25f,
            get("opacity"), *selectedBadgeOffset(reach, -1f)))
        // Unlike the traffic labels this one allows overlap, so its text is placed even when it
        // collides with other symbols.
        style.addLayer(SymbolLayer("apl-selected-label-layer", "apl-selected").withProperties(
            textField(get("label")),
            textFont(arrayOf("Noto Sans Regular")),
            textSize(12f),
            textAnchor(TEXT_ANCHOR_TOP),
            haloLabelOffset(reach),
            textMaxWidth(30f),
            textLineHeight(1.2f),
            textAllowOverlap(true),
            textColor(Color.BLACK),
            textHaloColor(Color.WHITE),
            textHaloWidth(2f),
        ))

        // Airport name labels for the worldwide basemap airports.
        if (style.getSource("openmaptiles") != null) {
            // Built once and shared by both layers in the loop, so the two world name layers use
            // the same label expression.
            val worldAirportLabel = closeAirportLabel(listOf("name:latin", "name_en", "name"), listOf("iata", "icao"))
            // Each pair gives a layer id and the iata flag passed to the filter; for example, the
            // second entry yields apl-world-airport-names-layer with true.
            for ((id, iata) in listOf(
                "apl-world-airport-names-icao-layer" to false,
                "apl-world-airport-names-layer" to true,
            )) {
                val layer = SymbolLayer(id, "openmaptiles")
                // Reads the same basemap source layer whose original labels were hidden earlier,
                // so these layers take over that data.
                layer.sourceLayer = "aerodrome_label"
                layer.setFilter(worldAirportFilter(iata, null))
                closeAirportNameLayer(layer, worldAirportLabel)
                // Added at this point, after the selected layers, so these names draw above all
                // the traffic and selection layers.
                style.addLayer(layer)
            }
        }
        // This layer reads the "name" and "code" properties of apl-airport, the same fields used
        // by apl-airport-layer's text.
        val airportNameLayer = SymbolLayer("apl-airport-name-layer", "apl-airport")
        closeAirportNameLayer(airportNameLayer, closeAirportLabel(listOf("name"), listOf("code")))
        // Set after the shared helper, so this font and halo width replace whatever it set for
        // those two properties on this layer only.
        airportNameLayer.setProperties(textFont(arrayOf("Noto Sans Bold")), textHaloWidth(2f))
        // Added without any openmaptiles check, so this layer exists on every basemap.
        style.addLayer(airportNameLayer)

        // Own location.
        style.addLayer(CircleLayer("apl-me-layer", "apl-me").withProperties(
            circleRadius(7f),
            circleColor(Color.parseColor("#1E88E5")),
            circleStrokeColor(Color.WHITE),
            circleStrokeWidth(2.5f),
        ))

        log(TAG, DEBUG) { "Layers installed" }
        // Published only after every image, source and layer is in place, so no consumer ever gets
        // a style that is still being built.
        styleState.value = style
        // Set after styleState, so a cancellation before this point leaves the old URL and the
        // early return at the top will not skip a retry.
        originalLoadedStyleUrl.value = styleUrl
        // The second call runs with both the new style and its URL set, unlike the first call made
        // while the style was cleared.
        reportCredits(
            styleState, originalLoadedStyleUrl, currentOnCreditsChanged, appliedOverlays, reportedCredits
        )
        val (viewport, camera) = currentView(map)
        // The callback held in the state is read at call time, so the newest one receives the
        // current view right after the load, even if the camera never moves.
        currentOnCameraIdle.value(viewport, camera)
    }
