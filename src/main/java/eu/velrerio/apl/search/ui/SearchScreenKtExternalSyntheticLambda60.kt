/*
 * Replays one recorded composable call when Compose invokes this object with a Composer. Each
 * constructor stores a call-site number in classId and up to three call arguments plus one int.
 * invoke then switches on that number, casts the stored objects back to the parameter types of the
 * chosen composable, and passes the current Composer along. The stored fields are read-only after
 * construction, so each replay repeats exactly the same arguments. Every branch returns Unit, so
 * the object only matters for its side effect on composition.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuColumn
import androidx.compose.foundation.contextmenu.ContextMenuColumnBuilder
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.OpenContextMenu
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionState
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.material3.TooltipState as TooltipStateImpl
import androidx.compose.material3.internal.WrappedAnchor
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.room.LifecycleResumeEffectImpl
import androidx.room.LifecycleStartEffectImpl

import coil3.util.ProvideBasicTextContextMenu

import eu.velrerio.apl.backup.core.BackupRepo.BackupPreview
import eu.velrerio.apl.backup.core.BackupRepo.RestorePreview
import eu.velrerio.apl.backup.ui.BackupRestoreScreenKt
import eu.velrerio.apl.common.chart.ChartPoint
import eu.velrerio.apl.common.settings.ColorPickerFieldKt
import eu.velrerio.apl.common.settings.Hsv
import eu.velrerio.apl.feeder.core.Feeder
import eu.velrerio.apl.feeder.ui.actions.FeederActionSheetKt
import eu.velrerio.apl.main.core.aircraft.SquawkEmergency
import eu.velrerio.apl.map.ui.DetailCell
import eu.velrerio.apl.map.ui.DetailPair
import eu.velrerio.apl.map.ui.DetailValue
import eu.velrerio.apl.map.ui.MapTopBarKt
import eu.velrerio.apl.upgrade.ui.TierChipKt
import eu.velrerio.apl.watch.core.types.LocationWatch.Status
import eu.velrerio.apl.watch.ui.details.WatchDetailsScreenKt
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel.Match

import java.time.Duration
import java.time.ZoneId

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4
import kotlin.text.CharsKt

import okhttp3.Cookie.Companion

// One class backing many composable restart lambdas; classId selects which call is replayed.
@Suppress("UNCHECKED_CAST")
class SearchScreenKtExternalSyntheticLambda60 : Function2<Any?, Any?, Any?> {
    /**
     * Picks the branch in invoke. Values 0 through 28 each have their own branch. Any other value,
     * including the 29 set by the Status constructor, falls to the final else branch.
     */
    val classId: Int
    /**
     * first, second and third hold the recorded arguments, untyped. Their meaning depends entirely
     * on classId, and the casts in invoke fail with ClassCastException if a constructor stored a
     * type that its branch does not expect.
     */
    val first: Any?
    val second: Any?
    val intArg: Int
    /**
     * The int field intArg usually carries the caller's changed flags. For classId 1 it carries
     * the constructor's last int, and for the else branch it carries the Status constructor's own
     * int argument.
     */
    val third: Any?

    public constructor(
        tooltipStateImpl: TooltipStateImpl,
        state: MutableState<*>,
        composableLambdaImpl: ComposableLambdaImpl,
        i: Int,
    ) {
        // Fixed to branch 10, which rebuilds the WrappedAnchor call from the tooltip state, the
        // mutable state and the content lambda.
        this.classId = 10
        this.first = tooltipStateImpl
        this.second = state
        this.third = composableLambdaImpl
        this.intArg = i
    }

    /**
     * Fixed to branch 3. Here intArg is the second parameter, passed positionally to
     * SkippableItem_JVlU9Rs rather than used as flags.
     */
    public constructor(lazyLayoutItemProvider: LazyLayoutItemProvider, obj: Any?, i: Int, obj2: Any?, i2: Int) {
        this.classId = 3
        this.first = lazyLayoutItemProvider
        this.second = obj
        this.intArg = i
        this.third = obj2
    }

    /**
     * Fixed to branch 1. The colors go into third and the builder function goes into second,
     * matching the argument order that branch reads.
     */
    public constructor(modifier: Modifier, colors: ContextMenuColors, function1: Function1<*, *>, i: Int, i2: Int) {
        this.classId = 1
        this.first = modifier
        this.third = colors
        this.second = function1
        this.intArg = i2
    }

    /**
     * Sets classId 29, which has no explicit branch, so invoke reaches LocationAreaEditor through
     * else.
     */
    public constructor(status: Status, i: Int, function1: Function1<*, *>, function4: Function4<*, *, *, *, *>, i2: Int) {
        this.classId = 29
        this.first = status
        this.intArg = i
        this.second = function1
        this.third = function4
    }

    /**
     * General form in which the caller chooses the branch with i2 and the objects keep their
     * positional slots.
     */
    public constructor(obj: Any?, obj2: Any?, obj3: Any?, i: Int, i2: Int) {
        this.classId = i2
        this.first = obj
        this.second = obj2
        this.third = obj3
        this.intArg = i
    }

    /**
     * Same as the general form but stores obj2 in third and obj3 in second. The Boolean only
     * selects this overload and is not stored.
     */
    public constructor(obj: Any?, obj2: Any?, obj3: Any?, i: Int, i2: Int, z: Boolean) {
        this.classId = i2
        this.first = obj
        this.third = obj2
        this.second = obj3
        this.intArg = i
    }

    /**
     * Fixed to branch 14. The view factory is stored in second and the modifier in first, so
     * AndroidView receives the factory as its first argument.
     */
    public constructor(function1: Function1<*, *>, modifier: Modifier, function12: Function1<*, *>, i: Int) {
        this.classId = 14
        this.second = function1
        this.first = modifier
        this.third = function12
        this.intArg = i
    }

    /**
     * obj is the Composer supplied at recomposition. obj2 is not read, so the flags come only from
     * the stored intArg.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (this.classId) {
            // For most branches the stored flags get bit 1 ORed in before updateChangedFlags
            // processes them. For example, a stored 6 becomes 7.
            0 -> NearbyPlaceDialog(first as String, second as Function1<Any?, Unit>, third as Function0<Unit>, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            // Unlike the neighbouring branches, this one passes updateChangedFlags(1) as the flags
            // and hands intArg over as a separate trailing int.
            1 -> ContextMenuColumnBuilder(first as Modifier, third as ContextMenuColors, second as Function1<Any?, Unit>, obj as Composer, Updater.updateChangedFlags(1), intArg)
            2 -> ContextMenuColumn(first as ContextMenuColors, second as Modifier, third as ComposableLambdaImpl, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            // The flags here are just updateChangedFlags(1), because intArg is an item argument
            // passed between second and third.
            3 -> LazyLayoutKt.SkippableItem_JVlU9Rs(first as LazyLayoutItemProvider, second, intArg, third, obj as Composer, Updater.updateChangedFlags(1))
            4 -> (first as LazySaveableStateHolder).SaveableStateProvider(second as Any, third as ComposableLambdaImpl, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            5 -> (first as TextLinkScope).StyleAnnotation(third as Array<Any?>, second as Function1<Any?, Unit>, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            6 -> OpenContextMenu(first as TextContextMenuSession, second as TextContextMenuDataProvider, third as Function0<Unit>, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            7 -> ProvideBasicTextContextMenu(first as Modifier, second as ProvidableCompositionLocal<*>, third as ComposableLambdaImpl, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            8 -> SimpleLayoutKt.HandlePopup(first as OffsetProvider, second as Alignment, third as ComposableLambdaImpl, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            9 -> SimpleLayoutKt.SelectionContainer(first as Modifier, second as SelectionState, third as ComposableLambdaImpl, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            10 -> WrappedAnchor(first as TooltipStateImpl, second as MutableState<Any?>, third as ComposableLambdaImpl, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            // Here updateChangedFlags works on the raw intArg, and bit 1 is ORed into its result
            // afterwards instead of into its input.
            11 -> (first as ComposableLambdaImpl).invoke(second, third, obj as Composer, Updater.updateChangedFlags(intArg) or 1)
            12 -> (first as SaveableStateHolderImpl).SaveableStateProvider(second as Any, third as ComposableLambdaImpl, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            13 -> SubcomposeLayout(first as SubcomposeLayoutState, second as Modifier, third as Function2<Any?, Any?, Any?>, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            14 -> AndroidView(second as Function1<Any?, Any?>, first as Modifier, third as Function1<Any?, Unit>, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            15 -> LifecycleResumeEffectImpl(first as LifecycleOwner, third as LifecycleResumePauseEffectScope, second as Function1<Any?, Any?>, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            16 -> LifecycleStartEffectImpl(first as LifecycleOwner, third as LifecycleStartStopEffectScope, second as Function1<Any?, Any?>, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            17 -> BackupRestoreScreenKt.RestoreOptionsScreen(first as RestorePreview, second as Function1<Any?, Unit>, third as Function0<Unit>, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            18 -> BackupRestoreScreenKt.BackupOptionsScreen(first as BackupPreview, second as Function1<Any?, Unit>, third as Function0<Unit>, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            // RouteCode takes its flags and Composer first and the two strings and callback
            // afterwards, so the stored fields are passed in a different order.
            19 -> Companion.RouteCode(Updater.updateChangedFlags(intArg or 1), obj as Composer, first as String, second as String, third as Function0<Unit>)
            20 -> ColorPickerFieldKt.SaturationBrightnessField(first as Modifier, third as Hsv, second as Function1<Any?, Unit>, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            21 -> FeederActionSheetKt.FeederOfflineThresholdDialog(first as Duration, second as Function1<Any?, Unit>, third as Function0<Unit>, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            // second is cast to a nullable Int, so a null stored there reaches FeederServerSection
            // unchanged.
            22 -> FeederActionSheetKt.FeederServerSection(first as Feeder, second as Int?, third as Modifier, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            23 -> DetailCell(first as DetailPair, second as Function1<Any?, Unit>, third as Modifier, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            24 -> DetailValue(first as DetailPair, second as TextStyle, third as Modifier, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            25 -> MapTopBarKt.SquawkBanner(first as String, second as SquawkEmergency, third as Function0<Unit>, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            26 -> TierChipKt.UpgradeScreenContent(first as PaddingValues, second as Modifier, third as ComposableLambdaImpl, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            27 -> CharsKt.BusiestHour(first as ChartPoint, second as ZoneId, third as Modifier, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            // The else branch that follows passes intArg as an ordinary parameter and uses the
            // fixed value updateChangedFlags(9) as its flags.
            28 -> WatchDetailsScreenKt.MatchRow(first as Match, second as Function1<Any?, Unit>, third as Function1<Any?, Unit>, obj as Composer, Updater.updateChangedFlags(intArg or 1))
            else -> WatchDetailsScreenKt.LocationAreaEditor(first as Status, intArg, second as Function1<Any?, Unit>, third as Function4<Any?, Any?, Any?, Any?, Unit>, obj as Composer, Updater.updateChangedFlags(9))
        }
        // Unit is returned for every branch, because the restart contract only needs the call
        // performed.
        return Unit
    }
}
