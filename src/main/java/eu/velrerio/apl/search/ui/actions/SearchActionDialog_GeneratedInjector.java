/*
 * Empty interface; Hilt_SearchActionDialog casts its component to this type before casting it on
 * to the concrete component class.
 */
package eu.velrerio.apl.search.ui.actions;

public interface SearchActionDialog_GeneratedInjector {
}
