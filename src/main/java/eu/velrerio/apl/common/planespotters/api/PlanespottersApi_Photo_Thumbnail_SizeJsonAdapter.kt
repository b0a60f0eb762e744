/*
 * Converts PlanespottersApi.Photo.Thumbnail.Size to and from an object with integer width and
 * height. A single Int adapter from Moshi reads and writes both values. Parsing collects each key
 * into a nullable local and builds the Size only when both are present and non-null, skipping any
 * other key.
 */
package eu.velrerio.apl.common.planespotters.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PlanespottersApi_Photo_Thumbnail_SizeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlanespottersApi.Photo.Thumbnail.Size>() {
  private val options: JsonReader.Options = JsonReader.Options.of("width", "height")

  /**
   * The "width" label only names the lookup; height uses the same adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "width")

  public override fun fromJson(reader: JsonReader): PlanespottersApi.Photo.Thumbnail.Size {
    var width: Int? = null
    var height: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For {"width":200,"height":133,"extra":1} the first two names match indexes 0 and 1, and
      // extra returns -1 and is skipped.
      when (reader.selectName(options)) {
        0 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        1 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PlanespottersApi.Photo.Thumbnail.Size(
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      `value_`: PlanespottersApi.Photo.Thumbnail.Size?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    intAdapter.toJson(writer, `value_`.width)
    writer.name("height")
    intAdapter.toJson(writer, `value_`.height)
    writer.endObject()
  }

  /**
   * Capacity 59 is 21 characters of prefix, 37 of the type name and one closing parenthesis.
   */
  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("PlanespottersApi.Photo.Thumbnail.Size").append(')')
      }
}
