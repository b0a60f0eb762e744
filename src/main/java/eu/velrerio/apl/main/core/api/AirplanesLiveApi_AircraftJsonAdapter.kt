/*
 * Reads and writes one Aircraft as a JSON object through Moshi, mapping short wire keys such as
 * "r", "t" and "alt_baro" to the model's named properties. The constructor asks the Moshi instance
 * for one delegate adapter per value type, and both fromJson and toJson route every field through
 * those delegates. fromJson matches keys by index against a fixed options table and holds each
 * value in a local, then builds the Aircraft in one constructor call, so key order in the input
 * does not matter. Five properties (hex, type, messages, rssi, seen) are required and non-null;
 * all others accept an absent key or a JSON null.
 */
package eu.velrerio.apl.main.core.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import eu.velrerio.apl.main.core.api.AirplanesLiveApi.Aircraft
import eu.velrerio.apl.main.core.api.AirplanesLiveApi.Aircraft.LastPosition

class AirplanesLiveApi_AircraftJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Aircraft>() {
  /**
   * The position of each key here is the index selectName returns, so the branches in fromJson
   * depend on this exact order: "lastPosition" sits at position 24 and is handled by branch 24,
   * and inserting or reordering a key would shift every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hex", "type", "dbFlags", "r", "flight",
      "ownOp", "t", "desc", "squawk", "emergency", "oat", "tat", "alt_baro", "baro_rate", "geom_rate",
      "gs", "ias", "mag_heading", "true_heading", "lat", "lon", "track", "rr_lat", "rr_lon", "lastPosition",
      "version", "messages", "rssi", "seen")

  /**
   * Shared by the two required string fields "hex" and "type"; the last argument only names a
   * property for Moshi's error message if the lookup fails.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "rawHex")

  /**
   * Int::class.javaObjectType asks for the boxed Integer adapter, which can return null, whereas
   * intAdapter below uses the primitive type for the required "messages" count.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "dbFlags")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "registration")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "groundSpeed")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "headingMagnetic")

  /**
   * Resolves to whatever adapter Moshi has for LastPosition, so nested objects are parsed by that
   * adapter's own rules.
   */
  private val nullableLastPositionAdapter: JsonAdapter<LastPosition?> =
      moshi.adapter(LastPosition::class.java, emptySet(), "lastPosition")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "messages")

  /**
   * Used only for the required "rssi" and "seen" values, which both fail on null.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "rssi")

  /**
   * The capacity 47 is the exact length of the result: 21 characters of prefix, 25 of type name
   * and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AirplanesLiveApi.Aircraft").append(')') }

  /**
   * Expects the reader at the start of an object and consumes exactly that object, leaving the
   * reader just after its closing brace.
   */
  override fun fromJson(reader: JsonReader): Aircraft {
    // Every local starts as null so that, after the loop, null means the key never appeared (or,
    // for optional fields, appeared as JSON null).
    var rawHex: String? = null
    var messageType: String? = null
    var dbFlags: Int? = null
    var registration: String? = null
    var callsign: String? = null
    var operator: String? = null
    var airframe: String? = null
    var description: String? = null
    var squawk: String? = null
    var emergency: String? = null
    var oat: Int? = null
    var tat: Int? = null
    var altitude: String? = null
    var rateBaro: Int? = null
    var rateGeometric: Int? = null
    var groundSpeed: Float? = null
    var indicatedAirSpeed: Int? = null
    var headingMagnetic: Double? = null
    var headingTrue: Double? = null
    var latitude: String? = null
    var longitude: String? = null
    var track: Float? = null
    var roughLat: Double? = null
    var roughLon: Double? = null
    var lastPosition: LastPosition? = null
    var version: Int? = null
    var messages: Int? = null
    var rssi: Double? = null
    var seenSecondsAgo: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails at once, naming both the Kotlin
        // property and the JSON key, instead of waiting for the missing-property check after the
        // loop.
        0 -> rawHex = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawHex",
            "hex", reader)
        1 -> messageType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageType",
            "type", reader)
        // Optional fields become null from either a JSON null or an absent key; if a key repeats,
        // the later value overwrites the earlier one here and in every other branch.
        2 -> dbFlags = nullableIntAdapter.fromJson(reader)
        3 -> registration = nullableStringAdapter.fromJson(reader)
        4 -> callsign = nullableStringAdapter.fromJson(reader)
        5 -> operator = nullableStringAdapter.fromJson(reader)
        6 -> airframe = nullableStringAdapter.fromJson(reader)
        7 -> description = nullableStringAdapter.fromJson(reader)
        8 -> squawk = nullableStringAdapter.fromJson(reader)
        9 -> emergency = nullableStringAdapter.fromJson(reader)
        10 -> oat = nullableIntAdapter.fromJson(reader)
        11 -> tat = nullableIntAdapter.fromJson(reader)
        // Altitude, latitude and longitude are kept as strings; Moshi's string reading also
        // accepts a JSON number and returns its text.
        12 -> altitude = nullableStringAdapter.fromJson(reader)
        13 -> rateBaro = nullableIntAdapter.fromJson(reader)
        14 -> rateGeometric = nullableIntAdapter.fromJson(reader)
        15 -> groundSpeed = nullableFloatAdapter.fromJson(reader)
        16 -> indicatedAirSpeed = nullableIntAdapter.fromJson(reader)
        17 -> headingMagnetic = nullableDoubleAdapter.fromJson(reader)
        18 -> headingTrue = nullableDoubleAdapter.fromJson(reader)
        19 -> latitude = nullableStringAdapter.fromJson(reader)
        20 -> longitude = nullableStringAdapter.fromJson(reader)
        21 -> track = nullableFloatAdapter.fromJson(reader)
        22 -> roughLat = nullableDoubleAdapter.fromJson(reader)
        23 -> roughLon = nullableDoubleAdapter.fromJson(reader)
        // A JSON null gives a null lastPosition, but an object that is present must carry all five
        // LastPosition fields or the nested adapter throws.
        24 -> lastPosition = nullableLastPositionAdapter.fromJson(reader)
        25 -> version = nullableIntAdapter.fromJson(reader)
        // Read with the primitive int adapter, so a fractional number fails as well as a null.
        26 -> messages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messages",
            "messages", reader)
        27 -> rssi = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rssi", "rssi",
            reader)
        28 -> seenSecondsAgo = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seenSecondsAgo",
            "seen", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Index -1 means the key matched none of the options; skipping the name first and then
          // the whole value, nested objects included, lets the next hasNext see the following key,
          // so extra keys never break parsing.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; without it a list of aircraft could not move on to its next
    // element.
    reader.endObject()

    // Required keys that never appeared throw here; for example an object with hex, type, messages
    // and rssi but no "seen" reaches this call with seenSecondsAgo null and fails naming
    // "seenSecondsAgo" and "seen".
    return Aircraft(
        rawHex = rawHex ?: throw Util.missingProperty("rawHex", "hex", reader),
        messageType = messageType ?: throw Util.missingProperty("messageType", "type", reader),
        dbFlags = dbFlags,
        registration = registration,
        callsign = callsign,
        operator = operator,
        airframe = airframe,
        description = description,
        squawk = squawk,
        emergency = emergency,
        oat = oat,
        tat = tat,
        altitude = altitude,
        rateBaro = rateBaro,
        rateGeometric = rateGeometric,
        groundSpeed = groundSpeed,
        indicatedAirSpeed = indicatedAirSpeed,
        headingMagnetic = headingMagnetic,
        headingTrue = headingTrue,
        latitude = latitude,
        longitude = longitude,
        track = track,
        roughLat = roughLat,
        roughLon = roughLon,
        lastPosition = lastPosition,
        version = version,
        messages = messages ?: throw Util.missingProperty("messages", "messages", reader),
        rssi = rssi ?: throw Util.missingProperty("rssi", "rssi", reader),
        seenSecondsAgo = seenSecondsAgo ?: throw Util.missingProperty("seenSecondsAgo", "seen", reader)
    )
  }

  /**
   * A null value throws immediately; callers that must write a nullable Aircraft wrap this adapter
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Aircraft?): Unit = if (value_ == null) {
    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
  } else {
    // Keys are written under the same short wire names that fromJson reads, in options order, so
    // output can be parsed back by this adapter.
    writer.beginObject()
    writer.name("hex")
    stringAdapter.toJson(writer, value_.rawHex)
    writer.name("type")
    stringAdapter.toJson(writer, value_.messageType)
    writer.name("dbFlags")
    // Null optional values go through the nullable adapters as JSON null; whether the key then
    // appears in the output depends on the writer's serializeNulls setting.
    nullableIntAdapter.toJson(writer, value_.dbFlags)
    writer.name("r")
    nullableStringAdapter.toJson(writer, value_.registration)
    writer.name("flight")
    nullableStringAdapter.toJson(writer, value_.callsign)
    writer.name("ownOp")
    nullableStringAdapter.toJson(writer, value_.operator)
    writer.name("t")
    nullableStringAdapter.toJson(writer, value_.airframe)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("squawk")
    nullableStringAdapter.toJson(writer, value_.squawk)
    writer.name("emergency")
    nullableStringAdapter.toJson(writer, value_.emergency)
    writer.name("oat")
    nullableIntAdapter.toJson(writer, value_.oat)
    writer.name("tat")
    nullableIntAdapter.toJson(writer, value_.tat)
    writer.name("alt_baro")
    nullableStringAdapter.toJson(writer, value_.altitude)
    writer.name("baro_rate")
    nullableIntAdapter.toJson(writer, value_.rateBaro)
    writer.name("geom_rate")
    nullableIntAdapter.toJson(writer, value_.rateGeometric)
    writer.name("gs")
    nullableFloatAdapter.toJson(writer, value_.groundSpeed)
    writer.name("ias")
    nullableIntAdapter.toJson(writer, value_.indicatedAirSpeed)
    writer.name("mag_heading")
    nullableDoubleAdapter.toJson(writer, value_.headingMagnetic)
    writer.name("true_heading")
    nullableDoubleAdapter.toJson(writer, value_.headingTrue)
    writer.name("lat")
    nullableStringAdapter.toJson(writer, value_.latitude)
    writer.name("lon")
    nullableStringAdapter.toJson(writer, value_.longitude)
    writer.name("track")
    nullableFloatAdapter.toJson(writer, value_.track)
    writer.name("rr_lat")
    nullableDoubleAdapter.toJson(writer, value_.roughLat)
    writer.name("rr_lon")
    nullableDoubleAdapter.toJson(writer, value_.roughLon)
    writer.name("lastPosition")
    nullableLastPositionAdapter.toJson(writer, value_.lastPosition)
    writer.name("version")
    nullableIntAdapter.toJson(writer, value_.version)
    writer.name("messages")
    intAdapter.toJson(writer, value_.messages)
    writer.name("rssi")
    doubleAdapter.toJson(writer, value_.rssi)
    writer.name("seen")
    doubleAdapter.toJson(writer, value_.seenSecondsAgo)
    writer.endObject()
    // Makes the else branch evaluate to Unit, matching the declared return type of the if
    // expression whose other branch throws.
    Unit
  }
}
