/*
 * Empty marker interface implemented by RestoreFoundNothing, RestoreUnreachable and
 * SupportEmailUnavailable.
 */
package eu.velrerio.apl.upgrade.ui;

public interface UpgradeEvents {
}
