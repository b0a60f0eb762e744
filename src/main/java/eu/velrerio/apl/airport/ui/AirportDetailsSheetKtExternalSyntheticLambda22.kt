/*
 * Runs one of the details view model's actions when invoked with no arguments: navigating up,
 * opening the watch area, or opening the airport's website or Wikipedia page through
 * model.webpageTool. Each action reads the model's current state at call time rather than a value
 * captured when the function was made, so it follows later state changes. The two page actions do
 * nothing when the state or the link is null. They log a debug message first, but only when
 * logging has receivers.
 */
package eu.velrerio.apl.airport.ui

import com.google.gson.`ToNumberPolicy$EnumUnboxingLocalUtility`
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import eu.velrerio.apl.common.navigation.NavigationDestination
import eu.velrerio.apl.watch.core.LocationWatchAvailability

// classId selects the action: 0 and default navigate up, 1 opens the watch area, 2 the website, 3 Wikipedia
class AirportDetailsSheetKtExternalSyntheticLambda22(
    private val model: AirportDetailsViewModel,
    private val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val priority = Priority.DEBUG
        val model = this.model
        when (classId) {
            0 -> model.navUp()
            1 -> {
                // Availability is recomputed from the access repository and session manager on
                // every call. The display passed on is null while no state is loaded, and a null
                // destination means no navigation happens.
                val availability: LocationWatchAvailability =
                    currentWatchAreaAvailability(model.accessRepo, model.sessionManager)
                val value = model._state.value
                val destination: NavigationDestination? =
                    watchAreaDestination(availability, value?.display)
                if (destination != null) {
                    model.navTo(destination, null, false)
                }
            }
            2 -> {
                val value = model._state.value
                if (value != null) {
                    val website = value.display.website
                    if (website != null) {
                        val tag = model.tag
                        // The receiver check comes first, so the log message is built only when
                        // something will receive it.
                        if (Logging.getHasReceivers()) {
                            `ToNumberPolicy$EnumUnboxingLocalUtility`.m("openWebsite(", website, ")", tag, priority)
                        }
                        model.webpageTool.open(website)
                    }
                }
            }
            3 -> {
                val value = model._state.value
                if (value != null) {
                    val wikipedia = value.display.wikipedia
                    if (wikipedia != null) {
                        val tag = model.tag
                        if (Logging.getHasReceivers()) {
                            `ToNumberPolicy$EnumUnboxingLocalUtility`.m("openWikipedia(", wikipedia, ")", tag, priority)
                        }
                        model.webpageTool.open(wikipedia)
                    }
                }
            }
            else -> model.navUp()
        }
        return Unit
    }
}
