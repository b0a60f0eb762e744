package eu.velrerio.apl.main.ui.settings

import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.main.ui.ScreenDriver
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
        waitUntil { StubServer.installationIds().isEmpty() }
        assertEquals(emptyList<String>(), StubServer.installationIds())
    }
}
