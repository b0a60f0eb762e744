package eu.velrerio.apl.search.ui

import androidx.compose.material.ripple.RippleHostMap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.velrerio.apl.common.navigation.NavigationEntry
import eu.velrerio.apl.common.navigation.OverlaySceneStrategy
import eu.velrerio.apl.search.ui.actions.DestinationSearchAction

/**
 * The search tab's part of the navigation graph: the search screen, and the actions sheet of one
 * aircraft of its results over it. Neither screen reads more of its destination than the sheet's hex.
 */
class SearchNavigation : NavigationEntry {
    override fun setup(builder: RippleHostMap) {
        builder.addEntryProvider(
            DestinationSearch::class,
            { it.toString() },
            emptyMap(),
            entry(1, 1894653439),
        )

        // The sheet is drawn over the search screen, which stays beneath it.
        builder.addEntryProvider(
            DestinationSearchAction::class,
            { it.toString() },
            mapOf("overlay" to OverlaySceneStrategy.Overlay.SHEET),
            entry(2, 67167250),
        )
    }

    // The entries' contents: the first commit's composable singletons of the search screen, ids 1
    // and 2, under the keys its singletons give them; each entry hands its destination on.
    private fun <T : Any> entry(lambdaId: Int, key: Int): @Composable (T) -> Unit {
        val singleton = ComposableLambdaImpl(`ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2`(lambdaId), false, key)
        return { destination -> singleton.invoke(destination, currentComposer, 0) }
    }
}
