/*
 * Stores the arguments of one of two composable calls so that invoke can repeat the call with the
 * Composer passed as p1: classId 0 calls DropdownMenuItemContent and classId 1 calls
 * AircraftResultItem. Each constructor fixes classId and fills the shared fields in the order that
 * its branch later casts them back. p2 is ignored, and the stored changed mask is passed through
 * updateChangedFlags with its low bit set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.material3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import eu.velrerio.apl.search.ui.AircraftResultItem
import eu.velrerio.apl.search.ui.SearchViewModel.SearchItem.AircraftResult

// Shared restart lambda class; classId selects which composable is re-invoked.
class MenuLambda2 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val subject: Any?
    val action: Function0<Unit>
    val flag: Boolean
    /**
     * For classId 0 these hold the two optional content lambdas, and for classId 1 they hold the
     * first two callbacks.
     */
    val firstFunction: Function<*>?
    val secondFunction: Function<*>?
    val thirdArgument: Any?
    val fourthArgument: Any?
    val modifier: Modifier
    /**
     * Caller's change bitmask, which is never passed on unmodified: invoke ORs in 1 first.
     */
    val changed: Int

    constructor(
        result: AircraftResult,
        action: Function0<Unit>,
        flag: Boolean,
        firstCallback: Function0<Unit>,
        secondCallback: Function0<Unit>,
        thirdCallback: Function1<*, Unit>,
        fourthCallback: Function0<Unit>,
        modifier: Modifier,
        changed: Int
    ) {
        // The third callback is stored as thirdArgument and later cast to Function1<Any?, Unit>,
        // so its parameter type is not checked when it is called.
        classId = 1
        subject = result
        this.action = action
        this.flag = flag
        firstFunction = firstCallback
        secondFunction = secondCallback
        thirdArgument = thirdCallback
        fourthArgument = fourthCallback
        this.modifier = modifier
        this.changed = changed
    }

    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? = when (classId) {
        0 -> {
            val composer = p1 as Composer
            // OR-ing in 1 sets the low bit, e.g. a changed value of 6 becomes 7, before
            // updateChangedFlags adjusts the mask for the repeated call.
            val updatedFlags = updateChangedFlags(changed or 0b1)
            DropdownMenuItemContent(
                subject as Function2<Composer, Int, Unit>,
                action,
                modifier,
                firstFunction as Function2<Composer, Int, Unit>?,
                secondFunction as Function2<Composer, Int, Unit>?,
                flag,
                thirdArgument as MenuItemColors,
                fourthArgument as PaddingValues,
                composer,
                updatedFlags
            )
            Unit
        }
        else -> { // SearchViewModel.SearchItem.AircraftResult
            val composer = p1 as Composer
            val updatedFlags = updateChangedFlags(changed or 0b1)
            // Passes the stored fields back in the order the classId 1 constructor received them,
            // with modifier moved after the callbacks.
            AircraftResultItem(
                subject as AircraftResult,
                action,
                flag,
                firstFunction as Function0<Unit>,
                secondFunction as Function0<Unit>,
                thirdArgument as Function1<Any?, Unit>,
                fourthArgument as Function0<Unit>,
                modifier,
                composer,
                updatedFlags
            )
            Unit
        }
    }

    /**
     * Sets classId 0 and places colors and contentPadding in the generic third and fourth argument
     * fields, which branch 0 casts back to MenuItemColors and PaddingValues.
     */
    constructor(
        text: Function2<Composer, Int, Unit>,
        action: Function0<Unit>,
        modifier: Modifier,
        firstContent: Function2<Composer, Int, Unit>?,
        secondContent: Function2<Composer, Int, Unit>?,
        flag: Boolean,
        colors: MenuItemColors,
        contentPadding: PaddingValues,
        changed: Int
    ) {
        classId = 0
        subject = text
        this.action = action
        this.modifier = modifier
        firstFunction = firstContent
        secondFunction = secondContent
        this.flag = flag
        thirdArgument = colors
        fourthArgument = contentPadding
        this.changed = changed
    }
}
