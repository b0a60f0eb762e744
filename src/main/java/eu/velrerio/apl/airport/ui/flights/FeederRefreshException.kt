package eu.velrerio.apl.airport.ui.flights

/** A refresh that ended without an answer to show; [message] says why. */
class FeederRefreshException(message: String) : Exception(message)
