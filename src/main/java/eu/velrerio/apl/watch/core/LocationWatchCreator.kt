package eu.velrerio.apl.watch.core

import android.content.Context
import android.location.Location

import dagger.hilt.android.qualifiers.ApplicationContext

import eu.velrerio.apl.R
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.watch.core.types.Watch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocationWatchCreator @Inject constructor(
    @ApplicationContext private val context: Context,
    private val watchRepo: WatchRepo,
    private val locationManager2: LocationManager2,
    private val accessRepo: AccessRepo,
) {

    /**
     * True when the active tier allows location watches.
     */
    val isAllowed: Flow<Boolean> = accessRepo.state.map { it?.allowsWatchType("location") ?: false }

    /**
     * Current tier's max location-watch radius in km, or the default when no access state has
     * loaded yet. Uses the same limit as [create]'s validation.
     */
    val maxRadiusKm: Flow<Int> = accessRepo.state.map {
        // Keep this fallback equal to the one in create, or the UI limit and the validation
        // diverge.
        it?.limits?.maxLocationWatchRadiusKm ?: 250
    }

    suspend fun create(
        lat: Double,
        lon: Double,
        radiusM: Float,
        altLowFt: Int?,
        altHighFt: Int?,
        watchlistName: String,
        label: String,
    ): Watch.Location? {
        log(TAG) { "create($lat, $lon, $radiusM, $altLowFt..$altHighFt, $watchlistName, $label)" }

        // Tier gates location watches entirely; radius is capped by the tier limit.
        // A denied state fails fast; a missing state is not enforced here.
        val license = accessRepo.state.value
        val denied = license != null && !license.allowsWatchType("location")
        if (denied) throw LocationWatchNotAllowedException("Location watches are not part of this tier")
        val maxRadiusKm = license?.limits?.maxLocationWatchRadiusKm
            ?: 250
        // Written as a negated range so a NaN radius also fails. Accepts 1999.5 m up to the tier
        // cap plus 0.5 m; with the default 250 km cap the upper bound is 250000.5 m.
        if (!(radiusM >= 1999.5f && radiusM <= maxRadiusKm * 1000f + 0.5f)) {
            throw LocationRadiusException(maxRadiusKm, radiusM)
        }
        val lowFt = altLowFt
        val highFt = altHighFt
        // Each altitude bound is optional; a given one must lie within 0..60000 ft inclusive.
        if (lowFt != null && (lowFt < 0 || lowFt > 60000)) {
            throw LocationRadiusException(lowFt, highFt)
        }
        if (highFt != null && (highFt < 0 || highFt > 60000)) {
            throw LocationRadiusException(lowFt, highFt)
        }
        // Equal bounds pass; only an inverted range is rejected.
        if (lowFt != null && highFt != null && lowFt > highFt) {
            throw LocationRadiusException(lowFt, highFt)
        }

        // Surrounding whitespace is dropped, so padded and unpadded names are stored alike.
        val normalizedWatchlist = watchlistName.trim()
        val normalizedLabel = label.trim()
        return watchRepo.createLocation(
            lat = lat,
            lon = lon,
            radiusM = radiusM,
            altLowFt = lowFt,
            altHighFt = highFt,
            watchlistName = normalizedWatchlist,
            label = normalizedLabel,
        )
    }

    /**
     * Reverse-geocode a coordinate to a human-readable place label, falling back to a
     * compact coordinate string when no place name is found.
     */
    suspend fun labelFor(lat: Double, lon: Double): String {
        val pseudoLocation = Location("watch").apply {
            latitude = lat
            longitude = lon
        }
        val geocoded = locationManager2.toName(pseudoLocation)
        val separator = context.getString(R.string.common_list_separator)
        if (geocoded != null) {
            val joined = listOfNotNull(geocoded.locality, geocoded.countryCode)
                .joinToString(separator)
            // Both parts null or empty give a blank string, which falls through to the coordinate
            // label.
            if (joined.isNotBlank()) return joined
        }
        // Locale.ROOT keeps a dot as the decimal mark on every device; 52.5163, 13.3777 gives
        // "52.52, 13.38".
        return "%.2f, %.2f".format(Locale.ROOT, lat, lon)
    }

    companion object {
        private val TAG = logTag("Watch", "Location", "Creator")
    }
}
