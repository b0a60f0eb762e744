/*
 * Fills a LazyListScope with the rows of a finished backup or restore, one item per row, and
 * throws for any classId but 0. An export gets a title and two count lines. An import gets a
 * title, the BackupRestoreScreenExternalSyntheticLambda11 rows with selectors 0, 1 and 2, one
 * error row per restore error and up to two hints. Each item resolves its strings when it is
 * composed, inside the item's own composable content, rather than when the list is built.
 */
package eu.velrerio.apl.backup.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.backup.core.BackupRepo

/**
 * The result screen's list: classId 0 fills it with what a finished backup wrote or a restore
 * read, then the hints a restore of feeders gives ([showFeederLinkHint], [showAccessHint]).
 */
class BackupRestoreScreenLambda9(
    val result: BackupRestoreViewModel.Result,
    val showFeederLinkHint: Boolean,
    val showAccessHint: Boolean,
    val classId: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        when (classId) {
            // Result is sealed with only ExportSuccess and ImportSuccess, so every result reaches
            // one of these branches.
            0 -> when (result) {
                is BackupRestoreViewModel.Result.ExportSuccess -> {
                    p1.item { ResultTitle(stringResource(R.string.backup_export_success_title)) }
                    p1.item {
                        // The count is passed twice: once to pick the plural form and once as the
                        // format argument. A watchCount of 1 picks the singular form with 1 in it,
                        // and 0 or 5 pick the other forms.
                        ResultLine(pluralStringResource(R.plurals.backup_watches_count, result.preview.watchCount, result.preview.watchCount))
                    }
                    p1.item {
                        ResultLine(pluralStringResource(R.plurals.backup_feeders_count, result.preview.feederCount, result.preview.feederCount))
                    }
                }

                is BackupRestoreViewModel.Result.ImportSuccess -> {
                    // Taken once so that each item lambda below captures the same RestoreResult.
                    val restored = result.restoreResult
                    p1.item { ResultTitle(stringResource(R.string.backup_import_success_title)) }
                    p1.item { BackupRestoreScreenExternalSyntheticLambda11(restored, 0).invoke(this, currentComposer, 0) }
                    // The selector-1 row is added only when at least one watch failed, so a clean
                    // restore shows just the rows for selectors 0 and 2.
                    if (restored.watchesFailed > 0) {
                        p1.item { BackupRestoreScreenExternalSyntheticLambda11(restored, 1).invoke(this, currentComposer, 0) }
                    }
                    p1.item { BackupRestoreScreenExternalSyntheticLambda11(restored, 2).invoke(this, currentComposer, 0) }
                    // One list item per error, in the order of restored.errors; an empty list adds
                    // no rows.
                    for (error in restored.errors) {
                        p1.item {
                            val section = stringResource(
                                when (error.section) {
                                    BackupRepo.RestoreError.Section.WATCHES -> R.string.backup_category_watches
                                    BackupRepo.RestoreError.Section.FEEDERS -> R.string.backup_category_feeders
                                },
                            )
                            // A cause with a null localizedMessage falls back to the shorter text
                            // that names only the section; otherwise the message is appended as
                            // the detail.
                            val text = error.cause.localizedMessage
                                ?.let { stringResource(R.string.backup_import_section_failed_detail_x, section, it) }
                                ?: stringResource(R.string.backup_import_section_failed_x, section)
                            Text(
                                text = text,
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                                color = MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                    // Both hint flags come from the view model's State and are evaluated once,
                    // when the list is built.
                    if (showFeederLinkHint) {
                        p1.item { ResultHint(stringResource(R.string.backup_import_feeder_access_hint)) }
                    }
                    if (showAccessHint) {
                        p1.item { ResultHint(stringResource(R.string.backup_import_access_hint_gplay)) }
                    }
                }
            }

            else -> throw IllegalArgumentException("classId $classId")
        }
    }
}

/**
 * Used for the title row of both result kinds, with 16dp padding on every side.
 */
@androidx.compose.runtime.Composable
private fun ResultTitle(text: String) = Text(
    text = text,
    modifier = Modifier.padding(16.dp),
    style = MaterialTheme.typography.titleLarge,
)

/**
 * Used for the count lines, with a smaller bottom padding so consecutive lines sit close together.
 */
@androidx.compose.runtime.Composable
private fun ResultLine(text: String) = Text(
    text = text,
    modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 2.dp),
    style = MaterialTheme.typography.bodyLarge,
)

/**
 * Used for the hints, muted with onSurfaceVariant so they read as secondary to the result.
 */
@androidx.compose.runtime.Composable
private fun ResultHint(text: String) = Text(
    text = text,
    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    style = MaterialTheme.typography.bodyMedium,
)
