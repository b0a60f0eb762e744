/*
 * Holds server-reported timing and status for a query result. QueryMetadata$$serializer decodes it
 * by calling the mask-checking constructor. Equality, hashing and the text form all cover the same
 * six fields.
 */
package eu.velrerio.apl.server.api;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class QueryMetadata {
    public static final QueryMetadata$Companion Companion = new QueryMetadata$Companion();
    public final long sourceTime;
    public final long fetchedAt;
    public final long expiresAt;
    public final boolean complete;
    public final boolean stale;
    /** Count of aircraft without a position; 0 when the field is absent. */
    public final int unpositionedAircraft;

    // Deserialization constructor; seenFields is the bit mask of elements that were present.
    public QueryMetadata(int seenFields, long sourceTime, long fetchedAt, long expiresAt, boolean complete,
            boolean stale, int unpositionedAircraft) {
        // 0x1f = 31 covers bits 0 to 4, the five required elements; any gap fails with a
        // missing-field exception naming the descriptor. For example, mask 0x2f (stale missing)
        // gives 0x0f = 15, which is not 31.
        if (31 != (seenFields & 0x1f)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 31, QueryMetadata$$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.sourceTime = sourceTime;
        this.fetchedAt = fetchedAt;
        this.expiresAt = expiresAt;
        this.complete = complete;
        this.stale = stale;
        // Bit 5 (0x20) marks unpositionedAircraft as read; without it the passed value is ignored
        // and 0 is stored.
        if ((seenFields & 0x20) == 0) {
            this.unpositionedAircraft = 0;
            return;
        }
        this.unpositionedAircraft = unpositionedAircraft;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof QueryMetadata)) {
            return false;
        }
        QueryMetadata metadata = (QueryMetadata) o;
        // Fields are compared in declaration order, and the first difference returns false.
        if (sourceTime != metadata.sourceTime) {
            return false;
        }
        if (fetchedAt != metadata.fetchedAt) {
            return false;
        }
        if (expiresAt != metadata.expiresAt) {
            return false;
        }
        if (complete != metadata.complete) {
            return false;
        }
        if (stale != metadata.stale) {
            return false;
        }
        return unpositionedAircraft == metadata.unpositionedAircraft;
    }

    @Override
    public final int hashCode() {
        // Accumulates 31 × running hash + next field hash in declaration order, so it agrees with
        // equals, which compares the same six fields.
        int result = Long.hashCode(sourceTime) * 31;
        result = (result + Long.hashCode(fetchedAt)) * 31;
        result = (result + Long.hashCode(expiresAt)) * 31;
        result = (result + Boolean.hashCode(complete)) * 31;
        result = (result + Boolean.hashCode(stale)) * 31;
        return Integer.hashCode(unpositionedAircraft) + result;
    }

    @Override
    public final String toString() {
        return "QueryMetadata(sourceTime=" + sourceTime + ", fetchedAt=" + fetchedAt + ", expiresAt=" + expiresAt
                + ", complete=" + complete + ", stale=" + stale + ", unpositionedAircraft=" + unpositionedAircraft
                + ")";
    }
}
