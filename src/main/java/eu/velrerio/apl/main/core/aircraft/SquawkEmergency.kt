package eu.velrerio.apl.main.core.aircraft

import androidx.annotation.StringRes
import eu.velrerio.apl.R

/** The transponder codes that declare an emergency; [meaningRes] names what the code means. */
enum class SquawkEmergency(val code: String, @StringRes val meaningRes: Int) {
    HIJACK("7500", R.string.squawk_emergency_hijack),
    RADIO_FAILURE("7600", R.string.squawk_emergency_radio_failure),
    EMERGENCY("7700", R.string.squawk_emergency_general),
    ;

    companion object {
        /** The emergency [squawk] declares, or null for any other or no code. */
        fun fromSquawk(squawk: String?): SquawkEmergency? {
            val code = squawk?.trim() ?: return null
            return entries.firstOrNull { it.code == code }
        }
    }
}
