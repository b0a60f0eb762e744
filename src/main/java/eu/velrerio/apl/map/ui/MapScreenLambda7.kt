/*
 * Renders the detail panel for one selected aircraft on the map as a stateless composable: it
 * holds no state of its own and hands every user action back through the callbacks it receives.
 * Content stacks top to bottom in a fixed order: a photo thumbnail, a row with save and pin
 * buttons, an optional route card, then four labelled sections of paired readings. Each section is
 * built by handing a `DetailSection` a header and a list of `DetailRow`s. The values come straight
 * from `MapAircraftDetails`, apart from the combined wind reading and the emergency flag.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.StarOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import eu.velrerio.apl.R
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.common.planespotters.PlanespottersThumbnail
import eu.velrerio.apl.common.planespotters.coil.AircraftThumbnailQuery
import eu.velrerio.apl.map.core.MapAircraftDetails

/**
 * The caller owns what copying, saving and pinning mean. Each button passes the whole `aircraft`
 * object, and the thumbnail's copy action passes only a string. `route` may be null, and then the
 * route card is skipped.
 */
@Composable
internal fun AircraftDetailsContent(
    aircraft: MapAircraftDetails,
    onCopy: (String) -> Unit,
    route: FlightRoute?,
    onSave: (MapAircraftDetails) -> Unit,
    onPin: (MapAircraftDetails) -> Unit,
) {
    // Side padding of 16 dp plus 16 dp at the bottom frames every child. Children add their own
    // top spacing where they need it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
    ) {
                        // The query is built from both `hex` and `registration`. Whatever string
                        // the thumbnail reports through its third argument is forwarded unchanged
                        // to `onCopy`.
                        PlanespottersThumbnail(
                            AircraftThumbnailQuery(aircraft.hex, aircraft.registration, true),
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            { onCopy(it) },
                        )

                        // Watch / Pin buttons
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Both buttons take `weight(1f)`, so after the 8 dp gap they split the
                            // row's width evenly, whatever their label lengths.
                            OutlinedButton(
                                onClick = { onSave(aircraft) },
                                modifier = Modifier.weight(1f),
                            ) {
                                // The icon is decorative, so its content description is null and
                                // the text label beside it carries the meaning.
                                Icon(
                                    modifier = Modifier.size(18.dp),
                                    imageVector = Icons.Default.StarOutline,
                                    contentDescription = null
                                )
                                // Keeps 4 dp between the 18 dp icon and its label.
                                Spacer(Modifier.width(4.dp))
                                Text(stringResource(R.string.search_aircraft_save_to_watchlist_action))
                            }
                            // Built the same way as the save button, so the two stay visually
                            // symmetric. Only the callback, icon and string differ.
                            OutlinedButton(
                                onClick = { onPin(aircraft) },
                                modifier = Modifier.weight(1f),
                            ) {
                                Icon(
                                    modifier = Modifier.size(18.dp),
                                    imageVector = Icons.Default.PushPin,
                                    contentDescription = null
                                )
                                // Same 4 dp icon-to-label gap as the save button.
                                Spacer(Modifier.width(4.dp))
                                Text(stringResource(R.string.map_aircraft_details_pin_action))
                            }
                        }

                        // Flight route (if available)
                        if (route != null && (route.origin?.name != null || route.destination?.name != null)) {
                            // The card appears only when a route exists and at least one end has a
                            // name. A route whose origin and destination names are both null shows
                            // nothing rather than an empty card.
                            RouteDetailCard(route = route)
                        }

                        // Any non-null result from `fromSquawk` counts as an emergency. The flag
                        // is passed to the squawk/track row in the flight data section.
                        val isEmergency = SquawkEmergency.fromSquawk(aircraft.squawk) != null

                        // Section 1: Flight Data
                        DetailSection(
                            header = stringResource(R.string.map_aircraft_details_section_flight_data),
                            rows = listOf(
                                DetailRow(stringResource(R.string.common_altitude_label) to aircraft.altitude, stringResource(R.string.common_speed_label) to aircraft.speed),
                                DetailRow(stringResource(R.string.common_squawk_label) to aircraft.squawk, stringResource(R.string.map_aircraft_details_track_label) to aircraft.track, isEmergency, true),
                                DetailRow(stringResource(R.string.map_aircraft_details_vert_rate_label) to aircraft.vertRate, stringResource(R.string.map_aircraft_details_position_label) to aircraft.position),
                            ),
                        )

                        // Section 2: Navigation
                        DetailSection(
                            header = stringResource(R.string.map_aircraft_details_section_navigation),
                            rows = listOf(
                                DetailRow(stringResource(R.string.map_aircraft_details_nav_altitude_label) to aircraft.navAltitude, stringResource(R.string.map_aircraft_details_nav_heading_label) to aircraft.navHeading),
                                DetailRow(stringResource(R.string.map_aircraft_details_nav_modes_label) to aircraft.navModes, stringResource(R.string.map_aircraft_details_qnh_label) to aircraft.navQnh),
                            ),
                        )

                        // Section 3: Performance
                        DetailSection(
                            header = stringResource(R.string.map_aircraft_details_section_performance),
                            rows = listOf(
                                DetailRow(stringResource(R.string.map_aircraft_details_tas_label) to aircraft.tas, stringResource(R.string.map_aircraft_details_ias_label) to aircraft.ias),
                                DetailRow(stringResource(R.string.map_aircraft_details_mach_label) to aircraft.mach, stringResource(R.string.map_aircraft_details_baro_rate_label) to aircraft.baroRate),
                                DetailRow(stringResource(R.string.map_aircraft_details_geom_rate_label) to aircraft.geomRate, stringResource(R.string.map_aircraft_details_wind_speed_label) to aircraft.windSpeed?.let { speed -> aircraft.windDir?.let { dir -> "$speed / $dir" } ?: speed }),
                                DetailRow(stringResource(R.string.map_aircraft_details_temp_label) to aircraft.temp),
                            ),
                        )

                        // Section 4: Signal & Tracking
                        DetailSection(
                            header = stringResource(R.string.map_aircraft_details_section_signal),
                            rows = listOf(
                                DetailRow(stringResource(R.string.map_aircraft_details_source_label) to aircraft.source, stringResource(R.string.map_aircraft_details_rssi_label) to aircraft.rssi),
                                DetailRow(stringResource(R.string.map_aircraft_details_msg_rate_label) to aircraft.messageRate, stringResource(R.string.map_aircraft_details_messages_label) to aircraft.messageCount),
                                DetailRow(stringResource(R.string.map_aircraft_details_last_seen_label) to aircraft.seen, stringResource(R.string.map_aircraft_details_adsb_version_label) to aircraft.adsVersion),
                                DetailRow(stringResource(R.string.map_aircraft_details_category_label) to aircraft.category, stringResource(R.string.map_aircraft_details_flags_label) to aircraft.dbFlags),
                            ),
                        )
    }
}
