/*
 * Reads and writes the nested lastPosition object of an aircraft: two coordinates, the "nic" and
 * "rc" integers and "seen_pos". All five values are required and non-null, so fromJson fails on an
 * explicit null or a missing key rather than producing a partial LastPosition, and unknown keys
 * are skipped.
 */
package eu.velrerio.apl.main.core.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import eu.velrerio.apl.main.core.api.AirplanesLiveApi.Aircraft.LastPosition

class AirplanesLiveApi_Aircraft_LastPositionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LastPosition>() {
  /**
   * Branch indexes in fromJson follow this order; index 4, "seen_pos", fills the property
   * lastSeen, which is why its errors pair those two names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lon", "nic", "rc", "seen_pos")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "lat")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "nic")

  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("AirplanesLiveApi.Aircraft.LastPosition").append(')') }

  override fun fromJson(reader: JsonReader): LastPosition {
    var lat: Double? = null
    var lon: Double? = null
    var nic: Int? = null
    var rc: Int? = null
    var seenPos: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat",
            reader)
        1 -> lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lon",
            reader)
        // The primitive int adapter rejects a fractional number such as 7.5 as well as null.
        2 -> nic = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nic", "nic", reader)
        3 -> rc = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rc", "rc", reader)
        4 -> seenPos = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastSeen",
            "seen_pos", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values are dropped so the loop can continue with the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Any of the five keys absent from the object throws here, naming the property and its JSON
    // key.
    return LastPosition(
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lon = lon ?: throw Util.missingProperty("lon", "lon", reader),
        nic = nic ?: throw Util.missingProperty("nic", "nic", reader),
        rc = rc ?: throw Util.missingProperty("rc", "rc", reader),
        lastSeen = seenPos ?: throw Util.missingProperty("lastSeen", "seen_pos", reader)
    )
  }

  /**
   * Writes all five values under their wire keys, so a written object can be read back by
   * fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: LastPosition?): Unit = if (value_ == null) {
    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
  } else {
    writer.beginObject()
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lon")
    doubleAdapter.toJson(writer, value_.lon)
    writer.name("nic")
    intAdapter.toJson(writer, value_.nic)
    writer.name("rc")
    intAdapter.toJson(writer, value_.rc)
    writer.name("seen_pos")
    doubleAdapter.toJson(writer, value_.lastSeen)
    writer.endObject()
    Unit
  }
}
