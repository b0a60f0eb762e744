package eu.velrerio.apl.watch.ui.thumbnail

/**
 * The map thumbnail of one point: [latitude]/[longitude] at the centre of a [widthDp] x
 * [heightDp] map at [zoom] and [density], in the dark or light map style.
 */
data class MapPointThumbnailQuery(
    val latitude: Double,
    val longitude: Double,
    val zoom: Double,
    val widthDp: Int,
    val heightDp: Int,
    val density: Float,
    val isDark: Boolean,
) {
    /** The disk cache key: every field that changes the rendered image. */
    val cacheKey: String
        get() = "point-thumbnail:$latitude,$longitude,$zoom,${widthDp}x$heightDp@$density,${if (isDark) "dark" else "light"}"
}
