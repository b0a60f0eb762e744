package eu.velrerio.apl.server.api;

import java.net.UnknownHostException;

/**
 * The host name has no IPv4 (A) address. Subclassing {@link UnknownHostException} keeps this
 * a network-class failure while distinguishing it from a generic unknown host.
 */
public final class NoIpv4AddressException extends UnknownHostException {
    /**
     * Only a message is carried; no cause is attached.
     */
    public NoIpv4AddressException(String message) {
        super(message);
    }
}
