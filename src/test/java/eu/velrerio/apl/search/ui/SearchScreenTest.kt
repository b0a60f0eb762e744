package eu.velrerio.apl.search.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search tab through MainActivity: a hex the stub world knows is found and shown by its callsign. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest : ScreenDriver() {

    @Test
    fun searchForAHexShowsItsCallsign() {
        startTabs()
        click("Search")
        waitForText("Nearby")
        assertFalse(texts().any { "DLH9AB" in it })
        enterText("3c6586")
        searchFromKeyboard()
        waitForText("DLH9AB")
    }

    /** The keyboard's search key on the input field. */
    private fun searchFromKeyboard() {
        val root = composeRoot(activity.window.decorView)!!.also { it.measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode
        val field = nodes(root).first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        idle()
    }

    private fun composeRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) composeRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}
