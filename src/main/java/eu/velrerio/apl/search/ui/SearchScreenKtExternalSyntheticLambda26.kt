@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.search.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import eu.velrerio.apl.main.ui.onboarding.welcome.WelcomeScreenKt

/**
 * Shared restart block; [classId] picks it: 1 re-runs the welcome screen with its continue
 * callback and the caller's [changed] flags.
 */
class `SearchScreenKt$$ExternalSyntheticLambda26` : Function2<Any?, Any?, Any?> {
    val classId: Int
    val captured: Any?
    val changed: Int

    constructor(changed: Int, classId: Int, captured: Any?) {
        this.classId = classId
        this.captured = captured
        this.changed = changed
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        when (classId) {
            // The lowest bit forces the body to run again instead of being skipped; p2 is unused.
            1 -> WelcomeScreenKt.WelcomeScreen(captured as Function0<Unit>, composer, updateChangedFlags(changed or 1))
            else -> throw IllegalArgumentException("classId $classId")
        }
        return Unit
    }
}
