package eu.velrerio.apl.main.ui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelStore
import eu.velrerio.apl.App
import eu.velrerio.apl.FreshInstall
import eu.velrerio.apl.DaggerApp_HiltComponents_SingletonC
import eu.velrerio.apl.server.StubWiring
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Base of the screen tests: the stub server, then App and MainActivity as the manifest starts them,
 * driven through the texts on screen (the Compose semantics tree).
 */
@Config(application = App::class)
abstract class ScreenDriver {

    lateinit var activity: MainActivity

    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Destroys the activity and runs the main thread until the recomposers of its windows have shut
     * down, which they do once every coroutine their content started (effects, image requests) has
     * ended. Compose's main-thread dispatcher is shared by the tests of a run and posts to the
     * looper once for all the work queued on it: where such work came back from a background
     * thread after the test, Robolectric's reset of the looper dropped that post, and the
     * dispatcher, still waiting on it, ran nothing for every later test. The app ends as
     * [FreshInstall] ends it.
     */
    @After
    fun closeActivity() {
        if (!::controller.isInitialized) return
        controller.pause().stop().destroy()
        waitUntil { Recomposer.runningRecomposers.value.isEmpty() }
        idle()
        FreshInstall.endApp(RuntimeEnvironment.getApplication())
    }

    /** The app's component, as App made it. */
    fun component() = (RuntimeEnvironment.getApplication() as App).generatedComponent()
        as DaggerApp_HiltComponents_SingletonC.SingletonCImpl

    /** Starts the launcher activity past the onboarding and waits until the main tabs are drawn. */
    fun startTabs(): MainActivity = start(onboardingFinished = true)

    /**
     * Starts the launcher activity with the onboarding stored as [onboardingFinished] and waits
     * until its content has read that state and drawn the first screen.
     */
    fun start(onboardingFinished: Boolean): MainActivity {
        runBlocking { component().generalSettingsProvider.get().isOnboardingFinished.value(onboardingFinished) }
        // Frames come only as the looper's clock passes each vsync. Unpaused, Robolectric's
        // Choreographer moves the clock on by a frame and runs the vsync as soon as a frame is asked
        // for, so content asking for every frame (a popup's position poll) keeps one idle running
        // forever.
        ShadowChoreographer.setPaused(true)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        waitUntil { activity.vm.isOnboardingFinished.value != null && !activity.showSplashScreen }
        assertEquals(onboardingFinished, activity.vm.isOnboardingFinished.value)
        idle()
        return activity
    }

    /**
     * Lets the main looper run for [ms] milliseconds of its clock, then measures and lays out what
     * changed: Compose does that in its draw pass, which Robolectric never runs (Compose's own test
     * rule does the same). Without it, content built at measure time (a Scaffold's bars, lazy lists,
     * a screen after a transition) would not be there, and a transition left half-done would leave
     * work queued for the next test.
     */
    fun idle(ms: Long = 100) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
        if (::activity.isInitialized) composeRoots().forEach { it.measureAndLayoutForTest() }
    }

    /** Runs the main looper (and lets background work go on) until [done]; fails after 30 s. */
    fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "still not so after 30 s; on screen: ${texts()}" }
            Thread.sleep(20)
            idle(30)
        }
    }

    /** The texts on screen (text and editable text of every node). */
    fun texts(): List<String> = roots().flatMap { texts(it) }

    /** Waits until [text] is on screen; fails with the texts that are. */
    fun waitForText(text: String): List<String> {
        waitUntil { texts().any { text in it } }
        val texts = texts()
        assertTrue("'$text' not in $texts", texts.any { text in it })
        return texts
    }

    /** Clicks the clickable node that shows [text] (or holds it), as a tap would. */
    fun click(text: String) {
        waitForText(text)
        val node = roots().firstNotNullOf { r -> nodes(r).firstOrNull { n -> nodeTexts(n).any { text in it } } }
        var target: SemanticsNode? = node
        while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
        checkNotNull(target) { "nothing clickable holds '$text'" }.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(20) {
            Thread.sleep(20)
            idle(30)
        }
    }

    /** Clicks the clickable node that shows exactly [text], where other texts hold it too. */
    fun clickExact(text: String) {
        waitUntil { texts().any { it == text } }
        val node = roots().firstNotNullOf { r -> nodes(r).firstOrNull { n -> nodeTexts(n).any { it == text } } }
        var target: SemanticsNode? = node
        while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
        checkNotNull(target) { "nothing clickable is '$text'" }.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(20) {
            Thread.sleep(20)
            idle(30)
        }
    }

    /** Long-clicks the node that shows exactly [text] (or the node above it that takes a long click). */
    fun longClickExact(text: String) {
        waitUntil { texts().any { it == text } }
        var target: SemanticsNode? = roots().firstNotNullOf { r -> nodes(r).firstOrNull { n -> nodeTexts(n).any { it == text } } }
        while (target != null && target.config.getOrNull(SemanticsActions.OnLongClick) == null) target = target.parent
        checkNotNull(target) { "nothing long-clickable is '$text'" }.config[SemanticsActions.OnLongClick].action!!.invoke()
        repeat(20) {
            Thread.sleep(20)
            idle(30)
        }
    }

    /** Waits until a node described as [description] (an image) is on screen. */
    fun waitForDescribed(description: String) {
        waitUntil { roots().any { r -> nodes(r).any { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } } }
    }

    /** Clicks the clickable node that holds the node described as [description] (an icon button). */
    fun clickDescribed(description: String) {
        waitUntil { roots().any { r -> nodes(r).any { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } } }
        var target: SemanticsNode? = roots().firstNotNullOf { r ->
            nodes(r).firstOrNull { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        }
        while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
        checkNotNull(target) { "nothing clickable is described as '$description'" }.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(20) {
            Thread.sleep(20)
            idle(30)
        }
    }

    /**
     * Clicks the last clickable node on screen that shows exactly [text] (or holds it): a screen
     * opened above another is drawn after it, where the one below may show the same text.
     */
    fun clickLast(text: String) {
        waitForText(text)
        fun clickable(node: SemanticsNode): SemanticsNode? {
            var target: SemanticsNode? = node
            while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
            return target
        }
        val target = roots().firstNotNullOfOrNull { r -> nodes(r).filter { n -> text in nodeTexts(n) }.mapNotNull(::clickable).lastOrNull() }
        checkNotNull(target) { "nothing clickable holds '$text'" }.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(20) {
            Thread.sleep(20)
            idle(30)
        }
    }

    /** Taps the node tagged [tag] at the point [fx], [fy] of its size (its centre by default), as a finger would. */
    fun tapTagged(tag: String, fx: Float = 0.5f, fy: Float = 0.5f) {
        waitUntil { roots().any { r -> nodes(r).any { it.config.getOrNull(SemanticsProperties.TestTag) == tag } } }
        val root = composeRoots().first { r ->
            nodes(r.semanticsOwner.unmergedRootSemanticsNode).any { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        }
        val bounds = nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.boundsInRoot
        val x = bounds.left + bounds.width * fx
        val y = bounds.top + bounds.height * fy
        val time = SystemClock.uptimeMillis()
        (root as View).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        (root as View).dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        repeat(20) {
            Thread.sleep(20)
            idle(30)
        }
    }

    /** Types [text] into the first text field on screen. */
    fun enterText(text: String) {
        waitUntil { roots().any { r -> nodes(r).any { it.config.getOrNull(SemanticsActions.SetText) != null } } }
        val field = roots().firstNotNullOf { r -> nodes(r).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    /** The semantics tree after a measure and layout pass. */
    /**
     * The view model of type [type] of a shown navigation entry: each entry keeps its own store,
     * which the entries' view model in the activity's store holds.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> entryViewModel(type: Class<T>): T {
        val activityStore = activity.viewModelStore
        val entries = activityStore.keys().map { activityStore[it] }
            .first { it?.javaClass?.simpleName == "EntryViewModel" }!!
        val owners = entries.javaClass.getDeclaredField("owners").apply { isAccessible = true }
            .get(entries) as Map<Any, ViewModelStore>
        return owners.values.firstNotNullOf { store -> store.keys().firstNotNullOfOrNull { store[it]?.takeIf(type::isInstance) } } as T
    }

    /** Presses the keyboard's action key (search, done) of the first text field that has one. */
    fun imeAction() {
        val field = roots().firstNotNullOf { r -> nodes(r).firstOrNull { it.config.getOrNull(SemanticsActions.OnImeAction) != null } }
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        idle()
    }

    /**
     * The semantics trees of the app's Compose windows, after a measure and layout pass, the
     * topmost first: a dialog or sheet opens in a window of its own above the activity's, and
     * covers what lies beneath it as a tap would find it.
     */
    protected fun roots(): List<SemanticsNode> = composeRoots().map {
        it.measureAndLayoutForTest()
        it.semanticsOwner.unmergedRootSemanticsNode
    }

    /** The Compose views under every window root, the last added (topmost) first. */
    private fun composeRoots(): List<ViewRootForTest> =
        (listOf(activity.window.decorView) + WindowManagerGlobal.getInstance().windowViews).distinct().asReversed()
            .filter { it.isAttachedToWindow }.mapNotNull { composeRoot(it) }.distinct()

    /** The Compose view that setContent added under [view]. */
    private fun composeRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) composeRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    protected fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    protected fun nodeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun texts(node: SemanticsNode): List<String> = nodes(node).flatMap { nodeTexts(it) }

    /** Dismisses the topmost sheet as a swipe down would (its dismiss action). */
    fun dismissSheet() {
        val node = roots().firstNotNullOf { r -> nodes(r).firstOrNull { it.config.getOrNull(SemanticsActions.Dismiss) != null } }
        node.config[SemanticsActions.Dismiss].action!!.invoke()
        repeat(20) {
            Thread.sleep(20)
            idle(30)
        }
    }

    /**
     * The bounds, in its window, of the first node that shows [text]; with [clickable], of the
     * clickable node that holds it.
     */
    fun boundsOf(text: String, clickable: Boolean = false): Rect {
        waitForText(text)
        var target = roots().firstNotNullOf { r -> nodes(r).firstOrNull { n -> nodeTexts(n).any { text in it } } }
        if (clickable) while (target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent!!
        return target.boundsInRoot
    }

    /** Taps at ([x], [y]) of the window that shows [text] (as [boundsOf] measures), as a finger would. */
    fun tap(text: String, x: Float, y: Float) {
        val view = composeRoots().first { r -> texts(r.semanticsOwner.unmergedRootSemanticsNode).any { text in it } }.view
        // The raw position is on the screen, where the window may lie offset.
        val onScreen = IntArray(2).also { view.getLocationOnScreen(it) }
        val at = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to at, MotionEvent.ACTION_UP to at + 50).forEach { (action, time) ->
            val event = MotionEvent.obtain(at, time, action, x + onScreen[0], y + onScreen[1], 0)
            event.offsetLocation(-onScreen[0].toFloat(), -onScreen[1].toFloat())
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        repeat(20) {
            Thread.sleep(20)
            idle(30)
        }
    }

    /** Clicks the clickable node that follows the one described as [description] (an undescribed icon button beside it). */
    fun clickNextToDescribed(description: String) {
        fun described(n: SemanticsNode) = nodes(n).any { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        waitUntil { roots().any { r -> nodes(r).any(::described) } }
        val clickables = roots().flatMap { nodes(it) }.filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        clickables[clickables.indexOfFirst(::described) + 1].config[SemanticsActions.OnClick].action!!.invoke()
        repeat(20) {
            Thread.sleep(20)
            idle(30)
        }
    }

    companion object {
        /** The stub starts before App does, so every outside service the app reaches is the stub. */
        @BeforeClass
        @JvmStatic
        fun startStub() {
            StubWiring.startStub()
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = StubWiring.stopStub()
    }
}
