package eu.velrerio.apl.map.ui

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A merged action over three captured values; [classId] 4: a sheet's Expand action (the sheet [first], in [second]'s scope). */
class MapCreditLambda4(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val classId: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (classId) {
            4 -> (second as CoroutineScope).launch { (first as SheetState).expand() }
            else -> throw IllegalArgumentException("classId $classId")
        }
        return true
    }
}
