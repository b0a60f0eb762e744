/*
 * Stateless NavigationDestination kept as a single INSTANCE. It equals any object of its own
 * class, returns a constant hash code and name, and lazily builds a cached KSerializer on first
 * request.
 */
package eu.velrerio.apl.main.ui.settings;

import eu.velrerio.apl.common.navigation.NavigationDestination;
import eu.velrerio.apl.main.core.AircraftRepo$$ExternalSyntheticLambda3;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class DestinationSettingsIndex implements NavigationDestination {
   public static final DestinationSettingsIndex INSTANCE = new DestinationSettingsIndex();
   public static final Lazy $cachedSerializer$delegate;

   static {
      AircraftRepo$$ExternalSyntheticLambda3 serializerFactory = new AircraftRepo$$ExternalSyntheticLambda3(24);
      // Created on demand: with PUBLICATION, racing threads may each invoke the factory, but later
      // calls always see the first stored serializer.
      $cachedSerializer$delegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Equality ignores identity and looks only at the type, matching the constant hash.
         return other instanceof DestinationSettingsIndex;
      }
   }

   @Override
   public final int hashCode() {
      return 2012233125;
   }

   public final KSerializer<DestinationSettingsIndex> serializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "DestinationSettingsIndex";
   }
}
