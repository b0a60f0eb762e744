/*
 * Restarts one of three composables with arguments captured earlier: RegisterOfferCard for a
 * feeder, or one of two text selection handle composables from SimpleLayoutKt. The constructor
 * fixes which one runs. Each body recomposes with the composer given as the first argument and the
 * stored flags with bit 1 set. The second argument is never read.
 */
package eu.velrerio.apl.feeder.ui

import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.ResolvedTextDirection
import eu.velrerio.apl.feeder.core.Feeder

// One class for three lambda bodies, chosen by classId.
class FeederListScreenLambda7 : (Any?, Any?) -> Any? {
    /**
     * 0 for the register offer card, 1 for SelectionHandleIcon, any other value for
     * TextFieldSelectionHandle.
     */
    val classId: Int
    /**
     * Holds a Feeder, a Modifier or a ResolvedTextDirection, depending on classId; invoke casts it
     * to match.
     */
    val registrationFeeder: Any?
    val onRegister: Any?
    val showRegisterRole: Boolean
    /**
     * Change flags captured at construction; each branch ORs in bit 1 before passing them on.
     */
    val `$changed`: Int

    constructor(modifier: Modifier, onClick: Function0<Unit>, flag: Boolean, changed: Int) {
        classId = 1
        registrationFeeder = modifier
        onRegister = onClick
        showRegisterRole = flag
        `$changed` = changed
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val feeder = registrationFeeder as Feeder
                val onClick = onRegister as Function0<Unit>
                val composer = p1 as Composer
                RegisterOfferCard(
                    feeder, showRegisterRole, onClick, composer,
                    Updater.updateChangedFlags(`$changed` or 0x1)
                )
                return Unit
            }

            1 -> {
                val modifier = registrationFeeder as Modifier
                val onClick = onRegister as Function0<Unit>
                val composer = p1 as Composer
                // This call takes its arguments in another order: the flags and the composer come
                // first, and the Boolean comes last.
                SimpleLayoutKt.SelectionHandleIcon(
                    Updater.updateChangedFlags(`$changed` or 0x1), composer, modifier, onClick,
                    showRegisterRole
                )
                return Unit
            }

            else -> {
                val direction = registrationFeeder as ResolvedTextDirection
                val manager = onRegister as TextFieldSelectionManager
                val composer = p1 as Composer
                SimpleLayoutKt.TextFieldSelectionHandle(
                    showRegisterRole, direction, manager, composer,
                    Updater.updateChangedFlags(`$changed` or 0x1)
                )
                return Unit
            }
        }
    }

    /**
     * The only constructor that selects the register offer card.
     */
    constructor(feeder: Feeder, showRegisterRole: Boolean, onRegister: Function0<Unit>, changed: Int) {
        classId = 0
        registrationFeeder = feeder
        this.showRegisterRole = showRegisterRole
        this.onRegister = onRegister
        `$changed` = changed
    }

    constructor(
        flag: Boolean,
        direction: ResolvedTextDirection,
        manager: TextFieldSelectionManager,
        changed: Int
    ) {
        // Used only for TextFieldSelectionHandle; the Boolean is passed to it as the first
        // argument.
        classId = 2
        showRegisterRole = flag
        registrationFeeder = direction
        onRegister = manager
        `$changed` = changed
    }
}
