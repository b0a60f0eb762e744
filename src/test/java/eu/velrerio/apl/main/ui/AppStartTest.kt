package eu.velrerio.apl.main.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import eu.velrerio.apl.App
import eu.velrerio.apl.R
import eu.velrerio.apl.DaggerApp_HiltComponents_SingletonC
import eu.velrerio.apl.server.StubWiring
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        val texts = startMainActivity(false)
        val title = RuntimeEnvironment.getApplication().getString(R.string.onboarding_welcome_title)
        assertTrue("$texts", title in texts)
    }

    @Test
    fun startAfterPrivacyAcceptanceShowsTabs() {
        runBlocking { settings().isOnboardingFinished.value(true) }
        val texts = startMainActivity(true)
        val app = RuntimeEnvironment.getApplication()
        listOf(R.string.map_page_label, R.string.search_page_label, R.string.watch_list_nav_label, R.string.feeder_page_label)
            .forEach { assertTrue("$texts", app.getString(it) in texts) }
    }

    @Test
    fun acceptingPrivacyOpensTabs() {
        runBlocking { settings().isOnboardingFinished.value(false) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        startMainActivity(false, activity)
        val app = RuntimeEnvironment.getApplication()
        click(activity, app.getString(R.string.common_continue_action))
        assertTrue(app.getString(R.string.onboarding_privacy_title) in screenTexts(activity))
        click(activity, app.getString(R.string.onboarding_privacy_accept_action))
        val texts = screenTexts(activity)
        listOf(R.string.map_page_label, R.string.search_page_label, R.string.watch_list_nav_label, R.string.feeder_page_label)
            .forEach { assertTrue("$texts", app.getString(it) in texts) }
        assertEquals(true, runBlocking { settings().isOnboardingFinished.flow.first() })
    }

    /** Clicks the clickable node that shows [text], as a tap would, and lets the app settle. */
    private fun click(activity: MainActivity, text: String) {
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) node
            else node.children.firstNotNullOfOrNull { find(it) }
        var node = find(composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        checkNotNull(node) { "nothing clickable shows '$text'" }.config[SemanticsActions.OnClick].action!!.invoke()
        for (attempt in 0 until 20) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS)
            composeRoot(activity.window.decorView)?.measureAndLayoutForTest()
        }
    }

    /** The app's settings, as its component holds them. */
    private fun settings() = ((RuntimeEnvironment.getApplication() as App).generatedComponent()
        as DaggerApp_HiltComponents_SingletonC.SingletonCImpl).generalSettingsProvider.get()

    /**
     * Starts the launcher activity (App and its component made it), waits until its content has read
     * the stored onboarding state ([expected]: false shows the onboarding, true the main tabs) and
     * drawn the first screen, and returns the texts on screen.
     */
    private fun startMainActivity(
        expected: Boolean,
        activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get(),
    ): List<String> {
        for (attempt in 0 until 200) {
            if (activity.vm.isOnboardingFinished.value != null && !activity.showSplashScreen) break
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS)
        }
        assertEquals(expected, activity.vm.isOnboardingFinished.value)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        return screenTexts(activity)
    }

    /**
     * The texts on screen. Compose measures content that changed in its draw pass, which Robolectric
     * never runs, so the pending measure and layout are done first (as Compose's test rule does);
     * without it, content measured in place (the Scaffold's bottom bar) is not there yet.
     */
    private fun screenTexts(activity: MainActivity): List<String> {
        val root = composeRoot(activity.window.decorView) ?: return emptyList()
        root.measureAndLayoutForTest()
        return texts(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    /** The Compose view that setContent added under [view]. */
    private fun composeRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) composeRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    /** The texts of [node] and all its descendants. */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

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
