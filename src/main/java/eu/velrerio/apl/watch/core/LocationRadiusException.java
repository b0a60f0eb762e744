/*
 * One exception type covers several invalid-input cases, told apart by classId. getLocalizedError
 * maps classId to a pair of title and message resources. The radius constructor sets 0 and the
 * altitude constructor sets 3. The general constructor accepts any value, and only 0, 1 and 2 have
 * their own pair, so every other value shares the altitude text.
 */
package eu.velrerio.apl.watch.core;

import android.content.Context;

import eu.velrerio.apl.R;
import eu.velrerio.apl.common.error.HasLocalizedError;
import eu.velrerio.apl.common.error.LocalizedError;

import eu.velrerio.apl.common.ca.CaStringKt;

public final class LocationRadiusException extends IllegalArgumentException implements HasLocalizedError {
    /**
     * Chooses the localized text: 0 is radius, 1 feeder address, 2 QR code, and any other value
     * altitude.
     */
    public final int classId;

    public LocationRadiusException(int maxKm, float radiusMeters) {
        // The message mixes units, with the radius in metres and the bound in kilometres; (50,
        // 1500f) gives "Radius 1500.0 m is outside 2..50 km".
        super("Radius " + radiusMeters + " m is outside 2.." + maxKm + " km");
        this.classId = 0;
    }

    public LocationRadiusException(int classId, String message, Throwable cause) {
        super(message, cause);
        this.classId = classId;
    }

    public LocationRadiusException(Integer minFeet, Integer maxFeet) {
        // The bounds are boxed Integers joined as strings, so a null bound appears as "null" in
        // the message.
        super("Altitude band " + minFeet + ".." + maxFeet + " ft is invalid");
        this.classId = 3;
    }

    /**
     * context is not read; the result depends only on classId.
     */
    public LocalizedError getLocalizedError(Context context) {
        return switch (this.classId) {
            case 0 -> new LocalizedError(
                    this,
                    CaStringKt.toCaString(R.string.watch_location_radius_invalid_title),
                    CaStringKt.toCaString(R.string.watch_location_radius_invalid_msg)
            );
            case 1 -> new LocalizedError(
                    this,
                    CaStringKt.toCaString(R.string.feeder_address_invalid_title),
                    CaStringKt.toCaString(R.string.feeder_address_invalid_msg)
            );
            case 2 -> new LocalizedError(
                    this,
                    CaStringKt.toCaString(R.string.feeder_list_invalid_qr_code_title),
                    CaStringKt.toCaString(R.string.feeder_list_invalid_qr_code_message)
            );
            default -> new LocalizedError(
                    this,
                    CaStringKt.toCaString(R.string.watch_location_altitude_invalid_title),
                    CaStringKt.toCaString(R.string.watch_location_altitude_invalid_msg)
            );
        };
    }
}
