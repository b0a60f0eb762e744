package eu.velrerio.apl.main.ui

import eu.velrerio.apl.search.ui.DestinationSearch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A tab's destination asked for from elsewhere opens that tab with its request handed on. */
@RunWith(RobolectricTestRunner::class)
class TabRequestTest : ScreenDriver() {

    @Test
    fun searchDestinationOpensSearchTabAndSearchesIt() {
        startTabs()
        click("Search")
        waitForText("Nearby")
        click("Map")
        activity.vm.navTo(DestinationSearch(hex = listOf("3c6586")))
        waitForText("DLH9AB")
    }
}
