package eu.velrerio.apl.watch.ui

import kotlin.math.roundToInt
import kotlin.text.Regex

/**
 * The altitude-band field values for a watch: the display unit + the two bounds. `getBand` is the pure parse:
 * `EDITED` → parse `text` in `unit` and round‑trip to feet; `CLEARED` → that side null (open); `UNTOUCHED` → the saved
 * `storedFt` verbatim.
 */
data class AltitudeBandInput(
    val unit: AltitudeBandUnit,
    val min: AltitudeBound,
    val max: AltitudeBound,
) {
    /** Per-side parse of EACH bound. */
    val minParsed: Parsed = parse(min)
    val maxParsed: Parsed = parse(max)

    /**
     * min > max cross-field check — evaluated on the RESOLVED feet (untouched→storedFt, edited→parsed, cleared→null).
     * An open (null) side satisfies the constraint.
     */
    val minAboveMax: Boolean = run {
        // A side that failed to parse counts as open here, so only two resolved values can be
        // crossed.
        val minFt = (minParsed as? Parsed.Value)?.feet
        val maxFt = (maxParsed as? Parsed.Value)?.feet
        minFt != null && maxFt != null && minFt > maxFt
    }

    /** The resolved (min, max) band to persist, or null when a side is invalid, out of range, or the pair is crossed. */
    val band: AltitudeBand? get() {
        // Any side with a parse error makes the whole band unusable.
        val lo = (minParsed as? Parsed.Value) ?: return null
        val hi = (maxParsed as? Parsed.Value) ?: return null
        if (minAboveMax) return null
        val result = AltitudeBand(minFt = lo.feet, maxFt = hi.feet)
        // Each set side must lie within 0..60000 ft and the pair must not be crossed
        if (lo.feet != null && lo.feet !in 0..60000) return null
        if (hi.feet != null && hi.feet !in 0..60000) return null
        if (lo.feet != null && hi.feet != null && lo.feet > hi.feet) return null
        return result
    }

    /** Parse one bound: Edited → parse `text` in `unit` (blank → open), Cleared → null, Untouched → storedFt. */
    private fun parse(bound: AltitudeBound): Parsed = when (bound.edit) {
        AltitudeBound.Edit.CLEARED -> Parsed.Value(null)
        AltitudeBound.Edit.UNTOUCHED -> Parsed.Value(bound.storedFt)
        AltitudeBound.Edit.EDITED -> {
            val raw = bound.text.trim()
            when {
                raw.isEmpty() -> Parsed.Value(null) // blanked → open on that side
                !WHOLE_NUMBER.matches(raw) -> Parsed.Error(AltitudeBoundError.NOT_WHOLE_NUMBER)
                // A minus sign only counts as negative when a nonzero digit follows, so "-0"
                // parses as 0.
                raw.startsWith("-") && raw.any { it in '1'..'9' } -> Parsed.Error(AltitudeBoundError.NEGATIVE)
                (raw.removePrefix("-").toIntOrNull()
                    ?.takeIf { it <= unit.fromFeet(60000) }) == null ->
                    Parsed.Error(AltitudeBoundError.TOO_HIGH)
                else -> {
                    // valid: convert in the selected unit, round-trip to feet (round meters→feet).
                    val value = raw.removePrefix("-").toInt()
                    // Digit strings too large for Int also land in TOO_HIGH, and the limit is
                    // 60000 ft expressed in unit.
                    val feet = when (unit) {
                        AltitudeBandUnit.FEET -> value
                        // For example, 1000 m / 0.3048 = 3280.84, which rounds to 3281 ft.
                        AltitudeBandUnit.METERS -> (value / 0.3048).roundToInt()
                    }
                    Parsed.Value(feet)
                }
            }
        }
    }

    /**
     * Maps typed text for a bound to its [AltitudeBound]: the exact redisplay of `storedFt` in [unit] → Untouched,
     * blank → Cleared (open), anything else → Edited.
     */
    fun withText(bound: AltitudeBound, text: String): AltitudeBound {
        val edit = when {
            // Matching the stored value's rendering is checked first, so an unchanged field keeps
            // storedFt exactly instead of going through unit conversion.
            text == RadiusStops.fieldText(bound.storedFt, unit) -> AltitudeBound.Edit.UNTOUCHED
            text.isBlank() -> AltitudeBound.Edit.CLEARED
            else -> AltitudeBound.Edit.EDITED
        }
        // The flag is recomputed on every change, so retyping the original text reverts to
        // UNTOUCHED.
        return AltitudeBound(storedFt = bound.storedFt, text = text, edit = edit)
    }

    sealed interface Parsed {
        data class Value(val feet: Int?) : Parsed // feet == null → open side
        data class Error(val error: AltitudeBoundError) : Parsed
    }

    companion object {
        /**
         * This allows an optional leading minus and digits only, with no decimals, plus sign or
         * separators.
         */
        private val WHOLE_NUMBER = Regex("-?\\d+")

        /** The fields as [AltitudeBandInputSaver] saved them: min, max and unit. */
        fun restore(saved: List<Any>): AltitudeBandInput = AltitudeBandInput(
            unit = saved[2] as AltitudeBandUnit,
            min = saved[0] as AltitudeBound,
            max = saved[1] as AltitudeBound,
        )
    }
}
