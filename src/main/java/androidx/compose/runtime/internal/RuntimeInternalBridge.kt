@file:JvmName("RuntimeInternalBridge")
@file:Suppress("UNCHECKED_CAST")

package androidx.compose.runtime.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

// The compiled-form code names composable lambdas by their implementation class.
typealias ComposableLambdaImpl = ComposableLambda

// Library file facade of this package, under the name the compiled-form code calls it by.
typealias Expect_jvmKt = RuntimeInternalForms

/** ComposableLambdaImpl's constructor as called: block, tracked, key. */
fun ComposableLambdaImpl(block: Any, tracked: Boolean, key: Int): ComposableLambda =
    composableLambdaInstance(key, tracked, block)

object RuntimeInternalForms {
    /** rememberComposableLambda for a tracked lambda, as R8 left it. */
    fun rememberComposableLambda(key: Int, block: Any, composer: Composer): ComposableLambda {
        val remember: @Composable () -> ComposableLambda = { androidx.compose.runtime.internal.rememberComposableLambda(key, true, block) }
        return (remember as (Composer, Int) -> ComposableLambda)(composer, 0)
    }
}
