@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import eu.velrerio.apl.map.core.MapSidebarData
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PushPin
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.common.units.altitudeText
import eu.velrerio.apl.common.units.distanceText
import eu.velrerio.apl.common.units.speedText
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapSidebarData.Controls

/**
 * The aircraft list's empty state. While a list or map filter is on (search text, watched only,
 * military only, aircraft kinds, isolation), it offers to clear them with [onClearFilters]; with
 * watched-only on, the action reads "Show all".
 */
@Composable
fun EmptyList(controls: Controls, filters: MapListFilters, onClearFilters: () -> Unit) {
    val filtered = controls.query.isNotEmpty() || controls.watchedOnly ||
        filters.militaryOnly || filters.kinds.isNotEmpty() || filters.isolate
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(
                if (filtered) R.string.map_sidebar_empty_filtered else R.string.map_sidebar_empty,
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        if (filtered) {
            TextButton(onClick = onClearFilters) {
                Text(
                    stringResource(
                        if (controls.watchedOnly) {
                            R.string.map_sidebar_watched_filter_clear_action
                        } else {
                            R.string.map_sidebar_filter_clear_action
                        },
                    ),
                )
            }
        }
    }
}

/**
 * One aircraft of the list: its silhouette, its callsign (or hex) over type and country, and its
 * altitude over speed and distance. The [selected] row is highlighted, a [pinned] one carries a
 * pin, and a row whose aircraft has left the feed ([ListRow.gone]) is dimmed. A tap calls
 * [onClick], a long press [onDetail].
 */
@Composable
fun AircraftRow(
    row: ListRow,
    selected: Boolean,
    pinned: Boolean,
    silhouettes: Silhouettes,
    onClick: () -> Unit,
    onDetail: () -> Unit,
) {
    val aircraft = row.aircraft
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (selected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent)
            .combinedClickable(onClick = onClick, onLongClick = onDetail)
            .alpha(if (row.gone) 0.5f else 1f)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Silhouette(
            ref = aircraft.shape,
            silhouettes = silhouettes,
            color = if (aircraft.watched) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = aircraft.callsign?.trim()?.takeIf { it.isNotEmpty() } ?: aircraft.hex.uppercase(),
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            val subtitle = listOfNotNull(aircraft.icaoType, aircraft.country).joinToString(" · ")
            if (subtitle.isNotEmpty()) {
                Text(
                    text = subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Column(horizontalAlignment = Alignment.End) {
            altitudeText(aircraft.altitudeFt, aircraft.onGround)?.let {
                Text(it, style = MaterialTheme.typography.bodyMedium)
            }
            val motion = listOfNotNull(speedText(aircraft.speedKnots), distanceText(aircraft.distanceMeters))
            if (motion.isNotEmpty()) {
                Text(
                    text = motion.joinToString(" · "),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        if (pinned) {
            Icon(
                Icons.Rounded.PushPin,
                contentDescription = stringResource(R.string.map_aircraft_details_pin_action),
                modifier = Modifier.size(16.dp),
            )
        }
    }
}

/**
 * The aircraft's shape, nose up, in a 28 dp box and at its shape's scale; nothing when the shape
 * is unknown. Each outline is parsed once and kept in [Silhouettes.drawn].
 */
@Composable
private fun Silhouette(ref: AircraftShapes.Ref?, silhouettes: Silhouettes, color: Color) {
    @Suppress("UNCHECKED_CAST")
    val drawn = silhouettes.drawn as HashMap<String, Path>
    val path = ref?.let { shape ->
        drawn[shape.shape] ?: silhouettes.shapes.shapes[shape.shape]?.let { outline ->
            PathParser().parsePathString(outline).toPath().also { drawn[shape.shape] = it }
        }
    }
    Canvas(modifier = Modifier.size(28.dp)) {
        if (path == null || ref == null) return@Canvas
        // Outlines are drawn in a 64 x 64 box.
        val factor = size.minDimension / 64f * ref.scale
        translate((size.width - 64f * factor) / 2f, (size.height - 64f * factor) / 2f) {
            scale(factor, pivot = androidx.compose.ui.geometry.Offset.Zero) {
                drawPath(path, color)
            }
        }
    }
}

/**
 * The aircraft list beside the map while [open]: a close action and [MapAircraftList] of [data]
 * under [controls], [selectedHex] marked. Its actions are [actions].
 */
@Composable
fun MapSidebar(
    open: Boolean,
    data: State<MapSidebarData?>,
    controls: Controls?,
    filters: MapListFilters,
    shapes: AircraftShapes?,
    selectedHex: String?,
    pinned: List<*>,
    actions: MapListActions,
    sheetModifier: Modifier?,
    modifier: Modifier,
) {
    if (!open) return
    val shown = data.value ?: return
    Surface(
        modifier = modifier.then(sheetModifier ?: Modifier).fillMaxHeight().widthIn(max = 360.dp),
        shape = RoundedCornerShape(topStart = 28.dp, bottomStart = 28.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLow,
        shadowElevation = 8.dp,
    ) {
        Column {
            Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = actions.onClose) { Text(stringResource(R.string.map_sidebar_close_action)) }
            }
            MapAircraftList(shown, controls ?: shown.controls, filters, shapes, selectedHex, pinned, actions, Modifier.weight(1f))
        }
    }
}

/** The aircraft list as a pane of its own beside the map, on wide screens. */
@Composable
fun MapListPane(
    data: State<MapSidebarData?>,
    controls: Controls?,
    filters: MapListFilters,
    shapes: AircraftShapes?,
    selectedHex: String?,
    pinned: List<*>,
    actions: MapListActions,
    modifier: Modifier,
) {
    val shown = data.value ?: return
    Surface(modifier.fillMaxHeight().widthIn(max = 360.dp), color = MaterialTheme.colorScheme.surfaceContainerLow) {
        MapAircraftList(shown, controls ?: shown.controls, filters, shapes, selectedHex, pinned, actions, Modifier.fillMaxHeight())
    }
}

/**
 * The list itself: the search text and the watched-only switch of [controls], then one
 * [AircraftRow] a row of [data] (in the order the view model sorted them, [selectedHex]'s marked),
 * or [EmptyList]. A tap on a row selects its aircraft, a long press pins it.
 */
@Composable
fun MapAircraftList(
    data: MapSidebarData,
    controls: Controls,
    filters: MapListFilters,
    shapes: AircraftShapes?,
    selectedHex: String?,
    pinned: List<*>,
    actions: MapListActions,
    modifier: Modifier,
) {
    val density = LocalDensity.current.density
    val silhouettes = remember(shapes, density) { Silhouettes(shapes, density) }
    Column(modifier) {
        OutlinedTextField(
            value = controls.query,
            onValueChange = { actions.onQueryChange(it) },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            label = { Text(stringResource(R.string.map_rail_search_action)) },
            singleLine = true,
        )
        FilterChip(
            selected = controls.watchedOnly,
            onClick = actions.onToggleWatchedOnly,
            label = { Text(stringResource(R.string.map_sidebar_watched_filter)) },
            modifier = Modifier.padding(horizontal = 16.dp),
        )
        if (data.rows.isEmpty()) {
            EmptyList(controls, filters, actions.onClearFilters)
        } else {
            // The rows follow the data through the first commit's syncRowsWithListState: under the
            // same filters the list keeps its place while they refresh, new filters start at the top.
            val listState = rememberLazyListState()
            val rowsFilters = remember { mutableStateOf<Pair<MapListFilters?, ListSort?>?>(null) }
            val held = remember { mutableStateOf(false) }
            val listRows = remember { mutableStateOf(emptyList<ListRow>()) }
            LaunchedEffect(data.rows, filters, data.controls) {
                syncRowsWithListState(data.rows, filters to data.controls, listState, rowsFilters, held, listRows)
            }
            // Each row is the first commit's MapAircraftItemContent: a tap takes the search
            // field's focus away and selects, a long press pins.
            val rows = listRows.value
            val focusOwner = LocalFocusManager.current as FocusOwner
            val itemContent = MapAircraftItemContent(rows, selectedHex, pinned.filterIsInstance<String>(), silhouettes, focusOwner, actions)
            LazyColumn(Modifier.fillMaxWidth(), state = listState) {
                items(rows.size, key = { rows[it].aircraft.hex }) { index -> itemContent.Item(this, index) }
            }
        }
    }
}

/** The list's composables under the facade name their compiled-form callers use. */
typealias MapSidebarKt = MapSidebarForms

/**
 * [MapSidebar] and [MapListPane] in the explicit-composer form (changed flags are not forwarded:
 * each runs the composable with 0).
 */
object MapSidebarForms {
    @Suppress("UNCHECKED_CAST")
    fun MapSidebar(
        open: Boolean,
        data: State<*>,
        controls: Controls?,
        filters: MapListFilters,
        shapes: AircraftShapes?,
        selectedHex: String?,
        pinned: List<*>,
        actions: MapListActions,
        sheetModifier: Modifier?,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            eu.velrerio.apl.map.ui.MapSidebar(
                open, data as State<MapSidebarData?>, controls, filters, shapes, selectedHex, pinned, actions, sheetModifier, modifier,
            )
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @Suppress("UNCHECKED_CAST")
    fun MapListPane(
        data: State<*>,
        controls: Controls?,
        filters: MapListFilters,
        shapes: AircraftShapes?,
        selectedHex: String?,
        pinned: List<*>,
        actions: MapListActions,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            eu.velrerio.apl.map.ui.MapListPane(
                data as State<MapSidebarData?>, controls, filters, shapes, selectedHex, pinned, actions, modifier,
            )
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
