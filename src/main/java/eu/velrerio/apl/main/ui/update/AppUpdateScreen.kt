/*
 * Shows the in-app update prompt screen and a reusable update-required card. The host collects a
 * prompt state from its view model and draws nothing while that state is unknown. It navigates up
 * once there is no prompt, and otherwise renders the screen with callbacks that forward to the
 * view model. A second view model supplies a nullable notice, which callers pass to the card
 * overload.
 */
package eu.velrerio.apl.main.ui.update

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import eu.velrerio.apl.R
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.LocalNavigationController
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.main.core.update.AppUpdatePrompt

@Composable
fun AppUpdateScreenHost(
    vm: AppUpdateViewModel = hiltViewModel(),
) {
    // Without a navigation controller in the composition, the host renders nothing, since it needs
    // the controller to leave the screen.
    val navCtrl = LocalNavigationController.current ?: return

    NavigationEventHandler(vm)
    ErrorEventHandler(vm)

    // The NotKnown initial value keeps the screen blank until the view model emits a real prompt
    // state.
    val promptState by vm.prompt.collectAsStateWithLifecycle(UpdatePromptState.NotKnown)
    val isChecking by vm.isChecking.collectAsStateWithLifecycle()

    val prompt = when (val state = promptState) {
        UpdatePromptState.NotKnown -> return
        is UpdatePromptState.Known -> state.prompt
    }

    if (prompt == null) {
        // Nothing to prompt for anymore, leave the screen
        LaunchedEffect(Unit) { navCtrl.up() }
        return
    }

    // Back is intercepted: a recommended prompt is dismissed for its version, while a required
    // prompt calls finish instead of popping the screen.
    BackHandler {
        when (prompt) {
            is AppUpdatePrompt.Prompt.Recommended -> vm.dismiss(prompt.version)
            AppUpdatePrompt.Prompt.Required -> vm.finish()
        }
    }

    // The Later callback only acts on a recommended prompt; for a required prompt it does nothing.
    AppUpdateScreen(
        prompt = prompt,
        isChecking = isChecking,
        onUpdate = { vm.update() },
        onLater = {
            if (prompt is AppUpdatePrompt.Prompt.Recommended) vm.dismiss(prompt.version)
        },
        onCheckAgain = { vm.checkAgain() },
        onContinueLimited = { vm.continueLimited() },
    )
}

@Composable
fun AppUpdateScreen(
    prompt: AppUpdatePrompt.Prompt,
    isChecking: Boolean,
    onUpdate: () -> Unit,
    onLater: () -> Unit,
    onCheckAgain: () -> Unit,
    onContinueLimited: () -> Unit,
) {
    // The Scaffold's inner padding is applied to the content so it stays clear of the scaffold's
    // bars and insets.
    Scaffold { innerPadding ->
        AppUpdateContent(
            prompt = prompt,
            onUpdate = onUpdate,
            onLater = onLater,
            isChecking = isChecking,
            onCheckAgain = onCheckAgain,
            onContinueLimited = onContinueLimited,
            modifier = Modifier.padding(innerPadding),
        )
    }
}

@Composable
fun UpdateRequiredCard(
    isChecking: Boolean,
    onUpdate: () -> Unit,
    onCheckAgain: () -> Unit,
    modifier: Modifier,
) {
    // The tertiary container colour and its matching on-colour set the card's background and text
    // colours.
    ElevatedCard(
        modifier = modifier,
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.tertiaryContainer,
            contentColor = MaterialTheme.colorScheme.onTertiaryContainer,
        ),
    ) {
        UpdateRequiredCardContent(
            onCheckAgain = onCheckAgain,
            isChecking = isChecking,
            onUpdate = onUpdate,
        )
    }
}

/**
 * Returns null while the view model's state is null, so callers can skip the card. Otherwise it
 * bundles the checking flag with method references to update and checkAgain.
 */
@Composable
fun rememberUpdateRequiredNotice(): UpdateRequiredNotice? {
    val vm = hiltViewModel<UpdateRequiredViewModel>()
    val state = vm.state.collectAsStateWithLifecycle().value
        ?: return null
    return UpdateRequiredNotice(
        isChecking = state.isChecking,
        onUpdate = vm::update,
        onCheckAgain = vm::checkAgain,
    )
}

/**
 * Unpacks a notice from rememberUpdateRequiredNotice into the card that takes explicit parameters.
 */
@Composable
fun UpdateRequiredCard(
    notice: UpdateRequiredNotice,
    modifier: Modifier,
) {
    UpdateRequiredCard(
        isChecking = notice.isChecking,
        onUpdate = notice.onUpdate,
        onCheckAgain = notice.onCheckAgain,
        modifier = modifier,
    )
}

/** The update button's label, as the update-required card's compiled body passes it. */
private val updateButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.update_prompt_update_action))
}

@JvmField
val `lambda$1582472351`: ComposableLambda = updateButtonLabel as ComposableLambda

/**
 * The update screen as its destination's entry content, as AppUpdateNavigation registers it: the
 * compiled form (destination, composer, changed flags) that the composable lambda below wraps.
 */
private val appUpdateEntry: (DestinationAppUpdate, Composer, Int) -> Unit = { _, composer, _ ->
    val content: @Composable () -> Unit = { AppUpdateScreenHost() }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * Wraps appUpdateEntry in a composable lambda instance. The entry ignores the destination and its
 * changed flags, and calls the host with changed flags of zero, so the view model always comes
 * from hiltViewModel.
 */
@JvmField
val `_lambda$_255938929`: ComposableLambda = composableLambdaInstance(-255938929, false, appUpdateEntry)
