/*
 * Runs one of many unrelated suspend jobs, chosen by an integer case id, so a single class can
 * stand in for many small suspend blocks. Each instance holds a subject and an argument, which the
 * chosen case casts to the types it expects, so wrong types fail at the cast only when invoke
 * runs. Cases 0, 5, 6 and 7 wrap server work in a session manager's authed call. Cases 10, 11 and
 * 14 run database work through performSuspending. Cases 1 and 2 open a text context menu session,
 * suspend until its channel delivers, and undo their setup in finally blocks.
 */
package eu.velrerio.apl.map.core.overlay

import android.os.Looper
import androidx.camera.core.`Preview$$ExternalSyntheticLambda0`
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider
import androidx.compose.foundation.text.contextmenu.internal.`AndroidTextContextMenuToolbarProvider$$ExternalSyntheticLambda3`
import androidx.compose.foundation.text.contextmenu.internal.FloatingTextActionModeCallback
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.material3.internal.`AnchoredDraggableState$$ExternalSyntheticLambda0`
import androidx.compose.material3.internal.LayoutUtilKt
import androidx.core.app.NotificationCompat.Builder
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.`DataStoreImpl$data$1`
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.fragment.app.FragmentManager.FragmentIntentSenderContract
import androidx.work.`WorkerKt$$ExternalSyntheticLambda2`
import coil3.`RealImageLoader$execute$2`
import coil3.decode.ImageSourceKt
import com.google.android.material.sidesheet.LeftSheetDelegate
import eu.velrerio.apl.airport.core.AirportFlightsOperation
import eu.velrerio.apl.airport.core.AirportFlightsRepo
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.AircraftRepo.ViewingQuery.Ar
import eu.velrerio.apl.search.core.`SearchTerm$$ExternalSyntheticLambda0`
import eu.velrerio.apl.server.api.HistoryAircraftRequest
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.`ServerEndpoint$ar$2`
import eu.velrerio.apl.server.deletion.`InstallationDeletion$1`
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.upgrade.subscription.SubscriptionBillingFoss
import eu.velrerio.apl.watch.core.WatchRepo
import eu.velrerio.apl.watch.core.db.WatchDatabase
import eu.velrerio.apl.watch.core.db.`WatchDatabase$serverTransaction$2$1$writer$1`
import eu.velrerio.apl.watch.core.db.types.`WatchDao_Impl$$ExternalSyntheticLambda1`
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.CombineKt
import kotlin.jvm.internal.Ref
import kotlin.text.`StringsKt__IndentKt$$ExternalSyntheticLambda0`

/**
 * Suspend block that runs one of several jobs, selected by [caseId], on [subject] and [argument].
 */
@Suppress("UNCHECKED_CAST")
class OverlayRepoBlock(
    private val caseId: Int,
    private val subject: Any?,
    private val argument: Any?
) : suspend () -> Any? {

    /**
     * Leaves subject null, so only cases that never read subject (4 and 14) can use this form
     * without failing at a cast.
     */
    constructor(caseId: Int, argument: Any?) : this(caseId, null, argument)

    /**
     * Ids 0 to 14 have their own branch, and any other id falls through to the flow-emitting else
     * branch.
     */
    override suspend fun invoke(): Any? = when (caseId) {
        0 -> (subject as SessionManager).authed(`OverlayRepo$1$1`(argument as ServerEndpoint, null, 0))
        1 -> runOverlayContextMenu(subject as AndroidTextContextMenuToolbarProvider, argument as TextContextMenuDataProvider)
        2 -> runBasicContextMenu(subject as BasicTextContextMenuProvider, argument as BasicTextContextMenuProvider.SessionImpl)
        3 -> {
            val builder = subject as Builder
            LayoutUtilKt.restartable(
                `AnchoredDraggableState$$ExternalSyntheticLambda0`(builder, 2),
                `DataStoreImpl$data$1`(argument as Function3<*, *, *, *>, builder, null, 17)
            )
            Unit
        }
        4 -> {
            val store = argument as DataStoreImpl<Any?>
            // A failed read does not propagate: the Throwable is wrapped in a ReadException that
            // carries the coordinator's current version, so the caller always gets a State back.
            val state: State<Any?> = try {
                store.readDataOrHandleCorruption(true)
            } catch (t: Throwable) {
                ReadException<Any?>(store.coordinator.getVersion(), t)
            }
            Pair(state, true)
        }
        5 -> (subject as AirportFlightsRepo).sessionManager.authed(
            `RealImageLoader$execute$2`(
                argument as AirportFlightsOperation,
                subject,
                null,
                8
            )
        )
        6 -> (subject as AircraftRepo).sessionManager.authed(
            `ServerEndpoint$ar$2`(
                subject,
                argument as HistoryAircraftRequest,
                null,
                1
            )
        )
        7 -> (subject as AircraftRepo).sessionManager.authed(
            `ServerEndpoint$ar$2`(
                subject,
                argument as Ar,
                null,
                2
            )
        )
        8 -> {
            // The cast still runs, so a subject of another type fails here even though the branch
            // returns Unit.
            subject as SubscriptionBillingFoss
            Unit
        }
        9 -> (subject as WatchRepo).createWithinLimit(argument as Function1<Any?, Any?>)
        10 -> {
            val ids = argument as Set<*>
            (subject as WatchDatabase).removeServerState(ids)
            val dao = subject.watchDao
            val sql = StringBuilder()
            sql.append("DELETE FROM watch_base WHERE id IN (")
            // The placeholder count comes from ids.size, so the IN clause is sized to the set. For
            // a set of three ids the statement gets three slots, which the lambda below binds from
            // the same set.
            ImageSourceKt.appendPlaceholders(ids.size, sql)
            val query = sql.append(")").toString()
            // The two boolean flags are the same across cases 10, 11 and 14, so these database
            // calls run under identical settings.
            LeftSheetDelegate.performSuspending(
                dao.__db,
                false,
                true,
                `WatchDao_Impl$$ExternalSyntheticLambda1`(query, ids, 0)
            )
        }
        11 -> {
            val id = argument as String
            (subject as WatchDatabase).removeServerState(setOf(id))
            val dao = subject.watchDao
            LeftSheetDelegate.performSuspending(dao.__db, false, true, `StringsKt__IndentKt$$ExternalSyntheticLambda0`(id, 2))
        }
        12 -> FragmentIntentSenderContract.withTransaction(
            (subject as WatchDatabase).database,
            `InstallationDeletion$1`(argument as Function1<*, *>, null, 8)
        )
        // Here subject is itself a suspend function, which receives a writer bound to the database
        // passed as argument.
        13 -> (subject as suspend (Any?) -> Any?)(
            `WatchDatabase$serverTransaction$2$1$writer$1`(argument as WatchDatabase)
        )
        14 -> {
            // Six statements run on the server DAO's database, one after another in this fixed
            // order, each in its own performSuspending call.
            val dao = (argument as WatchDatabase).database.server()
            LeftSheetDelegate.performSuspending(dao.__db, false, true, `SearchTerm$$ExternalSyntheticLambda0`(27))
            LeftSheetDelegate.performSuspending(dao.__db, false, true, `SearchTerm$$ExternalSyntheticLambda0`(25))
            LeftSheetDelegate.performSuspending(dao.__db, false, true, `SearchTerm$$ExternalSyntheticLambda0`(28))
            LeftSheetDelegate.performSuspending(dao.__db, false, true, `SearchTerm$$ExternalSyntheticLambda0`(24))
            LeftSheetDelegate.performSuspending(dao.__db, false, true, `SearchTerm$$ExternalSyntheticLambda0`(23))
            LeftSheetDelegate.performSuspending(dao.__db, false, true, `SearchTerm$$ExternalSyntheticLambda0`(26))
            Unit
        }
        else -> {
            val arg = argument as Ref.ObjectRef<Any?>
            val collector = subject as FlowCollector<Any?>
            val raw = arg.element
            // The combine machinery stores a sentinel in place of null values
            val value = if (raw === CombineKt.NULL) null else raw
            collector.emit(value)
            // Clearing the slot after the emit leaves it empty, so the held value is not emitted
            // again by a later run.
            arg.element = null
            Unit
        }
    }

    private suspend fun runOverlayContextMenu(
        provider: AndroidTextContextMenuToolbarProvider,
        dataProvider: TextContextMenuDataProvider
    ): Any? {
        // Captured before the menu opens so the finally block can clear it however the session
        // ends.
        val snapshotStateObserver = provider.snapshotStateObserver
        val view = provider.view
        val session = AndroidTextContextMenuToolbarProvider.TextContextMenuSessionImpl()
        // The two lambdas bind the same provider and data provider and differ only by their index,
        // 0 and 1.
        var callback = AndroidTextContextMenuToolbarProvider.TextActionModeCallbackImpl(
            session,
            `AndroidTextContextMenuToolbarProvider$$ExternalSyntheticLambda3`(provider, dataProvider, 0),
            `AndroidTextContextMenuToolbarProvider$$ExternalSyntheticLambda3`(provider, dataProvider, 1),
            view
        )
        // An injector may wrap or replace the callback. If it returns null, the original callback
        // is kept.
        provider.callbackInjector?.let { injector ->
            callback = injector.invoke(callback) as AndroidTextContextMenuToolbarProvider.TextActionModeCallbackImpl? ?: callback
        }
        // If the view has no handler and the calling thread has no looper, both sides are null, so
        // the mode is started directly instead of being posted.
        if (Looper.myLooper() != view.handler?.looper) {
            // The start runnable is built for each call and stored on the provider, so
            // removeCallbacks below can match it.
            val runnable = `WorkerKt$$ExternalSyntheticLambda2`(provider, callback, session, 12)
            provider.startActionModeRunnable = runnable
            view.post(runnable)
        } else {
            // Type 1 is a floating action mode. If the view returns no mode, the method returns at
            // once without waiting on the channel or running the cleanup below.
            val mode = view.startActionMode(FloatingTextActionModeCallback(callback), 1) ?: return Unit
            provider.actionMode = mode
        }
        try {
            // Suspends until the menu session is closed
            session.channel.receive()
        } finally {
            snapshotStateObserver.clear()
            if (Looper.myLooper() != view.handler?.looper) {
                // The finish runnable is created on first use and cached on the provider, so later
                // sessions post the same instance.
                var finishRunnable = provider.finishActionModeRunnable
                if (finishRunnable == null) {
                    finishRunnable = `Preview$$ExternalSyntheticLambda0`(24, provider)
                    provider.finishActionModeRunnable = finishRunnable
                }
                view.post(finishRunnable)
            } else {
                provider.actionMode?.finish()
            }
            // A start that was posted but has not run yet is cancelled, so a menu closed early
            // does not open afterwards.
            provider.startActionModeRunnable?.let { view.removeCallbacks(it) }
            // The mode reference is cleared in both thread paths, so the next session starts from
            // no active mode.
            provider.actionMode = null
        }
        return Unit
    }

    private suspend fun runBasicContextMenu(
        provider: BasicTextContextMenuProvider,
        session: BasicTextContextMenuProvider.SessionImpl
    ): Any? {
        val state = provider.`session$delegate`
        try {
            // Publishing the session into the state makes it visible to observers while the menu
            // is open. The finally block resets the state to null even on cancellation.
            state.value = session
            // Suspends until the menu session is closed
            session.channel.receive()
        } finally {
            state.value = null
        }
        return Unit
    }
}
