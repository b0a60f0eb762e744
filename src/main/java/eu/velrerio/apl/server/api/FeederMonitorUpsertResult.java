/*
 * Pairs a created flag with the mutation response from a monitor create-or-update, as an immutable
 * value with field-wise equality, hashing and text form.
 */
package eu.velrerio.apl.server.api;

/** Outcome of a monitor create/update: whether it was created, plus the mutation response. */
public final class FeederMonitorUpsertResult {
    public final boolean created;
    public final FeederMonitorMutationResponse mutation;

    public FeederMonitorUpsertResult(boolean created, FeederMonitorMutationResponse mutation) {
        this.created = created;
        this.mutation = mutation;
    }

    @Override
    public final boolean equals(Object o) {
        // An identical reference returns true at once; otherwise the other object must be a
        // FeederMonitorUpsertResult with the same flag and a mutation that matches by its own
        // equals.
        if (this != o) {
            if (o instanceof FeederMonitorUpsertResult) {
                FeederMonitorUpsertResult result = (FeederMonitorUpsertResult) o;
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
        // Computes 31 × flag hash + mutation hash, so objects that are equal hash alike;
        // Boolean.hashCode(true) is 1231, so created true contributes 38161 before the mutation
        // hash is added.
        int result = Boolean.hashCode(created) * 31;
        return mutation.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "FeederMonitorUpsertResult(created=" + created + ", mutation=" + mutation + ")";
    }
}
