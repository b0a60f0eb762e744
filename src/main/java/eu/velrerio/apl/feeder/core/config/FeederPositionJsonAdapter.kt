/*
 * Reads and writes FeederPosition as a JSON object holding two required doubles, latitude and
 * longitude. Neither field has a default, so there is no mask or reflective constructor, and a
 * single double adapter serves both fields.
 */
package eu.velrerio.apl.feeder.core.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FeederPositionJsonAdapter(moshi: Moshi) : JsonAdapter<FeederPosition>() {
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

    /**
     * This adapter is shared by both coordinates, even though only the latitude name is passed
     * here.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType!!,
        emptySet(),
        "latitude",
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("FeederPosition").append(')')
    }

    override fun fromJson(reader: JsonReader): FeederPosition {
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "latitude",
                        "latitude",
                        reader,
                    )
                }
                1 -> {
                    longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "longitude",
                        "longitude",
                        reader,
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing coordinate throws only after the whole object has been consumed. A key
        // repeated in the input keeps its last value, and a JSON null on either key throws instead
        // of falling back to anything.
        return FeederPosition(
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        )
    }

    /**
     * Latitude is always written before longitude, and a null value throws instead of producing
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, value: FeederPosition?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.endObject()
    }
}
