/*
 * Declares an interface that has no members of its own.
 */
package eu.velrerio.apl;

public interface App_GeneratedInjector {
}
