/*
 * Lays out one onboarding page as a full-screen column: the app icon at the top, a scrollable
 * middle that takes whatever height is left, and a footer with page dots and the action button.
 * The number of dots comes from ONBOARDING_PAGE_COUNT, and only the dot whose index equals page is
 * highlighted. Callers therefore pass a zero-based page below that count. The page holds no state
 * of its own: the scroll position is remembered here, and everything else comes from the caller.
 */
package eu.velrerio.apl.main.ui.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R

/** The onboarding pages, in order: welcome, then privacy. */
const val ONBOARDING_PAGE_COUNT = 2

/**
 * One onboarding page: the app icon, the page's scrollable [content], and a footer with the
 * position among the pages ([page], from 0) and the button that leads on ([actionLabel], [onAction]).
 */
@Composable
fun OnboardingPage(
    page: Int,
    actionLabel: String,
    onAction: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Surface fills the screen with the theme's surface color, so the page has a background of its
    // own when it is shown before the tabs.
    Surface(modifier = Modifier.fillMaxSize()) {
        // safeDrawingPadding keeps the icon, the content and the footer clear of the system bars
        // and display cutouts.
        Column(modifier = Modifier.fillMaxSize().safeDrawingPadding()) {
            Image(
                painter = painterResource(R.drawable.ic_launcher_foreground),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 32.dp)
                    .size(96.dp)
                    .align(Alignment.CenterHorizontally),
            )
            // weight(1f) gives this box all the height that the icon and footer leave, so long
            // content scrolls here while the footer stays on screen. verticalScroll comes before
            // padding, so the 16 dp padding scrolls with the content.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
            ) {
                content()
            }
            // The footer puts the dots and the button on one line, centered vertically.
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The dot row takes all the width the button leaves, which pushes the button to
                // the end of the footer.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // One 8 dp circle is drawn per page. For example, with page = 1 of 2, dot 0 is
                    // outlineVariant and dot 1 is primary. A page outside 0 until the count lights
                    // no dot.
                    repeat(ONBOARDING_PAGE_COUNT) { index ->
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .background(
                                    color = if (index == page) {
                                        MaterialTheme.colorScheme.primary
                                    } else {
                                        MaterialTheme.colorScheme.outlineVariant
                                    },
                                    shape = CircleShape,
                                ),
                        )
                    }
                }
                // The button only calls the caller's onAction, so what "leading on" means is
                // decided by each page.
                Button(onClick = onAction) {
                    Text(text = actionLabel)
                }
            }
        }
    }
}
