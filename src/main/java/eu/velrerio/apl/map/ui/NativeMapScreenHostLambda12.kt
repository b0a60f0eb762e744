package eu.velrerio.apl.map.ui

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The same suspend block under the name of its place in the map screen host. */
typealias `NativeMapScreenKt$NativeMapScreenHost$12$1$1` = NativeMapScreenHostLambda12

/**
 * The suspend block a tap on a sheet that isn't fully expanded launches instead of its action: it
 * expands [sheetState]. [classId] names the tap (18 a link in the map's aircraft sheet, 19 and 20 a
 * link and a photo in the AR sheet); every one expands the sheet. [completion] is unused.
 */
class NativeMapScreenHostLambda12(
    private val sheetState: SheetState,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @JvmField val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.expand()
    }
}
