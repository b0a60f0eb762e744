package eu.velrerio.apl.main.ui.update

import eu.velrerio.apl.main.core.update.AppUpdatePrompt

/** The update prompt as the update screen sees it: [NotKnown] until read, then [Known] (null prompt: none). */
sealed interface UpdatePromptState {
    data object NotKnown : UpdatePromptState
    data class Known(val prompt: AppUpdatePrompt.Prompt?) : UpdatePromptState
}
