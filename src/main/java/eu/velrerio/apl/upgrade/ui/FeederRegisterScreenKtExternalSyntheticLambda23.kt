@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.upgrade.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsScreenKt

/**
 * Shared restart block; [classId] picks it: 1 re-runs the acknowledgements screen with its two
 * callbacks and the caller's [changed] flags.
 */
class `FeederRegisterScreenKt$$ExternalSyntheticLambda23` : Function2<Any?, Any?, Any?> {
    val first: Any?
    val second: Any?
    val changed: Int
    val classId: Int

    constructor(first: Any?, second: Any?, changed: Int, classId: Int) {
        this.first = first
        this.second = second
        this.changed = changed
        this.classId = classId
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        when (classId) {
            // The lowest bit forces the body to run again instead of being skipped; p2 is unused.
            1 -> AcknowledgementsScreenKt.AcknowledgementsScreen(
                first as Function0<Unit>,
                second as Function1<Any?, Unit>,
                composer,
                updateChangedFlags(changed or 1),
            )
            else -> throw IllegalArgumentException("classId $classId")
        }
        return Unit
    }
}
