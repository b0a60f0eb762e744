package eu.velrerio.apl.server.api;

import java.io.IOException;

/**
 * The host could not be reached over IPv4. Wraps the underlying failure as its cause so
 * callers can tell it apart from a generic {@link java.io.IOException}.
 */
public final class Ipv4UnreachableException extends IOException {
    /**
     * The cause is kept so the original network failure can still be inspected.
     */
    public Ipv4UnreachableException(Throwable cause) {
        super(cause);
    }
}
