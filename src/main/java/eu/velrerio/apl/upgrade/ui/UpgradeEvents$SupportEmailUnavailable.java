/*
 * Stateless UpgradeEvents value used through INSTANCE. equals matches by type and hashCode is
 * constant, so any instance can stand for any other, including in sets and maps.
 */
package eu.velrerio.apl.upgrade.ui;

/**
 * No email handler was available for contacting support.
 */
public final class UpgradeEvents$SupportEmailUnavailable implements UpgradeEvents {
    public static final UpgradeEvents$SupportEmailUnavailable INSTANCE = new UpgradeEvents$SupportEmailUnavailable();

    public final boolean equals(Object other) {
        return this == other || other instanceof UpgradeEvents$SupportEmailUnavailable;
    }

    public final int hashCode() {
        return 1479000900;
    }

    public final String toString() {
        return "SupportEmailUnavailable";
    }
}
