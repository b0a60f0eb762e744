package eu.velrerio.apl.airport.ui

import androidx.compose.foundation.layout.Arrangement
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

    /** The badge of an airport with scheduled passenger service; [modifier] null for none. */
    @JvmStatic
    fun ScheduledServiceBadge(modifier: Modifier?, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { ScheduledServiceBadgeContent(modifier ?: Modifier) }
        (content as (Composer, Int) -> Unit)(composer, 0)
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
