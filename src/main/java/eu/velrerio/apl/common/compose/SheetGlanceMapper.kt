/*
 * A single function object whose classId, fixed at construction, selects one of twenty-nine
 * numbered branches or a fallback. The branches cover type-checking casts that return Unit or
 * null, key and selector functions for list items, feeder configs and per-hour feeder history,
 * kotlinx.serialization JsonBuilder setup, and conversions into Hsv and ThemePalette. Any
 * unmatched id falls back to a reader that loads every aircraft_cache row from a SQLiteConnection
 * into CachedAircraftEntity objects. An instance therefore behaves the same on every call, and
 * each input must have the type its branch casts to.
 */
package eu.velrerio.apl.common.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.navigation3.runtime.NavEntry
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import eu.velrerio.apl.airport.ui.flights.AirportFlightsDisplay
import eu.velrerio.apl.airport.ui.flights.AirportFlightsDisplay.SectionKind
import eu.velrerio.apl.common.serialization.DurationSerializer
import eu.velrerio.apl.common.serialization.InstantSerializer
import eu.velrerio.apl.common.serialization.OffsetDateTimeSerializer
import eu.velrerio.apl.common.serialization.UUIDSerializer
import eu.velrerio.apl.common.settings.Hsv
import eu.velrerio.apl.common.theming.ThemePalette
import eu.velrerio.apl.feeder.core.config.FeederConfig
import eu.velrerio.apl.feeder.core.server.DesiredFeederMonitor
import eu.velrerio.apl.feeder.core.server.FeederServerState
import eu.velrerio.apl.feeder.ui.FeederListViewModel.FeederItem
import eu.velrerio.apl.main.core.db.CachedAircraftDao_Impl
import eu.velrerio.apl.main.core.db.CachedAircraftEntity
import eu.velrerio.apl.server.api.FeederHistoryHour
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import okio.ByteString
import okio.Path
import okio.fromValue
import okio.toLocation
import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime
import java.util.UUID

/**
 * Single-argument function whose behaviour is picked by [classId].
 */
class SheetGlanceMapper(val classId: Int) : (Any?) -> Any? {

    /**
     * The dao argument is not kept; this constructor just picks classId 29, which no numbered
     * branch matches, so invoke runs the aircraft_cache reader.
     */
    constructor(dao: CachedAircraftDao_Impl) : this(29)

    /**
     * The input must be of the type its branch casts to; any other type, or null where a non-null
     * type is cast, throws.
     */
    override fun invoke(input: Any?): Any? {
        val unit = Unit
        // Branches 0 to 4, 6 to 8, 11, 12 and 23 only cast the input and return Unit, and 20 casts
        // and returns null, so callers get a fixed result after a type check.
        return when (classId) {
            0 -> {
                input as Int
                unit
            }

            1 -> {
                input as String
                unit
            }

            2 -> {
                input as SectionKind
                unit
            }

            3 -> {
                input as String
                unit
            }

            4 -> {
                input as Long
                unit
            }

            5 -> {
                // Builds a key from the row id: a row with id 42 maps to airport_flights_row_42.
                val row = input as AirportFlightsDisplay.Row
                "airport_flights_row_" + row.id
            }

            6 -> {
                input as SemanticsPropertyReceiver
                unit
            }

            7 -> {
                input as Boolean
                unit
            }

            8 -> {
                input as Boolean
                unit
            }

            9 -> {
                input as AnimatedContentTransitionScope<*>
                // Crossfades the old and new content, with each fade taking 200 ms.
                ContentTransform(fadeIn(tween(200)), fadeOut(tween(200)))
            }

            10 -> {
                val entry = input as NavEntry<*>
                // Uses the entry's own content key as its identity.
                entry.contentKey
            }

            11 -> {
                input as SemanticsPropertyReceiver
                unit
            }

            12 -> {
                input as SemanticsPropertyReceiver
                unit
            }

            13 -> {
                // Sets the JSON builder to skip unknown properties, accept lenient input, write
                // default values and leave out null properties. It also registers contextual
                // serializers for OffsetDateTime, UUID, Duration and Instant.
                val builder = input as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                builder.encodeDefaults = true
                builder.explicitNulls = false
                builder.serializersModule = SerializersModule {
                    contextual(OffsetDateTime::class, OffsetDateTimeSerializer)
                    contextual(UUID::class, UUIDSerializer)
                    contextual(Duration::class, DurationSerializer)
                    contextual(Instant::class, InstantSerializer)
                }
                unit
            }

            14 -> {
                // The first three list entries become the three Hsv components in order, through
                // Number.toFloat, so any number type works: [210, 0.5, 1] becomes Hsv(210f, 0.5f,
                // 1f). Shorter lists throw IndexOutOfBoundsException.
                val list = input as List<*>
                Hsv(
                    (list[0] as Number).toFloat(),
                    (list[1] as Number).toFloat(),
                    (list[2] as Number).toFloat(),
                )
            }

            // Looks up the palette constant by exact name; an unknown name throws
            // IllegalArgumentException.
            15 -> ThemePalette.valueOf(input as String)

            16 -> {
                // Branches 16 and 18 read addedAt or receiverId from a FeederConfig in the pair's
                // second slot, while 17 returns the first slot as a Comparable.
                val pair = input as Pair<*, *>
                (pair.second as FeederConfig).addedAt
            }

            17 -> {
                val pair = input as Pair<*, *>
                pair.first as Comparable<*>
            }

            18 -> {
                val pair = input as Pair<*, *>
                (pair.second as FeederConfig).receiverId
            }

            19 -> {
                // Joins the feeder id and the offline threshold with a colon, so f1 and 15 give
                // f1:15.
                val monitor = input as DesiredFeederMonitor
                "${monitor.feederId}:${monitor.offlineAfterMinutes}"
            }

            20 -> {
                input as FeederServerState
                null
            }

            21 -> {
                val item = input as FeederItem
                // Reads the receiver id nested in the item's feeder config.
                item.feeder.config.receiverId
            }

            22 -> {
                val builder = input as JsonBuilder
                // A lighter JSON setup than branch 13: only unknown keys are ignored.
                builder.ignoreUnknownKeys = true
                unit
            }

            23 -> {
                input as Boolean
                unit
            }

            // Branches 24 to 28 each select one per-hour metric, and 27 derives its value.
            24 -> (input as FeederHistoryHour).msgsPerSecondAvg

            25 -> (input as FeederHistoryHour).mlatPeersAvg

            26 -> (input as FeederHistoryHour).mlatOutlierPercentAvg

            27 -> {
                // Share of samples in which the feeder was connected, in percent.
                val hour = input as FeederHistoryHour
                val connectedSamples = hour.connectedSamples
                val samples = hour.samples?.takeIf { it > 0 }
                // Both counts must be present and samples must be positive, otherwise the result
                // is null instead of a division by zero; 45 connected out of 60 samples gives
                // 75.0.
                if (connectedSamples != null && samples != null) {
                    connectedSamples.toDouble() / samples * 100.0
                } else {
                    null
                }
            }

            28 -> (input as FeederHistoryHour).rttAvgMs

            else -> {
                // Reads every row of aircraft_cache into a list of CachedAircraftEntity, in the
                // order the query returns them; an empty table gives an empty list.
                val connection = input as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM aircraft_cache ")
                try {
                    // Column positions are resolved by name once, before stepping, so a missing
                    // column throws before any row is read.
                    val hexIndex = getColumnIndexOrThrow(statement, "hex")
                    val sourceIndex = getColumnIndexOrThrow(statement, "source")
                    val registrationIndex = getColumnIndexOrThrow(statement, "registration")
                    val flightIndex = getColumnIndexOrThrow(statement, "flight")
                    val operatorIndex = getColumnIndexOrThrow(statement, "operator")
                    val airframeIndex = getColumnIndexOrThrow(statement, "airframe")
                    val descriptionIndex = getColumnIndexOrThrow(statement, "description")
                    val airlineDesignatorIndex = getColumnIndexOrThrow(statement, "airline_designator")
                    val airlineNameIndex = getColumnIndexOrThrow(statement, "airline_name")
                    val squawkIndex = getColumnIndexOrThrow(statement, "squawk")
                    val emergencyIndex = getColumnIndexOrThrow(statement, "emergency")
                    val militaryIndex = getColumnIndexOrThrow(statement, "military")
                    val laddIndex = getColumnIndexOrThrow(statement, "ladd")
                    val piaIndex = getColumnIndexOrThrow(statement, "pia")
                    val temperatureOutsideIndex = getColumnIndexOrThrow(statement, "temperature_outside")
                    val altitudeFtIndex = getColumnIndexOrThrow(statement, "altitude_ft")
                    val onGroundIndex = getColumnIndexOrThrow(statement, "on_ground")
                    val altitudeGeomFtIndex = getColumnIndexOrThrow(statement, "altitude_geom_ft")
                    val altitudeRateIndex = getColumnIndexOrThrow(statement, "altitude_rate")
                    val speedGroundIndex = getColumnIndexOrThrow(statement, "speed_ground")
                    val speedAirIndex = getColumnIndexOrThrow(statement, "speed_air")
                    val trackIndex = getColumnIndexOrThrow(statement, "track")
                    val groundTrackIndex = getColumnIndexOrThrow(statement, "ground_track")
                    val locationIndex = getColumnIndexOrThrow(statement, "location")
                    val messageSeenAtIndex = getColumnIndexOrThrow(statement, "message_seen_at")
                    val positionSeenAtIndex = getColumnIndexOrThrow(statement, "position_seen_at")
                    val fetchedAtIndex = getColumnIndexOrThrow(statement, "fetched_at")
                    val result = ArrayList<CachedAircraftEntity>()
                    while (statement.step()) {
                        // hex is read without a null check, unlike the optional text columns that
                        // follow, which use isNull to yield null.
                        val hex = statement.getText(hexIndex)
                        val source = if (statement.isNull(sourceIndex)) null else statement.getText(sourceIndex)
                        val registration =
                            if (statement.isNull(registrationIndex)) null else statement.getText(registrationIndex)
                        val flight = if (statement.isNull(flightIndex)) null else statement.getText(flightIndex)
                        val operator = if (statement.isNull(operatorIndex)) null else statement.getText(operatorIndex)
                        val airframe = if (statement.isNull(airframeIndex)) null else statement.getText(airframeIndex)
                        val description =
                            if (statement.isNull(descriptionIndex)) null else statement.getText(descriptionIndex)
                        val airlineDesignator = if (statement.isNull(airlineDesignatorIndex)) {
                            null
                        } else {
                            statement.getText(airlineDesignatorIndex)
                        }
                        val airlineName =
                            if (statement.isNull(airlineNameIndex)) null else statement.getText(airlineNameIndex)
                        val squawk = if (statement.isNull(squawkIndex)) null else statement.getText(squawkIndex)
                        val emergency =
                            if (statement.isNull(emergencyIndex)) null else statement.getText(emergencyIndex)
                        // military, ladd and pia are stored as integers and read without a null
                        // check; any nonzero value means true.
                        val military = statement.getLong(militaryIndex).toInt() != 0
                        val ladd = statement.getLong(laddIndex).toInt() != 0
                        val pia = statement.getLong(piaIndex).toInt() != 0
                        val temperatureOutside = if (statement.isNull(temperatureOutsideIndex)) {
                            null
                        } else {
                            statement.getLong(temperatureOutsideIndex).toInt()
                        }
                        val altitudeFt =
                            if (statement.isNull(altitudeFtIndex)) null else statement.getLong(altitudeFtIndex).toInt()
                        val onGroundValue =
                            if (statement.isNull(onGroundIndex)) null else statement.getLong(onGroundIndex).toInt()
                        // on_ground keeps three states: null when the column is null, and
                        // otherwise true for any nonzero value.
                        val onGround = onGroundValue?.let { it != 0 }
                        val altitudeGeomFt = if (statement.isNull(altitudeGeomFtIndex)) {
                            null
                        } else {
                            statement.getLong(altitudeGeomFtIndex).toInt()
                        }
                        val altitudeRate = if (statement.isNull(altitudeRateIndex)) {
                            null
                        } else {
                            statement.getLong(altitudeRateIndex).toInt()
                        }
                        // speed_ground and ground_track are read as doubles and narrowed to Float,
                        // track stays Double, and speed_air is read as an integer.
                        val speedGround = if (statement.isNull(speedGroundIndex)) {
                            null
                        } else {
                            statement.getDouble(speedGroundIndex).toFloat()
                        }
                        val speedAir =
                            if (statement.isNull(speedAirIndex)) null else statement.getLong(speedAirIndex).toInt()
                        val track = if (statement.isNull(trackIndex)) null else statement.getDouble(trackIndex)
                        val groundTrack = if (statement.isNull(groundTrackIndex)) {
                            null
                        } else {
                            statement.getDouble(groundTrackIndex).toFloat()
                        }
                        // The location text and the three time columns pass through toLocation and
                        // fromValue, which receive null when the column is null.
                        val location = ByteString.Companion.toLocation(
                            if (statement.isNull(locationIndex)) null else statement.getText(locationIndex)
                        )
                        val messageSeenAt = Path.Companion.fromValue(
                            if (statement.isNull(messageSeenAtIndex)) null else statement.getLong(messageSeenAtIndex)
                        )
                        val positionSeenAt = Path.Companion.fromValue(
                            if (statement.isNull(positionSeenAtIndex)) null else statement.getLong(positionSeenAtIndex)
                        )
                        // fetchedAt must convert to a non-null value; otherwise the read fails
                        // with IllegalStateException.
                        val fetchedAt = Path.Companion.fromValue(
                            if (statement.isNull(fetchedAtIndex)) null else statement.getLong(fetchedAtIndex)
                        ) ?: throw IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.")
                        // The arguments are positional and follow the column order read above.
                        result.add(
                            CachedAircraftEntity(
                                hex,
                                source,
                                registration,
                                flight,
                                operator,
                                airframe,
                                description,
                                airlineDesignator,
                                airlineName,
                                squawk,
                                emergency,
                                military,
                                ladd,
                                pia,
                                temperatureOutside,
                                altitudeFt,
                                onGround,
                                altitudeGeomFt,
                                altitudeRate,
                                speedGround,
                                speedAir,
                                track,
                                groundTrack,
                                location,
                                messageSeenAt,
                                positionSeenAt,
                                fetchedAt,
                            )
                        )
                    }
                    result
                } finally {
                    // Closing in finally releases the statement even when a column lookup or a
                    // conversion throws.
                    statement.close()
                }
            }
        }
    }
}
