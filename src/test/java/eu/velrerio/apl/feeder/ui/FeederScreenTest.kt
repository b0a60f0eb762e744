package eu.velrerio.apl.feeder.ui

import android.Manifest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.feeder.core.config.FeederPosition
import eu.velrerio.apl.feeder.core.config.FeederSortMode
import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.upgrade.ui.DestinationUpgradeFeeder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.StubServer
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows

/** The Feeders tab's jobs against the stub's two feeders. */
@RunWith(RobolectricTestRunner::class)
class FeederScreenTest : ScreenDriver() {

    private fun addRooftopAndGarage() = runBlocking {
        val repo = component().feederRepoProvider.get()
        repo.addFeeder(ROOFTOP, "rooftop", "", FeederPosition(0.0, 0.0))
        repo.addFeeder(GARAGE, "garage", "", FeederPosition(0.0, 0.0))
    }

    private fun feederIds() = runBlocking { component().feederRepoProvider.get().feeders.first().map { it.config.receiverId } }

    @Test
    fun feedersTabShowsCardsWithServerFigures() {
        addRooftopAndGarage()
        startTabs()
        click("Feeders")

        // The first commit's grid: its header, the offer to register a feeder the stub knows, then
        // the cards, whose line of server figures and rate come with the server's view of the feeder.
        val texts = waitForText("No flights")
        assertTrue(texts.toString(), texts.containsAll(listOf("2 feeders, 0 offline", "Register your feeder", "garage", "No positions", "Rate unknown")))
    }

    @Test
    fun addByIdClosesFormOnceStored() {
        startTabs()
        click("Feeders")
        clickDescribed("Add")
        waitForText("Receiver ID")
        enterText(ROOFTOP)
        // The bottom bar's Add, drawn after the form's cards (the quick setup's button says Add too).
        clickLast("Add")

        waitUntil { texts().none { "Receiver ID" in it } }
        assertFalse(texts().toString(), texts().any { "Receiver ID" in it })
        assertEquals(listOf(ROOFTOP), feederIds())
    }

    @Test
    fun addByQrDataStoresFeederAndRefusesOtherData() {
        startTabs()
        click("Feeders")
        activity.navigationController.navigate(NavEvent.GoTo(DestinationAddFeeder(qrData = "{\"url\":\"x\"}")))
        waitForText("This QR code does not contain feeder data.")
        clickExact("OK")
        activity.navigationController.up()
        waitUntil { texts().none { "Receiver ID" in it } }

        activity.navigationController.navigate(NavEvent.GoTo(DestinationAddFeeder(qrData = "{\"receiverId\":\"$ROOFTOP\",\"label\":\"attic\"}")))
        waitForText("attic")
        clickLast("Add")

        waitUntil { feederIds().isNotEmpty() }
        assertEquals(listOf(ROOFTOP), feederIds())
    }

    @Test
    fun removingFeederReturnsToList() {
        runBlocking { component().feederRepoProvider.get().addFeeder(ROOFTOP, "rooftop", "", FeederPosition(0.0, 0.0)) }
        startTabs()
        click("Feeders")
        // The offer to register it names it too, above the card.
        clickLast("rooftop")
        click("Remove feeder")
        clickExact("Remove")

        waitUntil { feederIds().isEmpty() }
        // Without feeders the tab offers to start feeding.
        waitForText("Feed data from your own receiver to unlock features.")
        assertFalse(texts().toString(), texts().any { "rooftop" in it })
    }

    /** The sheet's first-commit dialogs: Rename stores the name typed, Change address the address typed. */
    @Test
    fun renameAndAddressDialogsStoreWhatIsTyped() {
        runBlocking { component().feederRepoProvider.get().addFeeder(ROOFTOP, "rooftop", "", FeederPosition(0.0, 0.0)) }
        startTabs()
        click("Feeders")
        clickLast("rooftop")
        clickExact("Rename")
        typeAndConfirm("Enter a new name for this feeder.", "attic", "Rename")
        waitUntil { storedConfig().label == "attic" }
        clickExact("Change address")
        typeAndConfirm("Enter the local address of this receiver.", "receiver.local", "Change address")
        waitUntil { storedConfig().address == "receiver.local" }
        assertEquals("attic", storedConfig().label)
    }

    private fun storedConfig() = runBlocking { component().feederRepoProvider.get().feeders.first().single().config }

    /** Types [text] into the field of the dialog that shows [body], then clicks its [confirm] button. */
    private fun typeAndConfirm(body: String, text: String, confirm: String) {
        waitForText(body)
        val dialog = roots().last { r -> nodes(r).any { n -> nodeTexts(n).any { body in it } } }
        nodes(dialog).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
        var target: SemanticsNode? = nodes(dialog).last { n -> nodeTexts(n).any { it == confirm } }
        while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
        checkNotNull(target).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun refusedLinkShowsReason() {
        startTabs()
        activity.navigationController.navigate(NavEvent.GoTo(DestinationUpgradeFeeder.INSTANCE))
        // The one receiver on this network is offered at once; it goes offline before the click.
        waitForText("Local feeder found.")
        StubServer.setFeederOnline(ROOFTOP, false)
        try {
            click("Link feeder")
            waitForText("This feeder is not sending data.")
        } finally {
            StubServer.setFeederOnline(ROOFTOP, true)
        }
    }

    /** The cards' first-commit clicks: a long click selects a card, a click then takes it out again, and a selection is removed. */
    @Test
    fun selectedCardIsRemoved() {
        addRooftopAndGarage()
        startTabs()
        click("Feeders")
        longClickExact("garage")
        waitUntil { "1" in texts() }
        clickExact("garage")
        waitUntil { "1" !in texts() }
        assertFalse(texts().toString(), "1" in texts())
        longClickExact("garage")
        waitUntil { "1" in texts() }
        clickDescribed("Remove")
        clickExact("Remove")

        waitUntil { feederIds().size == 1 }
        assertEquals(listOf(ROOFTOP), feederIds())
    }

    /** The add form's quick setup (the first commit's card) opens the camera; its Cancel comes back to the form. */
    @Test
    fun quickSetupOpensCameraAndCancelReturns() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        startTabs()
        click("Feeders")
        clickDescribed("Add")
        waitForText("Scan the QR code of your feeder to add it.")
        // The card's button, once the tab's own Add has left with the transition (the bottom bar's
        // Add is drawn after the form).
        waitUntil { texts().none { it == "Start feeding" } }
        clickExact("Add")
        waitUntil { texts().none { "Quick setup" in it } }
        click("Cancel")
        waitForText("Quick setup")
    }

    /** The add form's local detection card fills in the one receiver on this network, which is then stored. */
    @Test
    fun addByDetectionStoresFeeder() {
        startTabs()
        click("Feeders")
        clickDescribed("Add")
        waitUntil { texts().none { it == "Start feeding" } }
        click("Detect local feeder")
        waitForText(ROOFTOP)
        clickLast("Add")

        waitUntil { feederIds().isNotEmpty() }
        assertEquals(listOf(ROOFTOP), feederIds())
    }

    /** A free installation without feeders is offered to start feeding, which opens the register screen. */
    @Test
    fun freeAppWithoutFeedersOffersToStartFeeding() {
        startTabs()
        click("Feeders")
        waitForText("Feed data from your own receiver to unlock features.")
        click("Start feeding")
        waitForText("Register feeder")
    }

    companion object {
        const val ROOFTOP = "8f3c2d7e-0b1a-4c5d-9e6f-1a2b3c4d5e6f"
        const val GARAGE = "2a9b8c7d-6e5f-4a3b-8c1d-0e9f8a7b6c5d"
    }

    /** The header's sort menu shows the first commit's mode labels; the mode picked becomes the list's. */
    @Test
    fun sortMenuPicksMode() {
        addRooftopAndGarage()
        startTabs()
        click("Feeders")
        // The sort button ends the header's row, right of its counts.
        val header = boundsOf("2 feeders, 0 offline")
        tap("2 feeders, 0 offline", header.right + 10f, header.center.y)
        click("By message rate")
        val vm = entryViewModel(FeederListViewModel::class.java)
        waitUntil { vm.state.value?.currentSortMode == FeederSortMode.BY_MESSAGE_RATE }
        assertEquals(FeederSortMode.BY_MESSAGE_RATE, vm.state.value?.currentSortMode)
    }
}
