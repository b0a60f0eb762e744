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

            // Id 1 (the add-feeder top bar) is in UpgradeScreenLambda5Parts.kt.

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
