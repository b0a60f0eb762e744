/*
 * kotlinx.serialization serializer for AirportFlightsWindowDto, a structure of two required long
 * elements, from at index 0 and to at index 1. The static descriptor fixes those names and
 * indices, and childSerializers returns matching long serializers in the same order. deserialize
 * reads elements in whatever order the decoder yields them and records which ones arrived in a
 * bitmask, while serialize always writes both. The bitmask is passed to the DTO constructor, which
 * enforces that both were present.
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
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class AirportFlightsWindowDto$$serializer implements GeneratedSerializer {
   public static final AirportFlightsWindowDto$$serializer INSTANCE = new AirportFlightsWindowDto$$serializer();
   /**
    * Shared by every call; the element indices registered here are the ones used in encoding and
    * decoding below.
    */
   private static final SerialDescriptor descriptor;

   static {
      PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("eu.velrerio.apl.server.api.AirportFlightsWindowDto",
            INSTANCE, 2);
      generated.addElement("from", false);
      generated.addElement("to", false);
      descriptor = generated;
   }

   @Override
   public final KSerializer[] childSerializers() {
      KSerializer[] serializers = new KSerializer[2];
      serializers[1] = serializers[0] = LongSerializer.INSTANCE;
      return serializers;
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      SerialDescriptor descriptor = AirportFlightsWindowDto$$serializer.descriptor;
      CompositeDecoder composite = decoder.beginStructure(descriptor);
      // Bit 0 marks from and bit 1 marks to; e.g. input carrying only from leaves seen = 1, which
      // the constructor rejects.
      int seen = 0;
      long from = 0L;
      long to = 0L;
      boolean reading = true;
      while (reading) {
         int index = composite.decodeElementIndex(descriptor);
         // -1 is the decoder's signal that no elements remain.
         if (index == -1) {
            reading = false;
         } else if (index == 0) {
            from = composite.decodeLongElement(descriptor, 0);
            seen |= 1;
         } else if (index == 1) {
            to = composite.decodeLongElement(descriptor, 1);
            seen |= 2;
         } else {
            // Rejects an unknown element index
            AutoScrollCondition$Companion$$ExternalSyntheticLambda0.m(index);
            return null;
         }
      }
      // endStructure must follow the loop so the decoder can close the structure before the object
      // is built.
      composite.endStructure(descriptor);
      return new AirportFlightsWindowDto(seen, from, to);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      AirportFlightsWindowDto dto = (AirportFlightsWindowDto) value;
      SerialDescriptor descriptor = AirportFlightsWindowDto$$serializer.descriptor;
      CompositeEncoder composite = encoder.beginStructure(descriptor);
      composite.encodeLongElement(descriptor, 0, dto.from);
      composite.encodeLongElement(descriptor, 1, dto.to);
      composite.endStructure(descriptor);
   }
}
