package eu.velrerio.apl.feeder.core.server

/**
 * What the app wants server-side for a feeder: its monitor id and the offline horizon in minutes.
 */
data class DesiredFeederMonitor(
    val feederId: String,
    val offlineAfterMinutes: Int,
)
