/*
 * A status that carries one millisecond timestamp, atMs, and is compared by that value alone.
 */
package eu.velrerio.apl.ar.core;

public final class ArRouteRetries$Status$RetryAt implements ArRouteRetries$Status {
    public final long atMs;

    public ArRouteRetries$Status$RetryAt(long atMs) {
        this.atMs = atMs;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArRouteRetries$Status$RetryAt)) {
            return false;
        }
        return this.atMs == ((ArRouteRetries$Status$RetryAt) obj).atMs;
    }

    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits, so for example atMs 5 hashes to 5.
        return Long.hashCode(this.atMs);
    }

    public String toString() {
        return "RetryAt(atMs=" + this.atMs + ")";
    }
}
