/*
 * Shows a LocalizedError as a Material 3 alert dialog. The title and body text come from the
 * error's label and description, read through the current Android context. The OK button and any
 * dismissal outside it both call the same onDismiss callback.
 */
package eu.velrerio.apl.common.error

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@SuppressLint("LocalContextGetResourceValueCall")
@Composable
internal fun ComposeErrorDialog(
    err: LocalizedError,
    onDismiss: () -> Unit,
) {
    // The context is read once during composition and passed to the label and description getters
    // below.
    val context = LocalContext.current

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                // Uses the platform's own OK string, so no app resource is needed.
                Text(text = stringResource(id = android.R.string.ok))
            }
        },
        title = {
            Text(
                text = err.label.get(context),
                style = MaterialTheme.typography.headlineSmall
            )
        },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // SelectionContainer lets the user select and copy the description text.
                SelectionContainer {
                    Text(
                        text = err.description.get(context),
                        modifier = Modifier.padding(vertical = 8.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        },
    )

}
