/*
 * Runs one of five composable bodies, chosen by classId, when it is invoked with a receiver scope,
 * a Composer and a changed-flags int. The single captured flag switches every body between two
 * variants: how the box is sized, which hint or tier string is shown, or whether a small spinner
 * comes before the label. All five bodies are built as fields when the object is constructed and
 * are read only in invoke. Ids 0 to 3 each pick their own body, and any other id falls through to
 * the last one.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.work.WorkerFactory

import eu.velrerio.apl.R
import eu.velrerio.apl.main.ui.onboarding.OnboardingPageHeader

class MapSidebarKtExternalSyntheticLambda11(
    private val classId: Int,
    private val flag: Boolean
) : Function3<Any?, Any?, Any?, kotlin.Unit> {

    // Loading indicator that fills either the parent's width or its whole size
    private val loadingItem: @Composable LazyItemScope.() -> kotlin.Unit = {
        Box(
            modifier = (if (flag) Modifier.fillParentMaxWidth() else Modifier.fillParentMaxSize()).padding(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The Box fills the parent and then applies 24dp padding inside that area, so the
            // spinner stays centred with a margin around it.
            CircularProgressIndicator()
        }
    }

    /**
     * Picks the hint string by flag (true gives the gplay text, false the feeder text), and pads
     * it 32dp at the start against 16dp at the end.
     */
    private val accessHintItem: @Composable LazyItemScope.() -> kotlin.Unit = {
        Text(
            text = stringResource(
                if (flag) R.string.backup_import_access_hint_gplay else R.string.backup_import_feeder_access_hint
            ),
            modifier = Modifier.padding(start = 32.dp, top = 2.dp, end = 16.dp, bottom = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    /**
     * Lays out a column with a 32dp top gap, then a header and four body paragraphs, each preceded
     * by a 16dp spacer. Only the tier paragraph depends on flag. The last two paragraphs are
     * format strings that take other resource strings as arguments, so the free-tier chip and
     * settings labels appear with the same wording used elsewhere.
     */
    private val teamPage: @Composable ColumnScope.() -> kotlin.Unit = {
        Spacer(Modifier.height(32.dp))
        OnboardingPageHeader(WorkerFactory.getGroups(), stringResource(R.string.onboarding_team_title))
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.onboarding_team_body),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(
                if (flag) R.string.onboarding_team_tiers_gplay_infra else R.string.onboarding_team_tiers_foss
            ),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(
                R.string.onboarding_team_free_hint,
                stringResource(R.string.upgrade_tier_chip_free)
            ),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(
                R.string.onboarding_team_support,
                stringResource(R.string.label_settings),
                stringResource(R.string.settings_support_label)
            ),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodyLarge,
        )
    }

    /**
     * When flag is true, an 18dp spinner with a 2dp stroke and an 8dp gap is placed before the
     * label. When it is false, only the label is shown.
     */
    private val checkAgainContent: @Composable RowScope.() -> kotlin.Unit = {
        if (flag) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
            Spacer(Modifier.width(8.dp))
        }
        Text(stringResource(R.string.update_prompt_check_again_action))
    }

    /**
     * Has the same content as checkAgainContent. It is reached by classId 4 and also by any id
     * outside 0 to 3.
     */
    private val checkAgainPromptContent: @Composable RowScope.() -> kotlin.Unit = {
        if (flag) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
            Spacer(Modifier.width(8.dp))
        }
        Text(stringResource(R.string.update_prompt_check_again_action))
    }

    /**
     * p0 must be the receiver scope the chosen body expects, p1 a Composer and p2 an Int. A
     * mismatched p1 or p2 throws ClassCastException. For example, classId 2 runs teamPage with p0
     * as its ColumnScope.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?) {
        val content: Any = when (classId) {
            0 -> loadingItem
            1 -> accessHintItem
            2 -> teamPage
            3 -> checkAgainContent
            else -> checkAgainPromptContent
        }
        // Composable lambdas are compiled to functions taking the receiver, the Composer and the changed flags
        @Suppress("UNCHECKED_CAST")
        (content as Function3<Any?, Composer, Int, kotlin.Unit>).invoke(p0, p1 as Composer, p2 as Int)
    }
}
