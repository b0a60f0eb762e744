/*
 * Holds an optional text query and optional hex, squawk and callsign lists, which are compared by
 * value across all four.
 */
package eu.velrerio.apl.search.ui

class SearchTarget(
    val text: String?,
    val hexes: List<HexCode>?,
    val squawks: List<String>?,
    val callsigns: List<String>?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchTarget) return false
        // Lists compare element by element in order, and a null list never equals an empty one.
        if (hexes != other.hexes) return false
        if (squawks != other.squawks) return false
        if (callsigns != other.callsigns) return false
        if (text != other.text) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, so equal targets always get equal hashes.
        var result = hexes?.hashCode() ?: 0
        result = 31 * result + (squawks?.hashCode() ?: 0)
        result = 31 * result + (callsigns?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "SearchTarget(hexes=$hexes, squawks=$squawks, callsigns=$callsigns, text=$text)"
}

/** An aircraft's ICAO hex address, as a string like everywhere else in the app. */
typealias HexCode = String
