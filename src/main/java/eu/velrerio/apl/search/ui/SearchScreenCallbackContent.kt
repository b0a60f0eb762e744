/*
 * Replays a stored callback into one of two composables chosen by kind: 0 gives NoResultsItem, and
 * any other value gives WelcomeScreen.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import eu.velrerio.apl.main.ui.onboarding.welcome.WelcomeScreenKt.WelcomeScreen

/**
 * kind 0: no results item, otherwise the welcome screen.
 */
class SearchScreenCallbackContent(
    flags: Int,
    kind: Int,
    callback: () -> Unit,
) : Function2<Composer, Int, Unit> {
    val kind: Int = kind
    val callback: () -> Unit = callback
    val flags: Int = flags

    /**
     * The incoming changed value is ignored. The child receives the flags captured at
     * construction, with the lowest bit set.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> NoResultsItem(callback, composer, updateChangedFlags(flags or 1))
            else -> WelcomeScreen(callback, composer, updateChangedFlags(flags or 1))
        }
    }
}
