/*
 * Runs the debug log recorder on its own IO scope. The test starts it, logs a line and stops it,
 * then checks that the saved log holds the line, that RecorderActivity was started with that log's
 * path, and that the working recording directory is gone. The SupervisorJob keeps one failed child
 * from cancelling the others, and the scope is cancelled after the test.
 */
package eu.velrerio.apl.common.debug.recorder.core

import eu.velrerio.apl.common.coroutine.DefaultDispatcherProvider
import eu.velrerio.apl.common.debug.autoreport.DebugSettings
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.recorder.ui.RecorderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The debug log recorder, wired as SwitchingProvider wires it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecorderModuleTest {
    private val context = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val module = RecorderModule(context, scope, DefaultDispatcherProvider(), DebugSettings(context))

    @After
    fun stop() = scope.cancel()

    @Test
    fun recordsLogLinesUntilStoppedThenOpensTheLog() = runBlocking<Unit> {
        module.startRecorder()
        // Starting is asynchronous. The test waits (failing after 10 s) until the state holds a
        // recorder, so the line is not logged before recording begins.
        withTimeout(10_000) { module.state.first { it.recorder != null } }
        log("Test") { "a line to keep" }
        module.stopRecorder()
        // Stopping counts as finished only when the recorder is cleared and a log path is set.
        val stopped = withTimeout(10_000) { module.state.first { it.recorder == null && it.path != null } }

        assertTrue(stopped.path!!.readText().contains("a line to keep"))
        val opened = shadowOf(context).nextStartedActivity
        assertEquals(RecorderActivity::class.java.name, opened.component?.className)
        assertEquals(stopped.path!!.path, opened.getStringExtra(RecorderActivity.EXTRA_LOG_PATH))
        // The working directory sits under the external cache dir, or under the cache dir when
        // there is none. Its absence shows that stopping removed it.
        assertTrue(!File(context.externalCacheDir ?: context.cacheDir, "debug/recording").exists())
    }
}
