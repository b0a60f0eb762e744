package eu.velrerio.apl.main.core.update

import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.compat.CompatState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The update prompt the app shows, following the server's verdict on this build in [compatibility]. */
class AppUpdatePrompt(
    val compatibility: AppCompatibility,
) {
    /** What to ask of the user: an update that is [Required], or one that is [Recommended]. */
    sealed interface Prompt {
        /** This build is no longer served; the app can't be used until updated. */
        data object Required : Prompt

        /** A newer build, [version] (a version code), is recommended; the user may dismiss it. */
        data class Recommended(val version: Int) : Prompt
    }

    /**
     * The prompt to show now, null for none. A recommendation the user dismissed for its version
     * is not shown again until a newer version is recommended.
     */
    val prompt: Flow<Prompt?> = combine(compatibility.state, compatibility.dismissedRecommendation) { state, dismissed ->
        when (state) {
            CompatState.UpdateRequired -> Prompt.Required
            is CompatState.UpdateRecommended -> Prompt.Recommended(state.recommendedVersion)
                .takeIf { state.recommendedVersion != dismissed }
            CompatState.Ok, CompatState.Unknown -> null
        }
    }
}
