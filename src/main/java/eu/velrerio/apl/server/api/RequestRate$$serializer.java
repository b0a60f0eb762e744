/*
 * Encodes and decodes RequestRate with kotlinx.serialization as two required elements: a double
 * perSecond at index 0 and an int burst at index 1. deserialize reads elements in whatever order
 * the decoder yields, records each in a presence mask and passes that mask to RequestRate's
 * checking constructor. serialize always writes both. The descriptor, childSerializers and both
 * directions must keep the same index order.
 */
package eu.velrerio.apl.server.api;

import com.patrykandpatrick.vico.core.cartesian.AutoScrollCondition$Companion$$ExternalSyntheticLambda0;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class RequestRate$$serializer implements GeneratedSerializer {
   public static final RequestRate$$serializer INSTANCE = new RequestRate$$serializer();
   private static final SerialDescriptor descriptor;

   static {
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("eu.velrerio.apl.server.api.RequestRate", INSTANCE, 2);
      serialDescriptor.addElement("perSecond", false);
      serialDescriptor.addElement("burst", false);
      descriptor = serialDescriptor;
   }

   @Override
   public final KSerializer[] childSerializers() {
      // Order matches the element indices: DoubleSerializer for index 0, IntSerializer for index
      // 1.
      return new KSerializer[]{DoubleSerializer.INSTANCE, IntSerializer.INSTANCE};
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      SerialDescriptor desc = RequestRate$$serializer.descriptor;
      CompositeDecoder composite = decoder.beginStructure(desc);
      double perSecond = 0.0;
      boolean decoding = true;
      // Bit 1 marks perSecond as read and bit 2 marks burst; a payload with only perSecond leaves
      // 1, which the constructor rejects.
      int seenFields = 0;
      int burst = 0;
      while (decoding) {
         int index = composite.decodeElementIndex(desc);
         // -1 means no elements remain and ends the loop; index 0 falls through to the perSecond
         // read below, and 1 reads burst.
         if (index != -1) {
            if (index != 0) {
               if (index == 1) {
                  burst = composite.decodeIntElement(desc, 1);
                  seenFields |= 2;
                  continue;
               }
               // Unknown element index
               AutoScrollCondition$Companion$$ExternalSyntheticLambda0.m(index);
               return null;
            }
            perSecond = composite.decodeDoubleElement(desc, 0);
            seenFields |= 1;
            continue;
         }
         decoding = false;
      }
      composite.endStructure(desc);
      // Argument order here is perSecond, mask, burst, unlike the mask-first constructors of the
      // other types, and it must match RequestRate's signature.
      return new RequestRate(perSecond, seenFields, burst);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      RequestRate rate = (RequestRate) value;
      SerialDescriptor desc = RequestRate$$serializer.descriptor;
      CompositeEncoder composite = encoder.beginStructure(desc);
      composite.encodeDoubleElement(desc, 0, rate.perSecond);
      // burst is written even when it is 3, because its descriptor flag marks it required and
      // decoding would fail without it.
      composite.encodeIntElement(desc, 1, rate.burst);
      composite.endStructure(desc);
   }
}
