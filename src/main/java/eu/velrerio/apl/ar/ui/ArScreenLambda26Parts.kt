/*
 * Runs one of several unrelated UI callbacks chosen by classId, each with the three constructor
 * captures and the single call argument cast to the types its branch expects. The captures are
 * untyped, so whoever builds an instance must fill capture0 to capture2 in the order that id's
 * branch reads them. A wrong order or type fails with a ClassCastException at call time, not at
 * construction. Every branch returns Unit, and any id other than 1, 7, 9, 12, 16 and 18 runs the
 * last branch.
 */
package eu.velrerio.apl.ar.ui

import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.item
import androidx.compose.foundation.text.`CoreTextFieldKt$TextFieldCursorHandle$2$1`
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import eu.velrerio.apl.backup.core.BackupRepo
import eu.velrerio.apl.backup.ui.BackupRestoreScreenLambda16
import eu.velrerio.apl.backup.ui.BackupRestoreScreenLambda18
import eu.velrerio.apl.common.planespotters.PlanespottersMeta
import eu.velrerio.apl.common.settings.Hsv
import eu.velrerio.apl.feeder.core.Feeder
import eu.velrerio.apl.feeder.ui.actions.FeederActionViewModel
import eu.velrerio.apl.map.core.overlay.OverlayRepo11
import eu.velrerio.apl.map.ui.NativeMapScreenHostLambda12
import eu.velrerio.apl.map.ui.NativeMapViewModel
import eu.velrerio.apl.map.ui.settings.MapSettingsViewModel
import eu.velrerio.apl.search.ui.actions.SearchActionViewModel
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.`InterruptibleKt$runInterruptible$2`
import kotlinx.coroutines.launch

/**
 * The ids of the merged class that have a place in this program, moved unchanged from
 * ArScreenLambda26.kt (whose other ids stay out): 1 the backup's restore list, 7 the colour
 * picker's drag, 9 the feeder's offline alert, 12 an overlay option's click, 16 the map settings
 * rows, 18 the search action sheet's link, else the watch photo's click.
 */
// Shared Function1 implementation; classId selects which captured lambda body runs.
class ArScreenLambda26(private val capture0: Any?, private val capture1: Any?, private val capture2: Any?, private val classId: Int) : Function1<Any?, Any?> {
    /**
     * What p1 holds depends on the id: a LazyListScope for 1 and 16, a PointerInputChange for 7, a
     * nullable Duration for 9, a URL String for 18 and PlanespottersMeta for the last branch; 12
     * ignores it.
     */
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            1 -> {
                var preview: BackupRepo.RestorePreview = capture0 as BackupRepo.RestorePreview
                var selectedWatches: MutableState<*> = capture1 as MutableState<*>
                var selectedFeeders: MutableState<*> = capture2 as MutableState<*>
                var lazyColumn: LazyListScope = p1 as LazyListScope
                // The first row is always added; the other three rows depend on the preview. For
                // example, a preview with no version mismatch, three watches and no feeders gives
                // two rows: this one and the watches row.
                var block: Any = BackupRestoreScreenLambda16(preview, 0)
                var composable: Int = -104681625
                lazyColumn.item(null, null, composableLambdaInstance(composable, true, block))
                if (preview.versionMismatch) {
                    block = BackupRestoreScreenLambda16(preview, 1)
                    composable = -75791486
                    lazyColumn.item(null, null, composableLambdaInstance(composable, true, block))
                }
                if (preview.watchCount > 0) {
                    // The watches row and the feeders row share one block class, told apart by its
                    // last argument; each gets its own selection state.
                    block = BackupRestoreScreenLambda18(preview, selectedWatches, 0)
                    composable = -1980995143
                    lazyColumn.item(null, null, composableLambdaInstance(composable, true, block))
                }
                if (preview.feederCount > 0) {
                    block = BackupRestoreScreenLambda18(preview, selectedFeeders, 1)
                    composable = -37023238
                    lazyColumn.item(null, null, composableLambdaInstance(composable, true, block))
                }
                return Unit
            }
            7 -> {
                var onColor: Function1<*, *> = capture0 as Function1<*, *>
                var hue: Hsv = capture1 as Hsv
                var pointerScope: PointerInputScope = capture2 as PointerInputScope
                return run {
                    var change: PointerInputChange = p1 as PointerInputChange
                    // Marking the change consumed keeps other pointer handlers from acting on the
                    // same drag, before its position is reported with the hue and callback.
                    change.consume()
                    `CoreTextFieldKt$TextFieldCursorHandle$2$1`.`invoke$report`(onColor, hue, pointerScope, change.position)
                    Unit
                }
            }
            9 -> {
                var feeder: Feeder = capture0 as Feeder
                var permissionLauncher: ManagedActivityResultLauncher<String, *> =
                    capture1 as ManagedActivityResultLauncher<String, *>
                var vm: FeederActionViewModel = capture2 as FeederActionViewModel
                return run {
                    var timeout: Duration? = p1 as Duration?
                    if (feeder.config.offlineCheckTimeout == null && timeout != null && Build.VERSION.SDK_INT >= 33) {
                        permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                    }
                    vm.launch(block = OverlayRepo11(vm, timeout, null, 14))
                    Unit
                }
            }
            12 -> {
                var option: NativeMapViewModel.OverlayOption = capture0 as NativeMapViewModel.OverlayOption
                var onUpgrade: Function0<*> = capture1 as Function0<*>
                var onToggle: Function1<Any?, Any?> = capture2 as Function1<Any?, Any?>
                return run {
                    // A locked option never toggles; the tap goes to onUpgrade instead, and only
                    // unlocked options pass their id to onToggle.
                    if (option.locked) {
                        onUpgrade.invoke()
                    } else {
                        onToggle.invoke(option.id)
                    }
                    Unit
                }
            }
            16 -> {
                var state: MapSettingsViewModel.State = capture0 as MapSettingsViewModel.State
                var onAirportLabels: Function0<*> = capture1 as Function0<*>
                var itemState: MutableState<*> = capture2 as MutableState<*>
                return run {
                    var lazyColumn: LazyListScope = p1 as LazyListScope
                    // Both rows read the same settings state; the first also gets the airport
                    // labels callback and the second the item's MutableState.
                    var composable = ArScreenLambda10(13, state, onAirportLabels)
                    lazyColumn.item(null, null, composableLambdaInstance(677476515, true, composable))
                    lazyColumn.item(null, null, composableLambdaInstance(430734490, true, ArScreenLambda10(14, state, itemState)))
                    Unit
                }
            }
            18 -> {
                var sheetState: SheetState = capture0 as SheetState
                var vm: SearchActionViewModel = capture1 as SearchActionViewModel
                var scope: CoroutineScope = capture2 as CoroutineScope
                return run {
                    var url: String = p1 as String
                    // The page opens only while the sheet is fully expanded. In any other sheet
                    // state the tap instead launches id 19 of NativeMapScreenHostLambda12 on the
                    // given scope with the sheet state, and the URL is not used.
                    if (sheetState.currentValue == SheetValue.Expanded) {
                        vm.webpageTool.open(url)
                    } else {
                        scope.launch(block = NativeMapScreenHostLambda12(sheetState, null, 19))
                    }
                    Unit
                }
            }
            else -> {
                var sheetState: SheetState = capture0 as SheetState
                var vm: WatchDetailsViewModel = capture1 as WatchDetailsViewModel
                var scope: CoroutineScope = capture2 as CoroutineScope
                return run {
                    var target: PlanespottersMeta = p1 as PlanespottersMeta
                    // Same rule as id 18: with the sheet expanded the photo's work launches in the
                    // view model's own scope, otherwise id 20 of the sheet block is launched on
                    // the caller's scope and the target is dropped.
                    if (sheetState.currentValue == SheetValue.Expanded) {
                        vm.launch(block = `InterruptibleKt$runInterruptible$2`(vm, target, null, 5))
                    } else {
                        scope.launch(block = NativeMapScreenHostLambda12(sheetState, null, 20))
                    }
                    Unit
                }
            }
        } as Any?
    }
}
