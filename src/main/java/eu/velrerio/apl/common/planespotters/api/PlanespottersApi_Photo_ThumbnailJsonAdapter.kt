/*
 * Converts PlanespottersApi.Photo.Thumbnail to and from an object that holds a string src and a
 * nested size object. Parsing of size is handed to the Size adapter fetched from Moshi in the
 * constructor, so a bad width or height surfaces from inside that call. Both keys are required,
 * neither may be null, and unknown keys are skipped.
 */
package eu.velrerio.apl.common.planespotters.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PlanespottersApi_Photo_ThumbnailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlanespottersApi.Photo.Thumbnail>() {
  private val options: JsonReader.Options = JsonReader.Options.of("src", "size")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "src")

  private val sizeAdapter: JsonAdapter<PlanespottersApi.Photo.Thumbnail.Size> =
      moshi.adapter(PlanespottersApi.Photo.Thumbnail.Size::class.java, emptySet(), "size")

  public override fun fromJson(reader: JsonReader): PlanespottersApi.Photo.Thumbnail {
    var src: String? = null
    var size: PlanespottersApi.Photo.Thumbnail.Size? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // {"src":"a","size":null} throws unexpectedNull for size in the loop, while {"src":"a"}
        // gets through the loop and fails below as a missing property.
        0 -> src = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("src", "src", reader)
        1 -> size = sizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PlanespottersApi.Photo.Thumbnail(
        src = src ?: throw Util.missingProperty("src", "src", reader),
        size = size ?: throw Util.missingProperty("size", "size", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: PlanespottersApi.Photo.Thumbnail?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The keys are always written as src then size, whatever order they were read in.
    writer.beginObject()
    writer.name("src")
    stringAdapter.toJson(writer, `value_`.src)
    writer.name("size")
    sizeAdapter.toJson(writer, `value_`.size)
    writer.endObject()
  }

  /**
   * Capacity 54 is 21 characters of prefix, 32 of the type name and one closing parenthesis.
   */
  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("PlanespottersApi.Photo.Thumbnail").append(')') }
}
