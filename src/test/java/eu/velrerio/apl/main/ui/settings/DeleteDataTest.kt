package eu.velrerio.apl.main.ui.settings

import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.server.deletion.DeletionState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class DeleteDataTest : ScreenDriver() {

    /** Cancel keeps the installation at the server; confirming deletes it there. */
    @Test
    fun cancelKeepsConfirmDeletes() {
        startTabs()
        waitUntil { StubServer.installationIds().isNotEmpty() }
        val installations = StubServer.installationIds()
        activity.navigationController.navigate(NavEvent.GoTo(DestinationSettingsIndex.INSTANCE))
        clickLast("Delete my data")
        clickLast("Delete my data")
        waitForText("Delete data?")
        click("Cancel")
        assertEquals(installations, StubServer.installationIds())

        clickLast("Delete my data")
        clickLast("Delete")
        // The stub keeps the installations of this class's earlier apps.
        waitUntil { StubServer.installationIds().size < installations.size }
        assertEquals(installations.size - 1, StubServer.installationIds().size)
    }

    /** A deletion left unconfirmed opens the page again once the tabs show; Cancel drops it. */
    @Test
    fun unfinishedDeletionReopensAndCancelDropsIt() {
        val store = component().deletionStateStoreProvider.get()
        runBlocking { store.set(DeletionState.REQUEST_PENDING) }
        startTabs()
        waitForText("Deletion pending")
        clickLast("Cancel")
        waitUntil { runBlocking { store.state.first() } == DeletionState.NONE }
        assertEquals(DeletionState.NONE, runBlocking { store.state.first() })
        waitForText("All your data on the server will be deleted.")
    }
}
