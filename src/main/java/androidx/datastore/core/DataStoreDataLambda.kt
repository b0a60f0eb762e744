@file:JvmName("DataStoreDataLambdaNames")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.datastore.core

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.text.selection.MagnifierSpringSpec
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The merged effect lambda the compiled-form code builds as `DataStoreImpl$data$1(first, second,
 * continuation, classId)`. The library holds a class of that name, so this one has its own and
 * only the name is given here.
 */
typealias `DataStoreImpl$data$1` = DataStoreDataLambda

/**
 * [classId] selects the body. 13: the magnifier follows its target; a jump to another line
 * animates, a move along the line or to or from an unspecified offset snaps.
 */
class DataStoreDataLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val completion: Continuation<*>?,
    @JvmField val classId: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            13 -> {
                val target = first as State<Offset>
                val animatable = second as Animatable<Offset, *>
                snapshotFlow { target.value }.collect { targetValue ->
                    if (animatable.value.isSpecified && targetValue.isSpecified &&
                        animatable.value.y != targetValue.y
                    ) {
                        scope.launch { animatable.animateTo(targetValue, MagnifierSpringSpec) }
                    } else {
                        animatable.snapTo(targetValue)
                    }
                }
            }

            else -> throw IllegalArgumentException("classId $classId")
        }
    }
}
