/*
 * Fills a modal sheet's column with the watch details sidebar. When the group runs, it derives a
 * progress holder from sheetState and applies its modifier to a BoxWithConstraints. The box
 * content is MapSidebarLambda4, which receives that progress along with the model, state, scope,
 * launcher, result callback and snackbar host. The group is skipped when the caller's changed
 * flags show nothing new.
 */
package eu.velrerio.apl.map.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import eu.velrerio.apl.common.compose.rememberModalSheetProgress
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import kotlinx.coroutines.CoroutineScope

class NativeMapScreenSheetLambda(
    val sheetState: SheetState,
    val model: WatchDetailsViewModel,
    val state: WatchDetailsViewModel.State,
    val scope: CoroutineScope,
    val launcher: ManagedActivityResultLauncher<*, *>,
    val onResult: Function1<Any?, Unit>,
    val snackbarHostState: SnackbarHostState,
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        val composer1 = composer as GapComposer
        // Skipped only when changed and 0x11 equals 16, that is, bit 16 set and bit 1 clear. For
        // example, changed 16 skips and changed 17 runs.
        if (composer1.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // Read before BoxWithConstraints so that the same progress object drives both the box
            // modifier and the sidebar content.
            val progress = rememberModalSheetProgress(sheetState, composer1)
            BoxWithConstraints(
                progress.modifier,
                null,
                rememberComposableLambda(
                    -639479494,
                    MapSidebarLambda4(model, state, progress, sheetState, scope, launcher, onResult, snackbarHostState, 5),
                    composer1,
                ),
                composer1,
                3072,
                6,
            )
        } else {
            composer1.skipToGroupEnd()
        }
    }
}
