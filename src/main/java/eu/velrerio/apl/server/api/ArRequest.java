/*
 * Immutable value of latitude, longitude and radiusNm doubles with two constructors. One takes the
 * decoded values plus a presence bitmask and is used by the generated serializer; the other takes
 * all three values directly. Equality compares each field with Double.compare, so NaN equals NaN
 * and 0.0 differs from -0.0.
 */
package eu.velrerio.apl.server.api;

import androidx.compose.ui.input.key.Key$$ExternalSyntheticOutline0;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class ArRequest
{
   public static final Companion Companion = new Companion();
   public final double latitude;
   public final double longitude;
   public final double radiusNm;

   public ArRequest(double latitude, double longitude, double radiusNm, int seen) {
      // The latitude and longitude bits are mandatory; a mask of 4 alone, or of 1 or 2, throws a
      // MissingFieldException.
      if (3 != (seen & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seen, 3, ArRequest$$serializer.INSTANCE.getDescriptor());
         throw null;
      } else {
         this.latitude = latitude;
         this.longitude = longitude;
         // A radius absent from the input takes the default 25.0, the same value the serializer
         // skips when encoding, so the two must change together to keep round trips lossless.
         if ((seen & 4) == 0) {
            this.radiusNm = 25.0;
         } else {
            this.radiusNm = radiusNm;
         }
      }
   }

   /**
    * Direct construction applies no default, so callers must pass a radius themselves.
    */
   public ArRequest(double latitude, double longitude, double radiusNm) {
      super();
      this.latitude = latitude;
      this.longitude = longitude;
      this.radiusNm = radiusNm;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      }

      if(!(other instanceof ArRequest)) {
         return false;
      }
      ArRequest request = (ArRequest) other;
      if(Double.compare(this.latitude, request.latitude) != 0) {
         return false;
      }

      if(Double.compare(this.longitude, request.longitude) != 0) {
         return false;
      }

      return Double.compare(this.radiusNm, request.radiusNm) == 0;
   }

   @Override
   public final int hashCode() {
      return Double.hashCode(this.radiusNm) + Key$$ExternalSyntheticOutline0.m(this.longitude, Double.hashCode(this.latitude) * 31, 31);
   }

   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("ArRequest(latitude=");
      sb.append(this.latitude);
      sb.append(", longitude=");
      sb.append(this.longitude);
      sb.append(", radiusNm=");
      sb.append(this.radiusNm);
      sb.append(")");
      return sb.toString();
   }

   public static final class Companion {
      public final KSerializer serializer() {
         return ArRequest$$serializer.INSTANCE;
      }
   }
}
