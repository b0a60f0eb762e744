/*
 * Draws three composable bodies through one function type, with classId picking which one runs:
 * the add-feeder form's top bar, the delete-data page's top bar, and the delete-data back button.
 * Each body reads the Composer and changed flags passed in and skips when the composer allows it.
 * Otherwise it calls the Material3 top bar or icon button. Id 3 nests an instance of this class
 * with id 4 as its navigation icon, so the delete-data bar and its button share one flag and one
 * action.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import eu.velrerio.apl.feeder.ui.add.AddFeederScreenSingletons
import eu.velrerio.apl.main.ui.settings.deletion.DeleteDataScreenKt
import eu.velrerio.apl.map.ui.MapAircraftSheetLambda18

/**
 * One class for several composable bodies; classId selects which one runs. The ids of the merged
 * class that have a place in this program, moved unchanged from UpgradeScreenLambda5.kt (whose
 * other ids stay out): 1 the add-feeder form's top bar (drawn while [flag] is false), 3 the
 * delete-data page's top bar, else its back button (enabled while [flag] is false).
 */
class UpgradeScreenLambda5 private constructor(
    val classId: Int,
    val flag: Boolean,
    val action: () -> Unit,
) : (Any?, Any?) -> Any? {

    /**
     * Fixes classId at 1, the add-feeder top bar.
     */
    constructor(flag: Boolean, action: () -> Unit) : this(1, flag, action)

    /**
     * Takes the id as its last argument, which is how the delete-data bar builds its id 4 button.
     */
    constructor(action: () -> Unit, flag: Boolean, classId: Int) : this(classId, flag, action)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val function = action
        val unit = Unit
        val flagValue = flag
        when (classId) {
            1 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                // Every branch uses the same skip check: a p2 whose two low bits are exactly 2 may
                // be skipped. For example, p2 = 2 gives needsExecute = false and p2 = 0 gives
                // true.
                val needsExecute = (intValue and 3) != 2
                val lowBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(lowBit, needsExecute)) {
                    if (!flagValue) {
                        // While flag is true the bar is left out. An empty group with its own key
                        // is still opened, so the two outcomes keep separate slots.
                        gapComposer.startReplaceGroup(1755731890)
                        // The navigation icon lambda is kept in the composition under its key, so
                        // recomposition reuses one lambda object.
                        val navigationIcon: ComposableLambdaImpl = Expect_jvmKt.rememberComposableLambda(
                            696586977,
                            MapAircraftSheetLambda18(15, function),
                            gapComposer
                        )
                        AppBarKt.TopAppBar_GHTll3U(
                            AddFeederScreenSingletons.topBarTitle, null,
                            navigationIcon,
                            null,
                            0.0f,
                            null,
                            null,
                            gapComposer,
                            390,
                            250
                        )
                        gapComposer.end(false)
                    } else {
                        gapComposer.startReplaceGroup(1756125900)
                        gapComposer.end(false)
                    }
                } else {
                    // A skip must still move the composer past this group's content.
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            3 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val needsExecute = (intValue and 3) != 2
                val lowBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(lowBit, needsExecute)) {
                    // The icon is this class again with id 4, which falls to the else branch. The
                    // bar itself is drawn unconditionally, so no replace group is opened here.
                    val navigationIcon: ComposableLambdaImpl = Expect_jvmKt.rememberComposableLambda(
                        -1442790557,
                        UpgradeScreenLambda5(function, flagValue, 4),
                        gapComposer
                    )
                    AppBarKt.TopAppBar_GHTll3U(
                        DeleteDataScreenKt.topBarTitle,
                        null,
                        navigationIcon,
                        null,
                        0.0f,
                        null,
                        null,
                        gapComposer,
                        390,
                        250
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            else -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val needsExecute = (intValue and 3) != 2
                val lowBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(lowBit, needsExecute)) {
                    // This branch runs for id 4 and for any other id besides 1 and 3. The button
                    // is enabled only while flag is false, so flag = true draws it disabled.
                    CardKt.IconButton(
                        action,
                        null,
                        !flagValue,
                        null,
                        null,
                        DeleteDataScreenKt.iconButtonIcon,
                        gapComposer,
                        1572864,
                        58
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }        }
    }
}
