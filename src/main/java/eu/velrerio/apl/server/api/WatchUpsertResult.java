/*
 * Pairs a created flag with the mutation response of a watch create-or-update, as an immutable
 * value that is compared, hashed and printed by both fields.
 */
package eu.velrerio.apl.server.api;

/** Outcome of a create/update attempt: whether the watch was created, plus the mutation response. */
public final class WatchUpsertResult {
    public final boolean created;
    public final WatchMutationResponse mutation;

    public WatchUpsertResult(boolean created, WatchMutationResponse mutation) {
        this.created = created;
        this.mutation = mutation;
    }

    @Override
    public final boolean equals(Object o) {
        // The same reference returns true at once; otherwise the other object must be a
        // WatchUpsertResult with the same flag and an equal mutation.
        if (this != o) {
            if (o instanceof WatchUpsertResult) {
                WatchUpsertResult result = (WatchUpsertResult) o;
                if (created == result.created && mutation.equals(result.mutation)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 or 1237, so created true contributes 38161 before the
        // mutation hash is added.
        int result = Boolean.hashCode(created) * 31;
        return mutation.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "WatchUpsertResult(created=" + created + ", mutation=" + mutation + ")";
    }
}
