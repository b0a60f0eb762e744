/*
 * Carries an over-limit banner's string resource id and an optional, nullable count.
 */
package eu.velrerio.apl.watch.ui

import androidx.annotation.StringRes

data class OverLimitBanner(
    @StringRes val messageRes: Int,
    val count: Int?,
)
