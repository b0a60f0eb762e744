/*
 * Converts GitHub release JSON objects to GithubApi.ReleaseInfo and back with Moshi. The init
 * block builds the key table and the sub-adapters for strings, dates and asset lists before either
 * conversion runs. fromJson matches each key by its index in the table, skips unknown keys and
 * collects values in locals, then builds the release. toJson writes the same snake_case keys in a
 * fixed order. Every property is required, and JSON null is rejected.
 */
package eu.velrerio.apl.common.github

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.OffsetDateTime
import com.squareup.moshi.JsonReader.Options as Response

class GithubApi_ReleaseInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GithubApi.ReleaseInfo>() {
    @JvmField
    val options: Response
    @JvmField
    val stringAdapter: JsonAdapter<String>
    @JvmField
    val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime?>
    @JvmField
    val listOfAssetAdapter: JsonAdapter<List<GithubApi.ReleaseInfo.Asset>?>
    override fun fromJson(reader: JsonReader): GithubApi.ReleaseInfo? {
        // Each local stays null until its key is read, and a repeated key overwrites the earlier
        // value.
        var name: String? = null
        var tagName: String? = null
        var htmlUrl: String? = null
        var publishedAt: OffsetDateTime? = null
        var body: String? = null
        var assets: List<GithubApi.ReleaseInfo.Asset>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching key, or -1 for a key not in the table.
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, naming both the Kotlin property and the
                // JSON key.
                0 -> name = (stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader))
                1 -> tagName = (stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tagName", "tag_name", reader))
                2 -> htmlUrl = (stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("htmlUrl", "html_url", reader))
                3 -> publishedAt = (offsetDateTimeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("publishedAt", "published_at", reader))
                4 -> body = (stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("body", "body", reader))
                5 -> assets = (listOfAssetAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("assets", "assets", reader))
                -1 -> {
                    // Unknown keys are consumed, name then value, so extra fields from the API are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the object throws missingProperty only after the whole object has
        // been read.
        return GithubApi.ReleaseInfo(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            tagName = tagName ?: throw Util.missingProperty("tagName", "tag_name", reader),
            htmlUrl = htmlUrl ?: throw Util.missingProperty("htmlUrl", "html_url", reader),
            publishedAt = publishedAt ?: throw Util.missingProperty("publishedAt", "published_at", reader),
            body = body ?: throw Util.missingProperty("body", "body", reader),
            assets = assets ?: throw Util.missingProperty("assets", "assets", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GithubApi.ReleaseInfo?) {
        if (value_ == null) {
            // A null release cannot be written directly; callers must use a nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("tag_name")
        stringAdapter.toJson(writer, value_.tagName)
        writer.name("html_url")
        stringAdapter.toJson(writer, value_.htmlUrl)
        writer.name("published_at")
        offsetDateTimeAdapter.toJson(writer, value_.publishedAt)
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("assets")
        listOfAssetAdapter.toJson(writer, value_.assets)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GithubApi.ReleaseInfo)"
    }

    init {
        options = Response.of(
            "name",
            "tag_name",
            "html_url",
            "published_at",
            "body",
            "assets"
        )
        // No qualifier annotations are passed, so Moshi returns its plain adapter for each type.
        val emptySet = emptySet<Annotation>()
        stringAdapter = moshi.adapter(String::class.java, emptySet, "name")
        offsetDateTimeAdapter = moshi.adapter(OffsetDateTime::class.java, emptySet, "publishedAt")
        // The parameterized List of Asset type lets Moshi pick an element adapter for the assets
        // array.
        listOfAssetAdapter = moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GithubApi.ReleaseInfo.Asset::class.java
            ), emptySet, "assets"
        )
    }
}
