package eu.velrerio.apl.airport.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import eu.velrerio.apl.airport.ui.flights.AirportFlightsActions
import eu.velrerio.apl.watch.core.LocationWatchAvailability
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.airport.ui.flights.AirportFlightsDisplay
import eu.velrerio.apl.airport.ui.flights.AirportFlightsUiState
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import java.util.Locale

/**
 * The airport sheet's composables that compiled-form code calls through the class
 * `AirportDetailsSheetKt`, each with the composer and its change mask.
 */
@Suppress("UNCHECKED_CAST")
object AirportDetailsSheetKt {

    /** The airport's facts ([Fact]s built from [display]) as label and value rows. */
    @JvmStatic
    fun AirportFacts(display: AirportDetailsDisplay, modifier: Modifier, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { AirportFactsContent(display, modifier) }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** The airport's actions ([AirportActions]); [onShowOnMap] null for none. */
    @JvmStatic
    fun AirportActions(
        display: AirportDetailsDisplay,
        watchAvailability: LocationWatchAvailability,
        onShowOnMap: Function0<*>?,
        onWatchArea: Function0<*>,
        onOpenWebsite: Function0<*>,
        onOpenWikipedia: Function0<*>,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            AirportActions(
                display, watchAvailability, onShowOnMap as (() -> Unit)?, onWatchArea as () -> Unit,
                onOpenWebsite as () -> Unit, onOpenWikipedia as () -> Unit,
            )
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** The badge of an airport with scheduled passenger service; [modifier] null for none. */
    @JvmStatic
    fun ScheduledServiceBadge(modifier: Modifier?, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { ScheduledServiceBadgeContent(modifier ?: Modifier) }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** The airport details sheet as its destination's entry content, as AirportNavigation registers it. */
    @JvmField
    val sheetContent: ComposableLambda = airportDetailsEntry as ComposableLambda
}

private val airportDetailsEntry: @Composable (DestinationAirportDetails) -> Unit = { AirportDetailsSheetHost(it) }

/**
 * The sheet for [destination]: sets the view model's target and state (looking up a partial target),
 * keeps the live-flights feature in step with it while shown, and lays out the facts and flights.
 */
@Composable
private fun AirportDetailsSheetHost(
    destination: DestinationAirportDetails,
    vm: AirportDetailsViewModel = hiltViewModel(),
) {
    NavigationEventHandler(vm)
    ErrorEventHandler(vm)

    LaunchedEffect(vm, destination.target) {
        val target = destination.target
        if (vm.target == target && vm._state.value != null) return@LaunchedEffect
        vm.target = target
        vm._state.value = AirportDetailsState(
            target = target,
            display = target.from(null),
            lookingUp = target is AirportTarget.Partial,
            resolved = null,
        )
        vm.flights.sync()
        if (target is AirportTarget.Partial) {
            vm.launch {
                val details = lookUpAirportDetails(target, vm.airportRepo)
                // Only apply if the target did not change while looking up
                if (vm.target == target) vm._state.value = details
                vm.flights.sync()
            }
        }
    }
    DisposableEffect(vm) {
        vm.flights.setVisible(true)
        onDispose { vm.flights.setVisible(false) }
    }

    val state = vm.state.collectAsState().value ?: return
    val flights = vm.airportFlights.collectAsState().value
    val availability = vm.watchAreaAvailability.collectAsState().value
    AirportDetailsSheetContent(
        display = state.display,
        lookingUp = state.lookingUp,
        watchAvailability = availability,
        onShowOnMap = null,
        onWatchArea = { watchAreaDestination(availability, state.display)?.let { vm.navTo(it) } },
        onOpenWebsite = { state.display.website?.let(vm.webpageTool::open) },
        onOpenWikipedia = { state.display.wikipedia?.let(vm.webpageTool::open) },
        onClose = { vm.navUp() },
        sheetTopInset = 0,
        maxContentHeight = 0,
        onContentHeight = {},
        modifier = Modifier,
        listState = rememberLazyListState(),
        flights = flights,
        actions = AirportFlightsActions(
            { vm.flights.showFlights() },
            { vm.flights.refresh() },
            { vm.flights.retry() },
            { vm.flights.reload() },
            { kind: AirportFlightsDisplay.SectionKind -> vm.flights.showMore(kind.direction) },
            { kind: AirportFlightsDisplay.SectionKind -> vm.flights.selectSection(kind) },
            // The sheet has no aircraft screen of its own to open.
            {},
        ),
    )
}

/**
 * The airport sheet: the airport's title with its close button, its actions (show on map when
 * [onShowOnMap] is given, watch the area, website, Wikipedia), its facts and its live flights. The
 * content keeps below [maxContentHeight] px (0 for no cap); [onContentHeight] gets the height of
 * its top row, [AirportGlance].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AirportDetailsSheetContent(
    display: AirportDetailsDisplay,
    lookingUp: Boolean,
    watchAvailability: LocationWatchAvailability,
    onShowOnMap: (() -> Unit)?,
    onWatchArea: () -> Unit,
    onOpenWebsite: () -> Unit,
    onOpenWikipedia: () -> Unit,
    onClose: () -> Unit,
    sheetTopInset: Int,
    maxContentHeight: Int,
    onContentHeight: (Int) -> Unit,
    modifier: Modifier,
    listState: LazyListState,
    flights: AirportFlightsUiState?,
    actions: AirportFlightsActions,
) {
    val density = LocalDensity.current
    var sized = modifier.fillMaxWidth()
    if (maxContentHeight > 0) sized = sized.heightIn(max = with(density) { maxContentHeight.toDp() })
    LazyColumn(
        state = listState,
        modifier = sized,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        // The first commit's items: the glance, the actions with the facts, then the flights.
        content = AirportDetailsSheetKtExternalSyntheticLambda2(
            flights,
            actions,
            display,
            lookingUp,
            onClose,
            sheetTopInset,
            onContentHeight as (Any?) -> Unit,
            watchAvailability,
            onShowOnMap,
            onWatchArea,
            onOpenWebsite,
            onOpenWikipedia,
        ) as LazyListScope.() -> Unit,
    )
}

/**
 * The airport's actions: show on map when [onShowOnMap] is given, watch the area (also where the
 * tier lacks area watches: the upgrade screen is where that leads), website and Wikipedia when
 * the airport has them.
 */
@Composable
fun AirportActions(
    display: AirportDetailsDisplay,
    watchAvailability: LocationWatchAvailability,
    onShowOnMap: (() -> Unit)?,
    onWatchArea: () -> Unit,
    onOpenWebsite: () -> Unit,
    onOpenWikipedia: () -> Unit,
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (onShowOnMap != null) {
            OutlinedButton(onClick = onShowOnMap) { Text(stringResource(R.string.common_show_on_map_action)) }
        }
        if (watchAvailability == LocationWatchAvailability.AVAILABLE ||
            watchAvailability == LocationWatchAvailability.TIER_EXCLUDED
        ) {
            FilledTonalButton(onClick = onWatchArea) { Text(stringResource(R.string.map_area_watch_title)) }
        }
        if (display.website != null) {
            OutlinedButton(onClick = onOpenWebsite) { Text(stringResource(R.string.map_open_website_action)) }
        }
        if (display.wikipedia != null) {
            OutlinedButton(onClick = onOpenWikipedia) { Text(stringResource(R.string.airport_wikipedia_action)) }
        }
    }
}

/**
 * The airport sheet's top row: the title, the scheduled-service badge, the lookup spinner and the
 * close button, [sheetTopInset] px below the sheet's top; its height is reported through [onHeight].
 */
@Composable
fun AirportGlance(
    display: AirportDetailsDisplay,
    lookingUp: Boolean,
    onClose: () -> Unit,
    sheetTopInset: Int,
    onHeight: (Int) -> Unit,
) {
    val density = LocalDensity.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = with(density) { sheetTopInset.toDp() })
            .onSizeChanged { onHeight(it.height) },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The first commit's name row: the airport's name and, for scheduled service, its badge.
        Row(modifier = Modifier.weight(1f, fill = false), verticalAlignment = Alignment.CenterVertically) {
            AirportDetailsSheetKtExternalSyntheticLambda21(display.title, display.scheduledService == true)
                .invoke(this, currentComposer, 0)
        }
        if (lookingUp) CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
        Spacer(Modifier.weight(1f))
        TextButton(onClick = onClose) { Text(stringResource(R.string.common_close_action)) }
    }
}

@Composable
private fun AirportFactsContent(display: AirportDetailsDisplay, modifier: Modifier) {
    val facts = airportFacts(display)
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        facts.forEach { fact ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Text(
                    text = fact.label,
                    modifier = Modifier.weight(0.4f),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    text = fact.value,
                    modifier = Modifier.weight(0.6f),
                    fontFamily = if (fact.mono) FontFamily.Monospace else null,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/** The facts [display] has, in a fixed order; absent values are left out. */
@Composable
private fun airportFacts(display: AirportDetailsDisplay): List<Fact> {
    val codes = display.codes.map { code ->
        val label = when (code.kind) {
            AirportDetailsDisplay.CodeKind.IATA -> stringResource(R.string.airport_fact_iata)
            AirportDetailsDisplay.CodeKind.ICAO -> stringResource(R.string.airport_fact_icao)
            AirportDetailsDisplay.CodeKind.IDENT -> stringResource(R.string.airport_fact_ident)
            AirportDetailsDisplay.CodeKind.LOCAL -> stringResource(R.string.airport_fact_local)
        }
        Fact(label, code.value, mono = true)
    }
    val municipality = display.municipality?.let { Fact(stringResource(R.string.airport_fact_municipality), it, mono = false) }
    val region = display.region?.let { Fact(stringResource(R.string.airport_fact_region), it, mono = false) }
    val country = display.country?.let { Fact(stringResource(R.string.airport_fact_country), it, mono = false) }
    // The raw type reads as words: "large_airport" becomes "Large airport".
    val type = display.type?.let { type ->
        val words = type.raw.replace('_', ' ').replaceFirstChar { it.titlecase(Locale.getDefault()) }
        Fact(stringResource(R.string.airport_fact_type), words, mono = false)
    }
    val elevation = display.elevationFt?.let {
        Fact(stringResource(R.string.airport_fact_elevation), stringResource(R.string.airport_fact_elevation_ft_x, it), mono = false)
    }
    val coordinates = display.latitude?.let { lat ->
        display.longitude?.let { lon ->
            Fact(stringResource(R.string.airport_fact_coordinates), String.format(Locale.ROOT, "%.5f, %.5f", lat, lon), mono = true)
        }
    }
    return codes + listOfNotNull(municipality, region, country, type, elevation, coordinates)
}

@Composable
private fun ScheduledServiceBadgeContent(modifier: Modifier) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.small,
        color = MaterialTheme.colorScheme.secondaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
    ) {
        Text(
            text = stringResource(R.string.airport_scheduled_service_label),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
