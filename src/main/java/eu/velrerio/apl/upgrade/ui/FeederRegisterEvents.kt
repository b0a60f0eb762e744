/*
 * One-off events the register view model sends to its screen.
 */
package eu.velrerio.apl.upgrade.ui

sealed interface FeederRegisterEvents {
    data class FeedersFound(val count: Int, val host: String?) : FeederRegisterEvents
}
