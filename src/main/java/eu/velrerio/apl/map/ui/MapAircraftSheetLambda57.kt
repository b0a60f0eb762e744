/*
 * Bundles several one-argument callbacks into one Function1 whose classId picks the work and the
 * return type. Modes 0 and 1 forward a value to the stored function, mode 2 accepts only gesture
 * nodes, mode 3 registers the snapshot that function creates as open, and mode 4 turns a scheme
 * into a tone. Any other classId fills a lazy list with a fixed sequence of items, each built
 * around the same function.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.foundation.GestureNode
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.lock
import androidx.compose.runtime.snapshots.openSnapshots
import androidx.compose.ui.node.TraversableNode
import com.materialkolor.dynamiccolor.DynamicColor
import com.materialkolor.scheme.DynamicScheme
import eu.velrerio.apl.common.planespotters.PlanespottersMeta
import eu.velrerio.apl.main.ui.settings.acks.acknowledgementsItemContent
import eu.velrerio.apl.search.ui.SearchScreenLambda20
import okhttp3.internal.`Util$$ExternalSyntheticLambda1`

/**
 * One class serving several single-argument callbacks; [classId] selects which one runs.
 */
class MapAircraftSheetLambda57(
    val classId: Int,
    val function: Function1<Any?, Any?>,
) : Function1<Any?, Any?> {

    /**
     * The input is cast to the type the chosen mode expects; a value of another type makes the
     * cast fail.
     */
    override fun invoke(value: Any?): Any? {
        return when (classId) {
            0 -> {
                val meta = value as PlanespottersMeta
                // Only the link field of the metadata is forwarded, and Unit is returned whatever
                // the function gives back.
                function.invoke(meta.link)
                Unit
            }
            1 -> {
                // Unlike mode 0, the function's own result is returned here.
                function.invoke(value as Long)
            }
            2 -> {
                val node = value as TraversableNode
                var result: Boolean? = null
                // Only a GestureNode is mapped, to the Boolean its gesture connection yields;
                // otherwise the helper receives a message and, if it returns, the result is null.
                if (node is GestureNode) {
                    result = function.invoke(node.gestureConnection) as Boolean
                } else {
                    `Util$$ExternalSyntheticLambda1`.`m$2`("Node is not a GestureNode instance")
                }
                result
            }
            3 -> {
                // The function creates a snapshot from the id set, and that snapshot is returned
                // after its id is recorded below.
                val snapshot = function.invoke(value as SnapshotIdSet) as Snapshot
                // openSnapshots is a global set, so the read-and-replace runs under lock to keep
                // concurrent updates from losing an id.
                synchronized(lock) {
                    openSnapshots = openSnapshots.set(snapshot.snapshotId)
                }
                snapshot
            }
            4 -> {
                val scheme = value as DynamicScheme?
                // Mid tone when no scheme or color is available
                var tone = 50.0
                if (scheme != null) {
                    // A null scheme or a null color leaves the tone at 50.0; otherwise the color's
                    // tone is computed for that scheme.
                    val color = function.invoke(scheme) as DynamicColor?
                    if (color != null) {
                        tone = color.getTone(scheme)
                    }
                }
                tone
            }
            else -> {
                // Items are added in call order, which is their order in the list; the
                // acknowledgements content sits between modes 10 and 11, and each other item wraps
                // a mode of SearchScreenLambda20 around the same function.
                val content = value as LazyListIntervalContent
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(2, function), true, -1874928389))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(3, function), true, 1957239218))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(4, function), true, -1689500621))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(5, function), true, -1041273164))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(6, function), true, -393045707))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(7, function), true, 255181750))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(8, function), true, 903409207))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(9, function), true, 1551636664))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(10, function), true, -2095103175))
                content.item(content = acknowledgementsItemContent)
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(11, function), true, -524434444))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(12, function), true, 123793013))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(13, function), true, 772020470))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(14, function), true, 1420247927))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(16, function), true, 2068475384))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(17, function), true, -1578264455))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(18, function), true, -930036998))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(19, function), true, -281809541))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(20, function), true, 366417916))
                content.item(content = ComposableLambdaImpl(SearchScreenLambda20(21, function), true, 1014645373))
                // The list-building branch returns Unit after the last item is added.
                Unit
            }
        }
    }
}
