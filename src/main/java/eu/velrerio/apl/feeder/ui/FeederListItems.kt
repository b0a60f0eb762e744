/*
 * Renders one feeder row of a lazy staggered grid. The grid calls invoke with its item scope, the
 * row index, the composer and a change bitmask, and the row is built from items[index]. Click and
 * long-click handlers are cached in the composer's remembered slots, so they are rebuilt only when
 * their inputs change. The selected look comes from the shared selectedIds set. The two slots are
 * read in a fixed order, click first and then long-click, and their slot positions depend on that
 * order staying the same.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.feeder.ui

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import eu.velrerio.apl.search.ui.SearchScreenItemClickLambda
import java.util.ArrayList
import kotlin.reflect.jvm.internal.`KTypeImpl$$Lambda$1`

/**
 * items is indexed directly by the grid position, so its size must match the count of the interval
 * the grid registered; an index past the end throws.
 */
class FeederListItems(
    val items: ArrayList<FeederListViewModel.FeederItem>,
    val state: FeederListViewModel.State,
    val isSelectionMode: Boolean,
    val onFeederClick: Function1<*, *>,
    val onLinkFeeder: Function0<Unit>,
    val selectedIds: MutableState<Set<String>>,
) : (Any?, Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val scope = p1 as LazyStaggeredGridItemScopeImpl
        val index = (p2 as Number).toInt()
        val composer = p3 as Composer
        val changed = (p4 as Number).toInt()
        var dirty: Int
        // If the caller has not already set the scope bits (mask 6), the scope is compared with
        // the last one: 4 if it changed, 2 if it did not.
        if ((changed and 6) == 0) {
            dirty = (if ((composer as GapComposer).changed(scope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        // The index bits work the same way under mask 0x30: 32 if the index changed, 16 if it did
        // not.
        if ((changed and 0x30) == 0) {
            dirty = dirty or if ((composer as GapComposer).changed(index)) 32 else 16
        }
        // Worked trace: changed = 0 with the scope and index both unchanged gives dirty = 2 or 16
        // = 18; 18 and 0x93 = 18, which is not 146, so the body runs. Skipping needs bit 128 set
        // together with bits 2 and 16, and bit 1 clear.
        val shouldRun = (dirty and 0x93) != 146
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(dirty and 1, shouldRun)) {
            val item = items[index]
            // Opens a replaceable group that is closed by end(false) below; the two calls must
            // stay paired on this path.
            gapComposer.startReplaceGroup(1547262024)
            val isPro = state.isPro
            // Selection is keyed by the receiver id in the feeder's config, so two rows with the
            // same receiver id show the same selected state.
            val isSelected = selectedIds.value.contains(item.feeder.config.receiverId)
            val clickKeysChanged = gapComposer.changed(isSelectionMode) or
                gapComposer.changedInstance(item) or
                gapComposer.changed(onFeederClick)
            // The remembered click handler is reused unless the selection mode, the item or the
            // click callback changed, or nothing has been stored yet (Composer.Empty).
            var onClick = gapComposer.rememberedValue()
            val empty = Composer.Empty
            if (clickKeysChanged || onClick === empty) {
                val click = SearchScreenItemClickLambda(isSelectionMode, item, onFeederClick, selectedIds, 1)
                gapComposer.updateRememberedValue(click)
                onClick = click
            }
            // The long-click handler is keyed only on the item instance.
            val itemChanged = gapComposer.changedInstance(item)
            var onLongClick = gapComposer.rememberedValue()
            if (itemChanged || onLongClick === empty) {
                onLongClick = `KTypeImpl$$Lambda$1`(1, item, selectedIds)
                gapComposer.updateRememberedValue(onLongClick)
            }
            FeederItem(
                item,
                isSelected,
                onClick as Function0<Unit>,
                onLongClick as Function0<Unit>,
                isPro,
                onLinkFeeder,
                gapComposer,
                FeederListViewModel.FeederItem.`$stable`,
                0,
            )
            gapComposer.end(false)
        } else {
            // When nothing relevant changed, the whole row group is skipped and its earlier output
            // is kept.
            gapComposer.skipToGroupEnd()
        }
        return Unit
    }
}
