/*
 * Reads and writes FeederGroup as a JSON object whose only field, configs, is a set of
 * FeederConfig. Each element of that set goes through Moshi's adapter for FeederConfig. Reading
 * uses the same mask scheme as FeederConfig: a present configs clears bit 0 and leads to the plain
 * constructor, and an absent one leads to the cached default-arguments constructor.
 */
package eu.velrerio.apl.feeder.core.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class FeederGroupJsonAdapter(moshi: Moshi) : JsonAdapter<FeederGroup>() {
    private val options: JsonReader.Options = JsonReader.Options.of("configs")

    /**
     * Because elements are collected into a Set, entries that are equal under FeederConfig's
     * equals are kept only once.
     */
    private val setOfFeederConfigAdapter: JsonAdapter<Set<FeederConfig>> = moshi.adapter(
        Types.newParameterizedType(
            Set::class.java,
            FeederConfig::class.java,
        ),
        emptySet(),
        "configs",
    )

    @Volatile
    private var constructorRef: Constructor<FeederGroup>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("FeederGroup").append(')')
    }

    override fun fromJson(reader: JsonReader): FeederGroup {
        var configs: Set<FeederConfig>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null throws, so only a missing key falls back to the default.
                    configs = setOfFeederConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "configs",
                        "configs",
                        reader,
                    )
                    mask0 = mask0 and (1 shl 0).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, which means configs was read and is non-null, so the cast
        // holds.
        if (mask0 == -2) {
            @Suppress("UNCHECKED_CAST")
            return FeederGroup(
                configs = configs as Set<FeederConfig>,
            )
        } else {
            // This branch is reached only when configs was absent, so configs is null and mask0 is
            // still -1, telling the constructor to use the default for configs.
            // MutableSet::class.java is java.util.Set, which matches the parameter's erased type.
            val localConstructor: Constructor<FeederGroup> = constructorRef ?:
                    FeederGroup::class.java.getDeclaredConstructor(MutableSet::class.java,
                    Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it }
            @Suppress("UNCHECKED_CAST")
            return localConstructor.newInstance(
                configs,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FeederGroup?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configs")
        setOfFeederConfigAdapter.toJson(writer, value.configs)
        writer.endObject()
    }
}
