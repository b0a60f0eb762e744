/*
 * One class serves two unrelated uses, told apart by the classId that the public constructors set.
 * The first constructor (classId 0) makes a builder for the backup category list: invoked on a
 * LazyListIntervalContent, it adds a watches row and then a feeders row. The second (classId 1)
 * makes a factory that turns an initial SheetValue into a material3 SheetState. Both keep their
 * inputs in the same untyped fields and cast them back in invoke.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.backup.ui

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.item
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.velrerio.apl.backup.core.BackupRepo

class BackupRestoreScreenExternalSyntheticLambda2 private constructor(
    private val classId: Int,
    private val firstValue: Any,
    private val firstFlag: Boolean,
    private val secondValue: Any,
    private val secondFlag: Boolean,
    private val thirdValue: Any,
) : Function1<Any, Any> {
    constructor(
        preview: BackupRepo.BackupPreview,
        showWatches: Boolean,
        watchesState: MutableState<Boolean>,
        showFeeders: Boolean,
        feedersState: MutableState<Boolean>,
    ) : this(0, preview, showWatches, watchesState, showFeeders, feedersState)

    /**
     * The arguments are stored out of their declared order. positionalThreshold goes into
     * firstValue, skipPartiallyExpanded into firstFlag, velocityThreshold into secondValue,
     * skipHiddenState into secondFlag and confirmValueChange into thirdValue. invoke reads them
     * back by this mapping, so both places must change together.
     */
    constructor(
        skipPartiallyExpanded: Boolean,
        positionalThreshold: Function0<Float>,
        velocityThreshold: Function0<Float>,
        confirmValueChange: Function1<SheetValue, Boolean>,
        skipHiddenState: Boolean,
    ) : this(1, positionalThreshold, skipPartiallyExpanded, velocityThreshold, skipHiddenState, confirmValueChange)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any): Any {
        when (classId) {
            0 -> {
                val preview = firstValue as BackupRepo.BackupPreview
                val watchesState = secondValue as MutableState<Boolean>
                val feedersState = thirdValue as MutableState<Boolean>
                val intervalContent = receiver as LazyListIntervalContent
                // Watches is added before feeders, so it is the upper row, and each row gets its
                // own flag and state.
                val watchesItem = BackupRestoreScreenExternalSyntheticLambda20(preview, firstFlag, watchesState, 0)
                intervalContent.item(content = ComposableLambdaImpl(watchesItem, true, -98783001))
                val feedersItem = BackupRestoreScreenExternalSyntheticLambda20(preview, secondFlag, feedersState, 1)
                intervalContent.item(content = ComposableLambdaImpl(feedersItem, true, -1912863842))
                return Unit
            }
            else -> {
                val positionalThreshold = firstValue as Function0<Float>
                val velocityThreshold = secondValue as Function0<Float>
                val confirmValueChange = thirdValue as Function1<SheetValue, Boolean>
                val initialValue = receiver as SheetValue
                return SheetState(firstFlag, positionalThreshold, velocityThreshold, initialValue, confirmValueChange, secondFlag)
            }
        }
    }
}
