/*
 * Empty interface declaring no members; implementing classes need nothing extra.
 */
package eu.velrerio.apl.main.ui.onboarding.privacy;

public interface PrivacyFragment_GeneratedInjector {
}
