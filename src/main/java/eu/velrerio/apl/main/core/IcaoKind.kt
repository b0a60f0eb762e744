package eu.velrerio.apl.main.core

/** An aircraft kind as sent in queries: the wire name of [eu.velrerio.apl.map.core.AircraftKind]. */
typealias IcaoKind = String
