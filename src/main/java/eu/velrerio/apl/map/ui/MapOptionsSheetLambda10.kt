/*
 * Holds four composable bodies behind a Function3 that takes a scope, a composer and flags;
 * classId chooses which body runs, and firstAction and secondAction are wired into it. Branch 0 is
 * the footer pair of actions used by MapOptionsSheetLambda7. Branch 1 fills a lazy list inside
 * padding passed as the scope, and branch 2 is a delete-data prompt with two buttons. The
 * remaining branch is a location prompt with two text buttons.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.twotone.OpenInNew
import androidx.compose.material.icons.twotone.RestartAlt
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.backup.ui.BackupRestoreScreenLambda44

internal class MapOptionsSheetLambda10(
    private val firstAction: Function0<Unit>,
    private val secondAction: Function0<Unit>,
    private val classId: Int,
) : Function3<Any, Any, Any, Any?> {

    /**
     * Only branch 1 reads scope, which must then be a PaddingValues; in the other branches the
     * scope can be any object.
     */
    override fun invoke(scope: Any, composer: Any, changed: Any): Any? {
        // The blocks run as one composable body on the given composer.
        val body: @Composable () -> Any? = { when (classId) {
        // Call order sets on-screen order, so open website appears before reset in the caller's
        // row.
        0 -> {
            FooterAction(
                icon = Icons.AutoMirrored.TwoTone.OpenInNew,
                labelRes = R.string.map_open_website_action,
                onClick = firstAction,
            )
            FooterAction(
                icon = Icons.TwoTone.RestartAlt,
                labelRes = R.string.map_reset_action,
                onClick = secondAction,
            )
            Unit
        }

        1 -> {
            val values = scope as PaddingValues
            // Keyed on both actions, so the list content object is rebuilt only when either
            // callback instance changes, not on every recomposition.
            val content = remember(firstAction, secondAction) {
                @Suppress("UNCHECKED_CAST")
                BackupRestoreScreenLambda44(firstAction, secondAction as () -> Boolean, 0)
            }
            // contentPadding applies the incoming padding inside the scrollable area, so the first
            // and last items can scroll clear of it rather than the whole list being shrunk.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = values,
                content = content,
            )
            Unit
        }

        2 -> {
            Text(
                stringResource(R.string.settings_delete_data_unfinished_title),
                style = MaterialTheme.typography.titleMedium,
            )
            Text(stringResource(R.string.settings_delete_data_unfinished_msg))
            // spacedBy with Alignment.End packs both buttons against the end edge with 8 dp
            // between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                verticalAlignment = Alignment.Top,
            ) {
                // firstAction drives the lower-emphasis text button and secondAction the filled
                // button.
                TextButton(onClick = firstAction, content = deleteDataTextButtonContent)
                Button(onClick = secondAction, content = deleteDataButtonContent)
            }
            Unit
        }

        else -> {
            Column(
                modifier = Modifier.padding(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    stringResource(R.string.search_location_prompt_title),
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    stringResource(R.string.search_location_prompt_body),
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.bodySmall,
                )
                // Arrangement.End without spacing keeps the two text buttons side by side at the
                // end edge, 8 dp below the body text.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    TextButton(onClick = firstAction, content = locationPromptStartButtonContent)
                    TextButton(onClick = secondAction, content = locationPromptEndButtonContent)
                }
            }
            Unit
        }
    } }
        // Casting the composable block to (Composer, Int) and calling it runs the chosen body on
        // the supplied composer; every branch yields Unit.
        return (body as (Composer, Int) -> Any?)(composer as Composer, 0)
    }
}
