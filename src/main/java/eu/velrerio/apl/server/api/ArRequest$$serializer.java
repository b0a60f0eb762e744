/*
 * kotlinx.serialization serializer for ArRequest with three double elements: latitude and
 * longitude are required, and radiusNm is optional with a default of 25.0 applied by the ArRequest
 * constructor. deserialize collects elements in any order, setting one bit per element seen, and
 * hands the values and the mask to the constructor, which rejects a missing coordinate and fills
 * in an absent radius. serialize writes both coordinates and leaves out a default radius unless
 * the encoder asks for defaults.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class ArRequest$$serializer implements GeneratedSerializer {
   public static final ArRequest$$serializer INSTANCE = new ArRequest$$serializer();
   private static final SerialDescriptor descriptor;

   static {
      PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("eu.velrerio.apl.server.api.ArRequest",
            INSTANCE, 3);
      generated.addElement("latitude", false);
      generated.addElement("longitude", false);
      // true marks radiusNm optional, so input without it still decodes; index 2 stays reserved
      // for it.
      generated.addElement("radiusNm", true);
      descriptor = generated;
   }

   @Override
   public final KSerializer[] childSerializers() {
      // Entries line up with element indices 0 to 2, and all three use the double serializer.
      KSerializer[] serializers = new KSerializer[3];
      DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
      serializers[0] = doubleSerializer;
      serializers[1] = doubleSerializer;
      serializers[2] = doubleSerializer;
      return serializers;
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      SerialDescriptor descriptor = ArRequest$$serializer.descriptor;
      CompositeDecoder composite = decoder.beginStructure(descriptor);
      // Bits 1, 2 and 4 track latitude, longitude and radiusNm; e.g. only the two coordinates give
      // seen = 3, and all three give 7.
      int seen = 0;
      double latitude = 0.0;
      double longitude = 0.0;
      double radiusNm = 0.0;
      boolean reading = true;
      while (reading) {
         int index = composite.decodeElementIndex(descriptor);
         if (index == -1) {
            reading = false;
         } else if (index == 0) {
            latitude = composite.decodeDoubleElement(descriptor, 0);
            seen |= 1;
         } else if (index == 1) {
            longitude = composite.decodeDoubleElement(descriptor, 1);
            seen |= 2;
         } else if (index == 2) {
            radiusNm = composite.decodeDoubleElement(descriptor, 2);
            seen |= 4;
         } else {
            // Rejects an unknown element index
            AutoScrollCondition$Companion$$ExternalSyntheticLambda0.m(index);
            return null;
         }
      }
      composite.endStructure(descriptor);
      // The argument order differs from the other DTOs: here the mask comes last.
      return new ArRequest(latitude, longitude, radiusNm, seen);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      ArRequest request = (ArRequest) value;
      SerialDescriptor descriptor = ArRequest$$serializer.descriptor;
      CompositeEncoder composite = encoder.beginStructure(descriptor);
      double latitude = request.latitude;
      // Double.compare matches 25.0 exactly, so 25.0000001 is written while 25.0 is skipped; on
      // decode the skipped value comes back from the constructor's default.
      double radiusNm = request.radiusNm;
      composite.encodeDoubleElement(descriptor, 0, latitude);
      composite.encodeDoubleElement(descriptor, 1, request.longitude);
      // The radius is only written when it differs from its default, unless defaults are encoded
      if (composite.shouldEncodeElementDefault(descriptor, 2) || Double.compare(radiusNm, 25.0) != 0) {
         composite.encodeDoubleElement(descriptor, 2, radiusNm);
      }
      composite.endStructure(descriptor);
   }
}
