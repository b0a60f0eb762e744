/*
 * Translates between a MilitaryResponse and its JSON object form, whose keys are ac, total, msg,
 * now, ctime and ptime. Moshi supplies the list, Int, String and Long delegates once at
 * construction. After that, fromJson and toJson only call those delegates and the reader or
 * writer. Parsing is strict: every listed key must be present and non-null, while keys outside the
 * table are skipped.
 */
package eu.velrerio.apl.main.core.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.velrerio.apl.main.core.api.AirplanesLiveApi.Aircraft
import eu.velrerio.apl.main.core.api.AirplanesLiveApi.MilitaryResponse

class AirplanesLiveApi_MilitaryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MilitaryResponse>() {
    /**
     * Options lets selectName match keys against prepared names and report their index. The
     * indexes 0 to 5 must stay aligned with the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ac", "total", "msg", "now", "ctime", "ptime")

    /**
     * Types.newParameterizedType builds the List<Aircraft> type at runtime, because a plain class
     * literal loses the element type.
     */
    private val listOfAircraftAdapter: JsonAdapter<List<Aircraft>> = moshi.adapter<List<Aircraft>>(
        Types.newParameterizedType(List::class.java, Aircraft::class.java), emptySet(), "ac"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "total")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "message")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
        emptySet(), "now")

    override fun toString(): String = "GeneratedJsonAdapter(AirplanesLiveApi.MilitaryResponse)"

    override fun fromJson(reader: JsonReader): MilitaryResponse {
        // The locals are nullable even for Int and Long, so that "not yet seen" can be told apart
        // from a real value such as 0.
        var ac: List<Aircraft>? = null
        var total: Int? = null
        var message: String? = null
        var now: Long? = null
        var ctime: Long? = null
        var ptime: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Given {"total":3,"now":5,"ac":[]}, the loop takes branches 1, 3 and 0 in input
            // order, and then the checks below fail on message.
            when (reader.selectName(options)) {
                0 -> {
                    ac = listOfAircraftAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ac", "ac", reader)
                }

                1 -> {
                    total = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("total", "total", reader)
                }

                2 -> {
                    message = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("message", "msg", reader)
                }

                3 -> {
                    now = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("now", "now", reader)
                }

                4 -> {
                    ctime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ctime", "ctime", reader)
                }

                5 -> {
                    // A JSON null for ptime throws unexpectedNull here, whereas leaving ptime out
                    // throws missingProperty after the loop.
                    ptime = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ptime", "ptime", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Checks run in argument order, so when several keys are absent, only the first in the
        // order ac, total, message, now, ctime, ptime is reported.
        return MilitaryResponse(
            ac = ac ?: throw Util.missingProperty("ac", "ac", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            message = message ?: throw Util.missingProperty("message", "msg", reader),
            now = now ?: throw Util.missingProperty("now", "now", reader),
            ctime = ctime ?: throw Util.missingProperty("ctime", "ctime", reader),
            ptime = ptime ?: throw Util.missingProperty("ptime", "ptime", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MilitaryResponse?) {
        if (value_ == null) {
            // A non-null value is required, and the message names nullSafe() as the wrapper for
            // writing nullable values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written on each call, in the same key order the reader's table uses.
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
