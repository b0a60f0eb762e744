package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.map.core.Sighting

/** The later of two sightings of one aircraft (the first on a tie); null when neither is known. */
internal fun newestSighting(first: Sighting?, second: Sighting?): Sighting? = when {
    first == null -> second
    second == null -> first
    second.observedAt > first.observedAt -> second
    else -> first
}

/** A course of an aircraft as the follow code reads it: its [direction] in degrees, null when unknown. */
internal class Course(val direction: Float?)

/** The aircraft's ground track. */
internal val Aircraft.groundTrack: Course get() = Course(groundTrackDeg)

/** The aircraft's track (true heading when the ground track isn't reported). */
internal val Aircraft.trackheading: Course get() = Course(trackDeg?.toFloat())
