/*
 * Pairs a retry attempt count with an ArRouteRetries$Status and compares the pair by value.
 */
package eu.velrerio.apl.ar.core;

public final class ArRouteRetries$Entry {
    public final int attempts;
    public final ArRouteRetries$Status status;

    public ArRouteRetries$Entry(int attempts, ArRouteRetries$Status status) {
        this.attempts = attempts;
        this.status = status;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArRouteRetries$Entry)) {
            return false;
        }
        ArRouteRetries$Entry entry = (ArRouteRetries$Entry) obj;
        // The status must be non-null, because equals calls status.equals directly.
        return this.attempts == entry.attempts && this.status.equals(entry.status);
    }

    public int hashCode() {
        // The hash is the attempt count times 31 plus the status hash; for example, attempts 2
        // with RetryAt(0) gives 62 + 0 = 62.
        return this.status.hashCode() + (Integer.hashCode(this.attempts) * 31);
    }

    public String toString() {
        return "Entry(attempts=" + this.attempts + ", status=" + this.status + ")";
    }
}
