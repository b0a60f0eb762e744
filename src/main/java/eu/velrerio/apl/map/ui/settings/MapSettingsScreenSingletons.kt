package eu.velrerio.apl.map.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R

// The map settings screen's file facade, under the name the compiled-form code calls it by.
typealias MapSettingsScreenKt = MapSettingsScreenSingletons

/**
 * The top bar's parts as the shared top-bar lambda (MapAircraftSheetLambda, ids 27 and 28 and its
 * fallback text button) takes them: the title, the up icon and the style dialog's cancel label.
 */
object MapSettingsScreenSingletons {
    private val topBarTitle: @Composable () -> Unit = { Text(stringResource(R.string.map_settings_title)) }
    private val upIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = stringResource(R.string.common_back_action))
    }
    private val cancelLabel: @Composable () -> Unit = { Text(stringResource(R.string.common_cancel_action)) }

    @JvmField
    val `_lambda$_1650178563`: ComposableLambda = topBarTitle as ComposableLambda

    @JvmField
    val `_lambda$_1394999651`: ComposableLambda = upIcon as ComposableLambda

    @JvmField
    val `_lambda$_1569123185`: ComposableLambda = cancelLabel as ComposableLambda
}
