/*
 * Reads and writes the top-level response holding a list of aircraft plus counters and timestamps.
 * The "ac" array goes to a list adapter that Moshi builds around the registered Aircraft adapter,
 * so each element passes that adapter's required-field checks and one bad element aborts the whole
 * response. All six top-level fields are required and non-null, and keys outside the options table
 * are skipped.
 */
package eu.velrerio.apl.main.core.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.velrerio.apl.main.core.api.AirplanesLiveApi.Aircraft
import eu.velrerio.apl.main.core.api.AirplanesLiveApi.AirframesResponse

class AirplanesLiveApi_AirframesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AirframesResponse>() {
  /**
   * Branch indexes in fromJson depend on this order; index 2 is "msg", which fills the property
   * message.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ac", "total", "msg", "now", "ctime",
      "ptime")

  /**
   * Types.newParameterizedType describes List<Aircraft> so Moshi can build a list adapter whose
   * elements use the Aircraft adapter.
   */
  private val listOfAircraftAdapter: JsonAdapter<List<Aircraft>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Aircraft::class.java), emptySet(), "ac")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

  /**
   * "now" and "ctime" are read as Long, so values above 2147483647 fit, while "ptime" uses the Int
   * adapter and would fail on them.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "now")

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("AirplanesLiveApi.AirframesResponse").append(')') }

  override fun fromJson(reader: JsonReader): AirframesResponse {
    var ac: List<Aircraft>? = null
    var total: Int? = null
    var message: String? = null
    var now: Long? = null
    var ctime: Long? = null
    var ptime: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array yields an empty list and is accepted; only a JSON null or an absent key
        // fails.
        0 -> ac = listOfAircraftAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ac", "ac",
            reader)
        1 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        2 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "msg",
            reader)
        3 -> now = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("now", "now",
            reader)
        4 -> ctime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctime", "ctime",
            reader)
        5 -> ptime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ptime", "ptime",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Any top-level key that never appeared throws here; for example a body without "ptime" fails
    // naming "ptime" even if every aircraft parsed.
    return AirframesResponse(
        ac = ac ?: throw Util.missingProperty("ac", "ac", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        message = message ?: throw Util.missingProperty("message", "msg", reader),
        now = now ?: throw Util.missingProperty("now", "now", reader),
        ctime = ctime ?: throw Util.missingProperty("ctime", "ctime", reader),
        ptime = ptime ?: throw Util.missingProperty("ptime", "ptime", reader)
    )
  }

  /**
   * A null response throws; otherwise every field is written under its wire key, with the aircraft
   * list delegated element by element to the Aircraft adapter.
   */
  override fun toJson(writer: JsonWriter, value_: AirframesResponse?): Unit = if (value_ == null) {
    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
  } else {
    writer.beginObject()
    writer.name("ac")
    listOfAircraftAdapter.toJson(writer, value_.ac)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("msg")
    stringAdapter.toJson(writer, value_.message)
    writer.name("now")
    longAdapter.toJson(writer, value_.now)
    writer.name("ctime")
    longAdapter.toJson(writer, value_.ctime)
    writer.name("ptime")
    intAdapter.toJson(writer, value_.ptime)
    writer.endObject()
    Unit
  }
}
