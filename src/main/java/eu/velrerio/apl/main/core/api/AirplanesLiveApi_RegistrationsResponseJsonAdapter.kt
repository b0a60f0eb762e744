/*
 * Maps AirplanesLiveApi.RegistrationsResponse to and from a JSON object with six keys, using
 * Moshi's streaming API. fromJson collects each recognised value into a nullable local, skips
 * unknown keys, and then builds the response once the object is closed, failing if any key was
 * absent or null. toJson writes every property back under the same JSON names, so a written object
 * can be read again.
 */
package eu.velrerio.apl.main.core.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AirplanesLiveApi_RegistrationsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AirplanesLiveApi.RegistrationsResponse>() {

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
     * This adapter is shared by total and ptime; the third argument only labels the lookup in
     * Moshi's error messages.
     */
    val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "total")

    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "message")

    /**
     * This adapter is shared by now and ctime, while ptime is read and written as an Int through
     * intAdapter.
     */
    val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "now")

    override fun fromJson(reader: JsonReader): AirplanesLiveApi.RegistrationsResponse {
        // Each local stays null until its key is read, and a repeated key overwrites the earlier
        // value.
        var ac: List<AirplanesLiveApi.Aircraft>? = null
        var total: Int? = null
        var message: String? = null
        var now: Long? = null
        var ctime: Long? = null
        var ptime: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null in the JSON throws unexpectedNull, so a list or number can
                // never be silently replaced by null.
                0 -> ac = listOfAircraftAdapter.fromJson(reader) ?: throw unexpectedNull("ac", "ac", reader)
                1 -> total = intAdapter.fromJson(reader) ?: throw unexpectedNull("total", "total", reader)
                // The JSON key is msg but the property is message, so both names go to the error
                // helper to make the message point at either spelling.
                2 -> message = stringAdapter.fromJson(reader) ?: throw unexpectedNull("message", "msg", reader)
                3 -> now = longAdapter.fromJson(reader) ?: throw unexpectedNull("now", "now", reader)
                4 -> ctime = longAdapter.fromJson(reader) ?: throw unexpectedNull("ctime", "ctime", reader)
                5 -> ptime = intAdapter.fromJson(reader) ?: throw unexpectedNull("ptime", "ptime", reader)
                -1 -> {
                    // Skipping both name and value keeps the reader positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in parameter order, so when several keys are missing the exception names ac
        // before total, and so on.
        return AirplanesLiveApi.RegistrationsResponse(
            ac = ac ?: throw missingProperty("ac", "ac", reader),
            total = total ?: throw missingProperty("total", "total", reader),
            message = message ?: throw missingProperty("message", "msg", reader),
            now = now ?: throw missingProperty("now", "now", reader),
            ctime = ctime ?: throw missingProperty("ctime", "ctime", reader),
            ptime = ptime ?: throw missingProperty("ptime", "ptime", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AirplanesLiveApi.RegistrationsResponse?) {
        if (value == null) {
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

    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("AirplanesLiveApi.RegistrationsResponse").append(')')
    }
}
