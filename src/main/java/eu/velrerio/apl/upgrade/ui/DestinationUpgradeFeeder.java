/*
 * Navigation destination with no state. Equality is by type, so every DestinationUpgradeFeeder
 * instance equals INSTANCE and has the same fixed hash. serializer() hands back one cached
 * serializer, which is built on its first call.
 */
package eu.velrerio.apl.upgrade.ui;

import eu.velrerio.apl.common.navigation.NavigationDestination;
import eu.velrerio.apl.server.api.SearchTerm$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class DestinationUpgradeFeeder implements NavigationDestination {
    public static final DestinationUpgradeFeeder INSTANCE = new DestinationUpgradeFeeder();

    /**
     * Built on first access. PUBLICATION mode lets threads that race on the first access each run
     * the initializer, but only the first result is stored and returned.
     */
    public static final Lazy $cachedSerializer$delegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SearchTerm$$ExternalSyntheticLambda0(15));

    public final KSerializer serializer() {
        return (KSerializer)DestinationUpgradeFeeder.$cachedSerializer$delegate.getValue();
    }

    public final boolean equals(Object other) {
        return this == other || other instanceof DestinationUpgradeFeeder;
    }

    public final int hashCode() {
        // A constant hash fits the type-based equals, so equal instances always hash alike.
        return 269401439;
    }

    public final String toString() {
        return "DestinationUpgradeFeeder";
    }
}
