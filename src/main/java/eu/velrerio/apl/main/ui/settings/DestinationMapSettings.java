/*
 * Singleton navigation destination with nothing to carry. Every instance is equal, hashes to a
 * constant and shows its class name. Its serializer is built lazily and then shared by all
 * callers.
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
public final class DestinationMapSettings implements NavigationDestination {
   public static final DestinationMapSettings INSTANCE = new DestinationMapSettings();
   public static final Lazy $cachedSerializer$delegate;

   static {
      AircraftRepo$$ExternalSyntheticLambda3 serializerFactory = new AircraftRepo$$ExternalSyntheticLambda3(23);
      // First access builds the serializer; under PUBLICATION, concurrent first callers may build
      // it again, but all of them get the first stored one.
      $cachedSerializer$delegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Class identity is enough for equality, so any two instances match.
         return other instanceof DestinationMapSettings;
      }
   }

   @Override
   public final int hashCode() {
      return 1871225429;
   }

   public final KSerializer<DestinationMapSettings> serializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "DestinationMapSettings";
   }
}
