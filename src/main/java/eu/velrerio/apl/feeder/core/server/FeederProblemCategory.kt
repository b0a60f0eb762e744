package eu.velrerio.apl.feeder.core.server

/** The kinds of feeder problems a user can mute per feeder; see [FeederAlertPlanner.eligible]. */
enum class FeederProblemCategory {
    MLAT,
    CONNECTION,
    MESSAGE_RATE,
}
