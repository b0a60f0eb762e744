package eu.velrerio.apl.map.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import eu.velrerio.apl.R
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.search.ui.SearchViewModel
import eu.velrerio.apl.watch.ui.AltitudeBandInput
import eu.velrerio.apl.watch.ui.LocationAltitudeBandFields
import eu.velrerio.apl.watch.ui.LocationRadiusPicker
import eu.velrerio.apl.watch.ui.create.CreateLocationWatchViewModel

import java.time.Instant

/**
 * Composable content blocks that share one holder; [arity] selects which block runs,
 * the eight captured values are interpreted per block.
 */
class MapSidebarLambda {
    /**
     * Selects the block in invoke(). 0 and 1 are only reachable through the constructor that takes
     * an explicit arity. The list-pane constructor sets 2 and the search constructor sets 3. The
     * location-watch constructor sets 4, and 4 or any other unmatched value runs the else block.
     */
    private val arity: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?
    private val fifth: Any?
    private val sixth: Any?
    private val seventh: Any?
    private val eighth: Any?

    constructor(
        state: State<MapSidebarData>,
        controls: MapSidebarData.Controls,
        filters: MapListFilters,
        shapes: AircraftShapes,
        query: String,
        items: List<*>,
        actions: MapListActions,
        modifier: Modifier,
        changed: Int,
    ) {
        // The list-pane block casts first to State<MapSidebarData>, not to the unwrapped
        // MapSidebarData that block 0 expects. The changed argument is not stored.
        arity = 2
        first = state
        second = controls
        third = filters
        fourth = shapes
        fifth = query
        sixth = items
        seventh = actions
        eighth = modifier
    }

    constructor(
        draft: CreateLocationWatchViewModel.Draft,
        model: CreateLocationWatchViewModel,
        radius: Float?,
        radiusStops: List<Float>,
        altitudeBand: MutableState<AltitudeBandInput>,
        hasFeeder: MutableState<Boolean>,
        resolving: MutableState<Boolean>,
        unavailable: MutableState<Boolean>,
    ) {
        // Slots are not filled in parameter order. radiusStops goes in sixth, altitudeBand in
        // fourth and hasFeeder in fifth, and the else block reads them back from those same slots.
        arity = 4
        first = draft
        second = model
        third = radius
        sixth = radiusStops
        fourth = altitudeBand
        fifth = hasFeeder
        seventh = resolving
        eighth = unavailable
    }

    /**
     * Used for arity 0 and 1. fifth is typed String because both of those blocks cast fifth to
     * String: the query for 0, the accessibility label for 1.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: String,
        sixth: Any?,
        seventh: Any?,
        eighth: Any?,
        arity: Int,
    ) {
        this.arity = arity
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
        this.eighth = eighth
    }

    constructor(
        onSearch: () -> Unit,
        query: String,
        onQueryChange: (String) -> Unit,
        state: SearchViewModel.State,
        onClear: () -> Unit,
        onSettingsClick: () -> Unit,
        onNearbyChange: (Boolean) -> Unit,
        onNearbyEdit: () -> Unit,
    ) {
        // query goes in fifth, and the callbacks shift into second, third and so on. Block 3 must
        // read them back from these exact slots.
        arity = 3
        first = onSearch
        fifth = query
        second = onQueryChange
        third = state
        fourth = onClear
        sixth = onSettingsClick
        seventh = onNearbyChange
        eighth = onNearbyEdit
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (arity) {
            0 -> {
                // sixth is cast to List<Nothing>, which is unchecked because the element type is
                // erased. A wrong list type fails only when an element is used, not here.
                MapAircraftList(
                    first as MapSidebarData,
                    second as MapSidebarData.Controls,
                    third as MapListFilters,
                    fourth as AircraftShapes,
                    fifth as String,
                    sixth as List<Nothing>,
                    seventh as MapListActions,
                    eighth as Modifier,
                )
            }

            1 -> {
                val view = first as NativeMapViewModel.HistoryView
                val formats = second as HistoryFormats
                val dragging = third as MutableState<Boolean>
                val scrubFraction = fourth as MutableState<Float?>
                val label = fifth as String
                val scheme = sixth as ColorScheme
                val measurer = seventh as TextMeasurer
                val style = eighth as TextStyle
                Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    val day = view.day
                    val cursor = view.cursor
                    // Position of the cursor within the day, 0..1
                    val fraction = ((cursor - day.start).toFloat() / (day.end - day.start)).coerceIn(0f, 1f)
                    val timeText = Instant.ofEpochMilli(cursor).atZone(view.timeline.zone).format(formats.time)
                    Canvas(
                        modifier = Modifier.fillMaxWidth().height(40.dp)
                            .pointerInput(Unit) {
                                // A tap at x = 100 px on a 400 px wide canvas sets the scrub
                                // fraction to 0.25.
                                detectTapGestures { offset -> scrubFraction.value = (offset.x / size.width).coerceIn(0f, 1f) }
                            }
                            .pointerInput(Unit) {
                                // dragging is reset on both end and cancel, so an interrupted drag
                                // never leaves it stuck at true.
                                detectHorizontalDragGestures(
                                    onDragStart = { dragging.value = true },
                                    onDragEnd = { dragging.value = false },
                                    onDragCancel = { dragging.value = false },
                                ) { change, _ -> scrubFraction.value = (change.position.x / size.width).coerceIn(0f, 1f) }
                            }
                            .semantics {
                                contentDescription = label
                                stateDescription = timeText
                                progressBarRangeInfo = ProgressBarRangeInfo(fraction, 0f..1f)
                                // Accessibility services can set the position directly. This is
                                // refused when the day has no positive length, so no fraction is
                                // derived from an empty or inverted range.
                                setProgress { target ->
                                    if (day.end <= day.start) return@setProgress false
                                    scrubFraction.value = target.coerceIn(0f, 1f)
                                    true
                                }
                            },
                        onDraw = { drawTimelineTrack(day, scheme, fraction, measurer, style) },
                    )
                    HourLabels(view, style, formats)
                }
            }

            2 -> {
                MapListPane(
                    first as State<MapSidebarData>,
                    second as MapSidebarData.Controls,
                    third as MapListFilters,
                    fourth as AircraftShapes,
                    fifth as String,
                    sixth as List<Nothing>,
                    seventh as MapListActions,
                    eighth as Modifier,
                )
            }

            3 -> {
                val onSearch = first as () -> Unit
                val query = fifth as String
                val onQueryChange = second as (String) -> Unit
                val state = third as SearchViewModel.State
                val onClear = fourth as () -> Unit
                val onSettingsClick = sixth as () -> Unit
                val onNearbyChange = seventh as (Boolean) -> Unit
                val onNearbyEdit = eighth as () -> Unit
                Column(modifier = Modifier.padding(bottom = 8.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Transparent container and indicator colors make the field render without a
                    // filled background or underline.
                    val colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                    )
                    TextField(
                        value = query,
                        onValueChange = onQueryChange,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                        placeholder = { Text(text = stringResource(R.string.search_input_hint)) },
                        leadingIcon = {
                            IconButton(onClick = onSearch) { Icon(Icons.Filled.Search, contentDescription = null) }
                        },
                        trailingIcon = {
                            if (query.isNotEmpty()) IconButton(onClick = onClear) {
                                Icon(Icons.Filled.Clear, contentDescription = stringResource(R.string.search_clear_action))
                            }
                        },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
                        singleLine = true,
                        colors = colors,
                    )
                    // Dropping the minimum interactive size lets the chips and the settings button
                    // keep their own height (chips 32 dp) instead of being padded up to the
                    // default touch-target minimum.
                    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
                        Row(modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 4.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                            // The two chips are mutually exclusive views of one flag. Clicking the
                            // already selected chip still reports the same value again.
                            FilterChip(selected = state.input.nearby, onClick = { onNearbyChange(true) }, label = { Text(text = stringResource(R.string.filter_nearby_label), maxLines = 1, softWrap = false) }, modifier = Modifier.heightIn(32.dp), shape = CircleShape)
                            Spacer(modifier = Modifier.width(8.dp))
                            FilterChip(selected = !state.input.nearby, onClick = { onNearbyChange(false) }, label = { Text(text = stringResource(R.string.filter_global_label), maxLines = 1, softWrap = false) }, modifier = Modifier.heightIn(32.dp), shape = CircleShape)
                            IconButton(onClick = onSettingsClick) { Icon(Icons.Filled.Settings, contentDescription = null) }
                        }
                    }
                    // The plain overload, not the ColumnScope one
                    androidx.compose.animation.AnimatedVisibility(visible = state.input.nearby) {
                        LocationAltitudeBandScopeRow(state = state, onClick = onNearbyEdit)
                    }
                }
            }

            else -> {
                val draft = first as CreateLocationWatchViewModel.Draft
                val model = second as CreateLocationWatchViewModel
                val radius = third as Float?
                val radiusStops = sixth as List<Float>
                val altitudeBand = fourth as MutableState<AltitudeBandInput>
                // The constructor stores MutableState here, and it is read only as State. This
                // block never writes hasFeeder, resolving or unavailable.
                val hasFeeder = fifth as State<Boolean>
                val resolving = seventh as State<Boolean>
                val unavailable = eighth as State<Boolean>
                Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(text = stringResource(id = R.string.watch_list_add_location_msg))
                    // Without a feeder only a warning is shown. Nothing in this block is disabled
                    // because of it.
                    if (!hasFeeder.value) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(text = stringResource(id = R.string.watch_create_feeder_required), style = LocalTextStyle.current, color = MaterialTheme.colorScheme.error)
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    OutlinedTextField(value = draft.input, onValueChange = { model.updateInput(it) }, label = { Text(text = stringResource(id = R.string.watch_input_latlon_label)) }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    Spacer(modifier = Modifier.height(8.dp))
                    // Disabled while a lookup is running, so repeated taps cannot start
                    // overlapping resolves of the same input.
                    FilledTonalButton(onClick = { model.resolveLocation(draft.input) }, enabled = !resolving.value, modifier = Modifier.fillMaxWidth()) {
                        Text(text = stringResource(id = R.string.watch_create_find_location_label))
                    }
                    if (unavailable.value) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(text = stringResource(id = R.string.watch_list_add_location_unavailable), style = LocalTextStyle.current, color = MaterialTheme.colorScheme.error)
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    OutlinedTextField(value = draft.label, onValueChange = { model.updateLabel(it) }, label = { Text(text = stringResource(id = R.string.watch_create_label_label)) }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    Spacer(modifier = Modifier.height(16.dp))
                    // With no radius yet, the picker is omitted entirely rather than shown with a
                    // default.
                    radius?.let { LocationRadiusPicker(radiusStops, it, { value -> model.updateRadius(value) }) }
                    Spacer(modifier = Modifier.height(16.dp))
                    // The altitude band is kept in the caller's MutableState and written directly,
                    // not through the view model like the other fields.
                    LocationAltitudeBandFields(altitudeBand.value, { altitudeBand.value = it })
                    Spacer(modifier = Modifier.height(16.dp))
                    // Unlike the coordinate and label fields, the note is not single-line, so it
                    // can span several lines.
                    OutlinedTextField(value = draft.note, onValueChange = { model.updateNote(it) }, label = { Text(text = stringResource(id = R.string.watch_create_note_label)) }, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}
