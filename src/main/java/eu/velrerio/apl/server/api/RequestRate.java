/*
 * Immutable request rate made of a per-second value and a burst size, built either from decoded
 * data or directly with a default burst.
 */
package eu.velrerio.apl.server.api;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class RequestRate {
    public static final RequestRate$Companion Companion = new RequestRate$Companion();
    public final double perSecond;
    public final int burst;

    // Deserialization constructor; seenFields is the bit mask of elements that were present.
    public RequestRate(double perSecond, int seenFields, int burst) {
        // Both bits 1 and 2 must be set; a mask of 1 (burst missing) fails with a missing-field
        // exception.
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, RequestRate$$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.perSecond = perSecond;
        this.burst = burst;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RequestRate)) {
            return false;
        }
        RequestRate rate = (RequestRate) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Double.hashCode.
        if (Double.compare(perSecond, rate.perSecond) != 0) {
            return false;
        }
        return burst == rate.burst;
    }

    @Override
    public final int hashCode() {
        int result = Double.hashCode(perSecond) * 31;
        return Integer.hashCode(burst) + result;
    }

    @Override
    public final String toString() {
        return "RequestRate(perSecond=" + perSecond + ", burst=" + burst + ")";
    }

    /**
     * Direct construction sets burst to 3, whereas a decoded rate must carry burst explicitly.
     */
    public RequestRate(double perSecond) {
        this.perSecond = perSecond;
        burst = 3;
    }
}
