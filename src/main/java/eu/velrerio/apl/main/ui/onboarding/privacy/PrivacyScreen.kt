/*
 * Builds the privacy onboarding page. The host takes a PrivacyViewModel, hooks up its navigation
 * and error events, and passes the view model's two actions as lambdas into a stateless screen.
 * That screen fills the shared OnboardingPage layout with the title, body and policy button.
 */
package eu.velrerio.apl.main.ui.onboarding.privacy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.R
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.main.ui.onboarding.OnboardingPage

/**
 * The view model comes from Hilt by default; a caller may pass one in instead.
 */
@Composable
fun PrivacyScreenHost(
    vm: PrivacyViewModel = hiltViewModel(),
) {
    // These handlers connect the view model's events to this composition, so the navTo that
    // onAccept issues can take effect here.
    NavigationEventHandler(vm)
    ErrorEventHandler(vm)

    PrivacyScreen(
        onPrivacyPolicy = { vm.onPrivacyPolicy() },
        onAccept = { vm.onAccept() },
    )
}

/** The second onboarding page: what the app sends to its server, the policy, and accepting it. */
@Composable
fun PrivacyScreen(
    onPrivacyPolicy: () -> Unit,
    onAccept: () -> Unit,
) {
    // page = 1 highlights the second of the two dots. The footer button accepts the terms.
    OnboardingPage(
        page = 1,
        actionLabel = stringResource(R.string.onboarding_privacy_accept_action),
        onAction = onAccept,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                text = stringResource(R.string.onboarding_privacy_title),
                style = MaterialTheme.typography.headlineSmall,
            )
            Text(
                text = stringResource(R.string.onboarding_privacy_body),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The policy button only opens the policy webpage through the view model and leaves
            // the user on this page.
            OutlinedButton(onClick = onPrivacyPolicy) {
                Text(text = stringResource(R.string.onboarding_privacy_policy_action))
            }
        }
    }
}
