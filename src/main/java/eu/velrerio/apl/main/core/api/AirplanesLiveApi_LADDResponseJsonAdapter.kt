/*
 * Maps a JSON object with the keys ac, total, msg, now, ctime and ptime onto an LADDResponse, and
 * writes one back in that key order. Four delegate adapters, for the aircraft list, Int, Long and
 * String, are looked up from Moshi when the adapter is built and are shared by reading and
 * writing. Reading fills nullable locals key by key and constructs the response only when all six
 * keys were seen with non-null values.
 */
package eu.velrerio.apl.main.core.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.velrerio.apl.main.core.api.AirplanesLiveApi.Aircraft
import eu.velrerio.apl.main.core.api.AirplanesLiveApi.LADDResponse

class AirplanesLiveApi_LADDResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LADDResponse>() {
    /**
     * The when in fromJson maps each index of this table to a field: 0 is ac, 1 is total, 2 is
     * msg, 3 is now, 4 is ctime and 5 is ptime.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ac", "total", "msg", "now", "ctime", "ptime")

    private val listOfAircraftAdapter: JsonAdapter<List<Aircraft>> = moshi.adapter<List<Aircraft>>(
        Types.newParameterizedType(List::class.java, Aircraft::class.java), emptySet(), "ac"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "total")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "message")

    /**
     * This delegate is shared by the two Long fields, now and ctime.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
        emptySet(), "now")

    override fun toString(): String = "GeneratedJsonAdapter(AirplanesLiveApi.LADDResponse)"

    /**
     * Never returns null. A JSON null for a key, a key absent at the end, or a value the delegate
     * cannot read each ends in an exception.
     */
    override fun fromJson(reader: JsonReader): LADDResponse {
        var ac: List<Aircraft>? = null
        var total: Int? = null
        var message: String? = null
        var now: Long? = null
        var ctime: Long? = null
        var ptime: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An unlisted key such as "hex" makes selectName return -1, and the last branch drops
            // both that key and its value, including any nested contents.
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
                    // ptime goes through the Int delegate, so it must fit an Int, unlike ctime,
                    // which is read as a Long.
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
        // endObject consumes the closing brace, which leaves the reader positioned after this
        // object for any caller that keeps reading.
        reader.endObject()

        return LADDResponse(
            ac = ac ?: throw Util.missingProperty("ac", "ac", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            message = message ?: throw Util.missingProperty("message", "msg", reader),
            now = now ?: throw Util.missingProperty("now", "now", reader),
            ctime = ctime ?: throw Util.missingProperty("ctime", "ctime", reader),
            ptime = ptime ?: throw Util.missingProperty("ptime", "ptime", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: LADDResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the read table, so a round trip keeps the key
        // order.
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
