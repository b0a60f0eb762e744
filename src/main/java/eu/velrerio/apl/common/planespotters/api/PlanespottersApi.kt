package eu.velrerio.apl.common.planespotters.api

import com.squareup.moshi.JsonClass
import retrofit2.http.GET
import retrofit2.http.Path

/** The aircraft photo service (Moshi bodies, adapters beside this file). */
interface PlanespottersApi {

    /** Photos of the aircraft with ICAO address [hex]. */
    @GET("pub/photos/hex/{hex}")
    suspend fun getPhotosByHex(@Path("hex") hex: String): PhotosResponse

    /** Photos of the aircraft with registration [registration]. */
    @GET("pub/photos/reg/{reg}")
    suspend fun getPhotosByRegistration(@Path("reg") registration: String): PhotosResponse

    @JsonClass(generateAdapter = true)
    data class PhotosResponse(
        val photos: List<Photo>,
    )

    /** One photo: its thumbnails, its page and who took it. */
    @JsonClass(generateAdapter = true)
    data class Photo(
        val id: String,
        val thumbnail: Thumbnail,
        val thumbnailLarge: Thumbnail,
        val link: String,
        val photographer: String,
    ) {
        @JsonClass(generateAdapter = true)
        data class Thumbnail(
            val src: String,
            val size: Size,
        ) {
            @JsonClass(generateAdapter = true)
            data class Size(
                val width: Int,
                val height: Int,
            )
        }
    }
}
