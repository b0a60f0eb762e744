package eu.velrerio.apl.main.ui.onboarding.team

import androidx.lifecycle.SavedStateHandle
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4

/** The "about us" page of the onboarding. */
class TeamViewModel(
    @Suppress("unused") private val savedStateHandle: SavedStateHandle,
    dispatcherProvider: DispatcherProvider,
) : ViewModel4(dispatcherProvider, tag = logTag("Onboarding", "Team", "VM"))
