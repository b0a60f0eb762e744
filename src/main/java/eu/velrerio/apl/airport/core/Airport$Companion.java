/*
 * Gives access to the shared Airport serializer instance through a companion accessor.
 */
package eu.velrerio.apl.airport.core;

import kotlinx.serialization.KSerializer;

public final class Airport$Companion {
    public final KSerializer serializer() {
        return Airport$$serializer.INSTANCE;
    }
}
