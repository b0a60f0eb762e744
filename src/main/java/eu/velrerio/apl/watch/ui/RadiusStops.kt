package eu.velrerio.apl.watch.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import eu.velrerio.apl.watch.core.types.Watch
import java.time.Instant

/** The watch list helpers under the static name the compiled callers use. */
object RadiusStops {
    @JvmStatic
    fun lastSeenAt(status: Watch.Status, historyLastSeenAt: Instant?): Instant? =
        eu.velrerio.apl.watch.ui.lastSeenAt(status, historyLastSeenAt)

    @JvmStatic
    fun getType(status: Watch.Status): WatchListViewModel.WatchType = status.type

    @JvmStatic
    fun getIcon(type: WatchListViewModel.WatchType): ImageVector = type.icon

    /** The field text of a stored altitude in [unit]: the whole number, or empty when open. */
    @JvmStatic
    fun fieldText(storedFt: Int?, unit: AltitudeBandUnit): String =
        storedFt?.let { unit.fromFeet(it).toString() } ?: ""

    /** The altitude fields of a saved [band], shown in [unit] and untouched. */
    @JvmStatic
    fun of(band: AltitudeBand, unit: AltitudeBandUnit): AltitudeBandInput = AltitudeBandInput(
        unit = unit,
        min = AltitudeBound(band.minFt, fieldText(band.minFt, unit)),
        max = AltitudeBound(band.maxFt, fieldText(band.maxFt, unit)),
    )

    /**
     * [LocationRadiusPicker] as its compiled-form restart lambda calls it; default bits 8 and 16
     * take the library defaults of the modifier and of enabled.
     */
    @JvmStatic
    fun LocationRadiusPicker(
        items: List<Float>,
        radius: Float,
        onRadiusChange: (Float) -> Unit,
        modifier: Modifier?,
        enabled: Boolean,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        val content: @Composable () -> Unit = {
            LocationRadiusPicker(
                items,
                radius,
                onRadiusChange,
                if (default and 8 != 0 || modifier == null) Modifier else modifier,
                if (default and 16 != 0) true else enabled,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
