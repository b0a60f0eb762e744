/*
 * Holds one of two zero-argument computations, chosen by classId through the two public
 * constructors, which keep their arguments in generic slots that invoke casts back. Form 0 answers
 * whether the details for the current selection may be shown, combining states read at call time.
 * Form 1 builds a new SheetState from the given thresholds, initial value, confirmation callback
 * and skip flags.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle

/**
 * Both forms reuse the slots first to fourth with different types. Form 1 stores
 * positionalThreshold, confirmValueChange, velocityThreshold and initialValue in that slot order,
 * so each cast in invoke depends on the argument order in the constructor that set classId.
 */
class NativeMapScreenLambda42 private constructor(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val flag: Boolean,
    private val otherFlag: Boolean,
    private val third: Any?,
    private val fourth: Any?,
) : () -> Any? {
    // Tells whether the details may be shown for the current selection
    constructor(
        selection: MutableState<*>,
        sheetState: SheetState,
        flag: Boolean,
        otherFlag: Boolean,
        enabled: State<*>,
        lifecycleState: MutableState<*>,
    ) : this(0, selection, sheetState, flag, otherFlag, enabled, lifecycleState)

    // Creates a SheetState from the given settings
    constructor(
        skipPartiallyExpanded: Boolean,
        positionalThreshold: () -> Float,
        velocityThreshold: () -> Float,
        initialValue: SheetValue,
        confirmValueChange: (SheetValue) -> Boolean,
        skipHiddenState: Boolean,
    ) : this(
        1,
        positionalThreshold,
        confirmValueChange,
        skipPartiallyExpanded,
        skipHiddenState,
        velocityThreshold,
        initialValue,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (classId) {
            // All six conditions must hold: enabled is true, a selection is present, the sheet is
            // not Hidden, both flags are false, and the lifecycle is at least STARTED, which means
            // STARTED or RESUMED. Evaluation stops at the first false condition.
            0 -> {
                val selection = first as State<*>
                val sheetState = second as SheetState
                val enabled = third as State<*>
                val lifecycleState = fourth as State<*>
                (enabled.value as Boolean) &&
                    selection.value != null &&
                    sheetState.currentValue != SheetValue.Hidden &&
                    !flag &&
                    !otherFlag &&
                    (lifecycleState.value as Lifecycle.State) >= Lifecycle.State.STARTED
            }
            else -> SheetState(
                skipPartiallyExpanded = flag,
                positionalThreshold = first as () -> Float,
                velocityThreshold = third as () -> Float,
                initialValue = fourth as SheetValue,
                confirmValueChange = second as (SheetValue) -> Boolean,
                skipHiddenState = otherFlag,
            )
        }
    }
}
