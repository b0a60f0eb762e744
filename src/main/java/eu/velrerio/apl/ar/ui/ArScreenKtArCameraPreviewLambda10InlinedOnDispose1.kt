/*
 * Runs one of several cleanups when a Compose DisposableEffect leaves composition, with classId
 * choosing which one. The fields are untyped and each branch casts them to the types it expects,
 * so the caller must pass arguments that match the classId; a mismatch throws a ClassCastException
 * at dispose time. The secondary constructor swaps its arguments so the Ref lands in
 * previewUseCase and the observer in cameraProvider, which is the layout branches 3 and 4 read.
 * Branches release a camera binding or lifecycle observers, drop per-key bookkeeping, or hand
 * final state back through a callback.
 */
package eu.velrerio.apl.ar.ui

import androidx.activity.compose.BackHandlerKtBackHandlerLambda30InlinedOnStopOrDispose1
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.animation.AnimatedContentTransitionScopeImpl
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.saveable.SaveableStateRegistryWrapper
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.ComposeLifecycleOwner
import androidx.lifecycle.compose.LifecycleEffectKtExternalSyntheticLambda4
import eu.velrerio.apl.map.ui.NativeMapViewKtExternalSyntheticLambda8
import eu.velrerio.apl.search.ui.SearchViewModel.GridPosition
import eu.velrerio.apl.upgrade.ui.UpgradeScreenKtUpgradeScreenLambda120InlinedOnPauseOrDispose1
import kotlin.jvm.internal.Ref

class ArScreenKtArCameraPreviewLambda10InlinedOnDispose1(
    private val disposed: Any?,
    private val previewUseCase: Any?,
    private val cameraProvider: Any?,
    private val classId: Int
) : DisposableEffectResult {

    // Lifecycle variants keep the owner, the observer and the pending effect reference.
    constructor(
        owner: LifecycleOwner,
        observer: LifecycleEventObserver,
        ref: Ref.ObjectRef<*>,
        classId: Int
    ) : this(owner, ref, observer, classId)

    override fun dispose() {
        when (classId) {
            0 -> {
                (disposed as Ref.BooleanRef).element = true
                // The BooleanRef flag is set before any unbinding, so it is already true if unbind
                // throws. When no Preview was ever stored, unbind is skipped, and a null provider
                // also skips it through the safe call.
                val preview = (previewUseCase as Ref.ObjectRef<*>).element as Preview?
                if (preview != null) {
                    ((cameraProvider as Ref.ObjectRef<*>).element as ProcessCameraProvider?)?.unbind(preview)
                }
            }

            1 -> {
                // The same key is removed from the content list and from the transition's target
                // size map, so neither keeps an entry for content that has left.
                val key = previewUseCase
                (disposed as SnapshotStateList<Any?>).remove(key)
                (cameraProvider as AnimatedContentTransitionScopeImpl<Any?>).targetSizeMap.remove(key)
            }

            2 -> {
                val key = previewUseCase as Any
                val stateHolder = disposed as SaveableStateHolderImpl
                // The registry is always removed, but saved state is written back only when the
                // removed entry is this wrapper; if another registry sits under the key, its saved
                // state is left alone.
                val entry = stateHolder.registries.remove(key)
                val holder = cameraProvider as SaveableStateRegistryWrapper
                if (entry === holder) {
                    val saveableStateMap = stateHolder.savedStates
                    val savedData = holder.performSave()
                    // An empty save result deletes the key instead of storing an empty map, so the
                    // saved-state map never holds empty entries for this key.
                    if (savedData.isEmpty()) {
                        saveableStateMap.remove(key)
                    } else {
                        saveableStateMap[key] = savedData
                    }
                }
            }

            3 -> {
                val lifecycle = disposed as LifecycleOwner
                val observer = cameraProvider as LifecycleEffectKtExternalSyntheticLambda4
                // The observer is removed first. The callback in the Ref runs only if one was
                // stored; an unset Ref means no pause effect is pending.
                lifecycle.lifecycle.removeObserver(observer)
                val onDispose =
                    (previewUseCase as Ref.ObjectRef<*>).element as UpgradeScreenKtUpgradeScreenLambda120InlinedOnPauseOrDispose1?
                if (onDispose != null) {
                    (onDispose.currentOnPause.value as () -> Unit).invoke()
                }
            }

            4 -> {
                val owner = disposed as LifecycleOwner
                val observer = cameraProvider as LifecycleEffectKtExternalSyntheticLambda4
                owner.lifecycle.removeObserver(observer)
                val onDispose =
                    (previewUseCase as Ref.ObjectRef<*>).element as BackHandlerKtBackHandlerLambda30InlinedOnStopOrDispose1?
                if (onDispose != null) {
                    // This follows the same order as branch 3, but the stored object runs its own
                    // stop-or-dispose effect instead of a pause callback.
                    onDispose.runStopOrDisposeEffect()
                }
            }

            5 -> {
                // A null owner skips removing the observer, but the ComposeLifecycleOwner below is
                // still moved to the destroyed state.
                val it = disposed as LifecycleOwner?
                if (it != null) {
                    val lifecycleRegistry = it.lifecycle
                    if (lifecycleRegistry != null) {
                        lifecycleRegistry.removeObserver(previewUseCase as NativeMapViewKtExternalSyntheticLambda8)
                    }
                }
                val owner = cameraProvider as ComposeLifecycleOwner
                val event = Lifecycle.Event.ON_DESTROY
                // The target state of ON_DESTROY is DESTROYED, so setting it as the parent state
                // and then recomputing drives the child owner down to DESTROYED.
                owner.parentLifecycleState = event.targetState
                owner.updateLifecycleState()
            }

            else -> {
                // The state's current value, converted to Int, is reported together with a
                // GridPosition built from the two int values read off the grid's scroll position
                // at dispose time.
                val position = ((cameraProvider as MutableState<*>).value as Number).toInt()
                val newSelection =
                    (previewUseCase as LazyStaggeredGridState).scrollPosition.let { scroll ->
                        GridPosition(
                            scroll.useCases.intValue,
                            scroll.requiredFeatureGroup.intValue
                        )
                    }
                (disposed as (Int, GridPosition) -> Unit).invoke(position, newSelection)
            }
        }
    }
}
