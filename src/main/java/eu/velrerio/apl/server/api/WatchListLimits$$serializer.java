/*
 * Encodes and decodes WatchListLimits with kotlinx.serialization as two required int elements:
 * maxActiveWatches at index 0 and maxStoredWatches at index 1. deserialize loops over decoded
 * element indices, stores each value with a presence bit and passes the mask to the
 * WatchListLimits constructor, which throws if either field was absent. serialize writes both in
 * index order. All four members rely on the index order set in the descriptor.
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

public final class WatchListLimits$$serializer implements GeneratedSerializer {
   public static final WatchListLimits$$serializer INSTANCE = new WatchListLimits$$serializer();
   private static final SerialDescriptor descriptor;

   static {
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("eu.velrerio.apl.server.api.WatchListLimits", INSTANCE, 2);
      serialDescriptor.addElement("maxActiveWatches", false);
      serialDescriptor.addElement("maxStoredWatches", false);
      descriptor = serialDescriptor;
   }

   @Override
   public final KSerializer[] childSerializers() {
      KSerializer[] serializers = new KSerializer[2];
      // A single IntSerializer serves both slots because both elements are ints.
      serializers[1] = serializers[0] = IntSerializer.INSTANCE;
      return serializers;
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      SerialDescriptor desc = WatchListLimits$$serializer.descriptor;
      CompositeDecoder composite = decoder.beginStructure(desc);
      boolean decoding = true;
      // Bit 1 records maxActiveWatches and bit 2 records maxStoredWatches; both present gives 3.
      int seenFields = 0;
      int maxActiveWatches = 0;
      int maxStoredWatches = 0;
      while (decoding) {
         int index = composite.decodeElementIndex(desc);
         // Index -1 ends the loop; 0 falls through to the maxActiveWatches read below, and 1 reads
         // maxStoredWatches.
         if (index != -1) {
            if (index != 0) {
               if (index == 1) {
                  maxStoredWatches = composite.decodeIntElement(desc, 1);
                  seenFields |= 2;
                  continue;
               }
               // Unknown element index
               AutoScrollCondition$Companion$$ExternalSyntheticLambda0.m(index);
               return null;
            }
            maxActiveWatches = composite.decodeIntElement(desc, 0);
            seenFields |= 1;
            continue;
         }
         decoding = false;
      }
      composite.endStructure(desc);
      // The mask goes first here, matching the parameter order of the WatchListLimits constructor.
      return new WatchListLimits(seenFields, maxActiveWatches, maxStoredWatches);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      WatchListLimits limits = (WatchListLimits) value;
      SerialDescriptor desc = WatchListLimits$$serializer.descriptor;
      CompositeEncoder composite = encoder.beginStructure(desc);
      // Both values are always written, even 0, because neither element is optional.
      composite.encodeIntElement(desc, 0, limits.maxActiveWatches);
      composite.encodeIntElement(desc, 1, limits.maxStoredWatches);
      composite.endStructure(desc);
   }
}
