/*
 * Renders by classId: 0 shows BackupResultScreen with target as a Result, and any other value
 * calls LaunchRegistration with target as a UUID. Both get the flags and onClick in the same
 * order.
 */
package eu.velrerio.apl.backup.ui

import androidx.compose.runtime.Composable
import com.patrykandpatrick.vico.compose.cartesian.LaunchRegistration
import java.util.UUID

class BackupRestoreScreenLambda47(
    val target: Any,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val onClick: () -> Unit,
    val classId : Int,
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            // If target does not match the type for its classId, the cast throws
            // ClassCastException.
            0 -> return BackupResultScreen(
                target as BackupRestoreViewModel.Result,
                firstFlag,
                secondFlag,
                onClick,
            )

            else -> return LaunchRegistration(
                target as UUID,
                firstFlag,
                secondFlag,
                onClick,
            )

        }
    }

}
