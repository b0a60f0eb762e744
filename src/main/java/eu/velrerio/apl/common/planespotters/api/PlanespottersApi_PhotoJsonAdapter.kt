/*
 * Converts PlanespottersApi.Photo to and from a JSON object with the keys id, thumbnail,
 * thumbnail_large, link and photographer. The constructor fetches a String adapter and a Thumbnail
 * adapter from Moshi once, and every fromJson and toJson call reuses them. Reading fills one
 * nullable local per key and skips unknown keys. The Photo is built only after the object closes,
 * so an explicit null fails as an unexpected null and an absent key fails as a missing property.
 */
package eu.velrerio.apl.common.planespotters.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PlanespottersApi_PhotoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlanespottersApi.Photo>() {
  /**
   * The position of each name is the index that selectName returns, so this order must match the
   * when branches below: 0 is id and 2 is thumbnail_large.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "thumbnail", "thumbnail_large", "link",
      "photographer")

  /**
   * One String adapter serves id, link and photographer; "id" is only the field name given to the
   * lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val thumbnailAdapter: JsonAdapter<PlanespottersApi.Photo.Thumbnail> =
      moshi.adapter(PlanespottersApi.Photo.Thumbnail::class.java, emptySet(), "thumbnail")

  public override fun fromJson(reader: JsonReader): PlanespottersApi.Photo {
    var id: String? = null
    var thumbnail: PlanespottersApi.Photo.Thumbnail? = null
    var thumbnailLarge: PlanespottersApi.Photo.Thumbnail? = null
    var link: String? = null
    var photographer: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so {"id":"a","id":"b"} yields id "b".
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> thumbnail = thumbnailAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("thumbnail", "thumbnail", reader)
        2 -> thumbnailLarge = thumbnailAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("thumbnailLarge", "thumbnail_large", reader)
        3 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link",
            reader)
        4 -> photographer = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("photographer", "photographer", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so an object with only id and link throws missingProperty
    // for "thumbnail" first.
    return PlanespottersApi.Photo(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
        thumbnailLarge = thumbnailLarge ?: throw Util.missingProperty("thumbnailLarge",
            "thumbnail_large", reader),
        link = link ?: throw Util.missingProperty("link", "link", reader),
        photographer = photographer ?: throw Util.missingProperty("photographer", "photographer",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: PlanespottersApi.Photo?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, `value_`.id)
    writer.name("thumbnail")
    thumbnailAdapter.toJson(writer, `value_`.thumbnail)
    writer.name("thumbnail_large")
    thumbnailAdapter.toJson(writer, `value_`.thumbnailLarge)
    writer.name("link")
    stringAdapter.toJson(writer, `value_`.link)
    writer.name("photographer")
    stringAdapter.toJson(writer, `value_`.photographer)
    writer.endObject()
  }

  /**
   * Capacity 44 is exactly the 21 characters of "GeneratedJsonAdapter(", the 22 of the type name
   * and the closing parenthesis.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PlanespottersApi.Photo").append(')') }
}
