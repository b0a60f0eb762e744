/*
 * Converts Airport values to and from any kotlinx.serialization format through one shared
 * instance. A static block registers eighteen named elements in a fixed order: id, name, type,
 * ident, latitude and longitude are required, and the remaining twelve are optional.
 * childSerializers lists one serializer per element at the same indices. deserialize reads
 * elements in whatever order the decoder gives them and records the ones it sees in a bit mask
 * that goes to the Airport constructor. serialize always writes the required six and writes each
 * optional one only when it is non-null or the encoder asks for defaults.
 */
package eu.velrerio.apl.airport.core;

import com.patrykandpatrick.vico.core.cartesian.AutoScrollCondition$Companion$$ExternalSyntheticLambda0;


import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Holds no state outside its static fields, so the single INSTANCE serves every call.
 */
public final class Airport$$serializer implements GeneratedSerializer {
    public static final Airport$$serializer INSTANCE;
    /**
     * Shared by deserialize, serialize and getDescriptor; every element index passed to the
     * decoder or encoder refers to a position registered here.
     */
    private static final SerialDescriptor descriptor;

    static {
        Airport$$serializer airport$$serializer = new Airport$$serializer();
        INSTANCE = airport$$serializer;
        // The count 18 must equal the number of addElement calls below and the length of the array
        // from childSerializers; the first argument is the serial name.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("eu.velrerio.apl.airport.core.Airport", airport$$serializer, 18);
        // The second argument marks the element as optional; the six entries with false are the
        // required ones.
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.addElement("name", false);
        pluginGeneratedSerialDescriptor.addElement("type", false);
        pluginGeneratedSerialDescriptor.addElement("ident", false);
        pluginGeneratedSerialDescriptor.addElement("latitude", false);
        pluginGeneratedSerialDescriptor.addElement("longitude", false);
        // From municipality onward every element is optional, which fits the nullable serializers
        // and the null checks in serialize.
        pluginGeneratedSerialDescriptor.addElement("municipality", true);
        pluginGeneratedSerialDescriptor.addElement("country", true);
        pluginGeneratedSerialDescriptor.addElement("region", true);
        pluginGeneratedSerialDescriptor.addElement("icao", true);
        pluginGeneratedSerialDescriptor.addElement("iata", true);
        pluginGeneratedSerialDescriptor.addElement("local", true);
        pluginGeneratedSerialDescriptor.addElement("matchedCode", true);
        pluginGeneratedSerialDescriptor.addElement("elevationFt", true);
        pluginGeneratedSerialDescriptor.addElement("scheduledService", true);
        pluginGeneratedSerialDescriptor.addElement("website", true);
        pluginGeneratedSerialDescriptor.addElement("wikipedia", true);
        pluginGeneratedSerialDescriptor.addElement("timeZone", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        // Entries match the descriptor by index: four plain strings, two doubles for the
        // coordinates, then nullable wrappers for the twelve optional elements, with an Int at 13
        // and a Boolean at 14.
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer, DoubleSerializer.INSTANCE, DoubleSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
        // Locals start as null, and the coordinates as 0.0, so an element missing from the input
        // reaches the constructor with that value; only the mask tells present from absent.
        String id = null;
        String name = null;
        String type = null;
        String ident = null;
        String municipality = null;
        String country = null;
        String region = null;
        String icao = null;
        String iata = null;
        String local = null;
        String matchedCode = null;
        Integer elevationFt = null;
        Boolean scheduledService = null;
        String website = null;
        String wikipedia = null;
        String timeZone = null;
        boolean decoding = true;
        // Bit i is set when element i is decoded; reading only id, name and latitude gives 1 | 2 |
        // 16 = 19, and all six required elements give 63 in the low bits.
        int seenMask = 0;
        double latitude = 0.0d;
        double longitude = 0.0d;
        // Loops until the decoder signals the end; elements may arrive in any order, and each case
        // stores its value and sets its bit.
        while (decoding) {
            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
            switch (decodeElementIndex) {
                // -1 is the decoder's end-of-structure signal and the only normal way out of the
                // loop.
                case -1:
                    decoding = false;
                    break;
                case 0:
                    id = beginStructure.decodeStringElement(serialDescriptor, 0);
                    seenMask |= 1;
                    break;
                case 1:
                    name = beginStructure.decodeStringElement(serialDescriptor, 1);
                    seenMask |= 2;
                    break;
                case 2:
                    type = beginStructure.decodeStringElement(serialDescriptor, 2);
                    seenMask |= 4;
                    break;
                case 3:
                    ident = beginStructure.decodeStringElement(serialDescriptor, 3);
                    seenMask |= 8;
                    break;
                case 4:
                    // The coordinates are decoded as primitives, so they are never null; a missing
                    // coordinate stays 0.0 with its bit clear.
                    latitude = beginStructure.decodeDoubleElement(serialDescriptor, 4);
                    seenMask |= 16;
                    break;
                case 5:
                    longitude = beginStructure.decodeDoubleElement(serialDescriptor, 5);
                    seenMask |= 32;
                    break;
                case 6:
                    // The current value is passed as the previous one; a repeated key replaces the
                    // earlier value, and an explicit null in the input stores null but still sets
                    // the bit.
                    municipality = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, municipality);
                    seenMask |= 64;
                    break;
                case 7:
                    country = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, country);
                    seenMask |= 128;
                    break;
                case 8:
                    region = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, region);
                    seenMask |= 256;
                    break;
                case 9:
                    icao = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 9, StringSerializer.INSTANCE, icao);
                    seenMask |= 512;
                    break;
                case 10:
                    iata = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, iata);
                    seenMask |= 1024;
                    break;
                case 11:
                    local = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 11, StringSerializer.INSTANCE, local);
                    seenMask |= 2048;
                    break;
                case 12:
                    matchedCode = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 12, StringSerializer.INSTANCE, matchedCode);
                    seenMask |= 4096;
                    break;
                case 13:
                    // elevationFt and scheduledService are boxed, so null can stand for both a
                    // missing value and an explicit null.
                    elevationFt = (Integer) beginStructure.decodeNullableSerializableElement(serialDescriptor, 13, IntSerializer.INSTANCE, elevationFt);
                    seenMask |= 8192;
                    break;
                case 14:
                    scheduledService = (Boolean) beginStructure.decodeNullableSerializableElement(serialDescriptor, 14, BooleanSerializer.INSTANCE, scheduledService);
                    seenMask |= 16384;
                    break;
                case 15:
                    website = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 15, StringSerializer.INSTANCE, website);
                    seenMask |= 32768;
                    break;
                case 16:
                    wikipedia = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 16, StringSerializer.INSTANCE, wikipedia);
                    seenMask |= 65536;
                    break;
                case 17:
                    timeZone = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 17, StringSerializer.INSTANCE, timeZone);
                    seenMask |= 131072;
                    break;
                default:
                    // Any index outside 0 to 17 is passed to m, and the method then returns null
                    // without calling endStructure.
                    AutoScrollCondition$Companion$$ExternalSyntheticLambda0.m(decodeElementIndex);
                    return null;
            }
        }
        // Closes the structure opened by beginStructure, and only after the end signal, before the
        // Airport is built.
        beginStructure.endStructure(serialDescriptor);
        // The mask comes first, then every field in descriptor order, including nulls and 0.0 for
        // elements never seen.
        return new Airport(seenMask, id, name, type, ident, latitude, longitude, municipality, country, region, icao, iata, local, matchedCode, elevationFt, scheduledService, website, wikipedia, timeZone);
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        // Returns the same descriptor object each time, built once in the static block.
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        // The cast throws ClassCastException when obj is not an Airport.
        Airport airport = (Airport) obj;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
        // The six required elements are always written, in index order, whatever their values.
        beginStructure.encodeStringElement(serialDescriptor, 0, airport.id);
        beginStructure.encodeStringElement(serialDescriptor, 1, airport.name);
        beginStructure.encodeStringElement(serialDescriptor, 2, airport.type);
        beginStructure.encodeStringElement(serialDescriptor, 3, airport.ident);
        beginStructure.encodeDoubleElement(serialDescriptor, 4, airport.latitude);
        beginStructure.encodeDoubleElement(serialDescriptor, 5, airport.longitude);
        // Optional elements are written only when non-null, unless defaults are requested.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 6) || airport.municipality != null) {
            // With a null municipality and an encoder that does not encode defaults, index 6 is
            // skipped; reading that output back leaves municipality null with bit 64 clear.
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, airport.municipality);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 7) || airport.country != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, airport.country);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 8) || airport.region != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, airport.region);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 9) || airport.icao != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 9, StringSerializer.INSTANCE, airport.icao);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 10) || airport.iata != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, airport.iata);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 11) || airport.local != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 11, StringSerializer.INSTANCE, airport.local);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 12) || airport.matchedCode != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 12, StringSerializer.INSTANCE, airport.matchedCode);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 13) || airport.elevationFt != null) {
            // The check is on the boxed Integer, so an elevation of 0 is still written.
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 13, IntSerializer.INSTANCE, airport.elevationFt);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 14) || airport.scheduledService != null) {
            // Only null skips this element, so a scheduledService of false is still written.
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 14, BooleanSerializer.INSTANCE, airport.scheduledService);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 15) || airport.website != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 15, StringSerializer.INSTANCE, airport.website);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 16) || airport.wikipedia != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 16, StringSerializer.INSTANCE, airport.wikipedia);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 17) || airport.timeZone != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 17, StringSerializer.INSTANCE, airport.timeZone);
        }
        // Closes the structure opened by beginStructure; every element write must come before it.
        beginStructure.endStructure(serialDescriptor);
    }
}
