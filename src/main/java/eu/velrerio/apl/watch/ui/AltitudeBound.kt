package eu.velrerio.apl.watch.ui

/**
 * Per-bound {saved altitude (feet, null=open), rendered field text, untouched|cleared|edited flag}.
 * A saved value is "untouched" until edited.
 */
data class AltitudeBound(
    val storedFt: Int?,
    val text: String,
    val edit: Edit = Edit.UNTOUCHED,
) {
    /**
     * UNTOUCHED keeps storedFt, CLEARED opens that side, and EDITED reparses the text.
     */
    enum class Edit { UNTOUCHED, EDITED, CLEARED }
}
