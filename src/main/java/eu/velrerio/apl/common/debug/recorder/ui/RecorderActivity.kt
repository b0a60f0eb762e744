/*
 * Shows a finished debug log. The activity hosts its Hilt component itself and builds its view
 * model through Hilt's factory. It then renders RecorderScreen from the view model's state, wiring
 * share and the privacy policy to the view model and cancel to finish().
 */
package eu.velrerio.apl.common.debug.recorder.ui

import android.os.Bundle
import android.text.format.Formatter
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import eu.velrerio.apl.R

/** Shows a finished debug log, to send it or leave it. */
class RecorderActivity : ComponentActivity(), GeneratedComponentManagerHolder {

    /**
     * Created lazily on first use, after the activity exists; Hilt reaches the activity component
     * through componentManager() and generatedComponent().
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    private val vm: RecorderViewModel by viewModels()

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory in Hilt's, so RecorderViewModel, a HiltViewModel, can be created
     * with its injected arguments. The default factory fills its SavedStateHandle from the intent
     * extras, which is how EXTRA_LOG_PATH reaches the view model.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                // state is null until the view model's flow has emitted its first value.
                val state by vm.state.collectAsState()
                // Cancel only closes this screen; the log file stays where it is.
                RecorderScreen(
                    state = state,
                    onShare = vm::share,
                    onPrivacyPolicy = vm::goPrivacyPolicy,
                    onCancel = ::finish,
                )
            }
        }
    }

    companion object {
        /** The path of the log to show. */
        const val EXTRA_LOG_PATH = "logPath"
    }
}

/**
 * Stateless: all data arrives in state and every button only calls back, so the screen can be
 * shown with any state, null included.
 */
@Composable
fun RecorderScreen(
    state: RecorderViewModel.State?,
    onShare: () -> Unit,
    onPrivacyPolicy: () -> Unit,
    onCancel: () -> Unit,
) {
    val context = LocalContext.current
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(stringResource(R.string.support_debuglog_label), style = MaterialTheme.typography.headlineSmall)
            Text(stringResource(R.string.settings_debuglog_explanation), style = MaterialTheme.typography.bodyMedium)
            // Shows an empty line while state is null or has no path.
            Text(state?.logPath.orEmpty(), style = MaterialTheme.typography.bodySmall)
            // The size line appears only once a size is known, that is when the file existed at
            // the moment it was read.
            state?.sizeBytes?.let { Text(Formatter.formatShortFileSize(context, it), style = MaterialTheme.typography.bodySmall) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = onPrivacyPolicy) { Text(stringResource(R.string.debug_debuglog_privacy_policy_action)) }
                TextButton(onClick = onCancel) { Text(stringResource(android.R.string.cancel)) }
                // Sharing needs an existing file, so the button stays disabled while sizeBytes is
                // null.
                Button(onClick = onShare, enabled = state?.sizeBytes != null) {
                    Text(stringResource(R.string.common_share_action))
                }
            }
        }
    }
}
