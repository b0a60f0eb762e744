/*
 * Converts one release asset JSON object to GithubApi.ReleaseInfo.Asset and back with Moshi, and
 * is used for the elements of a release's assets array. The init block creates the key table and
 * the Long and String adapters. fromJson fills nullable locals by matching each key's index and
 * skips unknown keys. It then requires all six properties, so a missing key or a JSON null throws.
 * toJson writes the same snake_case keys in a fixed order.
 */
package eu.velrerio.apl.common.github

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options as Response

class GithubApi_ReleaseInfo_AssetJsonAdapter(moshi: Moshi) : JsonAdapter<GithubApi.ReleaseInfo.Asset>() {
    /**
     * The key order must match fromJson's branches; browser_download_url is index 5 and fills
     * downloadUrl.
     */
    @JvmField
    val options: Response
    /**
     * The Long adapter reads both id and size.
     */
    @JvmField
    val longAdapter: JsonAdapter<Long>
    /**
     * The String adapter reads name, label, content_type and browser_download_url.
     */
    @JvmField
    val stringAdapter: JsonAdapter<String>
    override fun fromJson(reader: JsonReader): GithubApi.ReleaseInfo.Asset? {
        // Every local is null until its key appears, and a later duplicate key replaces the
        // earlier value.
        var id: Long? = null
        var name: String? = null
        var label: String? = null
        var size: Long? = null
        var contentType: String? = null
        var downloadUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any field throws unexpectedNull instead of leaving the property
                // empty.
                0 -> id = (longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader))
                1 -> name = (stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader))
                2 -> label = (stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("label", "label", reader))
                3 -> size = (longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("size", "size", reader))
                4 -> contentType = (stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("contentType", "content_type", reader))
                5 -> downloadUrl = (stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "downloadUrl",
                        "browser_download_url",
                        reader
                    ))
                -1 -> {
                    // Keys not in the table are skipped together with their values, whatever their
                    // type.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key throws missingProperty, naming both the Kotlin property and the JSON key.
        return GithubApi.ReleaseInfo.Asset(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            size = size ?: throw Util.missingProperty("size", "size", reader),
            contentType = contentType ?: throw Util.missingProperty(
                "contentType",
                "content_type",
                reader
            ),
            downloadUrl = downloadUrl ?: throw Util.missingProperty(
                "downloadUrl",
                "browser_download_url",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: GithubApi.ReleaseInfo.Asset?) {
        if (value_ == null) {
            // A null asset throws NullPointerException instead of writing JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("content_type")
        stringAdapter.toJson(writer, value_.contentType)
        // downloadUrl is written back under browser_download_url, the same key that fromJson
        // reads.
        writer.name("browser_download_url")
        stringAdapter.toJson(writer, value_.downloadUrl)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GithubApi.ReleaseInfo.Asset)"
    }

    init {
        options = Response.of(
            "id",
            "name",
            "label",
            "size",
            "content_type",
            "browser_download_url"
        )
        val emptySet = emptySet<Annotation>()
        longAdapter = moshi.adapter(Long::class.java, emptySet, "id")
        stringAdapter = moshi.adapter(String::class.java, emptySet, "name")
    }
}
