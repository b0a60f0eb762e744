/*
 * Runs one of many unrelated no-argument actions, picking the branch from an integer id fixed at
 * construction and casting the bound receiver to the type that branch expects. Most branches
 * forward to a view model on that receiver: they navigate, launch a coroutine block, open a web
 * page or read a server clock. One branch shuts down a Room database, one builds a content-capture
 * session for a view, and the longest one flushes pending focus changes and then empties the
 * manager's pending sets. If the id and the receiver's real type don't match, the branch fails at
 * its cast.
 */
package androidx.room

import android.os.Build
import android.view.View

import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.material3.ThumbNodeOnAttach
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusInvalidationManager
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.platform.coreshims.ContentCaptureSessionCompat
import androidx.core.view.WindowCompat
import androidx.room.coroutines.ConnectionPool
import androidx.sqlite.db.SupportSQLiteOpenHelper

import coil3.decode.getContentCaptureSession

import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.airport.ui.AirportDetailsViewModel
import eu.velrerio.apl.airport.ui.currentWatchAreaAvailability
import eu.velrerio.apl.airport.ui.watchAreaDestination
import eu.velrerio.apl.ar.ui.ArViewModel
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.recorder.ui.RecorderActivity
import eu.velrerio.apl.common.debug.recorder.ui.RecorderViewModel
import eu.velrerio.apl.feeder.ui.DestinationAddFeeder
import eu.velrerio.apl.feeder.ui.FeederListViewModel
import eu.velrerio.apl.feeder.ui.StartFeedingAction
import eu.velrerio.apl.feeder.ui.UnlinkFeederAction
import eu.velrerio.apl.main.ui.update.UpdateRequiredViewModel
import eu.velrerio.apl.map.core.overlay.OverlayRepoAction
import eu.velrerio.apl.map.ui.DestinationMap
import eu.velrerio.apl.map.ui.MapRailIntro
import eu.velrerio.apl.map.ui.NativeMapViewModel
import eu.velrerio.apl.map.ui.ShowAirportAction
import eu.velrerio.apl.server.session.SessionManagerAction
import eu.velrerio.apl.upgrade.ui.DestinationUpgrade
import eu.velrerio.apl.upgrade.ui.DestinationUpgradeFeeder

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.coroutines.cancel

/**
 * Bound function reference whose target is selected by [classId].
 */
class ReceiverAction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
    val classId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {

    /**
     * Returns the chosen branch's own result (a focus request outcome, menu data, a session
     * wrapper, a clock reading or a flag), or Unit for branches run only for their effect. Ids
     * above 28 fall into the else branch, which does the same as 27 and 28.
     */
    override fun invoke(): Any? {
        // Every log call below shares this one priority, so all messages here are logged at DEBUG.
        var priority = Logging.Priority.DEBUG
        when (classId) {
            0 -> {
                val database = receiver as RoomDatabase
                // The database's scope is cancelled first, so jobs in that scope are told to stop
                // before the pool below is closed.
                database.coroutineScope.cancel()
                database.invalidationTracker
                val connectionManager = database.connectionManager
                val connectionPool = connectionManager.lastModifiedAtMillis as ConnectionPool
                connectionPool.close()
                // The open helper may be null; in that case the branch ends after closing only the
                // pool. It returns Unit either way.
                val supportOpenHelper = connectionManager.lastAccessedAtMillis as SupportSQLiteOpenHelper? ?: return Unit
                supportOpenHelper.close()
                return Unit
            }
            1 -> {
                // Returns the result of asking the node's focus target to take focus.
                return (receiver as FocusableNode).focusTargetNode.requestFocus()
            }
            2 -> {
                return (receiver as TextContextMenuDataProvider).data()
            }
            3 -> {
                // Flushes pending focus invalidations. Each node queued in focusEventNodes gets
                // exactly one onFocusEvent call: nodes on the active target's ancestor path get
                // its state or ActiveParent, and all other nodes get Inactive. Afterwards both
                // pending sets are emptied.
                val focusInvalidationManager = receiver as FocusInvalidationManager
                val focusTargetNodes = focusInvalidationManager.focusTargetNodes
                val focusEventNodes = focusInvalidationManager.focusEventNodes
                val focusOwner = focusInvalidationManager.focusOwner
                val activeNodeSet = focusOwner.activeFocusTargetNode
                val focusState = FocusStateImpl.Inactive
                // With no active focus target, every queued event node is told it is Inactive.
                if (activeNodeSet == null) {
                    // Mark every pending focus event node as inactive
                    val elements = focusEventNodes.elements
                    val metadata = focusEventNodes.metadata
                    // Metadata words 0 through size - 2 are scanned, and each word covers eight
                    // one-byte slot entries. When the array has size 1, from is -1 and the loop
                    // never runs.
                    val from = metadata.size - 2
                    if (from >= 0) {
                        var currentIndex = 0
                        while (true) {
                            var slotMask = metadata[currentIndex]
                            // A word that matches this bit test as a whole is skipped without
                            // checking its eight bytes one by one.
                            val isContiguousEmpty = (slotMask.inv() shl 7) and slotMask and -9187201950435737472L
                            if (isContiguousEmpty != -9187201950435737472L) {
                                // This is 8 while currentIndex is below from and 7 on the last
                                // scanned word. For example, with from = 2 and currentIndex = 2,
                                // (0).inv() is -1, whose top bit shifted down is 1, so only 7
                                // slots are read.
                                val maxSlotCount = 8 - ((currentIndex - from).inv() ushr 31)
                                var tokenIndex = 0
                                while (tokenIndex < maxSlotCount) {
                                    // A byte below 128 marks an occupied slot. Its element sits at
                                    // word index times eight plus the byte position, which the
                                    // shift by 3 computes.
                                    if ((slotMask and 255L) < 128L) {
                                        val element = elements[(currentIndex shl 3) + tokenIndex] as FocusEventModifierNode
                                        element.onFocusEvent(focusState)
                                    }
                                    // Moves the next slot's byte into the low eight bits.
                                    slotMask = slotMask shr 8
                                    tokenIndex++
                                }
                                // A word shorter than eight slots is the last one, so the loop
                                // ends here.
                                if (maxSlotCount != 8) {
                                    break
                                }
                            }
                            if (currentIndex == from) {
                                break
                            }
                            currentIndex++
                        }
                    }
                } else {
                    // When the active target is detached, both the ancestor walk and the Inactive
                    // sweep are skipped. The queued nodes then get no event before the sets are
                    // cleared at the end.
                    if (activeNodeSet.isAttached) {
                        if (focusTargetNodes.contains(activeNodeSet)) {
                            // The target re-evaluates its focus only if it was itself queued. Its
                            // focusState is read after that, so ancestors receive the refreshed
                            // value.
                            activeNodeSet.invalidateFocus()
                        }
                        val resolvedState = activeNodeSet.focusState
                        val oldSearchState = activeNodeSet.node
                        // The ancestor walk needs an attached modifier node and throws if the node
                        // is not attached.
                        if (!oldSearchState.isAttached) {
                            throwIllegalStateException("visitAncestors called on an unattached node")
                        }
                        var delegatableNode: Modifier.Node? = oldSearchState
                        val layoutNode = activeNodeSet.requireLayoutNode()
                        var layoutNode2: LayoutNode? = layoutNode
                        var focusEventCount = 0
                        // Walks up through the layout nodes. Within each one, delegatableNode
                        // climbs parent links, then restarts at the tail of the next layout node's
                        // chain.
                        while (layoutNode2 != null) {
                            // A layout node whose head's aggregate kinds share no bit with 5120 is
                            // passed over without visiting its modifier nodes.
                            if (((layoutNode2.nodes.head as Modifier.Node).aggregateChildKindSet and 5120) != 0) {
                                while (delegatableNode != null) {
                                    if ((delegatableNode.kindSet and 5120) != 0) {
                                        // Counts the nodes met so far whose kindSet has the 1024
                                        // bit, including the starting node if it has that bit.
                                        if ((delegatableNode.kindSet and 1024) != 0) {
                                            focusEventCount++
                                        }
                                        if (delegatableNode is FocusEventModifierNode && focusEventNodes.contains(delegatableNode)) {
                                            // While at most one counted node has been passed, the
                                            // event node receives the target's resolved state;
                                            // after that it gets ActiveParent. For example, an
                                            // event node met with the count at 1 gets
                                            // resolvedState, and one met after the count reaches 2
                                            // gets ActiveParent.
                                            if (focusEventCount <= 1) {
                                                val element2 = delegatableNode as FocusEventModifierNode
                                                element2.onFocusEvent(resolvedState)
                                            } else {
                                                (delegatableNode as FocusEventModifierNode).onFocusEvent(FocusStateImpl.ActiveParent)
                                            }
                                            // Removing the node here stops the Inactive sweep
                                            // below from overwriting the state it was just given.
                                            focusEventNodes.remove(delegatableNode)
                                        }
                                    }
                                    delegatableNode = delegatableNode.parent
                                }
                            }
                            layoutNode2 = layoutNode2.parent
                            delegatableNode = layoutNode2?.nodes?.tail
                        }
                        // Nodes not reached from the active target become inactive
                        val elements2 = focusEventNodes.elements
                        val metadata2 = focusEventNodes.metadata
                        val from2 = metadata2.size - 2
                        if (from2 >= 0) {
                            var currentIndex2 = 0
                            while (true) {
                                var slotMask2 = metadata2[currentIndex2]
                                val isContiguousEmpty2 = (slotMask2.inv() shl 7) and slotMask2 and -9187201950435737472L
                                if (isContiguousEmpty2 != -9187201950435737472L) {
                                    val maxSlotCount2 = 8 - ((currentIndex2 - from2).inv() ushr 31)
                                    var tokenIndex2 = 0
                                    while (tokenIndex2 < maxSlotCount2) {
                                        if ((slotMask2 and 255L) < 128L) {
                                            val element3 = elements2[(currentIndex2 shl 3) + tokenIndex2] as FocusEventModifierNode
                                            element3.onFocusEvent(focusState)
                                        }
                                        slotMask2 = slotMask2 shr 8
                                        tokenIndex2++
                                    }
                                    if (maxSlotCount2 != 8) {
                                        break
                                    }
                                }
                                if (currentIndex2 == from2) {
                                    break
                                }
                                currentIndex2++
                            }
                        }
                    }
                }
                val doesntHaveFocus = focusOwner.activeFocusTargetNode == null
                // Owner focus is cleared when no target is active any more, or when the root
                // reports Inactive, the same state handed out above.
                if (doesntHaveFocus || focusOwner.rootFocusNode.focusState == focusState) {
                    focusOwner.clearOwnerFocus()
                }
                // The sets are cleared and the scheduled flag reset only after all events are
                // sent, so later invalidations start from empty sets with the flag down.
                focusTargetNodes.clear()
                focusEventNodes.clear()
                focusInvalidationManager.isInvalidationScheduled = false
                return Unit
            }
            4 -> {
                val frameClockImpl = receiver as View
                // On API 30 and above, the view is first marked for content capture.
                if (Build.VERSION.SDK_INT >= 30) {
                    WindowCompat.Api30Impl.setImportantForContentCapture(frameClockImpl)
                }
                var contentCaptureSessionCompat: ContentCaptureSessionCompat? = null
                // Returns null below API 29 or when the view has no session; otherwise the session
                // is wrapped together with its view.
                if (Build.VERSION.SDK_INT >= 29) {
                    val callback = frameClockImpl.getContentCaptureSession()
                    if (callback != null) {
                        contentCaptureSessionCompat = ContentCaptureSessionCompat(callback, frameClockImpl)
                    }
                }
                return contentCaptureSessionCompat
            }
            5 -> {
                val snapshotMutableStateImpl = receiver as AirportDetailsViewModel
                val receiverTag = snapshotMutableStateImpl._state
                // Each lookup in this chain can come back null, and any null ends the branch with
                // Unit and no navigation.
                val mapOptions = receiverTag.value as AirportDetailsState?
                if (mapOptions == null) return Unit
                val mapOptions2 = mapOptions.best
                if (mapOptions2 == null) return Unit
                val maxOptions = mapOptions2.toMapOptions()
                if (maxOptions == null) return Unit
                val subscriber = snapshotMutableStateImpl.tag
                // The message string is built only when logging has receivers, so no string work
                // is done otherwise.
                if (Logging.hasReceivers) {
                    val locationOverrides = maxOptions.airport
                    val message = "showOnMap(" + (locationOverrides?.code) + ")"
                    Logging.logInternal(priority, subscriber, message)
                }
                val model = DestinationMap(maxOptions)
                snapshotMutableStateImpl.navTo(model, null, false)
                return Unit
            }
            6 -> {
                val snapshotMutableStateImpl2 = receiver as AirportDetailsViewModel
                // Cases 6 through 9 each forward one call to the flights helper of the same view
                // model.
                snapshotMutableStateImpl2.flights.showFlights()
                return Unit
            }
            7 -> {
                val snapshotMutableStateImpl3 = receiver as AirportDetailsViewModel
                snapshotMutableStateImpl3.flights.refresh()
                return Unit
            }
            8 -> {
                val snapshotMutableStateImpl4 = receiver as AirportDetailsViewModel
                snapshotMutableStateImpl4.flights.retry()
                return Unit
            }
            9 -> {
                val snapshotMutableStateImpl5 = receiver as AirportDetailsViewModel
                snapshotMutableStateImpl5.flights.reload()
                return Unit
            }
            10 -> {
                return (receiver as ArViewModel).serverClock.now()
            }
            11 -> {
                val rootAction = receiver as RecorderViewModel
                // Starts a coroutine in the view model with a block that is built from the view
                // model itself.
                rootAction.launch(block = ThumbNodeOnAttach(rootAction, null, 24))
                return Unit
            }
            12 -> {
                val snapshotMutableStateImpl6 = receiver as RecorderViewModel
                // Opens a fixed page through the view model's webpage tool.
                snapshotMutableStateImpl6.webpageTool.open("https://app.example/privacy")
                return Unit
            }
            13 -> {
                (receiver as RecorderActivity).finish()
                return Unit
            }
            14 -> {
                val viewModelScopeProvider = receiver as FeederListViewModel
                // Cases 14, 17 and 18 launch work blocks bound to this view model, while cases 15,
                // 16 and 19 only navigate.
                viewModelScopeProvider.launch(block = OverlayRepoAction(viewModelScopeProvider, null, 12))
                return Unit
            }
            15 -> {
                val viewModel4 = receiver as FeederListViewModel
                viewModel4.navTo(DestinationAddFeeder(), null, false)
                return Unit
            }
            16 -> {
                val viewModel4Impl = receiver as FeederListViewModel
                viewModel4Impl.navTo(DestinationUpgrade, null, false)
                return Unit
            }
            17 -> {
                val viewModelScopeProvider2 = receiver as FeederListViewModel
                viewModelScopeProvider2.launch(block = UnlinkFeederAction(0, viewModelScopeProvider2, null))
                return Unit
            }
            18 -> {
                val snapshotMutableStateImpl7 = receiver as FeederListViewModel
                snapshotMutableStateImpl7.launch(block = StartFeedingAction(0, snapshotMutableStateImpl7, null))
                return Unit
            }
            19 -> {
                val viewModel4Impl2 = receiver as FeederListViewModel
                viewModel4Impl2.navTo(DestinationUpgradeFeeder, null, false)
                return Unit
            }
            20 -> {
                val rootAction2 = receiver as UpdateRequiredViewModel
                val subscriber2 = rootAction2.tag
                if (Logging.hasReceivers) {
                    // The update request is logged first, and then the update target is opened.
                    Logging.logInternal(priority, subscriber2, "update()")
                }
                rootAction2.updateTarget.open()
                return Unit
            }
            21 -> {
                val viewModelScopeProvider3 = receiver as UpdateRequiredViewModel
                viewModelScopeProvider3.launch(block = SessionManagerAction(viewModelScopeProvider3, null, 5))
                return Unit
            }
            22 -> {
                val atomicBoolean = MapRailIntro.claimed
                // Ignores the receiver and uses a shared flag. getAndSet(true) returns the old
                // value, so only the call that flips the flag from false to true gets true.
                return !atomicBoolean.getAndSet(true)
            }
            23 -> {
                val snapshotMutableStateImpl8 = receiver as NativeMapViewModel
                val viewModelScopeProvider4 = snapshotMutableStateImpl8._airportSheet
                // Uses the same null chain as case 5, plus one more requirement: the options must
                // carry a camera state, which is passed to the launched block.
                val mapOptions3 = viewModelScopeProvider4.value as AirportDetailsState?
                if (mapOptions3 == null) return Unit
                val mapOptions4 = mapOptions3.best
                if (mapOptions4 == null) return Unit
                val maxOptions2 = mapOptions4.toMapOptions()
                if (maxOptions2 == null) return Unit
                val cameraState = maxOptions2.camera
                if (cameraState == null) return Unit
                val subscriber3 = snapshotMutableStateImpl8.tag
                if (Logging.hasReceivers) {
                    val message2 = "centerOnAirport($cameraState)"
                    Logging.logInternal(priority, subscriber3, message2)
                }
                snapshotMutableStateImpl8.launch(block = ShowAirportAction(snapshotMutableStateImpl8, cameraState, null, 1))
                return Unit
            }
            24 -> {
                val mapSession = receiver as NativeMapViewModel
                val kClass = mapSession.accessRepo
                val weakRef = mapSession.sessionManager
                // Availability is computed from the access repository and the session manager. The
                // sheet state may be null, so a null display can be passed on. When no destination
                // comes back, nothing is navigated.
                val targets = currentWatchAreaAvailability(kClass, weakRef)
                val boxedType = mapSession._airportSheet
                val airportRefresh = boxedType.value as AirportDetailsState?
                val value = targets.watchAreaDestination(airportRefresh?.display)
                if (value == null) return Unit
                mapSession.navTo(value, null, false)
                return Unit
            }
            25 -> {
                val snapshotMutableStateImpl9 = receiver as NativeMapViewModel
                val boxedType2 = snapshotMutableStateImpl9._airportSheet
                val mapSearchAction = boxedType2.value as AirportDetailsState?
                if (mapSearchAction == null) return Unit
                // The website is opened only when it is present; case 26 does the same with the
                // wikipedia value.
                val docsUrl = mapSearchAction.display.website
                if (docsUrl == null) return Unit
                val subscriber4 = snapshotMutableStateImpl9.tag
                if (Logging.hasReceivers) {
                    val message3 = "openAirportWebsite($docsUrl)"
                    Logging.logInternal(priority, subscriber4, message3)
                }
                snapshotMutableStateImpl9.webpageTool.open(docsUrl)
                return Unit
            }
            26 -> {
                val snapshotMutableStateImpl10 = receiver as NativeMapViewModel
                val boxedType3 = snapshotMutableStateImpl10._airportSheet
                val airportDetail = boxedType3.value as AirportDetailsState?
                if (airportDetail == null) return Unit
                val profileId = airportDetail.display.wikipedia
                if (profileId == null) return Unit
                val subscriber5 = snapshotMutableStateImpl10.tag
                if (Logging.hasReceivers) {
                    val message4 = "openAirportWikipedia($profileId)"
                    Logging.logInternal(priority, subscriber5, message4)
                }
                snapshotMutableStateImpl10.webpageTool.open(profileId)
                return Unit
            }
            27 -> {
                // Cases 27, 28 and any other id all return the map view model's server time.
                return (receiver as NativeMapViewModel).serverNowMillis()
            }
            28 -> {
                return (receiver as NativeMapViewModel).serverNowMillis()
            }
            else -> return (receiver as NativeMapViewModel).serverNowMillis()
        }
    }
}
