@file:JvmName("StaggeredGridBridge")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.foundation.lazy.staggeredgrid

import androidx.compose.runtime.internal.ComposableLambda

/** LazyStaggeredGridIntervalContent.item$default(content, key, itemContent): one item of [key] (no content type, one lane). */
internal fun `item$default`(content: LazyStaggeredGridIntervalContent, key: Any?, itemContent: ComposableLambda) =
    content.item(key, null, null, plain(itemContent))

/** LazyStaggeredGridIntervalContent.item(key = key, content = content): one item of [key] (no content type, one lane). */
internal fun LazyStaggeredGridIntervalContent.item(key: Any?, content: ComposableLambda) =
    item(key, null, null, plain(content))

/** The interval with the composable lambda object the compiled-form code builds for its items. */
internal fun LazyStaggeredGridInterval(
    key: Function1<*, *>?,
    type: Function1<*, *>,
    span: Function1<*, *>?,
    item: ComposableLambda,
): LazyStaggeredGridInterval = LazyStaggeredGridInterval(
    key as ((Int) -> Any)?,
    type as (Int) -> Any?,
    span as ((Int) -> StaggeredGridItemSpan)?,
    plain<@androidx.compose.runtime.Composable LazyStaggeredGridItemScope.(Int) -> Unit>(item),
)

// A plain cast: the composable lambda object is a Function3 among its other arities, which an
// `as` to a function type would refuse (it checks the first arity the object has).
private fun <T> plain(content: Any): T = content as T
