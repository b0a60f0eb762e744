/*
 * Singleton NavigationDestination with no fields. Every object of this class is equal to every
 * other, shares one hash code and has the same string form. serializer() returns a single lazily
 * created KSerializer.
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
public final class DestinationBackupRestore implements NavigationDestination {
   public static final DestinationBackupRestore INSTANCE = new DestinationBackupRestore();
   public static final Lazy $cachedSerializer$delegate;

   static {
      AircraftRepo$$ExternalSyntheticLambda3 serializerFactory = new AircraftRepo$$ExternalSyntheticLambda3(19);
      // The factory runs on the first serializer() call; under PUBLICATION, concurrent callers may
      // run it more than once, but only one result is kept.
      $cachedSerializer$delegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Type alone decides equality, so a second instance still matches INSTANCE.
         return other instanceof DestinationBackupRestore;
      }
   }

   @Override
   public final int hashCode() {
      return 1597307298;
   }

   public final KSerializer<DestinationBackupRestore> serializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "DestinationBackupRestore";
   }
}
