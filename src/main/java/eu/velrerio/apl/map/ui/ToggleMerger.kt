package eu.velrerio.apl.map.ui

import eu.velrerio.apl.feeder.ui.settings.FeederSettingsViewModel

/**
 * Merges three boolean streams into their combined values.
 */
internal class ToggleMerger {

    /**
     * Packs the flags in argument order for callers that destructure by position.
     */
    fun triple(first: Boolean, second: Boolean, third: Boolean): Triple<Boolean, Boolean, Boolean> {
        return Triple(first, second, third)
    }

    // Note the order: the third flag goes into the second slot of the state.
    fun merge(flightrader: Boolean, adsbx: Boolean, paths: Boolean): FeederSettingsViewModel.State {
        return FeederSettingsViewModel.State(flightrader, paths, adsbx)
    }

    /**
     * True only when all three flags are true.
     */
    fun allEnabled(first: Boolean, second: Boolean, third: Boolean): Boolean {
        return first && second && third
    }
}
