package eu.velrerio.apl.airport.ui.flights

/**
 * The flag of the two-letter ISO country code [country] as a pair of regional indicator symbols;
 * null for anything that is not two ASCII letters.
 */
fun flagEmoji(country: String?): String? {
    val code = country?.trim()?.uppercase() ?: return null
    if (code.length != 2 || code.any { it !in 'A'..'Z' }) return null
    return code.map { String(Character.toChars(REGIONAL_INDICATOR_A + (it - 'A'))) }.joinToString("")
}

private const val REGIONAL_INDICATOR_A = 0x1F1E6
