package eu.velrerio.apl.map.core

/** A field an aircraft marker label can show; [MapLabelFields] holds which are on. */
enum class MapLabelField { CALLSIGN, TYPE, ALTITUDE, SPEED }
