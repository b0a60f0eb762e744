package eu.velrerio.apl.main.ui.update

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The update-required card above a list screen's content, while the server refuses this build;
 * nothing while there is no [notice].
 */
@Composable
fun UpdateRequiredBanner(notice: UpdateRequiredNotice?) {
    if (notice == null) return
    UpdateRequiredCard(
        notice = notice,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp),
    )
}
