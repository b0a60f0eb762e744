/*
 * Holds the optional callsign and note for the flight watch dialog and rebuilds them from a
 * Bundle, reading each key only when it is present.
 */
package eu.velrerio.apl.watch.ui.create

import android.os.Bundle
import androidx.navigation.NavArgs

data class CreateFlightWatchFragmentArgs(
    val callsign: String?,
    val note: String?,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateFlightWatchFragmentArgs {
            bundle.setClassLoader(CreateFlightWatchFragmentArgs::class.java.classLoader)
            // A missing key yields null, which the dialog shows as empty text.
            val callsign: String? = if (bundle.containsKey("callsign")) bundle.getString("callsign") else null
            val note: String? = if (bundle.containsKey("note")) bundle.getString("note") else null
            return CreateFlightWatchFragmentArgs(callsign, note)
        }
    }
}
