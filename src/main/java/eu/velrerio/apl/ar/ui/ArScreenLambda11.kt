/*
 * Wraps one MutableState in a no-argument function, with classId picking one action. Most ids
 * write a fixed value (true, false, null or an empty set) and return Unit. The rest read the value
 * and return it in one of three ways: cast as it is, built into lazy list or staggered grid
 * content, or used as a function to call for a result. A read whose stored type differs from what
 * the id expects fails with ClassCastException at the call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.ar.ui

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

class ArScreenLambda11(
    private val state: MutableState<Any?>,
    private val classId: Int
) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                state.value = true
                return Unit
            }
            1 -> {
                // The stored value must be a one-argument function; its receiver type is erased,
                // so a lambda for another scope passes this cast and fails only when the content
                // runs.
                return LazyListIntervalContent(state.value as LazyListScope.() -> Unit)
            }
            2 -> {
                // The stored factory is called on every invocation, and its result is cast to the
                // provider type.
                return (state.value as Function0<*>).invoke() as LazyLayoutItemProvider
            }
            3 -> {
                return LazyStaggeredGridIntervalContent(state.value as LazyStaggeredGridScope.() -> Unit)
            }
            4 -> {
                val listState: MutableState<Any?>? = state
                return listState?.value as List<*>?
            }
            5 -> {
                return state.value as Boolean
            }
            6, 7, 8 -> {
                // Ids 6 to 8 demand non-null coordinates, whereas id 9 returns null as it is.
                val coordinates = state.value as LayoutCoordinates?
                if (coordinates != null) {
                    return coordinates
                }
                throw IllegalStateException("Required value was null.")
            }
            9 -> {
                return state.value as LayoutCoordinates?
            }
            10 -> {
                // Reads the stored function's number as a float: 0.99 gives false, and 1 or 1.0
                // gives true.
                return ((state.value as Function0<*>).invoke() as Number).toFloat() >= 1.0f
            }
            11 -> {
                state.value = false
                return Unit
            }
            12 -> {
                state.value = null
                return Unit
            }
            13 -> {
                state.value = emptySet<Any?>()
                return Unit
            }
            14 -> {
                state.value = true
                return Unit
            }
            15, 16, 17, 18, 19, 20, 21 -> {
                state.value = false
                return Unit
            }
            22 -> {
                state.value = null
                return Unit
            }
            23 -> {
                state.value = true
                return Unit
            }
            24, 25 -> {
                state.value = false
                return Unit
            }
            26 -> {
                state.value = null
                return Unit
            }
            27, 28 -> {
                state.value = false
                return Unit
            }
            else -> {
                state.value = true
                return Unit
            }
        }
    }
}
