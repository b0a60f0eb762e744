package eu.velrerio.apl.main.ui.update

/** The "update required" card a screen shows while the server refuses this build. */
data class UpdateRequiredNotice(
    val isChecking: Boolean,
    val onUpdate: () -> Unit,
    val onCheckAgain: () -> Unit,
)
