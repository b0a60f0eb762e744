/*
 * One holder class backs two kinds of callers. Its no-argument composable invoke() draws one of
 * five UI blocks (aircraft list, history timeline, list pane, search header or location-watch
 * form) from eight untyped slots chosen by arity. Its one-argument invoke(p1) applies the single
 * captured string to whatever p1 is cast to, chosen by classId: a bind parameter for SQLite reads
 * and deletes on a caller's connection, a semantics label, a copy() field, or a key to filter out.
 * The slot-filling constructors pass a null string and classId -1, while the primary constructor
 * leaves arity at -1. Each prepared statement is closed in a finally block, so a failed cast or a
 * NULL required timestamp still releases it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import android.location.Location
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
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.core.os.HandlerCompat.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import coil3.util.getTotalChangedRows
import eu.velrerio.apl.R
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.flight.db.AirportEntity
import eu.velrerio.apl.common.flight.db.FlightRouteEntity
import eu.velrerio.apl.feeder.core.FeederRepo
import eu.velrerio.apl.feeder.core.config.FeederConfig
import eu.velrerio.apl.feeder.core.config.FeederGroup
import eu.velrerio.apl.feeder.core.server.FeederServerState
import eu.velrerio.apl.main.core.db.CachedAircraftEntity
import eu.velrerio.apl.main.core.db.PendingOperationEntity
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapPlane
import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.search.core.SearchInput
import eu.velrerio.apl.search.ui.SearchViewModel
import eu.velrerio.apl.watch.core.db.server.WatchServerStateEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerSyncEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerTombstoneEntity
import eu.velrerio.apl.watch.ui.AltitudeBandInput
import eu.velrerio.apl.watch.ui.LocationAltitudeBandFields
import eu.velrerio.apl.watch.ui.LocationRadiusPicker
import eu.velrerio.apl.watch.ui.create.CreateLocationWatchViewModel
import okhttp3.logging.matchesQuery
import okio.ByteString.Companion.toLocation
import okio.Path.Companion.fromValue
import java.time.Instant

// Shared lambda capturing a single string; classId selects which behaviour runs.
/**
 * Composable content blocks that share one holder; [arity] selects which block runs,
 * the eight captured values are interpreted per block.
 */
class MapSidebarLambda(private val value: String?, private val classId: Int) : (Any?) -> Any? {

    /**
     * Keeps only value and classId; the middle argument is accepted and dropped.
     */
    constructor(value: String?, ignored: Any?, classId: Int) : this(value, classId)

    /**
     * Stays -1 unless a slot-filling constructor sets it; any arity other than 0 to 3 runs the
     * final branch of invoke(), which casts the slots as the location-watch form.
     */
    private var arity: Int = -1
    /**
     * The slots are typed Any? and cast back inside invoke(). Each branch reads them in its own
     * layout, so a constructor and the branch it selects must agree on which slot holds what, or
     * the cast throws ClassCastException during composition.
     */
    private var first: Any? = null
    private var second: Any? = null
    private var third: Any? = null
    private var fourth: Any? = null
    /**
     * fifth holds a String in arities 0 to 3 (the query or the scrubber label) but the hasFeeder
     * flag in arity 4.
     */
    private var fifth: Any? = null
    private var sixth: Any? = null
    private var seventh: Any? = null
    /**
     * eighth is a Modifier for arities 0 and 2, a TextStyle for 1, the nearby-edit callback for 3
     * and the unavailable flag for 4.
     */
    private var eighth: Any? = null

    /**
     * Fills the slots for the list pane and sets arity 2. The changed argument is accepted but not
     * stored.
     */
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
    ) : this(null, -1) {
        arity = 2
        // The State wrapper itself goes into first, not its value, because branch 2 casts first
        // back to State<MapSidebarData>.
        first = state
        second = controls
        third = filters
        fourth = shapes
        // Query lands in fifth, the slot that branch 2 casts to String.
        fifth = query
        sixth = items
        seventh = actions
        eighth = modifier
    }

    /**
     * Fills the slots for the location-watch form and sets arity 4. The slot order differs from
     * the parameter order so that it matches the casts in the final branch of invoke().
     */
    constructor(
        draft: CreateLocationWatchViewModel.Draft,
        model: CreateLocationWatchViewModel,
        radius: Float?,
        radiusStops: List<Float>,
        altitudeBand: MutableState<AltitudeBandInput>,
        hasFeeder: MutableState<Boolean>,
        resolving: MutableState<Boolean>,
        unavailable: MutableState<Boolean>,
    ) : this(null, -1) {
        arity = 4
        first = draft
        second = model
        third = radius
        // radiusStops goes to sixth and altitudeBand to fourth; the final branch reads them from
        // exactly these slots, so swapping either assignment breaks the cast.
        sixth = radiusStops
        // altitudeBand stays a MutableState because the form writes each edit straight back into
        // it.
        fourth = altitudeBand
        // The three flags are stored as MutableState but cast to State when read, which succeeds
        // because MutableState extends State.
        fifth = hasFeeder
        seventh = resolving
        eighth = unavailable
    }

    /**
     * Positional constructor with an explicit arity. Among the constructors it is the only way to
     * select arity 0 or 1. fifth is typed String because branches 0 to 3 all cast that slot to
     * String.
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
    ) : this(null, -1) {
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
    ) : this(null, -1) {
        // Arity 3 selects the search header. The query is stored in fifth, not in the slot
        // matching its parameter position.
        arity = 3
        first = onSearch
        // The remaining callbacks fill first to fourth and sixth to eighth in the order branch 3
        // reads them.
        fifth = query
        second = onQueryChange
        third = state
        fourth = onClear
        sixth = onSettingsClick
        seventh = onNearbyChange
        eighth = onNearbyEdit
    }

    /**
     * Reads arity on each composition and emits one block. The generic casts are unchecked, so a
     * wrong element type inside a List or MutableState fails only when an element is used, not at
     * the cast.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (arity) {
            0 -> {
                // Passes the slots through in order. first must be a plain MapSidebarData value
                // here, unlike branch 2, which takes its State holder.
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

            // History scrubber: draws the day's timeline with the current cursor, and lets taps,
            // drags and accessibility actions request a new position as a 0..1 fraction. This
            // branch writes only scrubFraction and dragging; it never changes view.cursor itself.
            1 -> {
                val view = first as NativeMapViewModel.HistoryView
                val formats = second as HistoryFormats
                // Set to true on drag start and back to false on drag end or cancel; taps never
                // touch it.
                val dragging = third as MutableState<Boolean>
                // Gestures and setProgress write values clamped to 0..1 here.
                val scrubFraction = fourth as MutableState<Float?>
                val label = fifth as String
                val scheme = sixth as ColorScheme
                val measurer = seventh as TextMeasurer
                val style = eighth as TextStyle
                Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    // day and cursor are read once per recomposition, so the drawn position, the
                    // spoken time and the range info all describe the same instant.
                    val day = view.day
                    // With day.start = 1_000, day.end = 5_000 and cursor = 2_000, the fraction
                    // below is 1_000 / 4_000 = 0.25. A cursor before start or after end is pinned
                    // to 0 or 1.
                    val cursor = view.cursor
                    // Position of the cursor within the day, 0..1
                    val fraction = ((cursor - day.start).toFloat() / (day.end - day.start)).coerceIn(0f, 1f)
                    // Formats the cursor with formats.time in view.timeline.zone rather than the
                    // system default zone, and uses the result as the spoken state.
                    val timeText = Instant.ofEpochMilli(cursor).atZone(view.timeline.zone).format(formats.time)
                    Canvas(
                        modifier = Modifier.fillMaxWidth().height(40.dp)
                            .pointerInput(Unit) {
                                // A tap at x = 90 on a 360 px wide canvas writes 90 / 360 = 0.25.
                                // Taps past either edge are clamped to 0 or 1.
                                detectTapGestures { offset -> scrubFraction.value = (offset.x / size.width).coerceIn(0f, 1f) }
                            }
                            .pointerInput(Unit) {
                                // The drag detector sits in its own pointerInput so the tap
                                // detector above keeps running. Both are keyed on Unit, so their
                                // handlers are not restarted on recomposition and keep the state
                                // objects captured at first composition.
                                detectHorizontalDragGestures(
                                    onDragStart = { dragging.value = true },
                                    onDragEnd = { dragging.value = false },
                                    onDragCancel = { dragging.value = false },
                                ) { change, _ -> scrubFraction.value = (change.position.x / size.width).coerceIn(0f, 1f) }
                            }
                            .semantics {
                                // label names the control and timeText is read as its current
                                // value. progressBarRangeInfo exposes the canvas as a slider over
                                // 0..1 at the current fraction.
                                contentDescription = label
                                stateDescription = timeText
                                progressBarRangeInfo = ProgressBarRangeInfo(fraction, 0f..1f)
                                // Accessibility adjustments follow the same path as touch: the
                                // target is clamped and written to scrubFraction. A day whose end
                                // is not after its start returns false, so the action is reported
                                // as not handled and nothing is written.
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
                // Same slot layout as branch 0, except that first is the State holder stored by
                // the arity-2 constructor.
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

            // Search header: a borderless text field, a scrolling row with nearby/global chips and
            // a settings button, and the nearby scope row shown only in nearby mode.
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
                    // Clearing the container and indicator colors removes the field's filled
                    // background and underline; text, icons and placeholder keep their theme
                    // colors.
                    val colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                    )
                    // The leading search icon and the keyboard's Search action both call onSearch.
                    // The clear button in the trailing slot exists only while the query is
                    // non-empty, so an empty field shows no trailing icon.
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
                    // A 0 dp minimum interactive size lets the chips stay at their 32 dp heightIn
                    // minimum instead of being padded up to the default touch target. It also
                    // applies to the settings IconButton in this row.
                    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
                        // Scrolls sideways, so the chips and the settings button keep their size
                        // when the row is narrower than its content.
                        Row(modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 4.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                            // The two chips are two views of one Boolean: nearby is selected when
                            // state.input.nearby is true, global when it is false. Each chip only
                            // reports the mode it stands for, so tapping the selected chip calls
                            // onNearbyChange with the current value.
                            FilterChip(selected = state.input.nearby, onClick = { onNearbyChange(true) }, label = { Text(text = stringResource(R.string.filter_nearby_label), maxLines = 1, softWrap = false) }, modifier = Modifier.heightIn(32.dp), shape = CircleShape)
                            Spacer(modifier = Modifier.width(8.dp))
                            FilterChip(selected = !state.input.nearby, onClick = { onNearbyChange(false) }, label = { Text(text = stringResource(R.string.filter_global_label), maxLines = 1, softWrap = false) }, modifier = Modifier.heightIn(32.dp), shape = CircleShape)
                            IconButton(onClick = onSettingsClick) { Icon(Icons.Filled.Settings, contentDescription = null) }
                        }
                    }
                    // The plain overload, not the ColumnScope one
                    androidx.compose.animation.AnimatedVisibility(visible = state.input.nearby) {
                        // Enters and leaves with AnimatedVisibility as nearby mode toggles;
                        // tapping it calls onNearbyEdit.
                        LocationAltitudeBandScopeRow(state = state, onClick = onNearbyEdit)
                    }
                }
            }

            else -> {
                // Location-watch form, reached for arity 4 and for any arity not matched above.
                // Input, label, radius and note edits go through the view model, while the
                // altitude band is written into its MutableState directly.
                val draft = first as CreateLocationWatchViewModel.Draft
                val model = second as CreateLocationWatchViewModel
                val radius = third as Float?
                val radiusStops = sixth as List<Float>
                val altitudeBand = fourth as MutableState<AltitudeBandInput>
                // hasFeeder, resolving and unavailable are only read here. The form recomposes
                // when their holders change, but never writes them.
                val hasFeeder = fifth as State<Boolean>
                val resolving = seventh as State<Boolean>
                val unavailable = eighth as State<Boolean>
                // The whole form scrolls vertically, so every field stays reachable when the
                // content is taller than the available height.
                Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(text = stringResource(id = R.string.watch_list_add_location_msg))
                    // The feeder notice is shown in the error color but disables nothing; all
                    // fields stay editable when hasFeeder is false.
                    if (!hasFeeder.value) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(text = stringResource(id = R.string.watch_create_feeder_required), style = LocalTextStyle.current, color = MaterialTheme.colorScheme.error)
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // Each keystroke goes to model.updateInput; the field shows draft.input, so it
                    // changes only once the view model publishes a new draft.
                    OutlinedTextField(value = draft.input, onValueChange = { model.updateInput(it) }, label = { Text(text = stringResource(id = R.string.watch_input_latlon_label)) }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    Spacer(modifier = Modifier.height(8.dp))
                    // Disabled while resolving is true, so taps during a lookup do nothing. When
                    // enabled, it resolves draft.input as captured in this composition.
                    FilledTonalButton(onClick = { model.resolveLocation(draft.input) }, enabled = !resolving.value, modifier = Modifier.fillMaxWidth()) {
                        Text(text = stringResource(id = R.string.watch_create_find_location_label))
                    }
                    // Error text appears only while unavailable is true, directly under the lookup
                    // button.
                    if (unavailable.value) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(text = stringResource(id = R.string.watch_list_add_location_unavailable), style = LocalTextStyle.current, color = MaterialTheme.colorScheme.error)
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // Label edits follow the same round trip as the coordinate field: updateLabel,
                    // then a new draft.label.
                    OutlinedTextField(value = draft.label, onValueChange = { model.updateLabel(it) }, label = { Text(text = stringResource(id = R.string.watch_create_label_label)) }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    Spacer(modifier = Modifier.height(16.dp))
                    // While radius is null, the picker is left out entirely. Otherwise it gets
                    // radiusStops, the current radius, and a callback that forwards picks to
                    // updateRadius.
                    radius?.let { LocationRadiusPicker(radiusStops, it, { value -> model.updateRadius(value) }) }
                    Spacer(modifier = Modifier.height(16.dp))
                    // The altitude band bypasses the view model: each edit replaces
                    // altitudeBand.value, which recomposes this field with the new input.
                    LocationAltitudeBandFields(altitudeBand.value, { altitudeBand.value = it })
                    Spacer(modifier = Modifier.height(16.dp))
                    // Unlike the other text fields, the note is not singleLine, so it can grow to
                    // several lines.
                    OutlinedTextField(value = draft.note, onValueChange = { model.updateNote(it) }, label = { Text(text = stringResource(id = R.string.watch_create_note_label)) }, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
    
    /**
     * Loads the watch_server_sync row whose installation_id equals the captured string, or null
     * when there is none. Nullable columns are checked with isNull before reading, while
     * installation_id, phase and poll_run_individual are read directly. A NULL updated_at throws
     * IllegalStateException from error().
     */
    private fun findWatchServerSync(_connection: SQLiteConnection): WatchServerSyncEntity? {
        val _sql: String = "SELECT * FROM watch_server_sync WHERE installation_id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          // value must be non-null. The !! throws NullPointerException before any column is
          // touched, and the finally block still closes the statement.
          _stmt.bindText(_argIndex, value!!)
          // Column indexes are looked up by name once, before stepping, so the reads below do not
          // depend on the order of columns in SELECT *.
          val _columnIndexOfInstallationId: Int =
              getColumnIndexOrThrow(_stmt, "installation_id")
          val _columnIndexOfListRevision: Int = getColumnIndexOrThrow(_stmt, "list_revision")
          val _columnIndexOfListState: Int = getColumnIndexOrThrow(_stmt, "list_state")
          val _columnIndexOfEventCursor: Int = getColumnIndexOrThrow(_stmt, "event_cursor")
          val _columnIndexOfRollupCursor: Int = getColumnIndexOrThrow(_stmt, "rollup_cursor")
          val _columnIndexOfPhase: Int = getColumnIndexOrThrow(_stmt, "phase")
          val _columnIndexOfLastPollAt: Int = getColumnIndexOrThrow(_stmt, "last_poll_at")
          val _columnIndexOfUploadsNotBefore: Int = getColumnIndexOrThrow(_stmt,
              "uploads_not_before")
          val _columnIndexOfEventsNotBefore: Int = getColumnIndexOrThrow(_stmt,
              "events_not_before")
          val _columnIndexOfRollupsNotBefore: Int = getColumnIndexOrThrow(_stmt,
              "rollups_not_before")
          val _columnIndexOfPollRunId: Int = getColumnIndexOrThrow(_stmt, "poll_run_id")
          val _columnIndexOfPollRunIndividual: Int = getColumnIndexOrThrow(_stmt,
              "poll_run_individual")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
          // Only the first row is read. When step() finds no row, the result is null rather than
          // an exception.
          val _result: WatchServerSyncEntity?
          if (_stmt.step()) {
            val _tmpInstallationId: String
            _tmpInstallationId = _stmt.getText(_columnIndexOfInstallationId)
            val _tmpListRevision: Long?
            if (_stmt.isNull(_columnIndexOfListRevision)) {
              _tmpListRevision = null
            } else {
              _tmpListRevision = _stmt.getLong(_columnIndexOfListRevision)
            }
            val _tmpListState: String?
            if (_stmt.isNull(_columnIndexOfListState)) {
              _tmpListState = null
            } else {
              _tmpListState = _stmt.getText(_columnIndexOfListState)
            }
            val _tmpEventCursor: Long?
            if (_stmt.isNull(_columnIndexOfEventCursor)) {
              _tmpEventCursor = null
            } else {
              _tmpEventCursor = _stmt.getLong(_columnIndexOfEventCursor)
            }
            val _tmpRollupCursor: Long?
            if (_stmt.isNull(_columnIndexOfRollupCursor)) {
              _tmpRollupCursor = null
            } else {
              _tmpRollupCursor = _stmt.getLong(_columnIndexOfRollupCursor)
            }
            val _tmpPhase: String
            _tmpPhase = _stmt.getText(_columnIndexOfPhase)
            // fromValue receives null for a NULL column and the stored Long otherwise; its
            // Instant? result is kept as-is for these optional times.
            val _tmpLastPollAt: Instant?
            _tmpLastPollAt = fromValue(if (_stmt.isNull(_columnIndexOfLastPollAt)) null
                else _stmt.getLong(_columnIndexOfLastPollAt))
            val _tmpUploadsNotBefore: Instant?
            _tmpUploadsNotBefore = fromValue(if (_stmt.isNull(_columnIndexOfUploadsNotBefore)) null
                else _stmt.getLong(_columnIndexOfUploadsNotBefore))
            val _tmpEventsNotBefore: Instant?
            _tmpEventsNotBefore = fromValue(if (_stmt.isNull(_columnIndexOfEventsNotBefore)) null
                else _stmt.getLong(_columnIndexOfEventsNotBefore))
            val _tmpRollupsNotBefore: Instant?
            _tmpRollupsNotBefore = fromValue(if (_stmt.isNull(_columnIndexOfRollupsNotBefore)) null
                else _stmt.getLong(_columnIndexOfRollupsNotBefore))
            val _tmpPollRunId: String?
            if (_stmt.isNull(_columnIndexOfPollRunId)) {
              _tmpPollRunId = null
            } else {
              _tmpPollRunId = _stmt.getText(_columnIndexOfPollRunId)
            }
            val _tmpPollRunIndividual: Int
            // Narrowed from Long to Int with toInt(), which keeps only the low 32 bits of the
            // stored value.
            _tmpPollRunIndividual = _stmt.getLong(_columnIndexOfPollRunIndividual).toInt()
            val _tmpUpdatedAt: Instant
            // updated_at is required: when fromValue yields null, error() throws
            // IllegalStateException, and the finally block still closes the statement.
            _tmpUpdatedAt = fromValue(if (_stmt.isNull(_columnIndexOfUpdatedAt)) null
                else _stmt.getLong(_columnIndexOfUpdatedAt))
                ?: error("Expected NON-NULL 'java.time.Instant', but it was NULL.")
            _result =
                WatchServerSyncEntity(installationId = _tmpInstallationId,
                    listRevision = _tmpListRevision, listState = _tmpListState,
                    eventCursor = _tmpEventCursor, rollupCursor = _tmpRollupCursor,
                    phase = _tmpPhase, lastPollAt = _tmpLastPollAt,
                    uploadsNotBefore = _tmpUploadsNotBefore, eventsNotBefore = _tmpEventsNotBefore,
                    rollupsNotBefore = _tmpRollupsNotBefore, pollRunId = _tmpPollRunId,
                    pollRunIndividual = _tmpPollRunIndividual, updatedAt = _tmpUpdatedAt)
          } else {
            _result = null
          }
          // Returning inside try still runs the finally block, so the statement is closed on both
          // the found and the not-found path.
          return _result
        } finally {
          _stmt.close()
        }
    }
    
    /**
     * Loads the watch_server_state row for the watch_id held in value, or null. It follows the
     * same pattern as findWatchServerSync: optional columns go through isNull, while event_seq,
     * upload_state and the ids are read directly. last_match_total is narrowed to Int, and a NULL
     * updated_at throws.
     */
    private fun findWatchServerState(_connection: SQLiteConnection): WatchServerStateEntity? {
        val _sql: String = "SELECT * FROM watch_server_state WHERE watch_id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          // The watch id is bound as text to the single placeholder; a null value throws here,
          // inside the try.
          _stmt.bindText(_argIndex, value!!)
          val _columnIndexOfWatchId: Int = getColumnIndexOrThrow(_stmt, "watch_id")
          val _columnIndexOfInstallationId: Int = getColumnIndexOrThrow(_stmt, "installation_id")
          val _columnIndexOfServerWatchId: Int = getColumnIndexOrThrow(_stmt, "server_watch_id")
          val _columnIndexOfServerRevision: Int = getColumnIndexOrThrow(_stmt, "server_revision")
          val _columnIndexOfUploadState: Int = getColumnIndexOrThrow(_stmt, "upload_state")
          val _columnIndexOfSentGeneration: Int = getColumnIndexOrThrow(_stmt, "sent_generation")
          val _columnIndexOfAckedDefinitionRevision: Int = getColumnIndexOrThrow(_stmt,
              "acked_definition_revision")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
          val _columnIndexOfPauseReason: Int = getColumnIndexOrThrow(_stmt, "pause_reason")
          val _columnIndexOfPresence: Int = getColumnIndexOrThrow(_stmt, "presence")
          val _columnIndexOfEventSeq: Int = getColumnIndexOrThrow(_stmt, "event_seq")
          val _columnIndexOfLastSeenAt: Int = getColumnIndexOrThrow(_stmt, "last_seen_at")
          val _columnIndexOfLastSeenAircraftId: Int = getColumnIndexOrThrow(_stmt,
              "last_seen_aircraft_id")
          val _columnIndexOfLastSeenCallsign: Int = getColumnIndexOrThrow(_stmt,
              "last_seen_callsign")
          val _columnIndexOfBackfill: Int = getColumnIndexOrThrow(_stmt, "backfill")
          val _columnIndexOfLastMatchSeq: Int = getColumnIndexOrThrow(_stmt, "last_match_seq")
          val _columnIndexOfLastMatchAt: Int = getColumnIndexOrThrow(_stmt, "last_match_at")
          val _columnIndexOfLastMatchAircraftIds: Int = getColumnIndexOrThrow(_stmt,
              "last_match_aircraft_ids")
          val _columnIndexOfLastMatchTotal: Int = getColumnIndexOrThrow(_stmt, "last_match_total")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
          // At most one entity is built; any further rows with the same watch_id are never stepped
          // to.
          val _result: WatchServerStateEntity?
          if (_stmt.step()) {
            val _tmpWatchId: String
            _tmpWatchId = _stmt.getText(_columnIndexOfWatchId)
            val _tmpInstallationId: String
            _tmpInstallationId = _stmt.getText(_columnIndexOfInstallationId)
            val _tmpServerWatchId: String?
            if (_stmt.isNull(_columnIndexOfServerWatchId)) {
              _tmpServerWatchId = null
            } else {
              _tmpServerWatchId = _stmt.getText(_columnIndexOfServerWatchId)
            }
            val _tmpServerRevision: Long?
            if (_stmt.isNull(_columnIndexOfServerRevision)) {
              _tmpServerRevision = null
            } else {
              _tmpServerRevision = _stmt.getLong(_columnIndexOfServerRevision)
            }
            val _tmpUploadState: String
            _tmpUploadState = _stmt.getText(_columnIndexOfUploadState)
            val _tmpSentGeneration: Long?
            if (_stmt.isNull(_columnIndexOfSentGeneration)) {
              _tmpSentGeneration = null
            } else {
              _tmpSentGeneration = _stmt.getLong(_columnIndexOfSentGeneration)
            }
            val _tmpAckedDefinitionRevision: Long?
            if (_stmt.isNull(_columnIndexOfAckedDefinitionRevision)) {
              _tmpAckedDefinitionRevision = null
            } else {
              _tmpAckedDefinitionRevision = _stmt.getLong(_columnIndexOfAckedDefinitionRevision)
            }
            val _tmpStatus: String?
            if (_stmt.isNull(_columnIndexOfStatus)) {
              _tmpStatus = null
            } else {
              _tmpStatus = _stmt.getText(_columnIndexOfStatus)
            }
            val _tmpPauseReason: String?
            if (_stmt.isNull(_columnIndexOfPauseReason)) {
              _tmpPauseReason = null
            } else {
              _tmpPauseReason = _stmt.getText(_columnIndexOfPauseReason)
            }
            val _tmpPresence: String?
            if (_stmt.isNull(_columnIndexOfPresence)) {
              _tmpPresence = null
            } else {
              _tmpPresence = _stmt.getText(_columnIndexOfPresence)
            }
            val _tmpEventSeq: Long
            // event_seq maps to a non-null Long and is read without an isNull check.
            _tmpEventSeq = _stmt.getLong(_columnIndexOfEventSeq)
            val _tmpLastSeenAt: Instant?
            _tmpLastSeenAt = fromValue(if (_stmt.isNull(_columnIndexOfLastSeenAt)) null
                else _stmt.getLong(_columnIndexOfLastSeenAt))
            val _tmpLastSeenAircraftId: String?
            if (_stmt.isNull(_columnIndexOfLastSeenAircraftId)) {
              _tmpLastSeenAircraftId = null
            } else {
              _tmpLastSeenAircraftId = _stmt.getText(_columnIndexOfLastSeenAircraftId)
            }
            val _tmpLastSeenCallsign: String?
            if (_stmt.isNull(_columnIndexOfLastSeenCallsign)) {
              _tmpLastSeenCallsign = null
            } else {
              _tmpLastSeenCallsign = _stmt.getText(_columnIndexOfLastSeenCallsign)
            }
            val _tmpBackfill: String?
            if (_stmt.isNull(_columnIndexOfBackfill)) {
              _tmpBackfill = null
            } else {
              _tmpBackfill = _stmt.getText(_columnIndexOfBackfill)
            }
            val _tmpLastMatchSeq: Long?
            if (_stmt.isNull(_columnIndexOfLastMatchSeq)) {
              _tmpLastMatchSeq = null
            } else {
              _tmpLastMatchSeq = _stmt.getLong(_columnIndexOfLastMatchSeq)
            }
            val _tmpLastMatchAt: Instant?
            _tmpLastMatchAt = fromValue(if (_stmt.isNull(_columnIndexOfLastMatchAt)) null
                else _stmt.getLong(_columnIndexOfLastMatchAt))
            val _tmpLastMatchAircraftIds: String?
            if (_stmt.isNull(_columnIndexOfLastMatchAircraftIds)) {
              _tmpLastMatchAircraftIds = null
            } else {
              _tmpLastMatchAircraftIds = _stmt.getText(_columnIndexOfLastMatchAircraftIds)
            }
            val _tmpLastMatchTotal: Int?
            if (_stmt.isNull(_columnIndexOfLastMatchTotal)) {
              _tmpLastMatchTotal = null
            } else {
              // last_match_total keeps NULL as null; other values are narrowed from Long to Int.
              _tmpLastMatchTotal = _stmt.getLong(_columnIndexOfLastMatchTotal).toInt()
            }
            val _tmpUpdatedAt: Instant
            // updated_at is the one required timestamp in this row; NULL here aborts the mapping
            // with IllegalStateException.
            _tmpUpdatedAt = fromValue(if (_stmt.isNull(_columnIndexOfUpdatedAt)) null
                else _stmt.getLong(_columnIndexOfUpdatedAt))
                ?: error("Expected NON-NULL 'java.time.Instant', but it was NULL.")
            _result =
                WatchServerStateEntity(watchId = _tmpWatchId,
                    installationId = _tmpInstallationId, serverWatchId = _tmpServerWatchId,
                    serverRevision = _tmpServerRevision, uploadState = _tmpUploadState,
                    sentGeneration = _tmpSentGeneration,
                    ackedDefinitionRevision = _tmpAckedDefinitionRevision, status = _tmpStatus,
                    pauseReason = _tmpPauseReason, presence = _tmpPresence,
                    eventSeq = _tmpEventSeq, lastSeenAt = _tmpLastSeenAt,
                    lastSeenAircraftId = _tmpLastSeenAircraftId,
                    lastSeenCallsign = _tmpLastSeenCallsign, backfill = _tmpBackfill,
                    lastMatchSeq = _tmpLastMatchSeq, lastMatchAt = _tmpLastMatchAt,
                    lastMatchAircraftIds = _tmpLastMatchAircraftIds,
                    lastMatchTotal = _tmpLastMatchTotal, updatedAt = _tmpUpdatedAt)
          } else {
            _result = null
          }
          return _result
        } finally {
          _stmt.close()
        }
    }
    
    /**
     * Runs the same query and the same column mapping as findWatchServerState. Branch 28 calls
     * this one and branch 26 calls the other, so both produce the same field values for the same
     * row.
     */
    private fun findWatchServerStateDup(_connection: SQLiteConnection): WatchServerStateEntity? {
        val _sql: String = "SELECT * FROM watch_server_state WHERE watch_id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          // Binding and the null check match findWatchServerState: value!! throws before any
          // column is read.
          _stmt.bindText(_argIndex, value!!)
          val _columnIndexOfWatchId: Int = getColumnIndexOrThrow(_stmt, "watch_id")
          val _columnIndexOfInstallationId: Int = getColumnIndexOrThrow(_stmt, "installation_id")
          val _columnIndexOfServerWatchId: Int = getColumnIndexOrThrow(_stmt, "server_watch_id")
          val _columnIndexOfServerRevision: Int = getColumnIndexOrThrow(_stmt, "server_revision")
          val _columnIndexOfUploadState: Int = getColumnIndexOrThrow(_stmt, "upload_state")
          val _columnIndexOfSentGeneration: Int = getColumnIndexOrThrow(_stmt, "sent_generation")
          val _columnIndexOfAckedDefinitionRevision: Int = getColumnIndexOrThrow(_stmt,
              "acked_definition_revision")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
          val _columnIndexOfPauseReason: Int = getColumnIndexOrThrow(_stmt, "pause_reason")
          val _columnIndexOfPresence: Int = getColumnIndexOrThrow(_stmt, "presence")
          val _columnIndexOfEventSeq: Int = getColumnIndexOrThrow(_stmt, "event_seq")
          val _columnIndexOfLastSeenAt: Int = getColumnIndexOrThrow(_stmt, "last_seen_at")
          val _columnIndexOfLastSeenAircraftId: Int = getColumnIndexOrThrow(_stmt,
              "last_seen_aircraft_id")
          val _columnIndexOfLastSeenCallsign: Int = getColumnIndexOrThrow(_stmt,
              "last_seen_callsign")
          val _columnIndexOfBackfill: Int = getColumnIndexOrThrow(_stmt, "backfill")
          val _columnIndexOfLastMatchSeq: Int = getColumnIndexOrThrow(_stmt, "last_match_seq")
          val _columnIndexOfLastMatchAt: Int = getColumnIndexOrThrow(_stmt, "last_match_at")
          val _columnIndexOfLastMatchAircraftIds: Int = getColumnIndexOrThrow(_stmt,
              "last_match_aircraft_ids")
          val _columnIndexOfLastMatchTotal: Int = getColumnIndexOrThrow(_stmt, "last_match_total")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
          // As in the other lookups, only the first matching row becomes an entity and no match
          // yields null.
          val _result: WatchServerStateEntity?
          if (_stmt.step()) {
            val _tmpWatchId: String
            _tmpWatchId = _stmt.getText(_columnIndexOfWatchId)
            val _tmpInstallationId: String
            _tmpInstallationId = _stmt.getText(_columnIndexOfInstallationId)
            val _tmpServerWatchId: String?
            if (_stmt.isNull(_columnIndexOfServerWatchId)) {
              _tmpServerWatchId = null
            } else {
              _tmpServerWatchId = _stmt.getText(_columnIndexOfServerWatchId)
            }
            val _tmpServerRevision: Long?
            if (_stmt.isNull(_columnIndexOfServerRevision)) {
              _tmpServerRevision = null
            } else {
              _tmpServerRevision = _stmt.getLong(_columnIndexOfServerRevision)
            }
            val _tmpUploadState: String
            _tmpUploadState = _stmt.getText(_columnIndexOfUploadState)
            val _tmpSentGeneration: Long?
            if (_stmt.isNull(_columnIndexOfSentGeneration)) {
              _tmpSentGeneration = null
            } else {
              _tmpSentGeneration = _stmt.getLong(_columnIndexOfSentGeneration)
            }
            val _tmpAckedDefinitionRevision: Long?
            if (_stmt.isNull(_columnIndexOfAckedDefinitionRevision)) {
              _tmpAckedDefinitionRevision = null
            } else {
              _tmpAckedDefinitionRevision = _stmt.getLong(_columnIndexOfAckedDefinitionRevision)
            }
            val _tmpStatus: String?
            if (_stmt.isNull(_columnIndexOfStatus)) {
              _tmpStatus = null
            } else {
              _tmpStatus = _stmt.getText(_columnIndexOfStatus)
            }
            val _tmpPauseReason: String?
            if (_stmt.isNull(_columnIndexOfPauseReason)) {
              _tmpPauseReason = null
            } else {
              _tmpPauseReason = _stmt.getText(_columnIndexOfPauseReason)
            }
            val _tmpPresence: String?
            if (_stmt.isNull(_columnIndexOfPresence)) {
              _tmpPresence = null
            } else {
              _tmpPresence = _stmt.getText(_columnIndexOfPresence)
            }
            val _tmpEventSeq: Long
            _tmpEventSeq = _stmt.getLong(_columnIndexOfEventSeq)
            val _tmpLastSeenAt: Instant?
            _tmpLastSeenAt = fromValue(if (_stmt.isNull(_columnIndexOfLastSeenAt)) null
                else _stmt.getLong(_columnIndexOfLastSeenAt))
            val _tmpLastSeenAircraftId: String?
            if (_stmt.isNull(_columnIndexOfLastSeenAircraftId)) {
              _tmpLastSeenAircraftId = null
            } else {
              _tmpLastSeenAircraftId = _stmt.getText(_columnIndexOfLastSeenAircraftId)
            }
            val _tmpLastSeenCallsign: String?
            if (_stmt.isNull(_columnIndexOfLastSeenCallsign)) {
              _tmpLastSeenCallsign = null
            } else {
              _tmpLastSeenCallsign = _stmt.getText(_columnIndexOfLastSeenCallsign)
            }
            val _tmpBackfill: String?
            if (_stmt.isNull(_columnIndexOfBackfill)) {
              _tmpBackfill = null
            } else {
              _tmpBackfill = _stmt.getText(_columnIndexOfBackfill)
            }
            val _tmpLastMatchSeq: Long?
            if (_stmt.isNull(_columnIndexOfLastMatchSeq)) {
              _tmpLastMatchSeq = null
            } else {
              _tmpLastMatchSeq = _stmt.getLong(_columnIndexOfLastMatchSeq)
            }
            val _tmpLastMatchAt: Instant?
            _tmpLastMatchAt = fromValue(if (_stmt.isNull(_columnIndexOfLastMatchAt)) null
                else _stmt.getLong(_columnIndexOfLastMatchAt))
            val _tmpLastMatchAircraftIds: String?
            if (_stmt.isNull(_columnIndexOfLastMatchAircraftIds)) {
              _tmpLastMatchAircraftIds = null
            } else {
              _tmpLastMatchAircraftIds = _stmt.getText(_columnIndexOfLastMatchAircraftIds)
            }
            val _tmpLastMatchTotal: Int?
            if (_stmt.isNull(_columnIndexOfLastMatchTotal)) {
              _tmpLastMatchTotal = null
            } else {
              _tmpLastMatchTotal = _stmt.getLong(_columnIndexOfLastMatchTotal).toInt()
            }
            val _tmpUpdatedAt: Instant
            // A NULL updated_at fails here exactly as in findWatchServerState.
            _tmpUpdatedAt = fromValue(if (_stmt.isNull(_columnIndexOfUpdatedAt)) null
                else _stmt.getLong(_columnIndexOfUpdatedAt))
                ?: error("Expected NON-NULL 'java.time.Instant', but it was NULL.")
            _result =
                WatchServerStateEntity(watchId = _tmpWatchId,
                    installationId = _tmpInstallationId, serverWatchId = _tmpServerWatchId,
                    serverRevision = _tmpServerRevision, uploadState = _tmpUploadState,
                    sentGeneration = _tmpSentGeneration,
                    ackedDefinitionRevision = _tmpAckedDefinitionRevision, status = _tmpStatus,
                    pauseReason = _tmpPauseReason, presence = _tmpPresence,
                    eventSeq = _tmpEventSeq, lastSeenAt = _tmpLastSeenAt,
                    lastSeenAircraftId = _tmpLastSeenAircraftId,
                    lastSeenCallsign = _tmpLastSeenCallsign, backfill = _tmpBackfill,
                    lastMatchSeq = _tmpLastMatchSeq, lastMatchAt = _tmpLastMatchAt,
                    lastMatchAircraftIds = _tmpLastMatchAircraftIds,
                    lastMatchTotal = _tmpLastMatchTotal, updatedAt = _tmpUpdatedAt)
          } else {
            _result = null
          }
          return _result
        } finally {
          _stmt.close()
        }
    }
    
    /**
     * Entry point when the holder is used as (Any?) -> Any?. p1 is cast to the type each classId
     * expects, so a mismatched argument throws ClassCastException. SQL branches return their query
     * result, Unit or a changed-row count; copy branches return the new object; semantics branches
     * set properties on the receiver.
     */
    override fun invoke(p1: Any?): Any? {
    return when (classId) {
      0 -> {
        val `receiver` = p1 as SemanticsPropertyReceiver
        // Sets the pane title from the captured string; a null string throws at the !!.
        `receiver`.paneTitle = value!!
      }
      1 -> {
        val `receiver` = p1 as SemanticsPropertyReceiver
        `receiver`.contentDescription = value!!
      }
      // Inserts a bare airport row holding only its ICAO code. OR IGNORE makes a row that would
      // violate a constraint, such as a duplicate key, be skipped without an error.
      2 -> {
        val _connection = p1 as SQLiteConnection
        val _sql: String = "INSERT OR IGNORE INTO airports (icao_code) VALUES (?)"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, value!!)
          // One step executes the insert; there is no row to read, so the branch ends with Unit.
          _stmt.step()
        } finally {
          _stmt.close()
        }
        Unit
      }
      // Returns the first airports row with that ICAO code as AirportEntity, or null. Every column
      // except icao_code may be NULL and maps to a nullable field; elevation_ft is narrowed from
      // Long to Int.
      3 -> {
        val _connection = p1 as SQLiteConnection
        val _sql: String = "SELECT * FROM airports WHERE icao_code = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, value!!)
          val _columnIndexOfIcaoCode: Int = getColumnIndexOrThrow(_stmt, "icao_code")
          val _columnIndexOfIataCode: Int = getColumnIndexOrThrow(_stmt, "iata_code")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
          val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
          val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
          val _columnIndexOfCatalogueId: Int = getColumnIndexOrThrow(_stmt, "catalogue_id")
          val _columnIndexOfElevationFt: Int = getColumnIndexOrThrow(_stmt, "elevation_ft")
          val _columnIndexOfTimeZone: Int = getColumnIndexOrThrow(_stmt, "time_zone")
          val _result: AirportEntity?
          if (_stmt.step()) {
            val _tmpIcaoCode: String
            _tmpIcaoCode = _stmt.getText(_columnIndexOfIcaoCode)
            val _tmpIataCode: String?
            if (_stmt.isNull(_columnIndexOfIataCode)) {
              _tmpIataCode = null
            } else {
              _tmpIataCode = _stmt.getText(_columnIndexOfIataCode)
            }
            val _tmpName: String?
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName)
            }
            val _tmpCountry: String?
            if (_stmt.isNull(_columnIndexOfCountry)) {
              _tmpCountry = null
            } else {
              _tmpCountry = _stmt.getText(_columnIndexOfCountry)
            }
            val _tmpLatitude: Double?
            if (_stmt.isNull(_columnIndexOfLatitude)) {
              _tmpLatitude = null
            } else {
              _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
            }
            val _tmpLongitude: Double?
            if (_stmt.isNull(_columnIndexOfLongitude)) {
              _tmpLongitude = null
            } else {
              _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
            }
            val _tmpCatalogueId: String?
            if (_stmt.isNull(_columnIndexOfCatalogueId)) {
              _tmpCatalogueId = null
            } else {
              _tmpCatalogueId = _stmt.getText(_columnIndexOfCatalogueId)
            }
            val _tmpElevationFt: Int?
            if (_stmt.isNull(_columnIndexOfElevationFt)) {
              _tmpElevationFt = null
            } else {
              _tmpElevationFt = _stmt.getLong(_columnIndexOfElevationFt).toInt()
            }
            val _tmpTimeZone: String?
            if (_stmt.isNull(_columnIndexOfTimeZone)) {
              _tmpTimeZone = null
            } else {
              _tmpTimeZone = _stmt.getText(_columnIndexOfTimeZone)
            }
            // Arguments are passed by name, so their order here need not follow the column order.
            _result =
                AirportEntity(latitude = _tmpLatitude, longitude = _tmpLongitude,
                    elevationFt = _tmpElevationFt, icaoCode = _tmpIcaoCode, iataCode = _tmpIataCode,
                    name = _tmpName, country = _tmpCountry, catalogueId = _tmpCatalogueId,
                    timeZone = _tmpTimeZone)
          } else {
            _result = null
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Returns the newest cached route for an aircraft hex. With rows seen at 100 and 200, ORDER
      // BY seen_at DESC LIMIT 1 returns the 200 row. Both seen_at and fetched_at are required and
      // throw when NULL.
      4 -> {
        val _connection = p1 as SQLiteConnection
        // trimIndent strips the raw string's surrounding blank lines and shared indentation before
        // the SQL is prepared.
        val _sql: String = """
                SELECT * FROM route_cache WHERE aircraft_hex = ? ORDER BY seen_at DESC LIMIT 1
            """.trimIndent()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, value!!)
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfAircraftHex: Int = getColumnIndexOrThrow(_stmt, "aircraft_hex")
          val _columnIndexOfCallsign: Int = getColumnIndexOrThrow(_stmt, "callsign")
          val _columnIndexOfOriginIcao: Int = getColumnIndexOrThrow(_stmt, "origin_icao")
          val _columnIndexOfDestinationIcao: Int = getColumnIndexOrThrow(_stmt, "destination_icao")
          val _columnIndexOfSeenAt: Int = getColumnIndexOrThrow(_stmt, "seen_at")
          val _columnIndexOfFetchedAt: Int = getColumnIndexOrThrow(_stmt, "fetched_at")
          val _result: FlightRouteEntity?
          if (_stmt.step()) {
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpAircraftHex: String
            _tmpAircraftHex = _stmt.getText(_columnIndexOfAircraftHex)
            val _tmpCallsign: String
            // callsign is read directly into a non-null String, unlike the optional origin and
            // destination codes below.
            _tmpCallsign = _stmt.getText(_columnIndexOfCallsign)
            val _tmpOriginIcao: String?
            if (_stmt.isNull(_columnIndexOfOriginIcao)) {
              _tmpOriginIcao = null
            } else {
              _tmpOriginIcao = _stmt.getText(_columnIndexOfOriginIcao)
            }
            val _tmpDestinationIcao: String?
            if (_stmt.isNull(_columnIndexOfDestinationIcao)) {
              _tmpDestinationIcao = null
            } else {
              _tmpDestinationIcao = _stmt.getText(_columnIndexOfDestinationIcao)
            }
            val _tmpSeenAt: Instant
            _tmpSeenAt = fromValue(if (_stmt.isNull(_columnIndexOfSeenAt)) null
                else _stmt.getLong(_columnIndexOfSeenAt))
                ?: error("Expected NON-NULL 'java.time.Instant', but it was NULL.")
            val _tmpFetchedAt: Instant
            _tmpFetchedAt = fromValue(if (_stmt.isNull(_columnIndexOfFetchedAt)) null
                else _stmt.getLong(_columnIndexOfFetchedAt))
                ?: error("Expected NON-NULL 'java.time.Instant', but it was NULL.")
            _result =
                FlightRouteEntity(id = _tmpId, aircraftHex = _tmpAircraftHex, callsign =
                    _tmpCallsign, originIcao = _tmpOriginIcao, destinationIcao = _tmpDestinationIcao,
                    seenAt = _tmpSeenAt, fetchedAt = _tmpFetchedAt)
          } else {
            _result = null
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Unlike the other semantics branches, a null string leaves contentDescription unset instead
      // of throwing.
      5 -> {
        val `receiver` = p1 as SemanticsPropertyReceiver
        value?.let {
          `receiver`.contentDescription = it
        }
        Unit
      }
      // Sets the description and throws on a null string, like branches 1, 15 and 17 to 19.
      6 -> {
        val `receiver` = p1 as SemanticsPropertyReceiver
        `receiver`.contentDescription = value!!
      }
      7 -> {
        val `receiver` = p1 as SemanticsPropertyReceiver
        // A Polite live region asks accessibility services to announce changes to this node's
        // description without interrupting speech already in progress.
        `receiver`.liveRegion = LiveRegionMode.Polite
        `receiver`.contentDescription = value!!
      }
      // Returns a copy with customName replaced. A null string is passed through and clears the
      // field rather than throwing.
      8 -> {
        val c = p1 as FeederConfig
        c.copy(customName = value)
      }
      // Same as branch 8, for authHeaderValue; the rest of the config is copied unchanged.
      9 -> {
        val c = p1 as FeederConfig
        c.copy(authHeaderValue = value)
      }
      // Builds a new FeederGroup from a copied set, so the incoming group is left untouched. The
      // first config whose receiverId equals the string is removed. An unknown id is logged as a
      // warning and yields a group with the same configs.
      10 -> {
        val it = p1 as FeederGroup
        val updated = it.configs.toMutableSet()
        val found = it.configs.firstOrNull { it.receiverId == value }
        if (found == null) log(FeederRepo.TAG, WARN) { "Unknown feeder: $value" }
        else updated.remove(found)
        FeederGroup(configs = updated)
      }
      // Drops the monitor and upload entries keyed by the string and keeps everything else: with
      // monitors for keys a and b and the string a, only b remains. filterKeys builds new maps,
      // and copy keeps the other fields.
      11 -> {
        val s = p1 as FeederServerState
        s.copy(monitors = s.monitors.filterKeys { it != value }, uploads = s.uploads.filterKeys { it != value })
      }
      // Maps one aircraft_cache row by hex. military, ladd and pia are stored as integers and read
      // as Booleans, on_ground does the same but keeps NULL, and the location text goes through
      // toLocation. fetched_at is the only required timestamp.
      12 -> {
        val _connection = p1 as SQLiteConnection
        val _sql: String = "SELECT * FROM aircraft_cache WHERE hex = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, value!!)
          val _columnIndexOfHex: Int = getColumnIndexOrThrow(_stmt, "hex")
          val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
          val _columnIndexOfRegistration: Int = getColumnIndexOrThrow(_stmt, "registration")
          val _columnIndexOfFlight: Int = getColumnIndexOrThrow(_stmt, "flight")
          val _columnIndexOfOperator: Int = getColumnIndexOrThrow(_stmt, "operator")
          val _columnIndexOfAirframe: Int = getColumnIndexOrThrow(_stmt, "airframe")
          val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
          val _columnIndexOfAirlineDesignator: Int = getColumnIndexOrThrow(_stmt,
              "airline_designator")
          val _columnIndexOfAirlineName: Int = getColumnIndexOrThrow(_stmt, "airline_name")
          val _columnIndexOfSquawk: Int = getColumnIndexOrThrow(_stmt, "squawk")
          val _columnIndexOfEmergency: Int = getColumnIndexOrThrow(_stmt, "emergency")
          val _columnIndexOfMilitary: Int = getColumnIndexOrThrow(_stmt, "military")
          val _columnIndexOfLadd: Int = getColumnIndexOrThrow(_stmt, "ladd")
          val _columnIndexOfPia: Int = getColumnIndexOrThrow(_stmt, "pia")
          val _columnIndexOfTemperatureOutside: Int = getColumnIndexOrThrow(_stmt,
              "temperature_outside")
          val _columnIndexOfAltitudeFt: Int = getColumnIndexOrThrow(_stmt, "altitude_ft")
          val _columnIndexOfOnGround: Int = getColumnIndexOrThrow(_stmt, "on_ground")
          val _columnIndexOfAltitudeGeomFt: Int = getColumnIndexOrThrow(_stmt, "altitude_geom_ft")
          val _columnIndexOfAltitudeRate: Int = getColumnIndexOrThrow(_stmt, "altitude_rate")
          val _columnIndexOfSpeedGround: Int = getColumnIndexOrThrow(_stmt, "speed_ground")
          val _columnIndexOfSpeedAir: Int = getColumnIndexOrThrow(_stmt, "speed_air")
          val _columnIndexOfTrackDeg: Int = getColumnIndexOrThrow(_stmt, "track")
          val _columnIndexOfGroundTrackDeg: Int = getColumnIndexOrThrow(_stmt, "ground_track")
          val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
          val _columnIndexOfMessageSeenAt: Int = getColumnIndexOrThrow(_stmt, "message_seen_at")
          val _columnIndexOfPositionSeenAt: Int = getColumnIndexOrThrow(_stmt, "position_seen_at")
          val _columnIndexOfFetchedAt: Int = getColumnIndexOrThrow(_stmt, "fetched_at")
          val _result: CachedAircraftEntity?
          if (_stmt.step()) {
            val _tmpHex: String
            _tmpHex = _stmt.getText(_columnIndexOfHex)
            val _tmpSource: String?
            if (_stmt.isNull(_columnIndexOfSource)) {
              _tmpSource = null
            } else {
              _tmpSource = _stmt.getText(_columnIndexOfSource)
            }
            val _tmpRegistration: String?
            if (_stmt.isNull(_columnIndexOfRegistration)) {
              _tmpRegistration = null
            } else {
              _tmpRegistration = _stmt.getText(_columnIndexOfRegistration)
            }
            val _tmpFlight: String?
            if (_stmt.isNull(_columnIndexOfFlight)) {
              _tmpFlight = null
            } else {
              _tmpFlight = _stmt.getText(_columnIndexOfFlight)
            }
            val _tmpOperator: String?
            if (_stmt.isNull(_columnIndexOfOperator)) {
              _tmpOperator = null
            } else {
              _tmpOperator = _stmt.getText(_columnIndexOfOperator)
            }
            val _tmpAirframe: String?
            if (_stmt.isNull(_columnIndexOfAirframe)) {
              _tmpAirframe = null
            } else {
              _tmpAirframe = _stmt.getText(_columnIndexOfAirframe)
            }
            val _tmpDescription: String?
            if (_stmt.isNull(_columnIndexOfDescription)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _stmt.getText(_columnIndexOfDescription)
            }
            val _tmpAirlineDesignator: String?
            if (_stmt.isNull(_columnIndexOfAirlineDesignator)) {
              _tmpAirlineDesignator = null
            } else {
              _tmpAirlineDesignator = _stmt.getText(_columnIndexOfAirlineDesignator)
            }
            val _tmpAirlineName: String?
            if (_stmt.isNull(_columnIndexOfAirlineName)) {
              _tmpAirlineName = null
            } else {
              _tmpAirlineName = _stmt.getText(_columnIndexOfAirlineName)
            }
            val _tmpSquawk: String?
            if (_stmt.isNull(_columnIndexOfSquawk)) {
              _tmpSquawk = null
            } else {
              _tmpSquawk = _stmt.getText(_columnIndexOfSquawk)
            }
            val _tmpEmergency: String?
            if (_stmt.isNull(_columnIndexOfEmergency)) {
              _tmpEmergency = null
            } else {
              _tmpEmergency = _stmt.getText(_columnIndexOfEmergency)
            }
            // Zero maps to false and every other value, such as 1 or -1, to true. The column is
            // read without an isNull check.
            val _tmpMilitary: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfMilitary).toInt()
            _tmpMilitary = _tmp != 0
            val _tmpLadd: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfLadd).toInt()
            _tmpLadd = _tmp_1 != 0
            val _tmpPia: Boolean
            val _tmp_2: Int
            _tmp_2 = _stmt.getLong(_columnIndexOfPia).toInt()
            _tmpPia = _tmp_2 != 0
            val _tmpTemperatureOutside: Int?
            if (_stmt.isNull(_columnIndexOfTemperatureOutside)) {
              _tmpTemperatureOutside = null
            } else {
              _tmpTemperatureOutside = _stmt.getLong(_columnIndexOfTemperatureOutside).toInt()
            }
            val _tmpAltitudeFt: Int?
            if (_stmt.isNull(_columnIndexOfAltitudeFt)) {
              _tmpAltitudeFt = null
            } else {
              _tmpAltitudeFt = _stmt.getLong(_columnIndexOfAltitudeFt).toInt()
            }
            val _tmpOnGround: Boolean?
            val _tmp_3: Int?
            if (_stmt.isNull(_columnIndexOfOnGround)) {
              _tmp_3 = null
            } else {
              _tmp_3 = _stmt.getLong(_columnIndexOfOnGround).toInt()
            }
            // let keeps NULL as null, so on_ground has three states: null, false for 0, and true
            // for any other value.
            _tmpOnGround = _tmp_3?.let { it != 0 }
            val _tmpAltitudeGeomFt: Int?
            if (_stmt.isNull(_columnIndexOfAltitudeGeomFt)) {
              _tmpAltitudeGeomFt = null
            } else {
              _tmpAltitudeGeomFt = _stmt.getLong(_columnIndexOfAltitudeGeomFt).toInt()
            }
            val _tmpAltitudeRate: Int?
            if (_stmt.isNull(_columnIndexOfAltitudeRate)) {
              _tmpAltitudeRate = null
            } else {
              _tmpAltitudeRate = _stmt.getLong(_columnIndexOfAltitudeRate).toInt()
            }
            // speed_ground and ground_track are read as Double and narrowed to Float, while track
            // stays a Double and speed_air becomes an Int.
            val _tmpSpeedGround: Float?
            if (_stmt.isNull(_columnIndexOfSpeedGround)) {
              _tmpSpeedGround = null
            } else {
              _tmpSpeedGround = _stmt.getDouble(_columnIndexOfSpeedGround).toFloat()
            }
            val _tmpSpeedAir: Int?
            if (_stmt.isNull(_columnIndexOfSpeedAir)) {
              _tmpSpeedAir = null
            } else {
              _tmpSpeedAir = _stmt.getLong(_columnIndexOfSpeedAir).toInt()
            }
            val _tmpTrackDeg: Double?
            if (_stmt.isNull(_columnIndexOfTrackDeg)) {
              _tmpTrackDeg = null
            } else {
              _tmpTrackDeg = _stmt.getDouble(_columnIndexOfTrackDeg)
            }
            val _tmpGroundTrackDeg: Float?
            if (_stmt.isNull(_columnIndexOfGroundTrackDeg)) {
              _tmpGroundTrackDeg = null
            } else {
              _tmpGroundTrackDeg = _stmt.getDouble(_columnIndexOfGroundTrackDeg).toFloat()
            }
            val _tmp_4: String?
            if (_stmt.isNull(_columnIndexOfLocation)) {
              _tmp_4 = null
            } else {
              _tmp_4 = _stmt.getText(_columnIndexOfLocation)
            }
            // The nullable location text is handed to toLocation, whose Location? result is stored
            // on the entity unchanged.
            val _tmpLocation: Location?
            _tmpLocation = toLocation(_tmp_4)
            val _tmpMessageSeenAt: Instant?
            _tmpMessageSeenAt = fromValue(if (_stmt.isNull(_columnIndexOfMessageSeenAt)) null
                else _stmt.getLong(_columnIndexOfMessageSeenAt))
            val _tmpPositionSeenAt: Instant?
            _tmpPositionSeenAt = fromValue(if (_stmt.isNull(_columnIndexOfPositionSeenAt)) null
                else _stmt.getLong(_columnIndexOfPositionSeenAt))
            val _tmpFetchedAt: Instant
            // fetched_at must be present; NULL throws IllegalStateException, while message_seen_at
            // and position_seen_at above may be null.
            _tmpFetchedAt = fromValue(if (_stmt.isNull(_columnIndexOfFetchedAt)) null
                else _stmt.getLong(_columnIndexOfFetchedAt))
                ?: error("Expected NON-NULL 'java.time.Instant', but it was NULL.")
            _result =
                CachedAircraftEntity(hex = _tmpHex, source = _tmpSource, registration =
                    _tmpRegistration, flight = _tmpFlight, operator = _tmpOperator, airframe =
                    _tmpAirframe, description = _tmpDescription, airlineDesignator =
                    _tmpAirlineDesignator, airlineName = _tmpAirlineName, squawk = _tmpSquawk,
                    emergency = _tmpEmergency, military = _tmpMilitary, ladd = _tmpLadd, pia =
                    _tmpPia, temperatureOutside = _tmpTemperatureOutside, altitudeFt =
                    _tmpAltitudeFt, onGround = _tmpOnGround, altitudeGeomFt = _tmpAltitudeGeomFt,
                    altitudeRate = _tmpAltitudeRate, speedGround = _tmpSpeedGround, speedAir =
                    _tmpSpeedAir, trackDeg = _tmpTrackDeg, groundTrackDeg = _tmpGroundTrackDeg,
                    location = _tmpLocation, messageSeenAt = _tmpMessageSeenAt, positionSeenAt =
                    _tmpPositionSeenAt, fetchedAt = _tmpFetchedAt)
          } else {
            _result = null
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Lists every pending operation of one kind, oldest created_at first. Rows with equal
      // created_at have no defined order, and an unknown kind gives an empty list, not null.
      13 -> {
        val _connection = p1 as SQLiteConnection
        val _sql: String = "SELECT * FROM pending_operations WHERE kind = ? ORDER BY created_at ASC"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, value!!)
          val _columnIndexOfOperationId: Int = getColumnIndexOrThrow(_stmt, "operation_id")
          val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
          val _columnIndexOfRequestJson: Int = getColumnIndexOrThrow(_stmt, "request_json")
          val _columnIndexOfOwnerIds: Int = getColumnIndexOrThrow(_stmt, "owner_ids")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
          val _columnIndexOfResultJson: Int = getColumnIndexOrThrow(_stmt, "result_json")
          val _columnIndexOfOwnerRevisions: Int = getColumnIndexOrThrow(_stmt, "owner_revisions")
          val _result: MutableList<PendingOperationEntity> = mutableListOf()
          // Steps through all matching rows, mapping each to an entity in query order.
          while (_stmt.step()) {
            val _item: PendingOperationEntity
            val _tmpOperationId: String
            _tmpOperationId = _stmt.getText(_columnIndexOfOperationId)
            val _tmpKind: String
            _tmpKind = _stmt.getText(_columnIndexOfKind)
            val _tmpRequestJson: String
            _tmpRequestJson = _stmt.getText(_columnIndexOfRequestJson)
            val _tmpOwnerIds: String
            // owner_ids and request_json are required text and read directly; only result_json and
            // owner_revisions may be NULL.
            _tmpOwnerIds = _stmt.getText(_columnIndexOfOwnerIds)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            val _tmpResultJson: String?
            if (_stmt.isNull(_columnIndexOfResultJson)) {
              _tmpResultJson = null
            } else {
              _tmpResultJson = _stmt.getText(_columnIndexOfResultJson)
            }
            val _tmpOwnerRevisions: String?
            if (_stmt.isNull(_columnIndexOfOwnerRevisions)) {
              _tmpOwnerRevisions = null
            } else {
              _tmpOwnerRevisions = _stmt.getText(_columnIndexOfOwnerRevisions)
            }
            _item =
                PendingOperationEntity(operationId = _tmpOperationId, kind = _tmpKind, requestJson =
                    _tmpRequestJson, ownerIds = _tmpOwnerIds, createdAt = _tmpCreatedAt, resultJson =
                    _tmpResultJson, ownerRevisions = _tmpOwnerRevisions)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Deletes the pending operation with this operation_id and returns Unit. Unlike branches 22
      // and 27 and the final branch, it does not report how many rows changed.
      14 -> {
        val _connection = p1 as SQLiteConnection
        val _sql: String = "DELETE FROM pending_operations WHERE operation_id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, value!!)
          _stmt.step()
        } finally {
          _stmt.close()
        }
        Unit
      }
      15 -> {
        val `receiver` = p1 as SemanticsPropertyReceiver
        `receiver`.contentDescription = value!!
      }
      16 -> {
        // Predicate for plane lists. An empty query keeps every plane; otherwise matchesQuery
        // decides. || short-circuits, so matchesQuery is not called for an empty query, and a null
        // string throws at the !!.
        val p = p1 as MapPlane
        value!!.isEmpty() || p.matchesQuery(value)
      }
      17 -> {
        val `receiver` = p1 as SemanticsPropertyReceiver
        `receiver`.contentDescription = value!!
      }
      18 -> {
        val `receiver` = p1 as SemanticsPropertyReceiver
        `receiver`.contentDescription = value!!
      }
      19 -> {
        val `receiver` = p1 as SemanticsPropertyReceiver
        `receiver`.contentDescription = value!!
      }
      // Switches the input to callsign search and stores the trimmed text. Blank or null text
      // becomes null, so " AB12 " becomes "AB12" and "   " becomes null.
      20 -> {
        val it = p1 as SearchInput
        it.copy(isCallsignSearch = true, searchText = value?.trim()?.ifBlank { null })
      }
      // Sets aircraftHex and keeps the rest of the input; a null string clears the field.
      21 -> {
        val it = p1 as SearchInput
        it.copy(aircraftHex = value)
      }
      // Deletes the tombstone for a watch_id and returns getTotalChangedRows for the connection,
      // read right after the step and before the finally closes the statement.
      22 -> {
        val _connection = p1 as SQLiteConnection
        val _sql: String = "DELETE FROM watch_server_tombstones WHERE watch_id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, value!!)
          _stmt.step()
          val _result: Int = getTotalChangedRows(_connection)
          return _result
        } finally {
          _stmt.close()
        }
      }
      // True when any of the three tables holds a row whose installation_id differs from the
      // string. If only rows for A exist and the string is A, the result is false; a single row
      // for B makes it true. Rows with a NULL installation_id never satisfy != and do not count.
      23 -> {
        val _connection = p1 as SQLiteConnection
        val _sql: String = "SELECT EXISTS(SELECT 1 FROM watch_server_sync WHERE installation_id != ?) OR EXISTS(SELECT 1 FROM watch_server_state WHERE installation_id != ?) OR EXISTS(SELECT 1 FROM watch_server_tombstones WHERE installation_id != ?)"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, value!!)
          // The same string is bound to all three placeholders, one for each EXISTS subquery in
          // order.
          _argIndex = 2
          _stmt.bindText(_argIndex, value)
          _argIndex = 3
          _stmt.bindText(_argIndex, value)
          val _result: Boolean
          if (_stmt.step()) {
            val _tmp: Int
            // Column 0 is the single OR result; SQLite returns 1 or 0 for it, so any non-zero
            // value means true.
            _tmp = _stmt.getLong(0).toInt()
            _result = _tmp != 0
          } else {
            // This fallback applies only when step() returns no row.
            _result = false
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Lists every tombstone for an installation in query order, possibly empty. deleted_at is
      // required and throws when NULL.
      24 -> {
        val _connection = p1 as SQLiteConnection
        val _sql: String = "SELECT * FROM watch_server_tombstones WHERE installation_id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, value!!)
          val _columnIndexOfWatchId: Int = getColumnIndexOrThrow(_stmt, "watch_id")
          val _columnIndexOfInstallationId: Int = getColumnIndexOrThrow(_stmt, "installation_id")
          val _columnIndexOfDeletedAt: Int = getColumnIndexOrThrow(_stmt, "deleted_at")
          val _result: MutableList<WatchServerTombstoneEntity> = mutableListOf()
          while (_stmt.step()) {
            val _item: WatchServerTombstoneEntity
            val _tmpWatchId: String
            _tmpWatchId = _stmt.getText(_columnIndexOfWatchId)
            val _tmpInstallationId: String
            _tmpInstallationId = _stmt.getText(_columnIndexOfInstallationId)
            val _tmpDeletedAt: Instant
            _tmpDeletedAt = fromValue(if (_stmt.isNull(_columnIndexOfDeletedAt)) null
                else _stmt.getLong(_columnIndexOfDeletedAt))
                ?: error("Expected NON-NULL 'java.time.Instant', but it was NULL.")
            _item =
                WatchServerTombstoneEntity(watchId = _tmpWatchId, installationId =
                    _tmpInstallationId, deletedAt = _tmpDeletedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      25 -> {
        val _connection = p1 as SQLiteConnection
        // Returns the single sync row for the installation, or null, through findWatchServerSync.
        findWatchServerSync(_connection)
      }
      26 -> {
        val _connection = p1 as SQLiteConnection
        // Returns the state row for the watch, or null, through findWatchServerState.
        findWatchServerState(_connection)
      }
      // Deletes one outbox entry by id, with the id bound as text, and returns
      // getTotalChangedRows, read before the statement is closed.
      27 -> {
        val _connection = p1 as SQLiteConnection
        val _sql: String = "DELETE FROM watch_notification_outbox WHERE id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, value!!)
          _stmt.step()
          val _result: Int = getTotalChangedRows(_connection)
          return _result
        } finally {
          _stmt.close()
        }
      }
      28 -> {
        val _connection = p1 as SQLiteConnection
        // Same lookup as branch 26, done through findWatchServerStateDup.
        findWatchServerStateDup(_connection)
      }
      else -> {
        // Every classId above 28, and any negative one, ends here. It deletes the
        // watch_server_rollups rows for the installation in value and returns getTotalChangedRows
        // for the connection.
        val _connection = p1 as SQLiteConnection
        val _sql: String = "DELETE FROM watch_server_rollups WHERE installation_id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, value!!)
          _stmt.step()
          val _result: Int = getTotalChangedRows(_connection)
          return _result
        } finally {
          _stmt.close()
        }
      }
    }
    }
}
