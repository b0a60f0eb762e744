/*
 * Navigation destination with no state, exposed as INSTANCE. Equality depends only on the class,
 * the hash code and toString are constants, and the serializer is produced lazily on first access.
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
public final class DestinationDeleteData implements NavigationDestination {
   public static final DestinationDeleteData INSTANCE = new DestinationDeleteData();
   public static final Lazy $cachedSerializer$delegate;

   static {
      AircraftRepo$$ExternalSyntheticLambda3 serializerFactory = new AircraftRepo$$ExternalSyntheticLambda3(20);
      // Lazy with PUBLICATION: the serializer factory may run concurrently at first, yet all
      // callers end up sharing the first stored serializer.
      $cachedSerializer$delegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return other instanceof DestinationDeleteData;
      }
   }

   @Override
   public final int hashCode() {
      // A fixed value keeps hashCode consistent with type-based equals.
      return -1247660929;
   }

   public final KSerializer<DestinationDeleteData> serializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "DestinationDeleteData";
   }
}
