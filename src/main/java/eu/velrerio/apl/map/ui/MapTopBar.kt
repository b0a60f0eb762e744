@file:JvmName("MapTopBarKt")

package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.upgrade.ui.TierChip

/**
 * The map tab's top bar: the app name with the tier chip
 * (a tap leads to the upgrade) and the [tagline] below; the settings button at the end.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapTopBar(
    isPro: Boolean,
    tagline: String,
    onUpgradeClick: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    TopAppBar(
        title = {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // The mascot (common/compose/Mascot.kt, 40 dp, tinted primary) joins here once it is in the build.
                Column {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(stringResource(R.string.app_name), softWrap = false, maxLines = 1)
                        TierChip(isPro, onUpgradeClick)
                    }
                    Text(
                        tagline,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        },
        actions = {
            IconButton(onClick = onSettingsClick) { Icon(Icons.Filled.Settings, contentDescription = null) }
        },
        modifier = modifier,
    )
}

/** [MapTopBar] in the explicit-composer form the restart lambdas call; a null [modifier] is the default. */
fun MapTopBar(
    isPro: Boolean,
    tagline: String,
    onUpgradeClick: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
) {
    val content: @Composable () -> Unit = {
        MapTopBar(isPro, tagline, onUpgradeClick, onSettingsClick, modifier ?: Modifier)
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** The map screen as its destination's entry content, as MapNavigation registers it. */
private val mapEntry: @Composable (DestinationMap) -> Unit = { NativeMapScreenHost() }

@JvmField
val `lambda$1714324149`: ComposableLambda = mapEntry as ComposableLambda
