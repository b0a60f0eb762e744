/*
 * Holds many small one-argument function bodies in one function object, picked by id. Each body
 * casts its argument to the type it expects and returns a derived value or Unit, so a wrong
 * argument type throws ClassCastException unless the case uses a safe cast. Bodies 14 to 18 read
 * fields from a sidebar aircraft, and 8 to 12 convert sets of stored values. The MapSettings
 * constructor always selects body 8.
 */
package eu.velrerio.apl.map.core

import android.content.Context
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import eu.velrerio.apl.common.units.AircraftUnits
import eu.velrerio.apl.common.units.DistanceUnitSetting
import eu.velrerio.apl.main.core.BackgroundSyncLevel
import eu.velrerio.apl.map.ui.ListRow
import eu.velrerio.apl.server.api.OverlayAttributionDto
import eu.velrerio.apl.watch.core.types.FlightWatch
import eu.velrerio.apl.watch.core.types.SquawkWatch
import java.time.LocalDate
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/** Shared single-argument function bodies, selected by [id]. */
class MapFunctions(val id: Int) : (Any?) -> Any? {

    /**
     * The settings argument is not read; only id 8 is fixed.
     */
    constructor(settings: MapSettings) : this(8)

    /**
     * Needed for the unchecked generic cast to Set<AircraftKind> in case 9.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (id) {
        // Bodies of this shape only check the argument's type with a hard cast, then return a
        // constant.
        0 -> {
            value as TrailGap
            true
        }
        1 -> {
            value as String
            Unit
        }
        2 -> {
            val scope = value as AnimatedContentTransitionScope<*>
            // Fades the old and new content at the same time and clips content to the animated
            // size.
            with(scope) { (fadeIn() togetherWith fadeOut()) using SizeTransform(clip = true) }
        }
        3 -> {
            value as AircraftUnits
            Unit
        }
        4 -> {
            value as DistanceUnitSetting
            Unit
        }
        5 -> {
            value as BackgroundSyncLevel
            Unit
        }
        // Gives the following calendar day, so 2024-02-28 becomes 2024-02-29.
        6 -> (value as LocalDate).plusDays(1L)
        7 -> (value as MapFrames.State).revision
        8 -> {
            // Stored wire names to kinds; a selection of every kind means no filter.
            val wires = (value as? Set<*>) ?: emptySet<Any?>()
            // Wire values that match no kind are dropped, and a null or non-set input gives no
            // kinds. If all kinds are selected, the result is empty; if two are selected, the
            // result holds just those two.
            val kinds = wires.mapNotNull { wire -> AircraftKind.entries.firstOrNull { it.wire == wire } }.toSet()
            if (!kinds.containsAll(AircraftKind.entries)) kinds else emptySet<Any?>()
        }
        9 -> (value as Set<AircraftKind>).toWire().toSet()
        // A null or non-set input gives an empty set, and elements that are not strings are
        // dropped.
        10 -> ((value as? Set<*>) ?: emptySet<Any?>()).filterIsInstance<String>().toSet()
        11 -> value as Set<*>
        12 -> {
            value as Set<*>
            emptySet<Any?>()
        }
        13 -> {
            value as Context
            listOf(MapLabelMigration())
        }
        14 -> {
            val aircraft = value as MapSidebarData.SidebarAircraft
            (aircraft.callsign ?: aircraft.hex).uppercase(Locale.ROOT)
        }
        15 -> {
            val aircraft = value as MapSidebarData.SidebarAircraft
            aircraft.icaoType?.uppercase(Locale.ROOT)
        }
        16 -> {
            val aircraft = value as MapSidebarData.SidebarAircraft
            // MIN_VALUE makes a grounded aircraft compare lower than any airborne altitude.
            if (aircraft.onGround) Int.MIN_VALUE else aircraft.altitudeFt
        }
        17 -> (value as MapSidebarData.SidebarAircraft).speedKnots
        18 -> (value as MapSidebarData.SidebarAircraft).distanceMeters
        19 -> (value as FlightWatch).specific.callsign
        20 -> (value as SquawkWatch).specific.code
        21 -> {
            val dto = value as OverlayAttributionDto
            "<a href=\"" + escapeHtml(dto.url) + "\">" + escapeHtml(dto.text) + "</a>"
        }
        22 -> (value as Interceptor) is HttpLoggingInterceptor
        23 -> {
            value as String
            Unit
        }
        24 -> {
            (value as SemanticsPropertyReceiver).testTag = "map_rail_label"
            Unit
        }
        25 -> {
            value as String
            Unit
        }
        26 -> (value as ListRow).aircraft.hex
        27 -> value as Int
        28 -> {
            value as Long
            Unit
        }
        else -> {
            value as Long
            Unit
        }
    }
}

/** [text] with the HTML special characters escaped, so it can stand in an element or attribute. */
internal fun escapeHtml(text: String): String = text
    // "&" first, or the "&" of the later entities would be escaped again.
    .replace("&", "&amp;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")
    .replace("\"", "&quot;")
