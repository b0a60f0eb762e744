/*
 * Empty interface with no methods; implementing it requires nothing.
 */
package eu.velrerio.apl.feeder.ui.add;

public interface AddFeederFragment_GeneratedInjector {
}
