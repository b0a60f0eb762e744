@file:JvmName("WorkBridge")

package androidx.work

import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.twotone.Speed
import androidx.compose.material.icons.outlined.Router

/**
 * The constraints form the project's sources call, `Constraints(networkType = ...)`: only the
 * required network type set, everything else at WorkManager's defaults.
 */
fun Constraints(networkType: NetworkType): Constraints =
    Constraints.Builder().setRequiredNetworkType(networkType).build()

/** The Filled.Visibility icon, under the name R8 gave its getter here. */
fun getVisibility(): androidx.compose.ui.graphics.vector.ImageVector =
    androidx.compose.material.icons.Icons.Filled.Visibility

/** Configuration.kt's file facade, under its name, with the icon getter R8 moved into it. */
typealias ConfigurationKt = WorkConfigurationForms

object WorkConfigurationForms {
    fun getSpeed(): androidx.compose.ui.graphics.vector.ImageVector =
        androidx.compose.material.icons.Icons.TwoTone.Speed

    fun getRouter(): androidx.compose.ui.graphics.vector.ImageVector =
        androidx.compose.material.icons.Icons.Outlined.Router
}

/**
 * Compose's stringResource, which R8 merged into WorkerFactory: a static call on a class without a
 * companion, so the files that call it import this object as WorkerFactory.
 */
object WorkerFactoryNames {
    fun stringResource(id: Int, composer: androidx.compose.runtime.Composer): String =
        androidx.compose.ui.res.stringResource(id, composer)
}
