/*
 * Lays out a status block inside a padded column: a row with an optional icon, a title and an
 * optional progress spinner, then optional body text below it. The class acts as column content
 * that takes a scope, a composer and changed flags.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Inner content slot of [UpgradeStatusCard]. */
internal class UpgradeStatusContentLambda(
    private val text: String?,
    private val icon: ImageVector?,
    private val title: String,
    private val loading: Boolean,
    private val alpha: Float,
) : Function3<ColumnScope, Composer?, Int, Unit> {
    /**
     * scope and changed are unused, and composer must be non-null because of the !! at the end.
     */
    override fun invoke(
        scope: ColumnScope,
        composer: Composer?,
        changed: Int,
    ) {
        // The body runs as a composable with the composer it is given.
        val body: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // When the icon is null, the row starts directly with the title.
                icon?.let {
                    // The icon reuses the current content color with its alpha replaced, so an
                    // alpha of 0.6 draws it at 60% opacity whatever the color's own alpha was.
                    Icon(
                        imageVector = it,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = (LocalContentColor.current).copy(alpha = alpha),
                    )
                }
                // weight(1f) gives the title all the width left after the icon and spinner, which
                // keeps the spinner at the row's end.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // The 20.dp spinner appears only while loading is true.
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                    )
                }
            }
            // A null text leaves just the row; a non-null text is shown in bodySmall below the row
            // with 4.dp spacing.
            text?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        }
        // Invokes the composable body directly with the given composer and 0 as its changed flags.
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer!!, 0)
    }
}
