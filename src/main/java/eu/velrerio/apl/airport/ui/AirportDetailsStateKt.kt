@file:JvmName("AirportDetailsStateKt")

package eu.velrerio.apl.airport.ui

import com.google.android.material.sidesheet.LeftSheetDelegate
import eu.velrerio.apl.airport.core.Airport
import eu.velrerio.apl.airport.core.AirportRepo
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import eu.velrerio.apl.common.navigation.NavigationDestination
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.upgrade.ui.DestinationUpgrade
import eu.velrerio.apl.watch.core.LocationWatchAvailability
import eu.velrerio.apl.watch.ui.DestinationCreateLocationWatch
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.asLog
import eu.velrerio.apl.common.debug.logging.logTag

internal val TAG = logTag("Airport", "Details")

/**
 * Resolves a [AirportTarget.Partial] to a full [Airport] via [AirportRepo.search] on the ICAO (or the
 * IATA if there is no ICAO). Failures other than cancellation are logged and leave the airport
 * unresolved ([from]).
 */
internal suspend fun lookUpAirportDetails(partial: AirportTarget.Partial, repo: AirportRepo): AirportDetailsState {
    val ref = partial.ref
    // A partial target must carry an ICAO or an IATA code; with both null, this throws before the
    // try and is not caught below.
    val query = ref.icao ?: ref.iata!!
    val airport = try {
        resolveAirportLookup(ref, repo.search(listOf(query)))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // The log message is only built when something receives logs.
        if (Logging.hasReceivers) {
            Logging.logInternal(Priority.WARN, TAG, "lookUp($query) failed: ${e.asLog()}")
        }
        null
    }
    if (Logging.hasReceivers) {
        Logging.logInternal(Priority.DEBUG, TAG, "lookUp($query) found ${airport?.id}")
    }
    // The lookup always ends with lookingUp false; on failure, the display is built from the
    // partial with a null airport and resolved stays null.
    return AirportDetailsState(target = partial, display = partial.from(airport), lookingUp = false, resolved = airport)
}

/**
 * Where "watch this area" leads for the given availability: the watch-creation route when available and
 * the display has coordinates, the upgrade screen when not part of this tier, otherwise nowhere.
 */
internal fun watchAreaDestination(
    availability: LocationWatchAvailability,
    display: AirportDetailsDisplay?,
): NavigationDestination? = when (availability) {
    // Both latitude and longitude must be present; if either is missing, this yields no
    // destination even when watching is available.
    LocationWatchAvailability.AVAILABLE -> display?.latitude
        ?.let { lat -> display.longitude?.let { lng -> lat to lng } }
        ?.let { (lat, lng) ->
            if (Logging.hasReceivers) {
                Logging.logInternal(Priority.DEBUG, TAG, "watchArea(${display?.title})")
            }
            DestinationCreateLocationWatch(
                latitude = lat,
                longitude = lng,
                label = display?.title,
            )
        }

    // This leads to the upgrade screen regardless of whether the display has coordinates.
    LocationWatchAvailability.TIER_EXCLUDED -> {
        if (Logging.hasReceivers) {
            Logging.logInternal(Priority.DEBUG, TAG, "watchArea(): not part of this tier")
        }
        DestinationUpgrade.INSTANCE
    }

    else -> {
        // Every other availability leads nowhere, so the action has no destination.
        if (Logging.hasReceivers) {
            Logging.logInternal(Priority.DEBUG, TAG, "watchArea(): unavailable ($availability)")
        }
        null
    }
}

/** The watch-area availability from the current access and session state. */
internal fun currentWatchAreaAvailability(
    accessRepo: AccessRepo,
    sessionManager: SessionManager,
): LocationWatchAvailability =
    LeftSheetDelegate.locationWatchAvailability(accessRepo.state.value, sessionManager.state.value)
