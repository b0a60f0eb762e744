/*
 * Singleton destination holding no data. Objects of this class are all equal, share one hash code
 * and print one name. Its serializer is made lazily on first use and kept.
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
public final class DestinationSupport implements NavigationDestination {
   public static final DestinationSupport INSTANCE = new DestinationSupport();
   public static final Lazy $cachedSerializer$delegate;

   static {
      AircraftRepo$$ExternalSyntheticLambda3 serializerFactory = new AircraftRepo$$ExternalSyntheticLambda3(25);
      // Under PUBLICATION, concurrent first calls may each create a serializer, but only the first
      // stored value is ever returned.
      $cachedSerializer$delegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Any object of this class equals any other, whichever instance it is.
         return other instanceof DestinationSupport;
      }
   }

   @Override
   public final int hashCode() {
      return -737262715;
   }

   public final KSerializer<DestinationSupport> serializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "DestinationSupport";
   }
}
