/*
 * kotlinx.serialization serializer for FeederMonitorLimits, which has two required int elements:
 * maxActiveFeeders at index 0 and maxStoredFeeders at index 1. deserialize accepts the elements in
 * any order the decoder yields, records each arrival as a bit, and passes the values with the mask
 * to the constructor, which throws if either is missing. serialize always writes both ints, so
 * encoding never omits an element.
 */
package eu.velrerio.apl.server.api;

import com.patrykandpatrick.vico.core.cartesian.AutoScrollCondition$Companion$$ExternalSyntheticLambda0;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class FeederMonitorLimits$$serializer implements GeneratedSerializer {
   public static final FeederMonitorLimits$$serializer INSTANCE = new FeederMonitorLimits$$serializer();
   private static final SerialDescriptor descriptor;

   static {
      PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("eu.velrerio.apl.server.api.FeederMonitorLimits",
            INSTANCE, 2);
      // false marks both elements required; these names are the keys used in the encoded form.
      generated.addElement("maxActiveFeeders", false);
      generated.addElement("maxStoredFeeders", false);
      descriptor = generated;
   }

   @Override
   public final KSerializer[] childSerializers() {
      KSerializer[] serializers = new KSerializer[2];
      // One int serializer is shared by both indices, in index order.
      serializers[1] = serializers[0] = IntSerializer.INSTANCE;
      return serializers;
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      SerialDescriptor descriptor = FeederMonitorLimits$$serializer.descriptor;
      CompositeDecoder composite = decoder.beginStructure(descriptor);
      boolean reading = true;
      // Bit 0 is for maxActiveFeeders and bit 1 for maxStoredFeeders; an input with both yields 3,
      // the only low-two-bit mask the constructor accepts.
      int seen = 0;
      int maxActiveFeeders = 0;
      int maxStoredFeeders = 0;
      while (reading) {
         int index = composite.decodeElementIndex(descriptor);
         // -1 ends decoding; if an element index repeats, the later value overwrites the earlier
         // one, since the mask bit is already set.
         if (index == -1) {
            reading = false;
         } else if (index == 0) {
            maxActiveFeeders = composite.decodeIntElement(descriptor, 0);
            seen |= 1;
         } else if (index == 1) {
            maxStoredFeeders = composite.decodeIntElement(descriptor, 1);
            seen |= 2;
         } else {
            // Rejects an unknown element index
            AutoScrollCondition$Companion$$ExternalSyntheticLambda0.m(index);
            return null;
         }
      }
      composite.endStructure(descriptor);
      return new FeederMonitorLimits(seen, maxActiveFeeders, maxStoredFeeders);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      FeederMonitorLimits limits = (FeederMonitorLimits) value;
      SerialDescriptor descriptor = FeederMonitorLimits$$serializer.descriptor;
      CompositeEncoder composite = encoder.beginStructure(descriptor);
      composite.encodeIntElement(descriptor, 0, limits.maxActiveFeeders);
      composite.encodeIntElement(descriptor, 1, limits.maxStoredFeeders);
      composite.endStructure(descriptor);
   }
}
