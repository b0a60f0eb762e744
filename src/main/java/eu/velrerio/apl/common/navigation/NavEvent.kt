/*
 * Navigation requests: go to a destination, optionally popping back to another; go up; or finish.
 */
package eu.velrerio.apl.common.navigation

sealed interface NavEvent {
    data class GoTo(
        val destination: NavigationDestination,
        val popUpTo: NavigationDestination? = null,
        val inclusive: Boolean = false,
    ) : NavEvent

    data object Up : NavEvent
    data object Finish : NavEvent
}
