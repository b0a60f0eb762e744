/*
 * Immutable pair of watch limits, active and stored, built only from decoded data through the
 * mask-checking constructor. Equality, hashing and the text form go field by field.
 */
package eu.velrerio.apl.server.api;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

/** Watch limits reported by the server. */
@Serializable
public final class WatchListLimits {
    public static final WatchListLimits$Companion Companion = new WatchListLimits$Companion();
    public final int maxActiveWatches;
    public final int maxStoredWatches;

    // Deserialization constructor; seenFields is the bit mask of elements that were present.
    public WatchListLimits(int seenFields, int maxActiveWatches, int maxStoredWatches) {
        // The mask must have both low bits set; a mask of 2 (active count absent) raises a
        // missing-field exception naming the descriptor, so no partly filled limits object is
        // built.
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, WatchListLimits$$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.maxActiveWatches = maxActiveWatches;
        this.maxStoredWatches = maxStoredWatches;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WatchListLimits)) {
            return false;
        }
        WatchListLimits limits = (WatchListLimits) o;
        if (maxActiveWatches != limits.maxActiveWatches) {
            return false;
        }
        return maxStoredWatches == limits.maxStoredWatches;
    }

    @Override
    public final int hashCode() {
        // Computes 31 × active hash + stored hash; with limits 5 and 20 that is 155 + 20 = 175.
        int result = Integer.hashCode(maxActiveWatches) * 31;
        return Integer.hashCode(maxStoredWatches) + result;
    }

    @Override
    public final String toString() {
        return "WatchListLimits(maxActiveWatches=" + maxActiveWatches + ", maxStoredWatches=" + maxStoredWatches
                + ")";
    }
}
