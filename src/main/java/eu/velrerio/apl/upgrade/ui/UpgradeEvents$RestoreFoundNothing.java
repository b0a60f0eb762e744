/*
 * Stateless UpgradeEvents value used through INSTANCE. equals matches by type and hashCode is
 * constant, so any instance can stand for any other, including in sets and maps.
 */
package eu.velrerio.apl.upgrade.ui;

/**
 * Restore was attempted but found nothing to restore.
 */
public final class UpgradeEvents$RestoreFoundNothing implements UpgradeEvents {
    public static final UpgradeEvents$RestoreFoundNothing INSTANCE = new UpgradeEvents$RestoreFoundNothing();

    public final boolean equals(Object other) {
        return this == other || other instanceof UpgradeEvents$RestoreFoundNothing;
    }

    public final int hashCode() {
        return -318488998;
    }

    public final String toString() {
        return "RestoreFoundNothing";
    }
}
