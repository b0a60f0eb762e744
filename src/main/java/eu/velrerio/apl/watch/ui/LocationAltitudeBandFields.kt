/*
 * Renders an editor for an altitude band as a summary row above two text fields, one for the
 * minimum and one for the maximum. The caller owns the state: each keystroke builds a new
 * AltitudeBandInput through copy and withText and passes it to onInputChange, and the parent's
 * updated value flows back in through input. AltitudeBoundField keeps its own TextFieldState and
 * uses TextSync so that text it sends out is not written back into the field. The helper functions
 * format bounds stored in feet into the unit chosen from LocalUnitFormatter, and map
 * AltitudeBoundError values to messages. AltitudeBandInputSaver stores min, max and unit so the
 * input can be saved and restored.
 */
package eu.velrerio.apl.watch.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.common.units.AircraftUnits
import eu.velrerio.apl.common.units.Quantity
import eu.velrerio.apl.common.units.LocalUnitFormatter
import eu.velrerio.apl.common.units.text
import kotlinx.coroutines.flow.drop

@Composable
internal fun LocationAltitudeBandFields(
    input: AltitudeBandInput,
    onInputChange: (AltitudeBandInput) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val minInput = input.min
    val maxInput = input.max
    val unit = input.unit
    val bandError = input.minAboveMax
    Column(modifier) {
        // When input.band is null the row gets no value. When a band exists but
        // altitudeBandValueText returns null because both bounds are null, the "any" string is
        // shown instead.
        LocationValueRow(
            label = stringResource(R.string.common_altitude_label),
            value = input.band?.let { band ->
                altitudeBandValueText(band.minFt, band.maxFt)
                    ?: stringResource(R.string.watch_location_altitude_any)
            },
            modifier = Modifier.padding(bottom = 4.dp)
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // A parse error for this field takes priority. Otherwise the min-above-max conflict
            // appears here only when min was edited and max is still untouched.
            AltitudeBoundField(
                label = stringResource(R.string.watch_location_altitude_min_label),
                text = minInput.text,
                supportingText = (input.minParsed as? AltitudeBandInput.Parsed.Error)?.error?.let {
                    altitudeBoundErrorText(it, unit, above = true)
                } ?: if (
                    bandError &&
                    maxInput.edit == AltitudeBound.Edit.UNTOUCHED &&
                    minInput.edit != AltitudeBound.Edit.UNTOUCHED
                ) {
                    altitudeBoundErrorText(AltitudeBoundError.MIN_ABOVE_MAX, unit, above = true)
                } else {
                    null
                },
                unit = unit,
                enabled = enabled,
                onValueChange = { onInputChange(input.copy(min = input.withText(input.min, it))) },
                modifier = Modifier.weight(1f),
            )

            AltitudeBoundField(
                label = stringResource(R.string.watch_location_altitude_max_label),
                text = maxInput.text,
                supportingText = (input.maxParsed as? AltitudeBandInput.Parsed.Error)?.error?.let {
                    altitudeBoundErrorText(it, unit, above = false)
                } ?: if (
                    bandError && (
                        maxInput.edit != AltitudeBound.Edit.UNTOUCHED ||
                            minInput.edit == AltitudeBound.Edit.UNTOUCHED
                        )
                ) {
                    altitudeBoundErrorText(AltitudeBoundError.MIN_ABOVE_MAX, unit, above = false)
                } else {
                    null
                },
                unit = unit,
                enabled = enabled,
                onValueChange = { onInputChange(input.copy(max = input.withText(input.max, it))) },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

@Composable
internal fun AltitudeBoundField(
    label: String,
    text: String,
    supportingText: String?,
    unit: AltitudeBandUnit,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
) {
    // rememberTextFieldState uses text only as the initial value. Later changes to text reach the
    // field through the LaunchedEffect keyed on text.
    val state = rememberTextFieldState(text)
    val latestOnValueChange = rememberUpdatedState(onValueChange)
    // Gleicht Eingaben im Feld und von aussen gesetzten Text ab, ohne Rueckkopplung
    val textSync = remember { TextSync(text) }
    LaunchedEffect(state) {
        // drop(1) skips the field's starting value, so no change is reported until the text really
        // changes. lastEmitted is set before the callback runs, so that when the parent echoes the
        // value back, the effect below sees it as already known.
        snapshotFlow { state.text.toString() }.drop(1).collect { value ->
            textSync.lastEmitted = value
            latestOnValueChange.value(value)
        }
    }
    LaunchedEffect(text) {
        // Example: the user types "120", so lastEmitted becomes "120". The parent then passes text
        // "120", the effect returns here, and the cursor and selection stay where the user left
        // them.
        if (textSync.lastEmitted == text) return@LaunchedEffect
        textSync.lastEmitted = text
        // A value set from outside that differs from the field replaces the whole content. Equal
        // text is left alone to avoid a needless edit.
        if (state.text.toString() != text) {
            state.edit {
                replace(0, length, text)
                // After an outside replacement the cursor goes to the end of the new text.
                selection = TextRange(length)
            }
        }
    }
    OutlinedTextField(
        state = state,
        modifier = modifier,
        enabled = enabled,
        lineLimits = TextFieldLineLimits.SingleLine,
        isError = supportingText != null,
        label = { Text(label) },
        suffix = { Text(unit.symbol.toString()) },
        supportingText = supportingText?.let { message -> { Text(message) } },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
    )
}

@Composable
internal fun altitudeBandUnit(): AltitudeBandUnit = when (LocalUnitFormatter.current.aircraftUnits) {
    AircraftUnits.METERS -> AltitudeBandUnit.METERS
    // FEET_TO_METERS is treated as feet, so the band is entered in feet for that setting.
    AircraftUnits.FEET, AircraftUnits.FEET_TO_METERS -> AltitudeBandUnit.FEET
}

/** Beschreibung der Hoehenbandbreite in der aktuell gewaehlten Einheit, oder null ohne Grenzen. */
@Composable
internal fun altitudeBandText(min: Int?, max: Int?): String? {
    // Returns null only when both bounds are null. A single bound gives an "above" or "below"
    // text.
    if (min == null && max == null) return null
    val formatter = LocalUnitFormatter.current
    val unit = altitudeBandUnit()
    // Bounds are stored in feet and converted to the display unit before formatting.
    val minText = min?.let { formatter.format(unit.fromFeet(it)) }
    val maxText = max?.let { formatter.format(unit.fromFeet(it)) }
    return when {
        // In a range the unit symbol is attached once, to the max value only.
        minText != null && maxText != null -> stringResource(
            R.string.watch_location_altitude_band_range_x_y,
            minText,
            Quantity(unit.symbol, maxText).text(),
        )
        // The branch after this is reached only when minText is null. Since the first check rules
        // out both bounds being null, max is non-null there.
        minText != null -> stringResource(
            R.string.watch_location_altitude_band_above_x,
            Quantity(unit.symbol, minText).text(),
        )
        else -> stringResource(
            R.string.watch_location_altitude_band_below_x,
            Quantity(unit.symbol, maxText!!).text(),
        )
    }
}

@Composable
internal fun altitudeBandValueText(min: Int?, max: Int?): String? {
    // The first locale in the configuration decides how the first character is capitalized.
    val locale = LocalConfiguration.current.locales[0]
    val text = altitudeBandText(min, max) ?: return null
    return text.replaceFirstChar { it.titlecase(locale) }
}

@Composable
internal fun altitudeBoundErrorText(error: AltitudeBoundError, unit: AltitudeBandUnit, above: Boolean): String =
    when (error) {
        AltitudeBoundError.NOT_WHOLE_NUMBER -> stringResource(R.string.watch_location_altitude_error_not_whole)
        AltitudeBoundError.NEGATIVE -> stringResource(R.string.watch_location_altitude_error_negative)
        // The 60,000 ft limit is converted to the display unit so the message matches the unit the
        // user is typing in.
        AltitudeBoundError.TOO_HIGH -> stringResource(
            R.string.watch_location_altitude_error_too_high_x,
            Quantity(
                unit.symbol,
                LocalUnitFormatter.current.format(unit.fromFeet(60_000))
            ).text(),
        )
        // above picks the wording for the min field (true) or the max field (false).
        AltitudeBoundError.MIN_ABOVE_MAX ->
            if (above) {
                stringResource(R.string.watch_location_altitude_error_above_max)
            } else {
                stringResource(R.string.watch_location_altitude_error_below_min)
            }
    }

/**
 * The list order is min, max, unit, and AltitudeBandInput.restore must read the same order.
 */
val AltitudeBandInputSaver = listSaver<AltitudeBandInput, Any>(
    save = { listOf(it.min, it.max, it.unit) },
    restore = { AltitudeBandInput.restore(it) },
)
