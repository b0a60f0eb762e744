/*
 * Sets accessibility semantics from flag: classId 0 marks the node as selected or not, and any
 * other id gives it the Switch role and a toggle state.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import kotlin.jvm.functions.Function1

// Shared semantics lambda; classId selects which properties are set.
class MapSidebarKtLambda44(
    private val classId: Int,
    private val flag: Boolean
) : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        when (classId) {
            0 -> semantics.selected = flag
            else -> {
                semantics.role = Role.Switch
                // ToggleableState(flag) maps true to On and false to Off.
                semantics.toggleableState = ToggleableState(flag)
            }
        }
    }
}
