/*
 * Immutable pair of long values, from and to, built by its generated serializer and compared by
 * value. The only constructor takes the presence bitmask from deserialization, so a missing
 * element fails construction rather than yielding zeros.
 */
package eu.velrerio.apl.server.api;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class AirportFlightsWindowDto
{
   public static final Companion Companion = new Companion();
   public final long from;
   public final long to;

   public AirportFlightsWindowDto(int seen, long from, long to) {
      // Both low bits must be set: seen = 3 passes, while seen = 1 or 2 throws a
      // MissingFieldException naming the absent element through the descriptor.
      if (3 != (seen & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seen, 3, AirportFlightsWindowDto$$serializer.INSTANCE.getDescriptor());
         throw null;
      } else {
         this.from = from;
         this.to = to;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      }

      if(!(other instanceof AirportFlightsWindowDto)) {
         return false;
      }

      AirportFlightsWindowDto dto = (AirportFlightsWindowDto) other;
      if(this.from != dto.from) {
         return false;
      }

      return this.to == dto.to;
   }

   @Override
   public final int hashCode() {
      // Folds from then to with a multiplier of 31, consistent with equals.
      return Long.hashCode(this.to) + (Long.hashCode(this.from) * 31);
   }

   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("AirportFlightsWindowDto(from=");
      sb.append(this.from);
      sb.append(", to=");
      sb.append(this.to);
      sb.append(")");
      return sb.toString();
   }

   public static final class Companion {
      public final KSerializer serializer() {
         return AirportFlightsWindowDto$$serializer.INSTANCE;
      }
   }
}
