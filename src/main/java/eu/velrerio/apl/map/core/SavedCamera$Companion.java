/*
 * Gives access to the shared generated SavedCamera serializer instance.
 */
package eu.velrerio.apl.map.core;

import kotlinx.serialization.KSerializer;

public final class SavedCamera$Companion {
    public final KSerializer serializer() {
        return SavedCamera$$serializer.INSTANCE;
    }
}
