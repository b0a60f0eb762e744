/*
 * Field-less NavigationDestination published as INSTANCE. Its equality is by class, its hash code
 * and text are constants, and its serializer is created lazily on the first serializer() call and
 * cached.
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
public final class DestinationGeneralSettings implements NavigationDestination {
   public static final DestinationGeneralSettings INSTANCE = new DestinationGeneralSettings();
   public static final Lazy $cachedSerializer$delegate;

   static {
      AircraftRepo$$ExternalSyntheticLambda3 serializerFactory = new AircraftRepo$$ExternalSyntheticLambda3(22);
      // The serializer is cached after first use; PUBLICATION tolerates concurrent initialization
      // by keeping whichever result is stored first.
      $cachedSerializer$delegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Any object of this class counts as equal, keeping instances interchangeable.
         return other instanceof DestinationGeneralSettings;
      }
   }

   @Override
   public final int hashCode() {
      return -1914540319;
   }

   public final KSerializer<DestinationGeneralSettings> serializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "DestinationGeneralSettings";
   }
}
