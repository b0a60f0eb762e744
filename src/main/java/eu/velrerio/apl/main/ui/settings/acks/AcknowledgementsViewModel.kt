package eu.velrerio.apl.main.ui.settings.acks

import androidx.lifecycle.SavedStateHandle
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4

/** The acknowledgements list; a platform's link opens in the browser through [webpageTool]. */
class AcknowledgementsViewModel(
    @Suppress("unused") private val savedStateHandle: SavedStateHandle,
    dispatcherProvider: DispatcherProvider,
    val webpageTool: WebpageTool,
) : ViewModel4(dispatcherProvider, tag = logTag("Settings", "Acknowledgements", "VM"))
