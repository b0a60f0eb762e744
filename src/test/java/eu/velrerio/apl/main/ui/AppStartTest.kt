package eu.velrerio.apl.main.ui

import eu.velrerio.apl.App
import eu.velrerio.apl.DaggerApp_HiltComponents_SingletonC
import eu.velrerio.apl.server.StubWiring
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.StubServer
import java.io.File
import java.util.concurrent.TimeUnit

/** The app as the manifest starts it (App, then MainActivity), against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppStartTest {

    @Test
    fun firstStartShowsOnboarding() {
        // The settings' data store lives as long as the test process: a first start has it unset.
        runBlocking { settings().isOnboardingFinished.value(false) }
        assertEquals(false, startMainActivity())
    }

    @Test
    fun startAfterPrivacyAcceptanceShowsTabs() {
        runBlocking { settings().isOnboardingFinished.value(true) }
        assertEquals(true, startMainActivity())
    }

    /** The app's settings, as its component holds them. */
    private fun settings() = ((RuntimeEnvironment.getApplication() as App).generatedComponent()
        as DaggerApp_HiltComponents_SingletonC.SingletonCImpl).generalSettingsProvider.get()

    /**
     * Starts the launcher activity (App and its component made it) and returns what its content
     * reads to choose the first screen: false shows the onboarding, true the main tabs.
     */
    private fun startMainActivity(): Boolean? {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (attempt in 0 until 200) {
            if (activity.vm.isOnboardingFinished.value != null) break
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS)
        }
        return activity.vm.isOnboardingFinished.value
    }

    companion object {
        /** The stub starts before App does, so every outside service the app reaches is the stub (as in StubWiring). */
        @BeforeClass
        @JvmStatic
        fun startStub() {
            val url = StubServer.start(File("stubs/world.json"))
            StubWiring.URL_SETTINGS.forEach { System.setProperty(it, url) }
        }

        @AfterClass
        @JvmStatic
        fun stopStub() {
            StubServer.stop()
            StubWiring.URL_SETTINGS.forEach { System.clearProperty(it) }
        }
    }
}
