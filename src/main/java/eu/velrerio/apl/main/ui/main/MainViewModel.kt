package eu.velrerio.apl.main.ui.main

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.main.core.GeneralSettings
import eu.velrerio.apl.main.core.update.AppUpdatePrompt

/** The view model of the main screen (the screen that hosts the tabs). */
class MainViewModel(
    dispatcherProvider: DispatcherProvider,
    @Suppress("unused") private val settings: GeneralSettings,
    @Suppress("unused") private val appUpdatePrompt: AppUpdatePrompt,
) : ViewModel4(dispatcherProvider, tag = logTag("Main", "VM"))
