/*
 * Hands one callback a BackupRepo.RestoreOptions when classId is 0, or a BackupOptions for any
 * other classId, both built from two remembered switch states.
 */
package eu.velrerio.apl.backup.ui

import androidx.compose.runtime.MutableState
import eu.velrerio.apl.backup.core.BackupRepo

class BackupRestoreScreenExternalSyntheticLambda1(
    private val function: Function1<Any, Any?>,
    private val firstState: MutableState<Boolean>,
    private val secondState: MutableState<Boolean>,
    private val classId: Int,
) : Function0<Any> {
    /**
     * Both states are read when invoked, not when constructed, so the options match the switches
     * at that moment.
     */
    override fun invoke(): Any = when (classId) {
        0 -> {
            function.invoke(BackupRepo.RestoreOptions(firstState.value, secondState.value))
            Unit
        }
        else -> {
            function.invoke(BackupRepo.BackupOptions(firstState.value, secondState.value))
            Unit
        }
    }
}
