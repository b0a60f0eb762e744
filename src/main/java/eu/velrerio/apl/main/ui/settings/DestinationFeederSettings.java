/*
 * Singleton destination without data. Any two objects of this class are equal, both hash to one
 * constant and print the same name. The kotlinx serializer is computed once, lazily, and reused.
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
public final class DestinationFeederSettings implements NavigationDestination {
   public static final DestinationFeederSettings INSTANCE = new DestinationFeederSettings();
   public static final Lazy $cachedSerializer$delegate;

   static {
      AircraftRepo$$ExternalSyntheticLambda3 serializerFactory = new AircraftRepo$$ExternalSyntheticLambda3(21);
      // PUBLICATION mode allows duplicate factory runs when threads race on first access, but only
      // the first result is stored and returned afterwards.
      $cachedSerializer$delegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Equality checks the class only, so separate instances are never told apart.
         return other instanceof DestinationFeederSettings;
      }
   }

   @Override
   public final int hashCode() {
      return 328526744;
   }

   public final KSerializer<DestinationFeederSettings> serializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "DestinationFeederSettings";
   }
}
