/*
 * Lays out a backup or restore result inside the padding it receives: a list that takes the spare
 * height, with a button row below it. BackupRestoreScreenLambda9 with classId 0 builds the list
 * content from the result and both flags. The row always shows a Done button that calls onClick. A
 * Share button that runs ExportResultAction is added only for ExportSuccess.
 */
package eu.velrerio.apl.backup.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R

class BackupRestoreScreenLambda46(
    val result: BackupRestoreViewModel.Result,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke(values: PaddingValues) {
        Column(
            modifier = Modifier.fillMaxSize().padding(values),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        , ) {
            // weight(1f) gives the list whatever height the row leaves, which keeps the row at the
            // bottom. The remember keys rebuild the content only when the result or a flag
            // changes.
            LazyColumn(modifier = Modifier.weight(1f), content = remember(result, firstFlag, secondFlag) {
                BackupRestoreScreenLambda9(result, firstFlag, secondFlag, 0)
            })
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            , ) {
                // Both buttons weigh 1f, so with Share shown each takes half the row; otherwise
                // Done fills it.
                OutlinedButton(
                    onClick = onClick,
                    modifier = Modifier.weight(1f),
                ) { Text(stringResource(R.string.common_done_action)) }

                if (result is BackupRestoreViewModel.Result.ExportSuccess) {
                    val context = LocalContext.current
                    // Keyed on result and context, so the share action is rebuilt if either of
                    // them changes.
                    val onOpenExport = remember(result, context) { ExportResultAction(
                        context, result
                    ) }

                    Button(
                        onClick = onOpenExport,
                        modifier = Modifier.weight(1f),
                    ) { Text(stringResource(R.string.common_share_action)) }

                }
            }
        }
    }

}
