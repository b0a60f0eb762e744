package eu.velrerio.apl.upgrade.ui

import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpgradeScreenTest : ScreenDriver() {

    /**
     * The upgrade screen offers the feeder link (the first commit's card body), which opens the
     * register screen; the FOSS build sells no subscription: the first commit's subscription card
     * says so beside its (disabled) Subscribe button and offers the restore, which finds no
     * purchase at the stub.
     */
    @Test
    fun upgradeOffersFeederLinkAndNoSubscription() {
        startTabs()
        activity.navigationController.navigate(NavEvent.GoTo(DestinationUpgrade.INSTANCE))
        val texts = waitForText("Become a feeder")
        assertTrue(texts.toString(), texts.any { "Link feeder" in it })
        assertTrue(texts.toString(), texts.any { "Subscriptions are not available." in it })
        assertTrue(texts.toString(), texts.count { it == "Subscribe" } == 2) // the card's title and its button
        click("Restore purchase")
        waitForText("No purchase was found.")
        click("Link feeder")
        waitForText("Register feeder")
    }

    /** A linked feeder's card offers Unlink (the first commit's label), which brings the link offer back. */
    @Test
    fun linkedFeederUnlinks() {
        startTabs()
        activity.navigationController.navigate(NavEvent.GoTo(DestinationUpgradeFeeder.INSTANCE))
        waitForText("Local feeder found.")
        click("Link feeder")
        activity.navigationController.navigate(NavEvent.GoTo(DestinationUpgrade.INSTANCE))
        waitForText("Your linked feeder unlocks extra features.")
        assertTrue(texts().toString(), texts().none { "Link feeder" in it })
        clickExact("Unlink")
        waitForText("Link feeder")
        assertTrue(texts().toString(), texts().none { it == "Unlink" })
    }
}
