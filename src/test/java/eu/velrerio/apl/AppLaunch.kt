/*
 * Launches MainActivity under Robolectric against the stub server, waits until onboarding state is
 * known and the splash is gone, then prints the first screen's texts and saves a PNG of the decor
 * view. The stub is started first and stopped in finally, so it ends even if launching or drawing
 * throws. composeRoot finds the Compose host view, and texts walks that host's semantics tree.
 */
package eu.velrerio.apl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import eu.velrerio.apl.main.ui.MainActivity
import eu.velrerio.apl.server.StubWiring
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start command (README): starts the stub server, launches the app (App, then MainActivity) in
 * Robolectric, prints the texts on its first screen and saves a screenshot to
 * target/screenshots/start.png. Not a test (its name keeps it out of `mvn test`); run it with
 * `-Dtest=AppLaunch`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLaunch {

    @Test
    fun launch() {
        StubWiring.startStub()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            for (attempt in 0 until 200) {
                // Up to 200 rounds of a 20 ms sleep plus 30 ms of main-looper time. If the
                // condition never holds, the loop just ends and the capture still runs.
                if (activity.vm.isOnboardingFinished.value != null && !activity.showSplashScreen) break
                Thread.sleep(20)
                ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS)
            }
            // A further 500 ms of looper time lets the first screen settle before it is read and
            // drawn.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            val root = activity.window.decorView
            println("Texts on screen:")
            // With no ViewRootForTest under the decor view the list is empty, and only the heading
            // prints.
            composeRoot(root)?.let { texts(it.semanticsOwner.unmergedRootSemanticsNode) }.orEmpty().forEach { println("  $it") }
            // The bitmap takes the decor view's laid-out size; createBitmap throws if either side
            // is zero.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // mkdirs creates target/screenshots when it is missing, and an earlier start.png is
            // overwritten.
            val file = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        } finally {
            StubWiring.stopStub()
        }
    }

    /**
     * Depth-first: the view itself, then each child in order; returns the first ViewRootForTest
     * found, or null.
     */
    private fun composeRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) composeRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Pre-order: this node's own Text values, then those of each child. Unmerged nodes keep each
     * text on the node that declares it.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
