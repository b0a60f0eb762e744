/*
 * Carries the optional squawk and note for the squawk watch dialog and restores them from a
 * Bundle, with absent keys becoming null.
 */
package eu.velrerio.apl.watch.ui.create

import android.os.Bundle
import androidx.navigation.NavArgs

data class CreateSquawkWatchFragmentArgs(
    val squawk: String?,
    val note: String?,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateSquawkWatchFragmentArgs {
            bundle.setClassLoader(CreateSquawkWatchFragmentArgs::class.java.classLoader)
            // The presence check keeps a missing squawk key distinct from a stored value.
            val squawk: String? = if (bundle.containsKey("squawk")) bundle.getString("squawk") else null
            val note: String? = if (bundle.containsKey("note")) bundle.getString("note") else null
            return CreateSquawkWatchFragmentArgs(squawk, note)
        }
    }
}
