/*
 * Runs Material3's PullToRefreshBox for callers that pass the composer and change mask by hand.
 * The two slot lambdas arrive untyped, are cast back, and are called from ordinary composable
 * slots with the box scope, the current composer and mask 0.
 */
@file:JvmName("RoomComposeBridge")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.room

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Material3's PullToRefreshBox under the name R8 gave it in this package, in compiled form: the
 * indicator and the content are compiled BoxScope lambdas.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun PullToRefreshBox(
    isRefreshing: Boolean,
    onRefresh: Function0<*>,
    modifier: Modifier,
    state: PullToRefreshState,
    contentAlignment: Alignment,
    indicator: Function3<*, *, *, *>,
    content: Function3<*, *, *, *>,
    composer: Composer,
    changed: Int,
) {
    // These are unchecked casts: a lambda that takes other argument types fails only when the box
    // invokes it, not here.
    val compiledIndicator = indicator as (BoxScope, Composer, Int) -> Unit
    val compiledContent = content as (BoxScope, Composer, Int) -> Unit
    // At run time a parameterless composable lambda takes a composer and a mask, and the cast
    // below relies on that. The caller's changed value is not forwarded.
    val box: @Composable () -> Unit = {
        androidx.compose.material3.pulltorefresh.PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = onRefresh as () -> Unit,
            modifier = modifier,
            state = state,
            contentAlignment = contentAlignment,
            indicator = { compiledIndicator(this, androidx.compose.runtime.currentComposer, 0) },
            content = { compiledContent(this, androidx.compose.runtime.currentComposer, 0) },
        )
    }
    (box as (Composer, Int) -> Unit)(composer, 0)
}
