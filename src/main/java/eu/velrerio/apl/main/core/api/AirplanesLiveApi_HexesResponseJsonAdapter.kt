/*
 * Reads and writes a HexesResponse as a JSON object that carries an aircraft list plus total, now,
 * msg, ctime and ptime. Delegates for the list, Int, Long and String types are fetched from Moshi
 * once in the constructor and reused in both directions. fromJson dispatches each key by its index
 * in a name table and checks for missing keys only after the object ends. toJson emits the keys in
 * that same table order.
 */
package eu.velrerio.apl.main.core.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.velrerio.apl.main.core.api.AirplanesLiveApi.Aircraft
import eu.velrerio.apl.main.core.api.AirplanesLiveApi.HexesResponse

class AirplanesLiveApi_HexesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HexesResponse>() {
    /**
     * Here "now" is index 2 and "msg" is index 3, the reverse of the other response adapters, so
     * branch 2 reads a Long and branch 3 reads a String. Reordering this table without also
     * reordering the branches would feed msg to the Long delegate.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ac", "total", "now", "msg", "ctime", "ptime")

    /**
     * This delegate reads the whole ac array, and each element goes through the adapter Moshi
     * resolves for Aircraft.
     */
    private val listOfAircraftAdapter: JsonAdapter<List<Aircraft>> = moshi.adapter<List<Aircraft>>(
        Types.newParameterizedType(List::class.java, Aircraft::class.java), emptySet(), "ac"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "total")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
        emptySet(), "now")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "message")

    override fun toString(): String = "GeneratedJsonAdapter(AirplanesLiveApi.HexesResponse)"

    override fun fromJson(reader: JsonReader): HexesResponse {
        var ac: List<Aircraft>? = null
        var total: Int? = null
        var now: Long? = null
        var message: String? = null
        var ctime: Long? = null
        var ptime: Int? = null

        // beginObject fails unless the next token opens an object, so a top-level array or null is
        // rejected before any key is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys are matched by name, so their order in the input does not matter.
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
                    now = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("now", "now", reader)
                }

                3 -> {
                    message = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("message", "msg", reader)
                }

                4 -> {
                    ctime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ctime", "ctime", reader)
                }

                5 -> {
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

        // Any key still null here was absent. For example, a body without ctime fails with
        // missingProperty naming ctime, even when every other key is present.
        return HexesResponse(
            ac = ac ?: throw Util.missingProperty("ac", "ac", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            now = now ?: throw Util.missingProperty("now", "now", reader),
            message = message ?: throw Util.missingProperty("message", "msg", reader),
            ctime = ctime ?: throw Util.missingProperty("ctime", "ctime", reader),
            ptime = ptime ?: throw Util.missingProperty("ptime", "ptime", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: HexesResponse?) {
        if (value_ == null) {
            // A null value throws instead of being written as JSON null; wrapping the adapter with
            // nullSafe() handles nullable values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ac")
        listOfAircraftAdapter.toJson(writer, value_.ac)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("now")
        longAdapter.toJson(writer, value_.now)
        // The message property is written under the key msg, which matches option index 3, so the
        // output reads back into the same field.
        writer.name("msg")
        stringAdapter.toJson(writer, value_.message)
        writer.name("ctime")
        longAdapter.toJson(writer, value_.ctime)
        writer.name("ptime")
        intAdapter.toJson(writer, value_.ptime)
        writer.endObject()
    }
}
