package eu.velrerio.apl.map.ui

import androidx.compose.material3.SheetState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A merged action over three captured values; [classId] 4: a sheet's Expand action (the sheet
 * [first], in [second]'s scope); 26: the search panel's Search (the keyboard [second] hides, then
 * [first] takes the typed text, the state [third]).
 */
class MapCreditLambda4(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val classId: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (classId) {
            4 -> (second as CoroutineScope).launch { (first as SheetState).expand() }
            26 -> {
                (second as SoftwareKeyboardController).hide()
                (first as (Any?) -> Any?).invoke((third as State<*>).value)
            }
            else -> throw IllegalArgumentException("classId $classId")
        }
        return true
    }
}
