@file:JvmName("UiResBridge")
@file:Suppress("UNCHECKED_CAST")

package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** stringResource as the compiled-form code calls it: with its composer. */
fun stringResource(id: Int, composer: Composer): String {
    val resource: @Composable () -> String = { stringResource(id) }
    return (resource as (Composer, Int) -> String)(composer, 0)
}
