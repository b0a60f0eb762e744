/*
 * Reads and writes AirplanesLiveApi.SquawksResponse as a JSON object through Moshi. fromJson loops
 * over the keys, dispatches each one by its index in options to a list, Int, String or Long
 * adapter, and constructs the response only after endObject. Every one of the six properties is
 * required and non-null. toJson writes them back in a fixed order, with message under the key
 * "msg".
 */
package eu.velrerio.apl.main.core.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AirplanesLiveApi_SquawksResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AirplanesLiveApi.SquawksResponse>() {

    /**
     * The position of each name is the index that the when branches in fromJson test, so this list
     * and those branches must change together.
     */
    val options: JsonReader.Options = JsonReader.Options.of("ac",
        "total",
        "msg",
        "now",
        "ctime",
        "ptime")

    val listOfAircraftAdapter: JsonAdapter<List<AirplanesLiveApi.Aircraft>> =
        moshi.adapter<List<AirplanesLiveApi.Aircraft>>(Types.newParameterizedType(List::class.java,
            AirplanesLiveApi.Aircraft::class.java), emptySet(), "ac")

    /**
     * Both total and ptime are decoded by this one Int adapter, and now and ctime share
     * longAdapter.
     */
    val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "total")

    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "message")

    val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "now")

    override fun fromJson(reader: JsonReader): AirplanesLiveApi.SquawksResponse {
        var ac: List<AirplanesLiveApi.Aircraft>? = null
        var total: Int? = null
        var message: String? = null
        var now: Long? = null
        var ctime: Long? = null
        var ptime: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once; a key that is left out is only
                // reported after the loop.
                0 -> ac = listOfAircraftAdapter.fromJson(reader) ?: throw unexpectedNull("ac", "ac", reader)
                1 -> total = intAdapter.fromJson(reader) ?: throw unexpectedNull("total", "total", reader)
                2 -> message = stringAdapter.fromJson(reader) ?: throw unexpectedNull("message", "msg", reader)
                3 -> now = longAdapter.fromJson(reader) ?: throw unexpectedNull("now", "now", reader)
                4 -> ctime = longAdapter.fromJson(reader) ?: throw unexpectedNull("ctime", "ctime", reader)
                5 -> ptime = intAdapter.fromJson(reader) ?: throw unexpectedNull("ptime", "ptime", reader)
                -1 -> {
                    // An unrecognised key is skipped together with its value rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any local still null here means its key never arrived; for example, a body without
        // "ptime" throws missingProperty for ptime.
        return AirplanesLiveApi.SquawksResponse(
            ac = ac ?: throw missingProperty("ac", "ac", reader),
            total = total ?: throw missingProperty("total", "total", reader),
            message = message ?: throw missingProperty("message", "msg", reader),
            now = now ?: throw missingProperty("now", "now", reader),
            ctime = ctime ?: throw missingProperty("ctime", "ctime", reader),
            ptime = ptime ?: throw missingProperty("ptime", "ptime", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AirplanesLiveApi.SquawksResponse?) {
        if (value == null) {
            // A null response is refused; writing JSON null requires wrapping the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ac")
        listOfAircraftAdapter.toJson(writer, value.ac)
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.name("msg")
        stringAdapter.toJson(writer, value.message)
        writer.name("now")
        longAdapter.toJson(writer, value.now)
        writer.name("ctime")
        longAdapter.toJson(writer, value.ctime)
        writer.name("ptime")
        intAdapter.toJson(writer, value.ptime)
        writer.endObject()
    }

    /**
     * The capacity of 54 is only an initial buffer size, and the string names the adapted type.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("AirplanesLiveApi.SquawksResponse").append(')')
    }
}
