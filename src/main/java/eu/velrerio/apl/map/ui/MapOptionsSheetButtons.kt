package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R

// The button contents that MapOptionsSheetLambda10's prompt blocks show, in their smallest form
// (the settings' deletion prompt and the search's location prompt hold them nowhere else yet).

/** The unfinished deletion prompt's text button: leaves the prompt. */
internal val deleteDataTextButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.common_dismiss_action)) }

/** The unfinished deletion prompt's filled button: deletes the data again. */
internal val deleteDataButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.settings_delete_data_label)) }

/** The location prompt's first button: leaves the prompt. */
internal val locationPromptStartButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.common_dismiss_action)) }

/** The location prompt's second button: asks for the location permission. */
internal val locationPromptEndButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.common_grant_permission_action)) }
