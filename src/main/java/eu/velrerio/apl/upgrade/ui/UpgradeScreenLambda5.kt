package eu.velrerio.apl.upgrade.ui

import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import eu.velrerio.apl.feeder.ui.add.AddFeederScreenSingletons
import eu.velrerio.apl.main.ui.settings.deletion.DeleteDataScreenKt
import eu.velrerio.apl.map.ui.MapAircraftSheetLambda18
import kotlin.jvm.JvmClassMappingKt

// One class for several composable bodies; classId selects which one runs.
class UpgradeScreenLambda5 private constructor(
    val classId: Int,
    val flag: Boolean,
    val action: () -> Unit,
) : (Any?, Any?) -> Any? {
    /**
     * Defaults to classId 1, the top-bar body that shows the app bar only while flag is false.
     */
    constructor(flag: Boolean, action: () -> Unit) : this(1, flag, action)

    constructor(action: () -> Unit, flag: Boolean, classId: Int) : this(classId, flag, action)

    /**
     * The third argument is ignored; only classId, flag and action are kept.
     */
    constructor(flag: Boolean, action: () -> Unit, ignored: Int, classId: Int) : this(classId, flag, action)

    /**
     * Every branch casts p1 to Composer and p2 to Int, so any other argument types fail with
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val function = action
        val unit = Unit
        val flagValue = flag
        when (classId) {
            0 -> {
                val composer = p1 as Composer
                p2 as Int
                // Passes updateChangedFlags(1) instead of forwarding the incoming p2 mask.
                TierChipKt.FeederOptionCard(Updater.updateChangedFlags(1), composer, function, flagValue)
                return unit
            }

            1 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                // The body may be skipped only when the low two bits of the mask are exactly 2.
                // For example, a mask of 2 allows skipping, while 0, 1 and 3 always run the body.
                val needsExecute = (intValue and 3) != 2
                val lowBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(lowBit, needsExecute)) {
                    // When flag is true no app bar is drawn, but an empty group still opens and
                    // closes so both outcomes leave a group here.
                    if (!flagValue) {
                        gapComposer.startReplaceGroup(1755731890)
                        // Remembered under a fixed key so the navigation icon lambda is reused
                        // across recompositions.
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
                    // Nothing changed and the composer allows skipping, so the previous output is
                    // kept.
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            2 -> {
                val composer = p1 as Composer
                p2 as Int
                JvmClassMappingKt.TeamScreen(Updater.updateChangedFlags(1), composer, function, flagValue)
                return unit
            }

            // Id 3 (the delete-data top bar) is in UpgradeScreenLambda5Parts.kt.

            // The else id (the delete-data top bar's back button) is in UpgradeScreenLambda5Parts.kt.
        }
    }
}
