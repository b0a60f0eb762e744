package eu.velrerio.apl.upgrade.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** The upgrade screens' hosts in the explicit-composer form their compiled-form callers use. */
object TierChipKt {
    /** A null [viewModel] takes the screen's own. */
    @JvmStatic
    fun UpgradeScreenHost(viewModel: UpgradeViewModel?, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            if (viewModel == null) {
                eu.velrerio.apl.upgrade.ui.UpgradeScreenHost()
            } else {
                eu.velrerio.apl.upgrade.ui.UpgradeScreenHost(viewModel)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** A null [viewModel] takes the screen's own. */
    @JvmStatic
    fun FeederRegisterScreenHost(viewModel: FeederRegisterViewModel?, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            if (viewModel == null) {
                eu.velrerio.apl.upgrade.ui.FeederRegisterScreenHost()
            } else {
                eu.velrerio.apl.upgrade.ui.FeederRegisterScreenHost(viewModel)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
