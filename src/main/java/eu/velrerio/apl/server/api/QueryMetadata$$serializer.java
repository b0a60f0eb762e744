/*
 * Encodes and decodes QueryMetadata through kotlinx.serialization using one shared instance. A
 * static descriptor lists six elements in index order, and childSerializers, deserialize and
 * serialize all address fields by these same indices, so the order must stay in step across them.
 * Decoding gathers values into locals plus a presence bit mask and hands both to the QueryMetadata
 * constructor, which enforces required fields and the default. Encoding always writes the five
 * required fields and writes the aircraft count only when needed.
 */
package eu.velrerio.apl.server.api;

import com.patrykandpatrick.vico.core.cartesian.AutoScrollCondition$Companion$$ExternalSyntheticLambda0;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class QueryMetadata$$serializer implements GeneratedSerializer {
   public static final QueryMetadata$$serializer INSTANCE = new QueryMetadata$$serializer();
   private static final SerialDescriptor descriptor;

   static {
      // Six elements: this count must match the addElement calls below and the size of the
      // childSerializers array.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("eu.velrerio.apl.server.api.QueryMetadata", INSTANCE, 6);
      serialDescriptor.addElement("sourceTime", false);
      serialDescriptor.addElement("fetchedAt", false);
      serialDescriptor.addElement("expiresAt", false);
      serialDescriptor.addElement("complete", false);
      serialDescriptor.addElement("stale", false);
      // true marks the only optional element; the constructor stores 0 when it is absent, and
      // serialize may skip it.
      serialDescriptor.addElement("unpositionedAircraft", true);
      descriptor = serialDescriptor;
   }

   @Override
   public final KSerializer[] childSerializers() {
      // Array slots follow element indices: three longs for the timestamps, two booleans, then the
      // int count.
      KSerializer[] serializers = new KSerializer[6];
      LongSerializer longSerializer = LongSerializer.INSTANCE;
      serializers[0] = longSerializer;
      serializers[1] = longSerializer;
      serializers[2] = longSerializer;
      serializers[4] = serializers[3] = BooleanSerializer.INSTANCE;
      serializers[5] = IntSerializer.INSTANCE;
      return serializers;
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      SerialDescriptor desc = QueryMetadata$$serializer.descriptor;
      CompositeDecoder composite = decoder.beginStructure(desc);
      // Bit n is set when element n is decoded: all six present gives 0x3f, while a payload
      // missing stale leaves 0x2f.
      int seenFields = 0;
      boolean complete = false;
      boolean stale = false;
      int unpositionedAircraft = 0;
      long sourceTime = 0L;
      long fetchedAt = 0L;
      long expiresAt = 0L;
      boolean decoding = true;
      // Elements arrive in whatever order the decoder yields; the loop ends when
      // decodeElementIndex reports -1, meaning no elements remain.
      while (decoding) {
         int index = composite.decodeElementIndex(desc);
         switch (index) {
            case -1:
               decoding = false;
               continue;
            case 0:
               sourceTime = composite.decodeLongElement(desc, 0);
               seenFields |= 1;
               continue;
            case 1:
               fetchedAt = composite.decodeLongElement(desc, 1);
               seenFields |= 2;
               continue;
            case 2:
               expiresAt = composite.decodeLongElement(desc, 2);
               seenFields |= 4;
               continue;
            case 3:
               complete = composite.decodeBooleanElement(desc, 3);
               seenFields |= 8;
               continue;
            case 4:
               stale = composite.decodeBooleanElement(desc, 4);
               seenFields |= 0x10;
               continue;
            case 5:
               unpositionedAircraft = composite.decodeIntElement(desc, 5);
               seenFields |= 0x20;
               continue;
            default:
               // Unknown element index
               AutoScrollCondition$Companion$$ExternalSyntheticLambda0.m(index);
               return null;
         }
      }
      composite.endStructure(desc);
      // Locals that were never read keep their zero initial values; the constructor checks the
      // mask rather than these values, so a genuine 0 and an absent field are told apart.
      return new QueryMetadata(seenFields, sourceTime, fetchedAt, expiresAt, complete, stale, unpositionedAircraft);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      QueryMetadata metadata = (QueryMetadata) value;
      SerialDescriptor desc = QueryMetadata$$serializer.descriptor;
      CompositeEncoder composite = encoder.beginStructure(desc);
      long sourceTime = metadata.sourceTime;
      int unpositionedAircraft = metadata.unpositionedAircraft;
      composite.encodeLongElement(desc, 0, sourceTime);
      composite.encodeLongElement(desc, 1, metadata.fetchedAt);
      composite.encodeLongElement(desc, 2, metadata.expiresAt);
      composite.encodeBooleanElement(desc, 3, metadata.complete);
      composite.encodeBooleanElement(desc, 4, metadata.stale);
      // A count of 0, its default, is omitted unless the format asks to encode defaults; on decode
      // an absent count becomes 0 again, so a round trip keeps the value.
      if (composite.shouldEncodeElementDefault(desc, 5) || unpositionedAircraft != 0) {
         composite.encodeIntElement(desc, 5, unpositionedAircraft);
      }
      composite.endStructure(desc);
   }
}
