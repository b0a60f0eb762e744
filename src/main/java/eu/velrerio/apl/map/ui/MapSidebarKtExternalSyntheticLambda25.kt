/*
 * One class serves as the composable lambda for two different calls, and classId selects which one
 * runs. The constructor that takes a label builds the ListChip case (classId 0), and the
 * constructor that takes a watch item builds the SingleWatchItem case (classId 1). Four Any? slots
 * carry case-specific arguments and are cast back to their real types in invoke.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import eu.velrerio.apl.watch.ui.SingleWatchItem
import eu.velrerio.apl.watch.ui.WatchListViewModel
import java.time.Instant

class MapSidebarKtExternalSyntheticLambda25 : Function2<Any?, Any?, Any?> {
    /**
     * Set by the constructor: 0 means ListChip, and 1 means SingleWatchItem.
     */
    val classId: Int
    /**
     * The meaning of these four slots depends on classId, for example a label in one case and a
     * watch item in the other.
     */
    val firstArg: Any?
    val secondArg: Any?
    val firstFlag: Boolean
    val secondFlag: Boolean
    val action: Function0<*>
    val thirdArg: Any?
    val fourthArg: Any?
    val changedFlags: Int
    /**
     * Passed through unchanged to the target composable.
     */
    val defaults: Int

    /**
     * Stores secondAction and callback in the third and fourth slots, which the non-zero branch
     * casts back.
     */
    constructor(
        single: WatchListViewModel.WatchItem.Single,
        instant: Instant,
        firstFlag: Boolean,
        secondFlag: Boolean,
        action: Function0<*>,
        secondAction: Function0<*>,
        callback: Function1<*, *>,
        changedFlags: Int,
        defaults: Int
    ) {
        classId = 1
        firstArg = single
        secondArg = instant
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        this.action = action
        thirdArg = secondAction
        fourthArg = callback
        this.changedFlags = changedFlags
        this.defaults = defaults
    }

    /**
     * Stores both icons in the third and fourth slots, which the classId 0 branch reads.
     */
    constructor(
        firstFlag: Boolean,
        action: Function0<*>,
        label: String,
        modifier: Modifier,
        secondFlag: Boolean,
        icon: ImageVector,
        secondIcon: ImageVector,
        changedFlags: Int,
        defaults: Int
    ) {
        classId = 0
        this.firstFlag = firstFlag
        this.action = action
        firstArg = label
        secondArg = modifier
        this.secondFlag = secondFlag
        thirdArg = icon
        fourthArg = secondIcon
        this.changedFlags = changedFlags
        this.defaults = defaults
    }

    /**
     * The changed argument is only cast and never used. The stored changedFlags are used in its
     * place.
     */
    override operator fun invoke(composerArg: Any?, changed: Any?): Any? {
        when (classId) {
            0 -> {
                val label = firstArg as String
                val modifier = secondArg as Modifier
                val icon = thirdArg as ImageVector
                val secondIcon = fourthArg as ImageVector
                val composer = composerArg as Composer
                changed as Int
                // Bit 1 is forced on before the flags are adjusted, and the result is passed as
                // the changed flags of the target call.
                val updatedFlags = Updater.updateChangedFlags(changedFlags or 1)
                ListChip(firstFlag, action, label, modifier, secondFlag, icon, secondIcon, composer, updatedFlags, defaults)
                return Unit
            }
            else -> {
                val single = firstArg as WatchListViewModel.WatchItem.Single
                val instant = secondArg as Instant
                val secondAction = thirdArg as Function0<*>
                val callback = fourthArg as Function1<*, *>
                val composer = composerArg as Composer
                changed as Int
                val updatedFlags = Updater.updateChangedFlags(changedFlags or 1)
                SingleWatchItem(single, instant, firstFlag, secondFlag, action, secondAction, callback, composer, updatedFlags, defaults)
                return Unit
            }
        }
    }
}
