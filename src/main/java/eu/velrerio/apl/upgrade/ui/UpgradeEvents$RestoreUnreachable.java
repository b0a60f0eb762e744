/*
 * Stateless UpgradeEvents value used through INSTANCE. equals matches by type and hashCode is
 * constant, so any instance can stand for any other, including in sets and maps.
 */
package eu.velrerio.apl.upgrade.ui;

/**
 * The client couldn't reach the server while attempting to restore.
 */
public final class UpgradeEvents$RestoreUnreachable implements UpgradeEvents {
    public static final UpgradeEvents$RestoreUnreachable INSTANCE = new UpgradeEvents$RestoreUnreachable();

    public final boolean equals(Object other) {
        return this == other || other instanceof UpgradeEvents$RestoreUnreachable;
    }

    public final int hashCode() {
        return -1552968571;
    }

    public final String toString() {
        return "RestoreUnreachable";
    }
}
