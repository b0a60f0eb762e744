package coil3.disk

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import eu.velrerio.apl.common.compose.ModalSheetProgress
import eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsViewModel

/**
 * Shared function object: [classId] selects which body runs against [captured]. 14 keeps a
 * sheet's window height up to date on placement, 21 opens an acknowledged platform's link.
 * (DiskLruCacheExternalSyntheticLambda0.kt holds the merged form of this class with all its ids;
 * it stays out of the build.)
 */
class `DiskLruCache$$ExternalSyntheticLambda0` : Function1<Any?, Any?> {
    @JvmField
    val classId: Int

    @JvmField
    val captured: Any?

    constructor(classId: Int, captured: Any?) {
        this.classId = classId
        this.captured = captured
    }

    override fun invoke(input: Any?): Any? {
        when (classId) {
            14 -> {
                val modalSheetProgress = captured as ModalSheetProgress
                val root = input as LayoutCoordinates
                // The height of the root coordinates in pixels, not the height of the passed-in
                // node.
                modalSheetProgress.windowHeight = root.findRootCoordinates().size.height
            }
            21 -> (captured as AcknowledgementsViewModel).webpageTool.open(input as String)
            else -> throw IllegalArgumentException("classId $classId")
        }
        return Unit
    }
}
