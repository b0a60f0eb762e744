/*
 * Re-invokes one of four composables with arguments captured when the object was built, and each
 * public constructor fixes the classId. Constructors store their values in first, second and third
 * in an order that differs from their parameter order, and each branch casts the slots back by
 * position. The slot order in a constructor and its branch must therefore change together. In
 * every branch p1 is the Composer, and p2 is never read.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import eu.velrerio.apl.airport.ui.AirportDetailsDisplay
import eu.velrerio.apl.airport.ui.AirportGlance
import eu.velrerio.apl.main.ui.update.UpdateRequiredCard
import eu.velrerio.apl.upgrade.ui.SubscriptionOwnedMessage
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// Shared restart lambda; classId selects which composable is re-invoked.
class MapSidebarKtLambda47 private constructor(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val flag: Boolean,
    private val changed: Int
) : Function2<Any, Any, Unit> {

    /**
     * Puts display in first, keyMapping in second and function in third; changed is later passed
     * to AirportGlance as a plain argument.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(display: AirportDetailsDisplay, flag: Boolean, function: Function0<Unit>, changed: Int, keyMapping: Function1<Any?, Unit>, key: Int) :
        this(1, display, keyMapping, function, flag, changed)

    constructor(first: String, second: String, modifierParameter: String, flag: Boolean, changed: Int) :
        this(3, first, second, modifierParameter, flag, changed)

    constructor(first: String, flag: Boolean, second: String, function: Function0<Unit>, changed: Int) :
        this(0, first, second, function, flag, changed)

    /**
     * Puts backDispatcher in first, modifierParameter in second and keyMapping in third, so branch
     * 2 passes keyMapping before backDispatcher.
     */
    constructor(flag: Boolean, keyMapping: Function0<Unit>, backDispatcher: Function0<Unit>, modifierParameter: Modifier, changed: Int) :
        this(2, backDispatcher, modifierParameter, keyMapping, flag, changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any, p2: Any): Unit = when (classId) {
        0 -> {
            val service = first as String
            val name = second as String
            val value = third as Function0<Unit>
            // Setting the low bit of the stored mask forces it to be odd, for example changed = 6
            // becomes 7.
            KindsMenuItem(service, flag, name, value, p1 as Composer, Updater.updateChangedFlags(changed or 1))
        }
        1 -> {
            val display = first as AirportDetailsDisplay
            val action = third as Function0<Unit>
            val callback = second as Function1<Any?, Unit>
            // Unlike the other branches, this one passes changed as a normal argument and uses the
            // fixed updateChangedFlags(9) as its mask.
            AirportGlance(display, flag, action, changed, callback, p1 as Composer, Updater.updateChangedFlags(9))
        }
        2 -> {
            val onDismiss = third as Function0<Unit>
            val action = first as Function0<Unit>
            val block = second as Modifier
            UpdateRequiredCard(flag, onDismiss, action, block, p1 as Composer, Updater.updateChangedFlags(changed or 1))
        }
        else -> {
            val firstText = first as String
            val secondText = second as String
            val thirdText = third as String
            SubscriptionOwnedMessage(firstText, secondText, thirdText, flag, p1 as Composer, Updater.updateChangedFlags(changed or 1))
        }
    }
}
