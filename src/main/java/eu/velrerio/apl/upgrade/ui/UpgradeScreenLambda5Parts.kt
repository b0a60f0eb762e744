package eu.velrerio.apl.upgrade.ui

import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import eu.velrerio.apl.main.ui.settings.deletion.DeleteDataScreenKt

/**
 * One class for several composable bodies; classId selects which one runs. The ids of the merged
 * class that have a place in this program, moved unchanged from UpgradeScreenLambda5.kt (whose
 * other ids stay out): 3 the delete-data page's top bar, else its back button (enabled while
 * [flag] is false).
 */
class UpgradeScreenLambda5 private constructor(
    val classId: Int,
    val flag: Boolean,
    val action: () -> Unit,
) : (Any?, Any?) -> Any? {

    constructor(action: () -> Unit, flag: Boolean, classId: Int) : this(classId, flag, action)

    /**
     * Every branch casts p1 to Composer and p2 to Int, so any other argument types fail with
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val function = action
        val unit = Unit
        val flagValue = flag
        when (classId) {
            3 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val needsExecute = (intValue and 3) != 2
                val lowBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(lowBit, needsExecute)) {
                    // The navigation icon is branch 4 of this same class and shares action and
                    // flag.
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
                    // The icon button is enabled only while flag is false.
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
