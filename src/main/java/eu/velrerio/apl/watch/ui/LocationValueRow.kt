package eu.velrerio.apl.watch.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.common.units.Quantity
import eu.velrerio.apl.common.units.UnitFormatter

/**
 * One line of the location form: [label] on the start, the chosen [value] on the end; no value
 * while there is none (an invalid entry).
 */
@Composable
internal fun LocationValueRow(
    label: String,
    value: String?,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.labelLarge,
        )
        if (value != null) {
            Spacer(Modifier.width(8.dp))
            Text(
                text = value,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.primary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** A whole number in the formatter's locale, as the altitude texts format their bounds. */
internal fun UnitFormatter.format(value: Int): String = format(value.toDouble())

/** The quantity's text, in the call form the altitude texts use. */
@Composable
internal fun Quantity.text(): String = eu.velrerio.apl.common.units.text(this)
