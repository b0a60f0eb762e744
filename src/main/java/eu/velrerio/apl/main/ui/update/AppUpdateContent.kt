/*
 * Shows the update screen as one scrolling column whose texts and buttons depend on whether the
 * prompt is Required or Recommended. It holds no state beyond the scroll position: every tap goes
 * to a caller's lambda, and isChecking also comes from the caller, so the check-again button
 * mirrors whatever check the caller runs.
 */
package eu.velrerio.apl.main.ui.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SystemUpdate
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.main.core.update.AppUpdatePrompt

/**
 * The update screen's body. A required update offers the update, a fresh check (disabled while one
 * runs) and going on with the features that don't need the server; a recommended one the update
 * or "later".
 */
@Composable
fun AppUpdateContent(
    prompt: AppUpdatePrompt.Prompt,
    onUpdate: () -> Unit,
    onLater: () -> Unit,
    isChecking: Boolean,
    onCheckAgain: () -> Unit,
    onContinueLimited: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Scroll comes before padding, so the 24 dp inset scrolls with the content and long messages
    // stay reachable on small screens.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Icon(
            imageVector = Icons.Outlined.SystemUpdate,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        // Only the Required prompt matches here; any other prompt gets the recommended title and
        // message.
        val required = prompt == AppUpdatePrompt.Prompt.Required
        Text(
            text = stringResource(
                if (required) R.string.update_prompt_required_title else R.string.update_prompt_recommended_title
            ),
            style = MaterialTheme.typography.headlineSmall,
        )
        Text(
            text = stringResource(
                if (required) R.string.update_prompt_required_msg else R.string.update_prompt_recommended_msg
            ),
            style = MaterialTheme.typography.bodyLarge,
        )
        // The update action is offered in both cases; only the buttons after it differ.
        Button(onClick = onUpdate) {
            Text(text = stringResource(R.string.update_prompt_update_action))
        }
        when (prompt) {
            AppUpdatePrompt.Prompt.Required -> {
                // Disabled while a check runs, so repeated taps can't start overlapping checks.
                OutlinedButton(onClick = onCheckAgain, enabled = !isChecking) {
                    if (isChecking) {
                        // An 18 dp spinner takes the label's place for as long as isChecking stays
                        // true.
                        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                    } else {
                        Text(text = stringResource(R.string.update_prompt_check_again_action))
                    }
                }
                // Explains the limited mode before the button that enters it.
                Text(
                    text = stringResource(R.string.update_prompt_required_limited_msg),
                    style = MaterialTheme.typography.bodyMedium,
                )
                TextButton(onClick = onContinueLimited) {
                    Text(text = stringResource(R.string.common_continue_action))
                }
            }
            is AppUpdatePrompt.Prompt.Recommended -> {
                // A recommended update only adds a way to put it off; what that does is up to
                // onLater.
                TextButton(onClick = onLater) {
                    Text(text = stringResource(R.string.update_prompt_later_action))
                }
            }
        }
    }
}
