/*
 * Bundles many small, unrelated callbacks into one function object and picks the body to run from
 * an integer selector. A constructor stores the selector and up to four captured values in the
 * slots `f$0` to `f$3`. Each call to invoke switches on the selector, casts the slots to the types
 * that branch expects, and reads the single argument as that branch's input, such as a frame time,
 * an animation scope, a string, a plane or a feeder group. Some branches return Unit, some return
 * a built value, and some return an object that later undoes what the branch registered. Nothing
 * checks that the selector matches the slot types, so every caller must pass them in the order its
 * branch reads them.
 */
package eu.velrerio.apl.map.ui

import android.content.Context
import android.os.Build
import androidx.activity.compose.`BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.foundation.gestures.ForEachGestureKt
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.`ScrollingLogic$doFlingAnimation$2$reverseScope$1`
import androidx.compose.foundation.gestures.`ScrollingLogic$nestedScrollScope$1`
import androidx.compose.foundation.text.`CoreTextFieldKt$CoreTextField$lambda$18$0$$inlined$onDispose$1`
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import androidx.lifecycle.LifecycleOwner
import androidx.room.Room
import coil3.asDrawable
import coil3.compose.AsyncImagePainter
import coil3.compose.internal.`UtilsKt$$ExternalSyntheticLambda0`
import coil3.decode.DecodeUtils
import coil3.network.`NetworkFetcher$fetch$2`
import eu.velrerio.apl.R
import eu.velrerio.apl.ar.ui.`ArScreenKt$ArScreenHost$lambda$0$0$$inlined$onDispose$1`
import eu.velrerio.apl.common.compose.SnackbarPresenter
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.planespotters.PlanespottersMeta
import eu.velrerio.apl.common.planespotters.coil.PlanespottersImage
import eu.velrerio.apl.feeder.core.FeederRepo
import eu.velrerio.apl.feeder.core.config.FeederConfig
import eu.velrerio.apl.feeder.core.config.FeederGroup
import eu.velrerio.apl.feeder.core.config.FeederPosition
import eu.velrerio.apl.feeder.ui.add.`AddFeederScreenKt$$ExternalSyntheticLambda13`
import eu.velrerio.apl.main.core.aircraft.IcaoCountries
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapPlane
import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.map.core.MapWatches
import eu.velrerio.apl.search.ui.`SearchScreenKt$$ExternalSyntheticLambda64`
import eu.velrerio.apl.watch.ui.create.CreateLocationWatchViewModel
import java.time.Instant
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.HeadersNames as Headers
import org.maplibre.android.maps.MapView

// Several small lambdas share this class; `$r8$classId` selects which body runs.
class `NativeMapViewKt$$ExternalSyntheticLambda2` : (Any?) -> Any? {
    /**
     * Fixed at construction and read only by invoke; values 0 to 13 choose an explicit branch, and
     * any other value falls through to the draft-copy branch.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * The four slots have no fixed meaning of their own; each branch gives them one by casting.
     * Putting a value of the wrong type in a non-null slot makes invoke throw ClassCastException
     * when that branch runs.
     */
    @JvmField val `f$1`: Any?
    @JvmField val `f$0`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?

    constructor(model: NativeMapViewModel, scope: CoroutineScope, state: SnackbarHostState, context: Context) {
        // Always selects the location-permission branch. The context goes into `f$1`, not the last
        // slot, because branch 13 reads it from there.
        `$r8$classId` = 13
        `f$0` = model
        `f$2` = scope
        `f$3` = state
        `f$1` = context
    }

    /**
     * The caller supplies the selector. The context is stored in `f$1` and the first extra value
     * in `f$0`, which is the slot order branches 8 and 10 read back.
     */
    constructor(context: Context, first: Any?, second: Any?, state: MutableState<*>, classId: Int) {
        `$r8$classId` = classId
        `f$1` = context
        `f$0` = first
        `f$2` = second
        `f$3` = state
    }

    /**
     * Stores the arguments in plain slot order, so any branch that reads `f$0` to `f$3` in
     * sequence can be built from here.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, classId: Int) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = second
        `f$2` = third
        `f$3` = fourth
    }

    /**
     * Always selects the copy-to-clipboard branch. The presenter goes into `f$2` and the context
     * into `f$1`, which is where branch 7 reads them.
     */
    constructor(scope: CoroutineScope, presenter: SnackbarPresenter, context: Context, clipboard: Clipboard) {
        `$r8$classId` = 7
        `f$0` = scope
        `f$2` = presenter
        `f$1` = context
        `f$3` = clipboard
    }

    /**
     * Runs the body chosen by the selector with the one argument the caller passes. The result is
     * Unit, a value built by the branch, or an object that undoes registrations, depending on the
     * branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (`$r8$classId`) {
            // Attaches the map view to the owner's lifecycle and to the context's component
            // callbacks. It then returns an object that holds every registered piece together with
            // the view and controller, so each registration can later be removed.
            0 -> {
                val owner = `f$0` as LifecycleOwner
                val context = `f$1` as Context
                val view = `f$2` as MapView
                val controller = `f$3` as NativeMapController
                val lifecycleObserver = `NativeMapViewKt$$ExternalSyntheticLambda8`(0, view)
                val memoryCallbacks = `NativeMapViewKt$NativeMapView$2$1$memory$1`(view)
                owner.lifecycle.addObserver(lifecycleObserver)
                context.registerComponentCallbacks(memoryCallbacks)
                `NativeMapViewKt$NativeMapView$lambda$43$0$$inlined$onDispose$1`(
                    context,
                    memoryCallbacks,
                    owner,
                    lifecycleObserver,
                    view,
                    controller
                )
            }

            // Runs once per frame with the frame time in nanoseconds. It advances every child
            // animation of the infinite transition and records whether any of them is still
            // running.
            1 -> {
                val timeOverride = `f$0` as MutableState<*>
                val transition = `f$1` as InfiniteTransition
                val durationScale = `f$2` as Ref.FloatRef
                val scope = `f$3` as CoroutineScope
                val frameTimeNanos = arg as Long
                // A non-null override state supplies the play time instead of the frame clock. The
                // start time below is still taken from the real frame time.
                val overrideState = timeOverride.value as State<*>?
                val playTimeNanos =
                    if (overrideState != null) (overrideState.value as Number).toLong() else frameTimeNanos
                val animations = transition._animations
                // The clock restarts on the first frame, where the start time is still
                // Long.MIN_VALUE, and whenever the duration scale in the coroutine context
                // changes. Each restart marks all children to rebase their offset on the next
                // frame.
                if (transition.startTimeNanos == Long.MIN_VALUE ||
                    durationScale.element != ArcSplineKt.getDurationScale(scope.coroutineContext)
                ) {
                    transition.startTimeNanos = frameTimeNanos
                    val content = animations.content
                    for (index in 0 until animations.size) {
                        (content[index] as InfiniteTransition.TransitionAnimationState<*, *>).startOnTheNextFrame = true
                    }
                    durationScale.element = ArcSplineKt.getDurationScale(scope.coroutineContext)
                }
                val scale = durationScale.element
                // A scale of zero means animations are turned off, so each child jumps straight to
                // its target value. Dividing by zero here would break the time arithmetic below.
                if (scale == 0.0f) {
                    val content = animations.content
                    for (index in 0 until animations.size) {
                        val animationState = content[index] as InfiniteTransition.TransitionAnimationState<Any?, *>
                        animationState.value = animationState.animation.mutableTargetValue
                        animationState.startOnTheNextFrame = true
                    }
                } else {
                    // For example, a start of 1000, a play time of 5000 and a scale of 2 give
                    // (5000 − 1000) / 2 = 2000 scaled nanoseconds.
                    val scaledPlayTimeNanos = ((playTimeNanos - transition.startTimeNanos) / scale).toLong()
                    val content = animations.content
                    var allFinished = true
                    for (index in 0 until animations.size) {
                        val animationState = content[index] as InfiniteTransition.TransitionAnimationState<Any?, *>
                        var isFinished = animationState.isFinished
                        if (!isFinished) {
                            transition.refreshChildNeeded = false
                            // On a child's first frame its offset becomes the current scaled time.
                            // Its own play time therefore starts at 0: with the example above,
                            // 2000 − 2000 = 0.
                            if (animationState.startOnTheNextFrame) {
                                animationState.startOnTheNextFrame = false
                                animationState.playTimeNanosOffset = scaledPlayTimeNanos
                            }
                            val animationPlayTimeNanos = scaledPlayTimeNanos - animationState.playTimeNanosOffset
                            animationState.value = animationState.animation.getValueFromNanos(animationPlayTimeNanos)
                            isFinished = animationState.animation.isFinishedFromNanos(animationPlayTimeNanos)
                            animationState.isFinished = isFinished
                        }
                        // A child that was already finished, or that finishes on this frame,
                        // leaves allFinished unchanged. Any single unfinished child keeps the
                        // transition marked as running.
                        if (!isFinished) {
                            allFinished = false
                        }
                    }
                    transition.isRunning = !allFinished
                }
                Unit
            }

            // Per-frame step of a fling. It scrolls by the change in animated value since the last
            // frame and stores the value and velocity so the caller can pick up any velocity left
            // over.
            2 -> {
                val lastValue = `f$0` as Ref.FloatRef
                val reverseScope = `f$1` as `ScrollingLogic$doFlingAnimation$2$reverseScope$1`
                val velocityLeft = `f$2` as Ref.FloatRef
                val animationScope = arg as AnimationScope<*, *>
                val delta = (animationScope.value as Number).toFloat() - lastValue.element
                val consumed = reverseScope.scrollBy(delta)
                lastValue.element = (animationScope.value as Number).toFloat()
                velocityLeft.element = (animationScope.velocity as Number).toFloat()
                // The fling is cancelled when the scroll could not take the delta. For example, a
                // delta of 10 with 4 consumed leaves 6, which is more than 0.5, so the animation
                // stops.
                if (Math.abs(delta - consumed) > 0.5f) {
                    animationScope.isRunning = false
                    animationScope.onCancel.invoke()
                }
                Unit
            }

            // Per-frame step of a smoothed mouse-wheel scroll. It dispatches the new delta and
            // stops the animation either on leftover scroll or when the stop predicate says so.
            3 -> {
                val previousValue = `f$0` as Ref.FloatRef
                val logic = `f$1` as MouseWheelScrollingLogic
                val nestedScrollScope = `f$2` as `ScrollingLogic$nestedScrollScope$1`
                val shouldStop = `f$3` as `SearchScreenKt$$ExternalSyntheticLambda64`
                val animationScope = arg as AnimationScope<*, *>
                val onCancel = animationScope.onCancel
                val delta = (animationScope.value as Number).toFloat() - previousValue.element
                // A delta too small to count skips the dispatch, but the stop predicate below
                // still runs for that frame.
                if (!ForEachGestureKt.isLowScrollingDelta(delta)) {
                    // If the part of the delta that was not consumed is still significant, the
                    // animation is cancelled. The branch returns at once, so previousValue is not
                    // advanced and the predicate is not checked.
                    if (!ForEachGestureKt.isLowScrollingDelta(delta - logic.dispatchMouseWheelScroll(nestedScrollScope, delta))) {
                        animationScope.isRunning = false
                        onCancel.invoke()
                        return Unit
                    }
                    // Advances by the whole delta, not by the consumed amount, because only a
                    // negligible remainder can reach this line.
                    previousValue.element += delta
                }
                if (shouldStop.invoke(previousValue.element) as Boolean) {
                    animationScope.isRunning = false
                    onCancel.invoke()
                }
                Unit
            }

            // Starts an input session for a text field only while it has focus. It always returns
            // a disposal object, whether or not a session was started.
            4 -> {
                val state = `f$0` as LegacyTextFieldState
                val textInputService = `f$1` as TextInputService
                val value = `f$2` as TextFieldValue
                val imeOptions = `f$3` as ImeOptions
                if (state.hasFocus) {
                    val processor = state.processor
                    val onValueChange = state.onValueChange
                    val onImeActionPerformed = state.onImeActionPerformed
                    val sessionRef = Ref.ObjectRef<TextInputSession?>()
                    val onEditCommand = `UtilsKt$$ExternalSyntheticLambda0`(processor, onValueChange, sessionRef)
                    val platformTextInputService = textInputService.platformTextInputService
                    platformTextInputService.startInput(value, imeOptions, onEditCommand, onImeActionPerformed)
                    val session = TextInputSession(textInputService, platformTextInputService)
                    // Records the new session as the service's current one before the field and
                    // the callback ref see it.
                    textInputService._currentInputSession.set(session)
                    sessionRef.element = session
                    state.inputSession = session
                }
                `CoreTextFieldKt$CoreTextField$lambda$18$0$$inlined$onDispose$1`()
            }

            // Handles a context-menu item. It runs the action first, then closes the menu session
            // if no check was given or the check returns true. The toolbar state is reset either
            // way.
            5 -> {
                val onAction = `f$0` as Function0<*>
                val closeCheck = `f$1` as Function0<*>?
                val selectionState = `f$2` as TextFieldSelectionState
                val toolbarState = `f$3` as TextToolbarState
                val session = arg as TextContextMenuSession
                onAction.invoke()
                if (closeCheck == null || closeCheck.invoke() as Boolean) {
                    session.close()
                }
                selectionState.textToolbarState = toolbarState
                Unit
            }

            // Adds the captured item to the set and returns a disposal object that holds the set,
            // the item, the second set and the state, so the addition can be reversed later.
            6 -> {
                val set = `f$0` as MutableSet<Any?>
                val otherSet = `f$2` as MutableSet<Any?>
                val state = `f$3` as MutableState<*>
                val item = `f$1`
                set.add(item)
                `ArScreenKt$ArScreenHost$lambda$0$0$$inlined$onDispose$1`(set, item, otherSet, state, 1)
            }

            // Handles a copy request: it launches the clipboard write for the given text and, on
            // API levels below 33, also shows a "copied" snackbar.
            7 -> {
                val scope = `f$0` as CoroutineScope
                val presenter = `f$2` as SnackbarPresenter
                val context = `f$1` as Context
                val clipboard = `f$3` as Clipboard
                val text = arg as String
                scope.launch(block = `NetworkFetcher$fetch$2`(clipboard, text, null, 26))
                if (Build.VERSION.SDK_INT < 33) {
                    val message = context.getString(R.string.common_copied_msg)
                    val action = presenter.action
                    // The message appears only when no presenter action is active. If one is
                    // running, the copy still happens but no snackbar is shown.
                    if (action == null || !action.isActive) {
                        // Any previous copied-message job is cancelled and the current snackbar is
                        // dismissed before the new job starts. This keeps a single copied message
                        // on screen.
                        presenter.action?.cancel(null)
                        presenter.copied?.cancel(null)
                        presenter.hostState.currentSnackbarData?.dismiss()
                        presenter.copied = presenter.scope.launch(
                            block = `NetworkFetcher$fetch$2`(presenter, message, null, 28)
                        )
                    }
                }
                Unit
            }

            // Success callback of an image load. It marks the image as loaded and takes its
            // metadata when the decoded drawable is a PlanespottersImage; otherwise the metadata
            // becomes null.
            8 -> {
                val context = `f$1` as Context
                val onMissingAuthor = `f$0` as Function0<*>?
                val loaded = `f$2` as MutableState<Boolean>
                val meta = `f$3` as MutableState<PlanespottersMeta?>
                val success = arg as AsyncImagePainter.State.Success
                loaded.value = true
                val image = success.result.image
                val drawable = image.asDrawable(context.resources)
                val planespottersImage = drawable as? PlanespottersImage
                meta.value = planespottersImage?.meta
                // The missing-author callback runs only when metadata exists, its author is null,
                // and a callback was supplied.
                if (meta.value != null) {
                    if (meta.value?.author == null && onMissingAuthor != null) {
                        onMissingAuthor.invoke()
                    }
                }
                Unit
            }

            // Returns a new group in which the feeder with this receiver ID is replaced by a
            // freshly built config; the group passed in is not changed.
            9 -> {
                val receiverId = `f$0` as String
                val label = `f$1` as String?
                val position = `f$2` as FeederPosition?
                val note = `f$3` as String?
                val group = arg as FeederGroup
                val configs = group.configs.toMutableSet()
                // Only the first config with a matching ID is removed. With no match, the new
                // config is simply added to the set.
                val existing = group.configs.firstOrNull { it.receiverId == receiverId }
                if (existing != null) {
                    if (Logging.hasReceivers) {
                        Logging.logInternal(
                            Logging.Priority.WARN,
                            FeederRepo.TAG,
                            "Replacing existing feeder with this ID: $existing"
                        )
                    }
                    configs.remove(existing)
                }
                val offlineLimit = FeederConfig.DEFAULT_OFFLINE_LIMIT
                val now = Instant.now()
                // The new config is stamped with the current time and the default offline limit,
                // and uses the label, position and note that were captured.
                val updated = configs + FeederConfig(
                    receiverId, now, label, position, offlineLimit, null, note, true, false, true
                )
                FeederGroup(updated)
            }

            // Adds a listener to a future and returns a disposal object that holds the shared ref
            // and the executor.
            10 -> {
                val context = `f$1` as Context
                val owner = `f$0` as LifecycleOwner
                val previewView = `f$2` as PreviewView
                val state = `f$3` as MutableState<*>
                // A new single-thread executor is created on every invocation and passed to both
                // the listener and the returned disposal object.
                val executor = Executors.newSingleThreadExecutor()
                val cameraProviderFuture = Room.getInstance(context)
                val cameraRef = Ref.ObjectRef<Any?>()
                // The listener runs on the main executor of the context and receives the ref, the
                // owner, the preview view, the executor and the state.
                cameraProviderFuture.addListener(
                    `AddFeederScreenKt$$ExternalSyntheticLambda13`(
                        cameraRef, cameraProviderFuture, owner, context, previewView, executor, state, 0
                    ),
                    DecodeUtils.getMainExecutor(context)
                )
                `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(11, cameraRef, executor)
            }

            // Maps one plane to a sidebar row, filling in its country, shape, watch status and,
            // when needed, its distance.
            11 -> {
                val shapes = `f$0` as AircraftShapes?
                val watches = `f$1` as MapWatches
                var origin = `f$2` as Pair<*, *>?
                val controls = `f$3` as MapSidebarData.Controls
                val plane = arg as MapPlane
                // A callsign that is blank after trimming becomes null, so the row never shows
                // only whitespace.
                val callsign = plane.callsign?.trim()?.takeIf { it.isNotEmpty() }
                // The hex string is read as base 16; for example "4CA1FA" gives 5022202. A hex
                // string that cannot be parsed leaves the country null.
                val icaoAddress = plane.hex.toIntOrNull(16)
                var country: String? = null
                if (icaoAddress != null) {
                    // Scans the first 207 entries of the parallel STARTS, ENDS and CODES arrays
                    // and takes the code of the first range that includes the address at both
                    // ends.
                    for (index in 0 until 207) {
                        if (icaoAddress <= IcaoCountries.ENDS[index] && IcaoCountries.STARTS[index] <= icaoAddress) {
                            country = IcaoCountries.CODES[index]
                            break
                        }
                    }
                }
                val shapeRef = shapes?.refFor(plane.aircraftType, plane.category)
                val isWatched = watches.matches(plane)
                var distanceM: Double? = null
                if (origin != null) {
                    // Distance is computed only when an origin exists and the sidebar is sorted by
                    // distance; otherwise it stays null.
                    if (controls.sort != MapSidebarData.SortField.DISTANCE) {
                        origin = null
                    }
                    if (origin != null) {
                        distanceM = Headers.Companion.haversineDistanceM(
                            (origin.first as Number).toDouble(),
                            (origin.second as Number).toDouble(),
                            plane.latitude,
                            plane.longitude
                        )
                    }
                }
                MapSidebarData.SidebarAircraft(
                    plane.hex,
                    callsign,
                    plane.aircraftType,
                    country,
                    plane.altitudeFt,
                    plane.onGround,
                    plane.groundSpeedKnots,
                    plane.military,
                    shapeRef,
                    isWatched,
                    distanceM
                )
            }

            // Handles a link click. It opens the URL only when the sheet is expanded; otherwise,
            // if the flag is false, it launches a coroutine with the sheet state, and if the flag
            // is true it does nothing.
            12 -> {
                val sheetState = `f$0` as SheetState
                val model = `f$1` as NativeMapViewModel
                val scope = `f$2` as CoroutineScope
                val flagState = `f$3` as State<*>
                val url = arg as String
                if (sheetState.currentValue == SheetValue.Expanded) {
                    model.webpageTool.open(url)
                } else if (!(flagState.value as Boolean)) {
                    scope.launch(block = `NativeMapScreenKt$NativeMapScreenHost$12$1$1`(sheetState, null, 18))
                }
                Unit
            }

            // Result of the location-permission request, logged at debug level when logging has
            // receivers.
            13 -> {
                val model = `f$0` as NativeMapViewModel
                val scope = `f$2` as CoroutineScope
                val snackbarHostState = `f$3` as SnackbarHostState
                val context = `f$1` as Context
                val granted = arg as Boolean
                if (Logging.hasReceivers) {
                    Logging.logInternal(Logging.Priority.DEBUG, TAG, "locationPermissionLauncher: $granted")
                }
                // A grant starts work in the view model's own scope. A denial launches a snackbar
                // coroutine in the captured scope using the context.
                if (granted) {
                    model.launch(block = `NativeMapViewModel$1`(1, model, null))
                } else {
                    scope.launch(
                        block = `NativeMapScreenKt$NativeMapScreenHost$3$1$1$1`(snackbarHostState, context, null, 2)
                    )
                }
                Unit
            }

            else -> {
                // Copies the draft with the two coordinates joined by a comma and a space as its
                // text. For example, 48.2 and 16.37 give "48.2, 16.37", along with the captured
                // label.
                val draft = `f$0` as CreateLocationWatchViewModel.Draft
                val latitude = `f$1` as Double?
                val longitude = `f$2` as Double?
                val label = `f$3` as String?
                draft.copy("$latitude, $longitude", latitude, longitude, label)
            }
        }
    }
}
