package eu.velrerio.apl.upgrade.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

// The upgrade screen's merged card bodies under the compiled names their card callers use, as a
// card's content. Lambdas, not classes: the compose compiler gives a class that implements a
// composable function type no working `Function3.invoke`.

/** [UpgradeScreenLambda4] of [type] ([action], [flag] as it reads them). */
@Suppress("FunctionName")
fun UpgradeScreenKtLambda4(action: () -> Unit, flag: Boolean, type: Int): @Composable ColumnScope.() -> Unit {
    val body = UpgradeScreenLambda4(action, flag, type)
    return { body(this, currentComposer, 0) }
}

/** [UpgradeScreenComposables] of [classId] ([target], [argument], [flag] as it reads them). */
@Suppress("FunctionName")
fun UpgradeScreenKtLambda13(classId: Int, target: Any?, argument: Any?, flag: Boolean): @Composable ColumnScope.() -> Unit {
    val body = UpgradeScreenComposables(classId, target, argument, flag)
    return { body(this, currentComposer, 0) }
}
