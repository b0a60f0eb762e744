@file:JvmName("FoundationLazyBridge")
@file:Suppress("UNCHECKED_CAST")

package androidx.compose.foundation.lazy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda

/** item() with the composable lambda object the compiled-form code builds for the item's content. */
fun LazyListScope.item(key: Any? = null, contentType: Any? = null, content: ComposableLambda) =
    item(key, contentType, itemContent(content))

// A plain cast: the composable lambda object is a Function3 among its other arities, which an
// `as` to a function type would refuse (it checks the first arity the object has).
private fun <T> itemContent(content: Any): T = content as T


/** LazyListIntervalContent.item$default(content, key, itemContent, mask): one item of [key] (the mask leaves the content type to its default). */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal fun `item$default`(content: LazyListIntervalContent, key: Any?, itemContent: ComposableLambda, default: Int) =
    content.item(key, null, itemContent(itemContent))
