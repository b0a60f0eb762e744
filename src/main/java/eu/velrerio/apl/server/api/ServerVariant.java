package eu.velrerio.apl.server.api;

import eu.velrerio.apl.common.BuildConfigWrap;
import eu.velrerio.apl.common.BuildConfigWrap$Flavor;

/**
 * Server variant identifier for this build's flavor: "play" for Google Play builds, "foss" otherwise.
 */
public abstract class ServerVariant {
    /**
     * Evaluated once when the class loads. Only the GPLAY flavor maps to "play"; every other
     * flavor maps to "foss".
     */
    public static final String CURRENT = BuildConfigWrap.INSTANCE.getFLAVOR() == BuildConfigWrap$Flavor.GPLAY ? "play"
            : "foss";
}
