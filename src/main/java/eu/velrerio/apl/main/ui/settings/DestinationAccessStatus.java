/*
 * Stateless singleton NavigationDestination that carries no data. Equality by type, a fixed hash
 * code and a constant name make every instance interchangeable. Its serializer is created only
 * when first requested.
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
public final class DestinationAccessStatus implements NavigationDestination {
   public static final DestinationAccessStatus INSTANCE = new DestinationAccessStatus();
   public static final Lazy $cachedSerializer$delegate;

   static {
      AircraftRepo$$ExternalSyntheticLambda3 serializerFactory = new AircraftRepo$$ExternalSyntheticLambda3(17);
      // With PUBLICATION mode, concurrent first calls may each run the factory, but only the first
      // stored result is returned from then on.
      $cachedSerializer$delegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Any object of this class is equal, not just INSTANCE.
         return other instanceof DestinationAccessStatus;
      }
   }

   @Override
   public final int hashCode() {
      return -1782188928;
   }

   public final KSerializer<DestinationAccessStatus> serializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "DestinationAccessStatus";
   }
}
