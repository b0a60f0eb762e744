package eu.velrerio.apl.main.core

import androidx.annotation.StringRes
import eu.velrerio.apl.R
import java.time.Duration

/**
 * How often watches and feeders are checked in the background. FAST needs an upgrade: without
 * one it runs as NORMAL.
 */
enum class BackgroundSyncLevel(
    @StringRes val labelRes: Int,
    @StringRes val descriptionRes: Int,
    val interval: Duration,
) {
    SLOW(
        R.string.general_background_sync_slow_label,
        R.string.general_background_sync_slow_description,
        Duration.ofHours(3),
    ),
    NORMAL(
        R.string.general_background_sync_normal_label,
        R.string.general_background_sync_normal_description,
        Duration.ofHours(1),
    ),
    FAST(
        R.string.general_background_sync_fast_label,
        R.string.general_background_sync_fast_description,
        Duration.ofMinutes(15),
    ),
    ;

    companion object {
        /** The level in force: the chosen one, with FAST only when upgraded. */
        fun resolve(level: BackgroundSyncLevel, isPro: Boolean): BackgroundSyncLevel =
            if (level == FAST && !isPro) NORMAL else level
    }
}
