package eu.velrerio.apl.main.core

import androidx.annotation.StringRes
import eu.velrerio.apl.R
import kotlinx.serialization.Serializable
import java.time.Duration

/** How often watches and feeders are checked in the background; [FAST] needs the upgrade. */
@Serializable
enum class BackgroundSyncLevel(
    val interval: Duration,
    @StringRes val labelRes: Int,
    @StringRes val descriptionRes: Int,
) {
    NORMAL(
        Duration.ofHours(1),
        R.string.general_background_sync_normal_label,
        R.string.general_background_sync_normal_description,
    ),
    FAST(
        Duration.ofMinutes(15),
        R.string.general_background_sync_fast_label,
        R.string.general_background_sync_fast_description,
    ),
    ;

    companion object {
        /** The level in effect: the chosen [level], with [FAST] falling back to [NORMAL] without the upgrade. */
        fun resolve(level: BackgroundSyncLevel, isPro: Boolean): BackgroundSyncLevel =
            if (level == FAST && !isPro) NORMAL else level
    }
}
