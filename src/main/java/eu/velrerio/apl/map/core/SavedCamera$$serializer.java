/*
 * kotlinx.serialization serializer for SavedCamera, describing it as a structure of three double
 * elements named lat, lon and zoom. serialize writes the three fields in index order. deserialize
 * reads elements in whatever order the decoder reports them, records which indices arrived in a
 * bit mask, and hands the values plus the mask to SavedCamera's checking constructor. The
 * descriptor is built once in the static block and shared by both directions.
 */
package eu.velrerio.apl.map.core;

import com.patrykandpatrick.vico.core.cartesian.AutoScrollCondition$Companion$$ExternalSyntheticLambda0;


import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class SavedCamera$$serializer implements GeneratedSerializer {
    /**
     * Declared before the static block, so INSTANCE is already set when the descriptor is created
     * with it as its serializer.
     */
    public static final SavedCamera$$serializer INSTANCE = new SavedCamera$$serializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("eu.velrerio.apl.map.core.SavedCamera",
                INSTANCE, 3);
        // The false argument marks each element as not optional, so all three must be present when
        // decoding.
        generated.addElement("lat", false);
        generated.addElement("lon", false);
        generated.addElement("zoom", false);
        descriptor = generated;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Order must match the element indices in the descriptor: 0 lat, 1 lon, 2 zoom, all
        // doubles.
        KSerializer[] serializers = new KSerializer[3];
        DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
        serializers[0] = doubleSerializer;
        serializers[1] = doubleSerializer;
        serializers[2] = doubleSerializer;
        return serializers;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = SavedCamera$$serializer.descriptor;
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        // Bit i is set once element i has been read: lat 1, lon 2, zoom 4, so all three together
        // give 7.
        int seenFields = 0;
        double lat = 0.0;
        double lon = 0.0;
        double zoom = 0.0;
        int decoding = 1;
        while (decoding != 0) {
            int decodeElementIndex = composite.decodeElementIndex(descriptor);
            // -1 is CompositeDecoder.DECODE_DONE, which ends the loop; any other value is an
            // element index.
            if (decodeElementIndex != -1) {
                if (decodeElementIndex != 0) {
                    if (decodeElementIndex != 1) {
                        if (decodeElementIndex == 2) {
                            zoom = composite.decodeDoubleElement(descriptor, 2);
                            seenFields |= 4;
                            continue;
                        }
                        // Any index other than 0, 1 or 2 is passed to this helper, and decoding
                        // returns null.
                        AutoScrollCondition$Companion$$ExternalSyntheticLambda0.m(decodeElementIndex);
                        return null;
                    }
                    lon = composite.decodeDoubleElement(descriptor, 1);
                    seenFields |= 2;
                    continue;
                }
                lat = composite.decodeDoubleElement(descriptor, 0);
                seenFields |= 1;
                continue;
            }
            decoding = 0;
        }
        // The structure is closed only after the decoder reports it is done, before the object is
        // built.
        composite.endStructure(descriptor);
        // Elements that never arrived keep 0.0 and leave their bit clear, which the constructor
        // rejects; e.g. only lat and zoom give mask 5.
        return new SavedCamera(lat, lon, zoom, seenFields);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object o) {
        SavedCamera camera = (SavedCamera) o;
        // Dereferences the argument so that a null value fails here, before any output is written.
        camera.getClass();
        SerialDescriptor descriptor = SavedCamera$$serializer.descriptor;
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        composite.encodeDoubleElement(descriptor, 0, camera.lat);
        composite.encodeDoubleElement(descriptor, 1, camera.lon);
        composite.encodeDoubleElement(descriptor, 2, camera.zoom);
        composite.endStructure(descriptor);
    }
}
