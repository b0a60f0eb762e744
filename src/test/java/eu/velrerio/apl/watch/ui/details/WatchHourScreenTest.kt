package eu.velrerio.apl.watch.ui.details

import eu.velrerio.apl.main.ui.ScreenDriver
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.time.format.TextStyle
import java.util.Locale

/** A tapped hour of a watch's activity grid lists the aircraft the server saw in that hour. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class WatchHourScreenTest : ScreenDriver() {

    @Test
    fun tappedHourListsItsAircraft() {
        val c = component()
        runBlocking {
            c.generalSettingsProvider.get().isOnboardingFinished.value(true)
            // DLH9AB of the stub's world, in the air now: the server sees it in the current hour.
            c.watchRepoProvider.get().createAircraft("3c6586", "")
            val access = c.accessRepoProvider.get()
            access.refresh("test", repair = false)
            c.watchListSyncProvider.get().run(access.state.value!!.installationId, periodic = false)
        }
        startTabs()
        click("Watches")
        click("3C6586")
        // Today's row comes first; its cells span from the day label to the content's end.
        val now = LocalDateTime.now()
        val day = boundsOf(now.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()))
        val content = boundsOf("Notifications", clickable = true)
        tap("Notifications", day.right + (now.hour + 0.5f) / 24f * (content.right - day.right), day.center.y)
        waitForText("Aircraft seen in the selected hour.")
        waitForText("D-AIPF · A320 · Lufthansa")
    }
}
