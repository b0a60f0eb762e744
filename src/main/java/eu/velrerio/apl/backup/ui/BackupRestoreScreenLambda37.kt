/*
 * A composable wrapper that stores a screen state and six callbacks and, when invoked, passes them
 * all unchanged to BackupRestoreScreen.
 */
package eu.velrerio.apl.backup.ui

import androidx.compose.runtime.Composable

class BackupRestoreScreenLambda37(
    val state: BackupRestoreViewModel.State,
    val onNavigateUp: () -> Unit,
    val onBackupClick: () -> Unit,
    val onRestoreClick: () -> Unit,
    val onBackupOptionsConfirmed: (Any?) -> Unit,
    val onRestoreOptionsConfirmed: (Any?) -> Unit,
    val onDismissResult: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The arguments are positional, so their order must match BackupRestoreScreen's parameter
        // list.
        BackupRestoreScreen(
            state,
            onNavigateUp,
            onBackupClick,
            onRestoreClick,
            onBackupOptionsConfirmed,
            onRestoreOptionsConfirmed,
            onDismissResult,
        )
    }
}
