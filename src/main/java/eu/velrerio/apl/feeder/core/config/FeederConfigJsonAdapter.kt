/*
 * Reads and writes FeederConfig as a JSON object with six named fields, using one Moshi adapter
 * per field type. fromJson makes a single pass over the object, keeping each value in a local and
 * clearing a bit in mask0 for every field that has a constructor default. When parsing ends, the
 * mask picks either the plain constructor or the Kotlin default-arguments constructor, which is
 * looked up by reflection once and cached in constructorRef. receiverId must be present and
 * non-null, addedAt may be absent but not null, and the other four fields accept JSON null.
 */
package eu.velrerio.apl.feeder.core.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.time.Duration
import java.time.Instant

class FeederConfigJsonAdapter(moshi: Moshi) : JsonAdapter<FeederConfig>() {
    /**
     * The order of these names fixes the index that selectName returns, so index n in the when
     * below and bit n in mask0 both mean the nth name here. Reordering the names breaks both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "receiverId",
        "addedAt",
        "label",
        "position",
        "offlineCheckTimeout",
        "address",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "receiverId",
    )

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(
        Instant::class.java,
        emptySet(),
        "addedAt",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "label",
    )

    private val nullableFeederPositionAdapter: JsonAdapter<FeederPosition?> = moshi.adapter(
        FeederPosition::class.java,
        emptySet(),
        "position",
    )

    private val nullableDurationAdapter: JsonAdapter<Duration?> = moshi.adapter(
        Duration::class.java,
        emptySet(),
        "offlineCheckTimeout",
    )

    @Volatile
    private var constructorRef: Constructor<FeederConfig>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("FeederConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): FeederConfig {
        var receiverId: String? = null
        var addedAt: Instant? = null
        var label: String? = null
        var position: FeederPosition? = null
        var offlineCheckTimeout: Duration? = null
        var address: String? = null
        // All bits start set, and a set bit means the field was not read and needs its default.
        // Bit 0 is never cleared because receiverId has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws at once, while an absent key is caught later by
                    // missingProperty.
                    receiverId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "receiverId",
                        "receiverId",
                        reader,
                    )
                }
                1 -> {
                    // Rejecting null means a cleared bit 1 always comes with a non-null Instant,
                    // which is what lets the cast in the direct path hold.
                    addedAt = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "addedAt",
                        "addedAt",
                        reader,
                    )
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    // An explicit null still clears the bit, so "label": null yields null rather
                    // than the default. position, offlineCheckTimeout and address behave the same
                    // way.
                    label = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    position = nullableFeederPositionAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    offlineCheckTimeout = nullableDurationAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    address = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -63 is -1 with bits 1 to 5 cleared (-1 − 62), meaning every defaulted field appeared.
        if (mask0 == -63) {
            @Suppress("UNCHECKED_CAST")
            return FeederConfig(
                receiverId = receiverId ?: throw Util.missingProperty("receiverId", "receiverId", reader),
                addedAt = addedAt as Instant,
                label = label,
                position = position,
                offlineCheckTimeout = offlineCheckTimeout,
                address = address,
            )
        } else {
            // This branch runs when some field was absent. For example, if there is no "label",
            // bit 2 stays set, so mask0 is -59. The parameter list must match FeederConfig's
            // constructor exactly, or getDeclaredConstructor throws.
            val localConstructor: Constructor<FeederConfig> = constructorRef ?:
                    FeederConfig::class.java.getDeclaredConstructor(java.lang.String::class.java,
                    java.time.Instant::class.java, java.lang.String::class.java,
                    FeederPosition::class.java, java.time.Duration::class.java,
                    java.lang.String::class.java, Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Absent fields arrive as null, and the mask tells the constructor to substitute their
            // defaults. The trailing null fills the marker parameter.
            @Suppress("UNCHECKED_CAST")
            return localConstructor.newInstance(
                receiverId ?: throw Util.missingProperty("receiverId", "receiverId", reader),
                addedAt,
                label,
                position,
                offlineCheckTimeout,
                address,
                mask0,
                null,
            )
        }
    }

    /**
     * Null fields are passed to their adapters. Whether a null entry is emitted depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: FeederConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("receiverId")
        stringAdapter.toJson(writer, value.receiverId)
        writer.name("addedAt")
        instantAdapter.toJson(writer, value.addedAt)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("position")
        nullableFeederPositionAdapter.toJson(writer, value.position)
        writer.name("offlineCheckTimeout")
        nullableDurationAdapter.toJson(writer, value.offlineCheckTimeout)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value.address)
        writer.endObject()
    }
}
