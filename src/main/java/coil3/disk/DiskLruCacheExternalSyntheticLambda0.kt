/*
 * Packs many small one-argument callbacks into one Function1 type. Each instance stores an integer
 * selecting a branch of invoke and one captured object. On every call, invoke casts that object
 * and its argument to the types the chosen branch expects, then runs the branch. A branch either
 * changes the captured object, returns a value derived from both, or returns Unit. Nothing ties
 * the selector to the captured type when an instance is built, so a wrong pairing only fails with
 * ClassCastException once invoke runs.
 */
package coil3.disk

import android.content.Context
import android.os.Build
import android.view.Window
import android.view.WindowManager

import androidx.compose.material.ripple.RippleHostMap
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.DeleteAllCommand
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand
import androidx.compose.ui.text.input.DeleteSurroundingTextInCodePointsCommand
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.FinishComposingTextCommand
import androidx.compose.ui.text.input.SetComposingRegionCommand
import androidx.compose.ui.text.input.SetComposingTextCommand
import androidx.compose.ui.text.input.SetSelectionCommand
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.BringIntoViewNode
import androidx.navigation3.runtime.EntryClassProvider
import androidx.navigation3.runtime.NavEntry
import androidx.navigationevent.NavigationEventTransitionState
import androidx.navigationevent.compose.NavigationEventState
import androidx.room.concurrent.FileLock
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase

import coil3.network.`NetworkFetcher$fetch$2`

import eu.velrerio.apl.airport.ui.AirportDetailsViewModel
import eu.velrerio.apl.common.compose.ModalSheetProgress
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.github.GithubApi.ReleaseInfo
import eu.velrerio.apl.feeder.core.config.FeederConfig
import eu.velrerio.apl.feeder.core.config.FeederGroup
import eu.velrerio.apl.feeder.core.server.FeederMonitorSync.Run
import eu.velrerio.apl.feeder.core.server.FeederServerState
import eu.velrerio.apl.feeder.ui.DestinationFeederAction
import eu.velrerio.apl.feeder.ui.FeederListViewModel
import eu.velrerio.apl.feeder.ui.FeederListViewModel.FeederItem
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.ui.MainActivity
import eu.velrerio.apl.main.ui.settings.SettingsIndexViewModel
import eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsViewModel
import eu.velrerio.apl.map.core.AircraftKind
import eu.velrerio.apl.map.core.HistoryTimeline
import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.core.MapSettings
import eu.velrerio.apl.map.core.TrailGap
import eu.velrerio.apl.map.core.overlay.OverlayRepoLambda
import eu.velrerio.apl.map.ui.HoldWindowForKeyboardOnDispose
import eu.velrerio.apl.map.ui.MapCapNote
import eu.velrerio.apl.map.ui.MapCreditOnDispose
import eu.velrerio.apl.map.ui.NativeMapViewModel.Seen
import eu.velrerio.apl.map.ui.NativeMapViewModel.Seen.Live
import eu.velrerio.apl.map.ui.SeenMapCredits

import java.io.IOException
import java.time.Duration
import java.time.LocalDate

import kotlinx.coroutines.launch

import okhttp3.ConnectionPool

import okio.FileMetadata

/**
 * Shared function object: [classId] selects which body runs, [captured] holds the captured value.
 */
class `DiskLruCache$$ExternalSyntheticLambda0` : Function1<Any?, Any?> {
    /**
     * Selects the branch run by invoke; 0 to 28 each have their own branch and any other value
     * takes the final else branch.
     */
    @JvmField
    val classId: Int

    /**
     * Every branch casts this on each call, so it must match the type the selected branch expects.
     */
    @JvmField
    val captured: Any?

    constructor(settings: MapSettings, kind: AircraftKind) {
        // Fixes the branch to the kind toggle in case 25 and keeps only kind; the settings
        // argument is not stored.
        this.classId = 25
        this.captured = kind
    }

    /**
     * Selects the EditCommand formatting branch and stores the command that branch marks; the lock
     * argument is not stored.
     */
    constructor(command: EditCommand, lock: FileLock) {
        this.classId = 2
        this.captured = command
    }

    /**
     * General form: the caller supplies both the selector and the value, and no check is made
     * here.
     */
    constructor(classId: Int, captured: Any?) {
        this.classId = classId
        this.captured = captured
    }

    /**
     * Branches that cast input do so before acting, so an argument of the wrong type throws before
     * that branch changes anything.
     */
    override fun invoke(input: Any?): Any? {
        when (classId) {
            0 -> {
                val cache = captured as DiskLruCache
                val it = input as IOException
                // The exception itself is not inspected; any IOException passed in only sets the
                // journal-error flag on the captured cache.
                cache.hasJournalErrors = true
                return kotlin.Unit as kotlin.Any?
            }
            1 -> {
                val resolver = captured as FontFamilyResolverImpl
                val it = input as TypefaceRequest
                val fontWeight = it.fontWeight
                val fontStyle = it.fontStyle
                val fontSynthesis = it.fontSynthesis
                val resourceLoaderCacheKey = it.resourceLoaderCacheKey
                // Rebuilds the request with a null font family while keeping weight, style,
                // synthesis and cache key, so only the family differs from the incoming request.
                val defaultFamilyRequest = TypefaceRequest(null, fontWeight, fontStyle, fontSynthesis, resourceLoaderCacheKey)
                // resolve returns a State; only its current value is handed back.
                return resolver.resolve(defaultFamilyRequest).value
            }
            2 -> {
                val command = captured as EditCommand
                val it = input as EditCommand
                val res = StringBuilder()
                // Identity decides the marker: only the exact captured instance gets " > ", and
                // every other command gets three spaces so lines stay aligned.
                val line = if (command === it) " > " else "   "
                res.append(line)
                val cmdRep = if (it is CommitTextCommand) {
                    val subcmd = it
                    // Text commands report only the text length, never the text itself; committing
                    // "hi" with newCursorPosition 1 gives "CommitTextCommand(text.length=2,
                    // newCursorPosition=1)".
                    val length = subcmd.annotatedString.text.length
                    val newCursorPosition = subcmd.newCursorPosition
                    "CommitTextCommand(text.length=" + length + ", newCursorPosition=" + newCursorPosition + ")"
                } else if (it is SetComposingTextCommand) {
                    val subcmd = it
                    val length = subcmd.annotatedString.text.length
                    val newCursorPosition = subcmd.newCursorPosition
                    "SetComposingTextCommand(text.length=" + length + ", newCursorPosition=" + newCursorPosition + ")"
                } else if (it is SetComposingRegionCommand) {
                    // Commands without a text payload are shown through their own toString.
                    it.toString()
                } else if (it is DeleteSurroundingTextCommand) {
                    it.toString()
                } else if (it is DeleteSurroundingTextInCodePointsCommand) {
                    it.toString()
                } else if (it is SetSelectionCommand) {
                    it.toString()
                } else if (it is FinishComposingTextCommand) {
                    "FinishComposingTextCommand()"
                } else if (it is DeleteAllCommand) {
                    "DeleteAllCommand()"
                } else {
                    "Unknown EditCommand: " + (it::class.simpleName ?: "{anonymous EditCommand}")
                }
                return res.append(cmdRep).toString()
            }
            3 -> {
                val layoutNode = captured as LayoutNode
                val it = input as Density
                // Each call replaces the node's density with the given value.
                layoutNode.density = it
                return kotlin.Unit as kotlin.Any?
            }
            4 -> {
                val node = captured as BringIntoViewNode
                val rect = input as Rect
                // A detached node launches nothing, so a rect arriving after detach is dropped.
                if (node.isAttached) {
                    node.coroutineScope.launch(block = `NetworkFetcher$fetch$2`(node, rect, null, 4))
                }
                return kotlin.Unit as kotlin.Any?
            }
            5 -> {
                val hostMap = captured as RippleHostMap
                // The lookup is keyed by the input's runtime class; a null input throws
                // NullPointerException here.
                val provider = hostMap.indicationToHostMap.get(input!!::class) as? EntryClassProvider
                hostMap.hostToIndicationMap.get(input)
                // An unregistered class throws IllegalStateException naming the input; otherwise
                // the entry takes its content key from the provider applied to the input.
                return if (provider != null) NavEntry(input, provider.clazzContentKey.invoke(input), provider.metadata, provider.content) else throw IllegalStateException("Unknown screen $input")
            }
            6 -> {
                val stateHolder = captured as SaveableStateHolder
                val it = input as Any
                // Drops the saved state held under the given key.
                stateHolder.removeState(it)
                return kotlin.Unit as kotlin.Any?
            }
            7 -> {
                val it = input as NavEntry<*>
                val that = captured as NavEntry<*>
                // Only content keys are compared, so two distinct entry instances with equal keys
                // give true.
                return it.contentKey == that.contentKey
            }
            8 -> {
                val stateMap = captured as SnapshotStateMap<kotlin.Any?, kotlin.Any?>
                // Removing an absent key leaves the map as it was.
                stateMap.remove(input)
                return kotlin.Unit as kotlin.Any?
            }
            9 -> {
                val eventState = captured as NavigationEventState<*>
                val it = input as NavigationEventTransitionState
                eventState.transitionState = it
                return kotlin.Unit as kotlin.Any?
            }
            10 -> {
                val fileMetadata = captured as FileMetadata
                val it = input as FrameworkSQLiteDatabase
                fileMetadata.extras = it
                return kotlin.Unit as kotlin.Any?
            }
            11 -> {
                val density = captured as Density
                val it = input as Float
                // Converts an sp amount to pixels with the captured density; 14f at density 2 and
                // font scale 1 gives 28f.
                return with(density) { it.sp.toPx() }
            }
            12 -> {
                val viewModel = captured as AirportDetailsViewModel
                val it = input as DisposableEffectScope
                return MapCreditOnDispose(16, viewModel)
            }
            13 -> {
                val pool = captured as ConnectionPool
                val context = input as Context
                return pool.get(context)
            }
            14 -> {
                val modalSheetProgress = captured as ModalSheetProgress
                val root = input as LayoutCoordinates
                // The size comes from the root of the layout tree, not from the given coordinates,
                // so windowHeight gets the root's height in pixels.
                val bounds = root.findRootCoordinates().size
                modalSheetProgress.windowHeight = bounds.height
                return kotlin.Unit as kotlin.Any?
            }
            15 -> {
                val timeout = captured as Duration
                val current = input as FeederConfig
                // A new timeout also resets offlineCheckSnoozedAt to null; every other field is
                // copied unchanged.
                val updated = current.copy(offlineCheckTimeout = timeout, offlineCheckSnoozedAt = null)
                return updated
            }
            16 -> {
                val m = captured as Map<String, String>
                val current = input as FeederGroup
                // Map labels fill in only configs whose label is null, so existing labels are
                // never overwritten and receiverIds missing from the map keep their config; toSet
                // merges configs that end up equal.
                val updated = FeederGroup(current.configs.map { config ->
                    val label = m.get(config.receiverId)
                    if (config.label == null && label != null) config.copy(label = label) else config
                }.toSet())
                return updated
            }
            17 -> {
                val run = captured as Run
                val state = input as FeederServerState
                // A state for another installation is replaced by a new one carrying only
                // run.scope, so its other fields take their constructor defaults; a matching state
                // comes back unchanged.
                val stateWithInstallationId = if (state.installationId != run.scope) {
                    FeederServerState(installationId = run.scope)
                } else state
                return stateWithInstallationId
            }
            18 -> {
                val viewModel = captured as FeederListViewModel
                val it = input as FeederItem
                // Only the receiverId of the item's config goes into the destination.
                viewModel.navTo(DestinationFeederAction(it.feeder.config.receiverId), null, false)
                return kotlin.Unit as kotlin.Any?
            }
            19 -> {
                val activity = captured as MainActivity
                val it = input as String
                val vm = activity.vm
                // Returns as soon as launch returns; the string is handed to the launched block
                // together with vm.
                vm.launch(block = OverlayRepoLambda(vm, it, null, 20))
                return kotlin.Unit as kotlin.Any?
            }
            20 -> {
                val settingsViewModel = captured as SettingsIndexViewModel
                val it = input as ReleaseInfo
                // The message is built only when a receiver exists, then goes to every internal
                // logger at DEBUG priority under the view model's tag.
                if (Logging.hasReceivers) {
                    val priority = Logging.Priority.DEBUG
                    val logger = Logging.internalLoggers
                    val msg = "openUpdate(" + it.tagName + ")"
                    for (l in logger) {
                        l.log(priority, settingsViewModel.tag, msg)
                    }
                }
                // Prefer the first APK asset, fall back to the release page
                val target = it.assets.firstOrNull { asset -> asset.name.endsWith(".apk", ignoreCase = true) }?.downloadUrl ?: it.htmlUrl
                // With assets "notes.txt" and "app.APK", the second one's downloadUrl is opened
                // because the suffix test ignores case; with no such asset, htmlUrl is opened.
                settingsViewModel.webpageTool.open(target)
                return kotlin.Unit as kotlin.Any?
            }
            21 -> {
                val viewModel = captured as AcknowledgementsViewModel
                val it = input as String
                viewModel.webpageTool.open(it)
                return kotlin.Unit as kotlin.Any?
            }
            22 -> {
                val timeline = captured as HistoryTimeline
                val seg = input as TrailGap
                val toEpochMs = seg.to.observedAt
                val fromEpochMs = seg.from.observedAt
                // The start callsign is taken at the exact time, or else from the maxGapMs window
                // ending there; the end mirrors this with the window starting at the gap's end.
                val startCs = timeline.callsignAt(fromEpochMs) ?: timeline.callsignOver(fromEpochMs - timeline.track.maxGapMs, fromEpochMs)
                val endCs = timeline.callsignAt(toEpochMs) ?: timeline.callsignOver(toEpochMs, toEpochMs + timeline.track.maxGapMs)
                // Gives false only when both callsigns are known and differ; "A" then "A" gives
                // true, "A" then "B" gives false, and a missing side gives true.
                return startCs == null || endCs == null || startCs == endCs
            }
            23 -> {
                val todayTz = captured as LocalDate
                val d = input as LocalDate
                // Today itself and earlier dates give true; the day after todayTz gives false.
                return !d.isAfter(todayTz)
            }
            24 -> {
                val provider = captured as MapAircraftProvider
                val query = input as AircraftRepo.ViewingQuery.Map
                // The cursor is read while holding the provider's lock, so it cannot interleave
                // with other code synchronizing on that same lock.
                val res = synchronized(provider.lock) {
                    provider.trail.cursor(query)
                }
                return res
            }
            25 -> {
                val kind = captured as AircraftKind
                val current = input as Set<AircraftKind>
                // Toggles kind: an empty set becomes just that kind, a present kind is removed and
                // an absent one is added.
                val updated = if (current.isEmpty()) setOf(kind)
                                    else if (current.contains(kind)) current - (kind)
                                    else current + (kind)
                // A set holding every entry collapses to empty, so the full set is never returned;
                // adding the one missing kind therefore gives an empty set.
                return if (updated.containsAll(AircraftKind.entries)) emptySet<AircraftKind>() else updated
            }
            26 -> {
                val seen = captured as Seen
                val it = input as Long
                // The Long argument is ignored; the result depends only on whether the captured
                // value equals Live.
                return seen == Live
            }
            27 -> {
                val window = captured as Window
                val it = input as DisposableEffectScope
                // The mode is read before it is changed, and this earlier value is passed with the
                // window into the returned object.
                val previous = window.getAttributes().softInputMode
                // Replace only the adjust bits of the soft input mode
                window.setSoftInputMode(
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                    else
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) or (previous and -241)
                )
                // From API level R (30) ADJUST_NOTHING is used, below it ADJUST_RESIZE; the other
                // bits of the earlier mode are combined in unchanged.
                return HoldWindowForKeyboardOnDispose(window, previous)
            }
            28 -> {
                val note = captured as MapCapNote
                val it = input as SemanticsPropertyReceiver
                // The node's content description is the note's explanation text.
                it.contentDescription = note.explanation
                return kotlin.Unit as kotlin.Any?
            }
            else -> {
                // Reached for classId 29 and for any other unmatched value; the scope argument is
                // only cast, not otherwise used.
                val credits = captured as SeenMapCredits
                val it = input as DisposableEffectScope
                return MapCreditOnDispose(0, credits)
            }
        }
    }

}
