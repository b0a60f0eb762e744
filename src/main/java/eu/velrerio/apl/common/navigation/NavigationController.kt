package eu.velrerio.apl.common.navigation

import androidx.compose.runtime.staticCompositionLocalOf
import eu.velrerio.apl.main.ui.navigation.MainTab
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The app-wide entry point for navigation. Screens and view models hand their requests here; the
 * host that owns the back stacks and the tabs (the launcher activity) collects [events] and
 * [tabSelections] and applies each request once.
 */
class NavigationController {

    private val eventChannel = Channel<NavEvent>(Channel.UNLIMITED)
    private val tabChannel = Channel<MainTab>(Channel.UNLIMITED)

    val events: Flow<NavEvent> = eventChannel.receiveAsFlow()

    val tabSelections: Flow<MainTab> = tabChannel.receiveAsFlow()

    fun navigate(event: NavEvent) {
        eventChannel.trySend(event)
    }

    fun up() = navigate(NavEvent.Up)

    fun selectTab(tab: MainTab) {
        tabChannel.trySend(tab)
    }
}

/** Null outside the host's content. */
val LocalNavigationController = staticCompositionLocalOf<NavigationController?> { null }
