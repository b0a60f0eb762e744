/*
 * Data-free singleton destination for navigation. It compares equal to any object of its own
 * class, hashes to a constant and prints its class name. Its kotlinx serializer is built lazily
 * and kept for all later calls.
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
public final class DestinationAcknowledgements implements NavigationDestination {
   public static final DestinationAcknowledgements INSTANCE = new DestinationAcknowledgements();
   public static final Lazy $cachedSerializer$delegate;

   static {
      AircraftRepo$$ExternalSyntheticLambda3 serializerFactory = new AircraftRepo$$ExternalSyntheticLambda3(18);
      // PUBLICATION lets several threads race to build the serializer; the first value published
      // wins and is cached.
      $cachedSerializer$delegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return other instanceof DestinationAcknowledgements;
      }
   }

   @Override
   public final int hashCode() {
      // The hash is constant, which matches equals treating every instance alike.
      return -558432573;
   }

   public final KSerializer<DestinationAcknowledgements> serializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "DestinationAcknowledgements";
   }
}
