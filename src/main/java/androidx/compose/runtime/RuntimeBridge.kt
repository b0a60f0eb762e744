@file:JvmName("RuntimeBridge")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.runtime

import androidx.compose.ui.node.ComposeUiNode
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

// The compiled-form code names the runtime's composer by its implementation classes. For the
// project's sources these names stand for the public Composer the calls are made on.
typealias GapComposer = Composer
typealias ComposerImpl = Composer
typealias `Composer$Companion` = Composer.Companion

// Updater's static forms (set-impl, init-impl, reconcile-impl) and the functions R8 merged into
// Updater are reached through this alias; Updater<T>(composer) still builds an updater.
typealias Updater<T> = ComposeNodeUpdater<T>

/** updateChangedFlags, imported by name by the compiled-form code. */
fun updateChangedFlags(flags: Int): Int = ComposeNodeUpdater.updateChangedFlags(flags)

class ComposeNodeUpdater<T>(val composer: Composer) {

    fun <V> set(value: V, block: T.(value: V) -> Unit) = set_impl(composer, value, block)

    fun reconcile() = reconcile_impl(composer)

    companion object {
        fun set_impl(composer: Composer, value: Any?, block: Function2<*, *, *>) {
            if (composer.inserting || composer.rememberedValue() != value) {
                composer.updateRememberedValue(value)
                composer.apply(value, block as Any?.(Any?) -> Unit)
            }
        }

        fun init_impl(composer: Composer, value: Any?, block: Function2<*, *, *>) {
            if (composer.inserting) composer.apply(value, block as Any?.(Any?) -> Unit)
        }

        /** reconcile-impl with the node assertion a layout node applies after deactivation. */
        fun reconcile_impl(composer: Composer) {
            val block = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
            composer.apply<Unit, ComposeUiNode>(Unit) { block(this) }
        }

        /** reconcile-impl with the block the code passes. */
        fun reconcile_impl(composer: Composer, block: Function1<*, *>) {
            composer.apply<Unit, ComposeUiNode>(Unit) { (block as ComposeUiNode.() -> Unit)(this) }
        }

        /** The runtime's updateChangedFlags (its own top-level name here is the one above, so it is computed here). */
        fun updateChangedFlags(flags: Int): Int {
            val lowBits = flags and 306783378
            val highBits = flags and 613566756
            return (flags and -920350135) or (lowBits or (highBits shr 1)) or ((lowBits shl 1) and highBits)
        }

        fun `mutableStateOf$default`(value: Any?): MutableState<Any?> = mutableStateOf(value)

        fun DisposableEffect(key1: Any?, effect: Function1<*, *>, composer: Composer) = invokeComposable(composer) {
            androidx.compose.runtime.DisposableEffect(key1, effect as DisposableEffectScope.() -> DisposableEffectResult)
        }

        fun LaunchedEffect(composer: Composer, key1: Any?, block: Function2<*, *, *>) = invokeComposable(composer) {
            androidx.compose.runtime.LaunchedEffect(key1, block as suspend CoroutineScope.() -> Unit)
        }

        fun CompositionLocalProvider(value: ProvidedValue<*>, content: Any, composer: Composer, changed: Int) =
            invokeComposable(composer) { androidx.compose.runtime.CompositionLocalProvider(value, content as @Composable () -> Unit) }

        fun rememberUpdatedState(newValue: Any?, composer: Composer): State<Any?> {
            val remember: @Composable () -> State<Any?> = { androidx.compose.runtime.rememberUpdatedState(newValue) }
            return (remember as (Composer, Int) -> State<Any?>)(composer, 0)
        }

        /** The scope rememberCoroutineScope keeps, made in the composition's apply context. */
        fun createCompositionCoroutineScope(coroutineContext: CoroutineContext, composer: Composer): CoroutineScope =
            androidx.compose.runtime.createCompositionCoroutineScope(coroutineContext, composer)
    }
}

private fun invokeComposable(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer, 0)
}

// The states mutableIntStateOf and mutableFloatStateOf make, named by their private implementation
// classes in the compiled-form code.
typealias ParcelableSnapshotMutableIntState = MutableIntState
typealias ParcelableSnapshotMutableFloatState = MutableFloatState

/** The derived-state part of the snapshot state facade, under the name the compiled-form code calls. */
typealias SnapshotStateKt__DerivedStateKt = RuntimeDerivedStateForms

object RuntimeDerivedStateForms {
    fun <T> derivedStateOf(calculation: () -> T): State<T> = androidx.compose.runtime.derivedStateOf(calculation)
}
