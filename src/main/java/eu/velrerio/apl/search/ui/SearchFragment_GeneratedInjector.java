/*
 * Empty interface with no members, so it adds no behaviour by itself.
 */
package eu.velrerio.apl.search.ui;

public interface SearchFragment_GeneratedInjector {
}
