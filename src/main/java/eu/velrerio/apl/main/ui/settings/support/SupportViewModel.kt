package eu.velrerio.apl.main.ui.settings.support

import androidx.lifecycle.SavedStateHandle
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.debug.recorder.core.RecorderModule
import eu.velrerio.apl.common.uix.ViewModel4

/** The support page: the debug log recorder and the help links. */
class SupportViewModel(
    @Suppress("unused") private val savedStateHandle: SavedStateHandle,
    dispatcherProvider: DispatcherProvider,
    val recorderModule: RecorderModule,
    val webpageTool: WebpageTool,
) : ViewModel4(dispatcherProvider, tag = logTag("Settings", "Support", "VM"))
