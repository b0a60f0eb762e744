/*
 * Converts PlanespottersApi.PhotosResponse, a wrapper around a single photos array, to and from
 * JSON. The list adapter comes from Moshi for List<Photo>, so each element is read and written by
 * whatever adapter Moshi supplies for Photo. Unknown top-level keys are skipped, and a missing or
 * null photos key fails.
 */
package eu.velrerio.apl.common.planespotters.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class PlanespottersApi_PhotosResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlanespottersApi.PhotosResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("photos")

  /**
   * Types.newParameterizedType builds the List<Photo> type at runtime, because List::class.java
   * alone would lose the element type.
   */
  private val listOfPhotoAdapter: JsonAdapter<List<PlanespottersApi.Photo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlanespottersApi.Photo::class.java),
      emptySet(), "photos")

  public override fun fromJson(reader: JsonReader): PlanespottersApi.PhotosResponse {
    var photos: List<PlanespottersApi.Photo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted and gives an empty list; only null or an absent key fails.
        0 -> photos = listOfPhotoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photos",
            "photos", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PlanespottersApi.PhotosResponse(
        photos = photos ?: throw Util.missingProperty("photos", "photos", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: PlanespottersApi.PhotosResponse?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("photos")
    listOfPhotoAdapter.toJson(writer, `value_`.photos)
    writer.endObject()
  }

  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("PlanespottersApi.PhotosResponse").append(')') }
}
