package eu.velrerio.apl.map.ui

import eu.velrerio.apl.watch.ui.AltitudeBandInput
import eu.velrerio.apl.watch.ui.RadiusStops

/** Editor/creation draft. Immutable; every change returns a new copy. */
data class AreaDraft(
    val session: Long,
    val id: Long,
    val latitude: Double,
    val longitude: Double,
    /** null = follow the default radius; non-null = explicit user pick. */
    val pickedRadius: Float? = null,
    val bandInput: AltitudeBandInput? = null,
    val label: String,
    val labelEdited: Boolean,
    val resolving: Boolean = false,
    val saving: Boolean = false,
    /** Watch id being edited; null = creating new. */
    val editing: String? = null,
    /** The persisted area being edited; null when creating. */
    val original: AreaDraft.Original? = null,
    val originalRevision: Long? = null,
) {
    /** The area as it is persisted. */
    data class Original(
        val area: AreaCircle,
    )

    /**
     * Whether Save may write: the radius must lie between 2 km and [maxRadiusKm] km, except that an
     * edit whose center hasn't moved may keep its persisted radius.
     */
    fun allowsSaving(maxRadiusKm: Int, effectiveRadiusM: Float): Boolean {
        val o = original
        if (o != null && latitude == o.area.latitude && longitude == o.area.longitude) {
            // Half a metre of slack on each bound absorbs float rounding, so with maxRadiusKm = 50
            // the range is 1999.5..50000.5. The exact-equality branch lets an unmoved edit keep an
            // out-of-range persisted radius.
            return effectiveRadiusM == o.area.radiusMeters || effectiveRadiusM in 1999.5f..(maxRadiusKm * 1000f + 0.5f)
        }
        return effectiveRadiusM in 1999.5f..(maxRadiusKm * 1000f + 0.5f)
    }

    /**
     * The radius slider value, clamped into the range of [metersSeq] (the stop list in metres).
     * An unmoved edit without an explicit pick shows its persisted radius unclamped; null when
     * there is nothing to show or [metersSeq] is empty.
     */
    fun shownRadius(metersSeq: List<Float>): Float? {
        val o = original
        val explicit = pickedRadius
        return when {
            // Creating without a pick defaults to the stop nearest 25000 m. The takeIf guard keeps
            // first() and last() from throwing on an empty list.
            o == null -> (explicit ?: metersSeq.getOrNull(RadiusStops.nearestIndex(metersSeq, 25000f)))
                ?.takeIf { metersSeq.isNotEmpty() }
                ?.coerceIn(metersSeq.first(), metersSeq.last())
            // A moved center drops the persisted-radius exception, so the old radius is clamped
            // into the stops.
            explicit == null && (latitude != o.area.latitude || longitude != o.area.longitude) ->
                if (metersSeq.isEmpty()) null
                else o.area.radiusMeters.coerceIn(metersSeq.first(), metersSeq.last())
            // Unmoved and unpicked shows the stored radius as is, even outside the stops.
            explicit == null -> o.area.radiusMeters
            else -> if (metersSeq.isEmpty()) null else explicit.coerceIn(metersSeq.first(), metersSeq.last())
        }
    }
}
