/*
 * Immutable pair of int limits, maxActiveFeeders and maxStoredFeeders, created through its
 * generated serializer and compared by value. The constructor receives the deserialization mask
 * and refuses to build an instance unless both values were present, so decoded zeros never stand
 * in for missing input.
 */
package eu.velrerio.apl.server.api;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class FeederMonitorLimits
{
   public static final Companion Companion = new Companion();
   public final int maxActiveFeeders;
   public final int maxStoredFeeders;

   public FeederMonitorLimits(int seen, int maxActiveFeeders, int maxStoredFeeders) {
      // seen & 3 ignores higher bits; e.g. seen = 2 means maxActiveFeeders was absent, which
      // raises a MissingFieldException described by the serializer's descriptor.
      if (3 != (seen & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seen, 3, FeederMonitorLimits$$serializer.INSTANCE.getDescriptor());
         throw null;
      } else {
         this.maxActiveFeeders = maxActiveFeeders;
         this.maxStoredFeeders = maxStoredFeeders;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      }

      if(!(other instanceof FeederMonitorLimits)) {
         return false;
      }
      FeederMonitorLimits limits = (FeederMonitorLimits) other;
      if(this.maxActiveFeeders != limits.maxActiveFeeders) {
         return false;
      }

      return this.maxStoredFeeders == limits.maxStoredFeeders;
   }

   @Override
   public final int hashCode() {
      // Folds maxActiveFeeders then maxStoredFeeders with a multiplier of 31, consistent with
      // equals.
      return Integer.hashCode(this.maxStoredFeeders) + (Integer.hashCode(this.maxActiveFeeders) * 31);
   }

   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("FeederMonitorLimits(maxActiveFeeders=");
      sb.append(this.maxActiveFeeders);
      sb.append(", maxStoredFeeders=");
      sb.append(this.maxStoredFeeders);
      sb.append(")");
      return sb.toString();
   }

   public static final class Companion {
      public final KSerializer serializer() {
         return FeederMonitorLimits$$serializer.INSTANCE;
      }
   }
}
