package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import kotlin.math.abs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/**
 * A Pro app's history of the selected aircraft: opened from the sheet, played, sped up and closed;
 * a tap on the scrubber's day seeks there, from where it plays.
 */
@RunWith(RobolectricTestRunner::class)
class MapHistoryTest : ScreenDriver() {

    @Test
    fun historyOpensPlaysAndCloses() {
        // Pro as the server grants it: a paid tier with the stub world's rooftop feeder linked.
        StubServer.setSubscription("active", System.currentTimeMillis() + 86_400_000L)
        startTabs()
        runBlocking { component().feederLinkRepoProvider.get().link("8f3c2d7e-0b1a-4c5d-9e6f-1a2b3c4d5e6f") }
        val vm = MapSheetActionsTest.selectByTap(this)
        click("History")
        waitForText("Close history")
        click("Play")
        waitUntil { vm.mapFrames.replay.value?.state?.value?.playing == true }
        waitForText("Pause")
        click("300x")
        waitForText("1800x")
        click("Close history")
        waitUntil { "Close history" !in texts() }
        assertTrue(vm.mapFrames.replay.value == null)
    }

    @Test
    fun tappedDaySeeksAndPlays() {
        StubServer.setSubscription("active", System.currentTimeMillis() + 86_400_000L)
        startTabs()
        runBlocking { component().feederLinkRepoProvider.get().link("8f3c2d7e-0b1a-4c5d-9e6f-1a2b3c4d5e6f") }
        val vm = MapSheetActionsTest.selectByTap(this)
        click("History")
        waitForText("Close history")
        val replay = checkNotNull(vm.mapFrames.replay.value)
        val day = replay.timeline.day(replay.state.value.day)
        val target = day.start + (day.end - day.start) / 4
        tapTagged("historyDay", 0.25f)
        waitUntil { abs(replay.state.value.cursor - target) < (day.end - day.start) / 50 }
        click("Play")
        waitUntil { replay.state.value.playing }
        assertTrue(replay.state.value.cursor >= target - (day.end - day.start) / 50)
    }
}
