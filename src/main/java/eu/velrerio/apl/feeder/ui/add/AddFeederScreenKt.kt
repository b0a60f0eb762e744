package eu.velrerio.apl.feeder.ui.add

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** The add form's host in the explicit-composer form its compiled-form callers use. */
object AddFeederScreenKt {
    /** A null [viewModel] takes the screen's own. */
    @JvmStatic
    fun AddFeederScreenHost(qrData: String?, receiverId: String?, viewModel: AddFeederViewModel?, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            if (viewModel == null) {
                eu.velrerio.apl.feeder.ui.add.AddFeederScreenHost(qrData, receiverId)
            } else {
                eu.velrerio.apl.feeder.ui.add.AddFeederScreenHost(qrData, receiverId, viewModel)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
