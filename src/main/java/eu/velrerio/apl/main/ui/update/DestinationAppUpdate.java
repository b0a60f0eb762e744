/*
 * A serializable singleton navigation key for the app update screen, used as a bootstrap
 * destination. It has value equality, a fixed hash code and a fixed string form, and its
 * serializer is created lazily on the first request.
 */
package eu.velrerio.apl.main.ui.update;

import eu.velrerio.apl.common.navigation.BootstrapDestination;
import eu.velrerio.apl.map.core.MapOptions$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class DestinationAppUpdate implements BootstrapDestination {
    public static final Lazy $cachedSerializer$delegate;
    public static final DestinationAppUpdate INSTANCE = new DestinationAppUpdate();

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Every DestinationAppUpdate equals every other, so the constant hash code below keeps the
        // equals and hashCode contract.
        return (other instanceof DestinationAppUpdate) && true;
    }

    @Override
    public int hashCode() {
        return 799082970;
    }

    public final KSerializer serializer() {
        return (KSerializer) $cachedSerializer$delegate.getValue();
    }

    @Override
    public String toString() {
        return "DestinationAppUpdate";
    }

    static {
        // In PUBLICATION mode, concurrent first calls may each build a serializer, but only the
        // first stored value is returned from then on.
        $cachedSerializer$delegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new MapOptions$$ExternalSyntheticLambda0(1));
    }
}
