/*
 * Converts a CallsignsResponse to and from a JSON object with the keys ac, total, msg, now, ctime
 * and ptime. The constructor asks the given Moshi instance for one delegate adapter per value
 * type, and both directions send every field through those delegates. fromJson collects values in
 * local slots while scanning keys, then builds the response only after the object is fully read.
 * toJson writes all six keys in one fixed order.
 */
package eu.velrerio.apl.main.core.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.velrerio.apl.main.core.api.AirplanesLiveApi.Aircraft
import eu.velrerio.apl.main.core.api.AirplanesLiveApi.CallsignsResponse

class AirplanesLiveApi_CallsignsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CallsignsResponse>() {
    /**
     * selectName returns a key's position in this table, so the when branches below depend on this
     * order: "msg" yields 2, "ptime" yields 5, and any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ac", "total", "msg", "now", "ctime", "ptime")

    private val listOfAircraftAdapter: JsonAdapter<List<Aircraft>> = moshi.adapter<List<Aircraft>>(
        Types.newParameterizedType(List::class.java, Aircraft::class.java),
        emptySet(), "ac"
    )

    /**
     * One Int delegate covers both total and ptime, and the Long delegate below covers both now
     * and ctime.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "total")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "message")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
        emptySet(), "now")

    override fun toString(): String = "GeneratedJsonAdapter(AirplanesLiveApi.CallsignsResponse)"

    override fun fromJson(reader: JsonReader): CallsignsResponse {
        // Each slot starts as null, so a null left after the loop means that key never appeared.
        var ac: List<Aircraft>? = null
        var total: Int? = null
        var message: String? = null
        var now: Long? = null
        var ctime: Long? = null
        var ptime: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here at once instead of reaching the missing-key
                    // check. If a key repeats, the later value overwrites the earlier one.
                    ac = listOfAircraftAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ac", "ac", reader)
                }

                1 -> {
                    total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                }

                2 -> {
                    // The Kotlin property is message while the JSON key is msg, and both names go
                    // into the error.
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "msg", reader)
                }

                3 -> {
                    now = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("now", "now", reader)
                }

                4 -> {
                    ctime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctime", "ctime", reader)
                }

                5 -> {
                    ptime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ptime", "ptime", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before any required-key check, so a missing key is reported only
        // after the whole object has been consumed.
        reader.endObject()

        // All six keys are required. For {"ac":[],"total":0}, the first absent one in argument
        // order, message, raises missingProperty.
        return CallsignsResponse(
            ac = ac ?: throw Util.missingProperty("ac", "ac", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            message = message ?: throw Util.missingProperty("message", "msg", reader),
            now = now ?: throw Util.missingProperty("now", "now", reader),
            ctime = ctime ?: throw Util.missingProperty("ctime", "ctime", reader),
            ptime = ptime ?: throw Util.missingProperty("ptime", "ptime", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: CallsignsResponse?) {
        if (value_ == null) {
            // Null is refused outright, and callers that need null output wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
    }
}
