/*
 * Immutable camera position of three doubles with value equality, serializable through the
 * generated serializer. The public three-argument constructor builds it directly. The
 * four-argument constructor is used by deserialization and accepts the values only when the mask
 * shows that all three fields were read.
 */
package eu.velrerio.apl.map.core;

import androidx.compose.ui.input.key.Key$$ExternalSyntheticOutline0;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

/**
 * A saved map camera position: centre and zoom.
 */
@Serializable
public final class SavedCamera {
    public static final SavedCamera$Companion Companion = new SavedCamera$Companion();
    public final double lat;
    public final double lon;
    public final double zoom;

    public /* synthetic */ SavedCamera(double lat, double lon, double zoom, int seenFields) {
        // The low three bits must all be set; e.g. mask 3 (lat and lon, no zoom) gives 3 & 7 = 3,
        // so the missing field is reported against the descriptor.
        if (7 != (seenFields & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 7, SavedCamera$$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.lat = lat;
        this.lon = lon;
        this.zoom = zoom;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SavedCamera)) {
            return false;
        }
        SavedCamera camera = (SavedCamera) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Double.hashCode.
        if (Double.compare(lat, camera.lat) != 0) {
            return false;
        }
        if (Double.compare(lon, camera.lon) != 0) {
            return false;
        }
        return Double.compare(zoom, camera.zoom) == 0;
    }

    @Override
    public final int hashCode() {
        int result = Double.hashCode(lat) * 31;
        int withLon = Key$$ExternalSyntheticOutline0.m(lon, result, 31);
        return Double.hashCode(zoom) + withLon;
    }

    @Override
    public final String toString() {
        return Key$$ExternalSyntheticOutline0.m("SavedCamera(lat=", lat, ", lon=").append(lon).append(", zoom=")
                .append(zoom).append(")").toString();
    }

    public SavedCamera(double lat, double lon, double zoom) {
        this.lat = lat;
        this.lon = lon;
        this.zoom = zoom;
    }
}
