package eu.velrerio.apl.watch.ui.thumbnail

/**
 * The map thumbnail of a location watch's area: the circle of [radiusInMeters] around
 * [latitude]/[longitude] on a [widthDp] x [heightDp] map at [density], its overlay [overlaySize]
 * dp across and scaled by [overlayScale], in the dark or light map style.
 */
data class LocationThumbnailQuery(
    val latitude: Double,
    val longitude: Double,
    val radiusInMeters: Float,
    val widthDp: Int,
    val heightDp: Int,
    val density: Float,
    val overlaySize: Float,
    val isDark: Boolean,
    val overlayScale: Float,
) {
    /** The disk cache key: every field that changes the rendered image. */
    val cacheKey: String
        get() = "location-thumbnail:$latitude,$longitude,$radiusInMeters," +
            "${widthDp}x$heightDp@$density,$overlaySize,$overlayScale,${if (isDark) "dark" else "light"}"
}
